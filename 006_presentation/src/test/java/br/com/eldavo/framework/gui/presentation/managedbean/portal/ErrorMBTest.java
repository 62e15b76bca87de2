/*
 * Drives ErrorMB against an in-process GreenMail SMTP server. Each test fills the test JSF session
 * with a logged-in user and error attributes, sets an observation, calls enviar, and reads the
 * single message the server received. The class rule keeps one server for both tests, so each test
 * first empties its mailboxes and opens a fresh ContextoJsfTeste, which the after-method releases.
 * The html helper walks the message's MIME tree to find the HTML body the assertions search.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.UsuarioTO;

import java.util.Map;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Tela de erro: com o usuário logado e as chaves _error_* que a página de erro do web.xml
 * (WEB-INF/erro.jsp) grava na sessão, a observação enviada pela tela chega aos endereços de
 * aplicacao.emailsuporte pelo servidor SMTP local, no corpo montado por email-error.XSL.
 */
public class ErrorMBTest {

    /**
     * One server serves the whole class; received messages stay in it from one test to the next
     * unless they are purged.
     */
    @ClassRule
    public static final GreenMailRule SERVIDOR_SMTP = new GreenMailRule(ServerSetupTest.SMTP);

    private ContextoJsfTeste contexto;

    @Before
    public void abrirContexto() throws Exception {
        // Without this purge the second test would also see the first test's message, and its
        // count of 1 would fail.
        SERVIDOR_SMTP.purgeEmailFromAllMailboxes();
        // The constructor makes this the thread's current FacesContext, so code that calls
        // FacesContext.getCurrentInstance reads this session map.
        contexto = new ContextoJsfTeste();
    }

    @After
    public void fecharContexto() {
        // Clears the thread's current context so the next test does not inherit this session.
        contexto.release();
    }

    @Test
    public void observacaoChegaAoSuporte() throws Exception {
        Map<String, Object> sessao = contexto.getSessao();
        // The name and e-mail set here are what the assertions later expect in the body and as the
        // sender.
        sessao.put(UsuarioTO.NOME_USUARIO_SESSION, new UsuarioTO("W17", "Usuário W17", "usuario.w17@erro.example"));
        // The angle brackets let the test check that the body escapes them as &lt; and &gt;.
        Exception erro = new IllegalStateException("falha <w17>");
        sessao.put("_error_exception", erro);
        sessao.put("_error_exception_type", erro.getClass());
        sessao.put("_error_message", erro.getMessage());
        sessao.put("_error_status_code", 500);
        sessao.put("_error_request_uri", "/paginaW17.iface");
        sessao.put("_error_servlet_name", "Persistent Faces Servlet");
        sessao.put("_error_stack_trace", "java.lang.IllegalStateException: falha <w17>\n\tat W17.x(W17.java:1)");

        ErrorMB errorMB = new ErrorMB();
        // With a user and an error in session, sending is enabled before any observation is set.
        assertFalse(errorMB.isEnviarDesabilitado());
        errorMB.setObservacao("Cliquei em gravar na W17");
        assertEquals("logout", errorMB.enviar());

        MimeMessage[] recebidas = SERVIDOR_SMTP.getReceivedMessages();
        assertEquals(1, recebidas.length);
        assertEquals("suporte@localhost", recebidas[0].getAllRecipients()[0].toString());
        assertEquals("usuario.w17@erro.example", ((InternetAddress) recebidas[0].getFrom()[0]).getAddress());
        String html = html(recebidas[0]);
        // Passing html as the assertion message prints the whole body when any of the expected
        // fragments is missing.
        assertTrue(html, html.contains("Cliquei em gravar na W17") && html.contains("Usuário W17")
                && html.contains("falha &lt;w17&gt;") && html.contains("/paginaW17.iface")
                && html.contains("java.lang.IllegalStateException") && html.contains("W17.java:1"));
    }

    @Test
    public void observacaoComEComercialChegaAoSuporte() throws Exception {
        Map<String, Object> sessao = contexto.getSessao();
        sessao.put(UsuarioTO.NOME_USUARIO_SESSION, new UsuarioTO("W17", "Usuário W17", "usuario.w17@erro.example"));
        // Only the message key is set here, yet the send must still return logout and deliver the
        // message while the other _error_* keys are absent.
        sessao.put("_error_message", "Erro em Pedidos & Notas");

        ErrorMB errorMB = new ErrorMB();
        errorMB.setObservacao("Cliquei em gravar & sair");
        assertEquals("logout", errorMB.enviar());

        MimeMessage[] recebidas = SERVIDOR_SMTP.getReceivedMessages();
        assertEquals(1, recebidas.length);
        String html = html(recebidas[0]);
        // The ampersand in the user's text and the one in the error message each arrive as &amp;
        // exactly once.
        assertTrue(html, html.contains("Cliquei em gravar &amp; sair") && html.contains("Erro em Pedidos &amp; Notas"));
    }

    /**
     * Returns the first text/html part found depth-first, or null when the part is neither HTML
     * nor a multipart that contains HTML.
     */
    private static String html(Part pParte) throws Exception {
        if (pParte.isMimeType("text/html")) {
            return (String) pParte.getContent();
        }
        String html = null;
        if (pParte.isMimeType("multipart/*")) {
            Multipart partes = (Multipart) pParte.getContent();
            // The loop stops at the first child that yields HTML; for example, a multipart with
            // text/plain followed by text/html returns the second part's content.
            for (int i = 0; html == null && i < partes.getCount(); i++) {
                html = html(partes.getBodyPart(i));
            }
        }
        return html;
    }
}
