/*
 * Drives the alerts page as the administrator "admin" would and follows one alert from save to
 * display. A user created here, with an address at localhost and e-mail turned on, is the
 * recipient. The page first refuses a save that lacks the message, then stores it inside a
 * transaction. The test checks the stored row by its title, the mail the local SMTP server
 * received, and the alerts the pop-up bean holds after the recipient's login.
 */
package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AlertasUsuarioPopUpMB;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * An alert written on the alerts page by the administrator goes to the organization he is
 * working in, is mailed to its users who take e-mail, and is shown to them at their next login.
 */
public class AlertaOrganizacoesTest extends AbstractPortalTest {

	/**
	 * Starts a local SMTP server around each test, so mail sent by the save can be read back with
	 * getReceivedMessages.
	 */
	@Rule
	public final GreenMailRule servidorSmtp = new GreenMailRule(ServerSetupTest.SMTP);

	/**
	 * Saved without its required message it is refused with the field's message; with it, it is
	 * recorded (organization of the context, responsible user), mailed and shown at the next login.
	 */
	@Test
	public void alertaGravadoEnviadoEExibidoNoLogin() throws Exception {
		// No permissions are needed: the recipient only has to belong to the organization the
		// alert is sent to.
		String destinatario = criarUsuario("t12alerta", null);
		DAOGenerico<TSecUsuarioHBTO, String> usuarios = new Registry().getDAOGenerico(TSecUsuarioHBTO.class, String.class);
		TSecUsuarioHBTO usuario = usuarios.buscarPorId(destinatario);
		// criarUsuario stored no e-mail; the address and the e-mail flag set here are what make
		// this user a mail recipient.
		usuario.setTxtEmail(destinatario + "@localhost");
		usuario.setIndRecebeEmail("S");
		usuarios.alterar(usuario);
		// The title carries the unique login, so alerta finds only this test's row even when other
		// alerts exist.
		String titulo = "Parada " + destinatario;

		contexto.conectarAdministrador("admin");
		PaginaListaDetalhe pagina = (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuAlertaOrganizacoes");

		contexto.novaRequisicao();
		pagina.getPersistencia().preparaParaInclusao();
		pagina.getDetalhe().getRegistroCorrente().get("titulo").setValor(titulo);
		pagina.getDetalhe().getRegistroCorrente().get("indEmail").setValor("S");
		salvar(pagina);
		// The message field is still empty, so its required-field text must show and no row with
		// this title may exist.
		assertTrue(contexto.getTextosMensagens().toString(), temMensagemGui(new MensagemBundle("", "msg_campo_obrigatorio", "Mensagem")));
		assertEquals(null, alerta(titulo));

		contexto.novaRequisicao();
		// The detail record keeps the title and e-mail flag from the refused save; only the
		// message is added.
		pagina.getDetalhe().getRegistroCorrente().get("mensagem").setValor("Sistema fora do ar às 22h.");
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagemGui(new MensagemBundle("", "msg_sucessoInclusao")));
		AlertaOrganizacoes alerta = alerta(titulo);
		assertNotNull(alerta);
		assertEquals(Long.valueOf(1L), alerta.getCodDominio());
		assertEquals("admin", alerta.getResponsavel());
		List<String> assuntos = new ArrayList<String>();
		// Other users may get the same mail, so only subjects addressed to the recipient are kept;
		// "[titulo]" requires exactly one.
		for (MimeMessage recebida : servidorSmtp.getReceivedMessages()) {
			for (Address para : recebida.getAllRecipients()) {
				if (para.toString().equals(destinatario + "@localhost")) {
					assuntos.add(recebida.getSubject());
				}
			}
		}
		assertEquals("[" + titulo + "]", assuntos.toString());

		// Clearing the session drops the administrator's login so the recipient signs in afresh;
		// the login outcome is not checked.
		contexto.getSessao().clear();
		login(destinatario, destinatario);
		List<String> exibidos = new ArrayList<String>();
		for (AlertaOrganizacoes exibido : AlertasUsuarioPopUpMB.getCurrentInstance().getAlertas()) {
			exibidos.add(exibido.getTitulo());
		}
		assertTrue(exibidos.toString(), exibidos.contains(titulo));
	}

	/**
	 * Commits the save before alerta queries for the row.
	 */
	private static void salvar(PaginaListaDetalhe pPagina) {
		TransacaoUtil.begin();
		pPagina.getPersistencia().salvar();
		TransacaoUtil.commit();
	}

	/**
	 * Unlike temMensagem, this uses the default bundle; it matches the HTML-escaped text at the
	 * end of a message, after a space.
	 */
	private boolean temMensagemGui(MensagemBundle pMensagem) {
		String texto = StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(pMensagem));
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.endsWith(" " + texto)) {
				return true;
			}
		}
		return false;
	}

	private static AlertaOrganizacoes alerta(String pTitulo) {
		AlertaOrganizacoes exemplo = new AlertaOrganizacoes();
		exemplo.setTitulo(pTitulo);
		List<AlertaOrganizacoes> alertas = new Registry().getDAOGenerico(AlertaOrganizacoes.class, Long.class).buscarPorExemplo(exemplo);
		// Null when no row has the title; with several, the first one found.
		return alertas.isEmpty() ? null : alertas.get(0);
	}
}
