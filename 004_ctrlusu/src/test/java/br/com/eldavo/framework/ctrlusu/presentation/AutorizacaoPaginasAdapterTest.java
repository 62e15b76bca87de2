package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AcessoNegadoMB;
import br.com.eldavo.framework.gui.integration.proxy.AutorizacaoPaginaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaFactory;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.TipoPagina;

import org.junit.Test;

/**
 * Page authorization through the proxy the configuration points at the user-control adapter.
 */
public class AutorizacaoPaginasAdapterTest extends AbstractPortalTest {

	/**
	 * A logged user gets the page of his role's permission (with only the actions it grants), and
	 * for a page without permission the access-denied page, in its own view.
	 */
	@Test
	public void paginaSemPermissaoDaLugarAoAcessoNegado() throws Exception {
		String usuario = criarUsuarioComAcesso("t9aut", LISTAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));
		AutorizacaoPaginaProxy autorizacao = AutorizacaoPaginaProxy.getInstance();

		PaginaTO usuarios = pagina("tCtrlUsuUsuario");
		assertTrue(autorizacao.temPermissao("tCtrlUsuUsuario"));
		assertSame(usuarios, autorizacao.autorizaPaginaTO(usuarios));
		assertEquals("N", usuarios.getIndInclusao());

		assertFalse(autorizacao.temPermissao("tCtrlUsuPapel"));
		AbstractPagina negada = PaginaFactory.getPageInstance(autorizacao.autorizaPaginaTO(pagina("tCtrlUsuPapel")));
		assertTrue(negada instanceof AcessoNegadoMB);
		assertEquals("../../ctrl-usu/acessoNegado.jspx", negada.getNomeJsp());
	}

	private PaginaTO pagina(String pCodigo) {
		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo(pCodigo);
		pagina.setTipo(TipoPagina.LIST_DETAIL);
		pagina.setIndInclusao("S");
		pagina.setIndAlteracao("S");
		pagina.setIndExclusao("S");
		return pagina;
	}
}
