package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AlteracaoSenhaUsuarioMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.LoginMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.ApplicationManager;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Forgotten password (LoginMB) and password change (AlteracaoSenhaUsuarioMB), with the local
 * SMTP server (localhost:3025, where the configuration points the mail) started by the test.
 */
public class AlteracaoSenhaUsuarioMBTest extends AbstractPortalTest {

	@Rule
	public final GreenMailRule servidorSmtp = new GreenMailRule(ServerSetupTest.SMTP);

	/**
	 * The forgotten-password pop-up resets the password, mails the user and shows its message in
	 * the user-control bundle; the next login asks for a new password, and the change page (as
	 * indexAlteraSenha.jsp builds it) takes the user to the portal, where the new password works.
	 */
	@Test
	public void esqueciMinhaSenhaEPrimeiroAcesso() throws Exception {
		String usuario = criarUsuario("t9senha", "t9senha@localhost", LISTAR_USUARIOS);

		LoginMB esqueci = new LoginMB();
		esqueci.setUser(usuario);
		esqueci.reinicializarSenha();
		assertFalse(esqueci.isBotaoReiniciarSenhaHabilitado());
		assertTrue(temMensagem("ctrlusu_login_reinicializar_senha_sucesso"));
		MimeMessage[] recebidas = servidorSmtp.getReceivedMessages();
		assertEquals(1, recebidas.length);
		assertEquals("t9senha@localhost", recebidas[0].getAllRecipients()[0].toString());

		assertEquals("toPrimeiroAcesso", login(usuario, usuario));
		contexto.novaRequisicao();
		AlteracaoSenhaUsuarioMB alteracao = new AlteracaoSenhaUsuarioMB();
		assertEquals(usuario, alteracao.getCodLogin());
		alteracao.setSenhaAtual(usuario);
		alteracao.setNovaSenha("Nova1234");
		alteracao.setConfirmacaoNovaSenha("Nova1234");
		assertEquals("toPortal", alteracao.alterarSenha());
		assertEquals("tCtrlUsuContextoOrganizacao", AbstractPagina.getCurrentInstance().getCodigoPagina());

		contexto.getSessao().clear();
		assertEquals("toPortal", login(usuario, "Nova1234"));
	}

	/**
	 * The change page of the menu, built by the page engine, fixes the logged user's login: a
	 * confirmation that differs and a wrong current password are refused with their messages and
	 * stay on the page (in the portal), the right one changes the password and stays on the page.
	 */
	@Test
	public void paginaDoMenuTrocaASenhaDoUsuarioLogado() throws Exception {
		String usuario = criarUsuarioComAcesso("t9menu", LISTAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));

		contexto.novaRequisicao();
		AlteracaoSenhaUsuarioMB pagina = (AlteracaoSenhaUsuarioMB) ApplicationManager.getCurrentInstance()
				.getPagina("tCtrlUsuAlterarSenha", true);
		assertEquals(usuario, pagina.getCodLogin());
		assertTrue(pagina.isDesabilitaLogin());
		pagina.setOrigem("alterarSenha");
		pagina.setSenhaAtual("errada");
		pagina.setNovaSenha("Nova1234");
		pagina.setConfirmacaoNovaSenha("Outra1234");
		assertEquals("", pagina.alterarSenha());
		assertTrue(temMensagem("novasenha_confirmacao_diferentes"));

		contexto.novaRequisicao();
		pagina.setConfirmacaoNovaSenha("Nova1234");
		assertEquals("", pagina.alterarSenha());
		assertTrue(temMensagem("senha_atual_invalida"));

		contexto.novaRequisicao();
		pagina.setSenhaAtual(usuario);
		assertEquals("", pagina.alterarSenha());
		assertTrue(temMensagem("senha_alterada_sucesso"));
	}
}
