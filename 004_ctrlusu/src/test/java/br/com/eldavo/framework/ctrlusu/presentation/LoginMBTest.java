package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.SecurityStore;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The login page (LoginMB) with the sign-in stand-in on the shipped schema.
 */
public class LoginMBTest extends AbstractPortalTest {

	/**
	 * A wrong password stays on the login page with its message; the first login asks for a new
	 * password and opens the alerts of the user's organizations; once the first access is done,
	 * the login leads to the portal with the organization-context page open; an expired password
	 * asks for a new one again, with its message.
	 */
	@Test
	public void senhaErradaPrimeiroAcessoEPortal() throws Exception {
		String usuario = criarUsuario("t9login", null, LISTAR_USUARIOS);

		assertEquals("login", login(usuario, "errada"));
		assertTrue(temMensagem("invalid_user_password"));

		assertEquals("toPrimeiroAcesso", login(usuario, usuario));
		assertEquals("PRIMEIROACESSO", SessionManager.getCurrentInstance().getUsuario().getNome());
		PopupGenerico alertas = (PopupGenerico) contexto.getSessao().get(PopupGenerico.SESSION_IDENTIFIER);
		assertTrue(alertas.isVisivel());
		assertEquals("../../ctrl-usu/alertasUsuario.jspx", alertas.getJspCorrente());

		contexto.getSessao().clear();
		SecurityFactory.getInstance().getUserServices().updateLastAccess(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		assertEquals(usuario, SessionManager.getCurrentInstance().getUsuario().getCodigo());
		assertEquals("tCtrlUsuContextoOrganizacao", AbstractPagina.getCurrentInstance().getCodigoPagina());

		contexto.getSessao().clear();
		SecurityStore.getInstance().atualizar("UPDATE T_SEC_USUARIO SET DT_EXP_SENHA = ? WHERE COD_LOGIN = ?",
				new Timestamp(System.currentTimeMillis() - 86400000L), usuario);
		assertEquals("toPrimeiroAcesso", login(usuario, usuario));
		assertTrue(temMensagem("user_data_expiracao", usuario));
	}
}
