/*
 * Redirects requests for the login page to the environment diagnosis page while Ambiente reports
 * the login as blocked, and passes every other request down the chain.
 */
package br.com.eldavo.framework.gui.presentation.filter;

import br.com.eldavo.framework.gui.ambiente.Ambiente;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Classe utilizada para manter o login bloqueado, redirecionando para a página de diagnóstico do ambiente enquanto o bloqueio estiver ativo.
 *
 */
public class ValidacaoAmbienteFilter implements Filter {

	public void destroy() {
	}

	public void doFilter(ServletRequest pReq, ServletResponse pResp, FilterChain pFilterChain) throws IOException, ServletException {
		HttpServletRequest hReq = (HttpServletRequest) pReq;
		
		if (hReq.getRequestURI() != null && hReq.getRequestURI().contains("indexLogin.jsp") && Ambiente.getInstance().getBloqueiaLogin()) {
			String url = hReq.getScheme()+"://" + hReq.getServerName() + ":" + hReq.getServerPort();
			url += hReq.getContextPath();
			
			((HttpServletResponse)pResp).sendRedirect(url + "/gui/ambiente/diagnosticoAmbiente.iface");
		} else {
			pFilterChain.doFilter(hReq, pResp);
		}
	}

	public void init(FilterConfig pConfig) throws ServletException {
	}

}
