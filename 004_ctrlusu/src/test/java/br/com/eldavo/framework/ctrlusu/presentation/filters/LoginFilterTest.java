/*
 * Exercises LoginFilter with EasyMock requests that have no signed-in user and checks where each
 * one is sent. A strict FilterChain mock proves a request was passed on, and a strict response
 * mock proves a redirect.
 */
package br.com.eldavo.framework.ctrlusu.presentation.filters;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.replay;
import static org.easymock.EasyMock.verify;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.easymock.EasyMock;
import org.junit.Test;

/**
 * Requests without a signed-in user: the environment diagnostics page passes, and any other path
 * goes to the login page, even when it names the diagnostics.
 */
public class LoginFilterTest {

	@Test
	public void somenteAPaginaDeDiagnosticoDispensaOLogin() throws Exception {
		// A strict mock: verify fails unless doFilter is called with exactly this request and
		// response.
		FilterChain cadeia = EasyMock.createMock(FilterChain.class);
		HttpServletRequest diagnostico = requisicao("/gui/ambiente/diagnosticoAmbiente.iface", null);
		HttpServletResponse resposta = niceMock(HttpServletResponse.class);
		cadeia.doFilter(diagnostico, resposta);
		replay(cadeia, resposta);
		new LoginFilter().doFilter(diagnostico, resposta, cadeia);
		verify(cadeia);

		// The path info only names the diagnostics, so the filter must judge by the servlet path.
		cadeia = EasyMock.createMock(FilterChain.class);
		HttpServletRequest protegida = requisicao("/sec/historicoAlteracoes", "/diagnosticoAmbiente");
		// Expects one sendRedirect to the URL built from scheme, host, port and context path; the
		// fresh chain expects no call, so passing the request on fails verify.
		resposta = EasyMock.createMock(HttpServletResponse.class);
		resposta.sendRedirect("http://localhost:8080/framework/indexLogin.jsp");
		replay(cadeia, resposta);
		new LoginFilter().doFilter(protegida, resposta, cadeia);
		verify(cadeia, resposta);
	}

	/**
	 * Nice mocks return null, 0 or false for unstubbed calls, so any attribute read from the stub
	 * session yields null.
	 */
	private HttpServletRequest requisicao(String pServletPath, String pPathInfo) {
		HttpServletRequest requisicao = niceMock(HttpServletRequest.class);
		expect(requisicao.getServletPath()).andStubReturn(pServletPath);
		expect(requisicao.getPathInfo()).andStubReturn(pPathInfo);
		expect(requisicao.getSession()).andStubReturn(niceMock(HttpSession.class));
		expect(requisicao.getScheme()).andStubReturn("http");
		expect(requisicao.getServerName()).andStubReturn("localhost");
		expect(requisicao.getServerPort()).andStubReturn(8080);
		expect(requisicao.getContextPath()).andStubReturn("/framework");
		replay(requisicao);
		return requisicao;
	}
}
