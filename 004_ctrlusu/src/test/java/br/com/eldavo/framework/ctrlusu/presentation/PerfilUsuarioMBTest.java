package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.perfilusuario.presentation.managedbean.PerfilUsuarioMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AlteracaoSenhaUsuarioMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.ApplicationManager;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import org.junit.Test;

/**
 * The profile page (PerfilUsuarioMB, page tCtrlUsuPerfilUsuario) of a user of two organizations.
 */
public class PerfilUsuarioMBTest extends AbstractPortalTest {

	/**
	 * A mismatched confirmation is refused; then the password changes, and a default organization
	 * other than the context one, saved with a font size, is confirmed in the pop-up: the context
	 * switches, and the next login starts there with that font size.
	 */
	@Test
	public void salvarSenhaEPreferenciasETrocarOrganizacao() throws Exception {
		String usuario = criarUsuarioComAcesso("t12perfil", LISTAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));
		String outra = "1".equals(SessionManager.getCurrentInstance().getUsuario().getCodDominio()) ? "2" : "1";

		contexto.novaRequisicao();
		PerfilUsuarioMB pagina = (PerfilUsuarioMB) ApplicationManager.getCurrentInstance().getPagina("tCtrlUsuPerfilUsuario", true);
		assertEquals(usuario, pagina.getDadosPessoais().getCodLogin());
		pagina.getAlterarSenha().setSenhaAtual(usuario);
		pagina.getAlterarSenha().setNovaSenha("Nova1234");
		pagina.getAlterarSenha().setConfirmacaoNovaSenha("Nova4321");
		pagina.salvar();
		assertTrue(temMensagem("novasenha_confirmacao_diferentes"));

		contexto.novaRequisicao();
		pagina.getAlterarSenha().setConfirmacaoNovaSenha("Nova1234");
		pagina.getPreferencias().setOrgPadrao(outra);
		pagina.getPreferencias().setTamanhoFonte("4");
		pagina.salvar();
		PopupGenerico popup = (PopupGenerico) contexto.getSessao().get(PopupGenerico.SESSION_IDENTIFIER);
		assertTrue(popup.isVisivel());
		assertEquals("/ctrl-usu/perfilusuario/popupTrocarOrgContexto.jspx", popup.getJspCorrente());

		contexto.novaRequisicao();
		contexto.getParametros().put("CHANGE_ORG", "S");
		pagina.salvar();
		assertFalse(popup.isVisivel());
		assertEquals(outra, SessionManager.getCurrentInstance().getUsuario().getCodDominio());

		contexto.getSessao().clear();
		assertEquals("toPortal", login(usuario, "Nova1234"));
		assertEquals(outra, SessionManager.getCurrentInstance().getUsuario().getCodDominio());
		assertEquals(14, Portal.getCurrentInstance().getHeaderPagina().getTamanhoFonte());
	}

	/**
	 * The first access puts the user in the session with his preferences, so the profile page opens
	 * right after it.
	 */
	@Test
	public void perfilAbreAposPrimeiroAcesso() throws Exception {
		String usuario = criarUsuario("t12prim", null, LISTAR_USUARIOS);
		assertEquals("toPrimeiroAcesso", login(usuario, usuario));
		contexto.novaRequisicao();
		AlteracaoSenhaUsuarioMB alteracao = new AlteracaoSenhaUsuarioMB();
		alteracao.setSenhaAtual(usuario);
		alteracao.setNovaSenha("Nova1234");
		alteracao.setConfirmacaoNovaSenha("Nova1234");
		assertEquals("toPortal", alteracao.alterarSenha());

		contexto.novaRequisicao();
		PerfilUsuarioMB pagina = (PerfilUsuarioMB) ApplicationManager.getCurrentInstance().getPagina("tCtrlUsuPerfilUsuario", true);
		assertEquals(usuario, pagina.getDadosPessoais().getCodLogin());
	}
}
