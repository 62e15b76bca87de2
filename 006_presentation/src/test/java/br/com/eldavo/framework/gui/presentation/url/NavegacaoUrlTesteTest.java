package br.com.eldavo.framework.gui.presentation.url;

import static org.junit.Assert.assertEquals;

import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import javax.security.auth.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A page opened by URL (AbrirPaginaTesteServlet at /abrirtelateste hands its parameters to
 * NavegacaoUrlTeste), in the format UrlBuilder writes.
 */
public class NavegacaoUrlTesteTest {

	private ContextoJsfTeste contexto;

	@Before
	public void abrirContexto() {
		contexto = new ContextoJsfTeste();
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * The URL's user and organization become the session's, and its page the current one.
	 */
	@Test
	public void urlAbrePaginaParaOUsuarioDaUrl() {
		new NavegacaoUrlTeste("tCtrlUsuAlterarSenha|", "admin", "2", ModoAbertura.LISTA.toString()).processarUrl();

		assertEquals("tCtrlUsuAlterarSenha", AbstractPagina.getCurrentInstance().getCodigoPagina());
		assertEquals("admin", SessionManager.getCurrentInstance().getUsuario().getCodigo());
		assertEquals("2", SessionManager.getCurrentInstance().getUsuario().getCodDominio());
		Subject subject = (Subject) contexto.getSessao().get("SubjectUser");
		assertEquals("admin", subject.getPrincipals(LoginPrincipal.class).iterator().next().getName());
	}

	/**
	 * A page followed by ";" with no id after it opens without selecting a record.
	 */
	@Test
	public void urlComIdVazioAbreAPagina() {
		new NavegacaoUrlTeste("tCtrlUsuAlterarSenha;|", "admin", "2", ModoAbertura.LISTA.toString()).processarUrl();

		assertEquals("tCtrlUsuAlterarSenha", AbstractPagina.getCurrentInstance().getCodigoPagina());
	}

	/**
	 * The ";id" of a page selects the record of that key (the view's PK, the bare id), not the first.
	 */
	@Test
	public void urlSelecionaORegistroDoId() {
		new NavegacaoUrlTeste("tCtrlUsuPapel;2|", "admin", "1", ModoAbertura.DETALHE.toString()).processarUrl();

		AbstractPaginaPadrao pagina = (AbstractPaginaPadrao) AbstractPagina.getCurrentInstance();
		assertEquals("2", String.valueOf(pagina.getDadosPagina().getRegistroSelecionado().get("idePerfil").getValor()));
	}
}
