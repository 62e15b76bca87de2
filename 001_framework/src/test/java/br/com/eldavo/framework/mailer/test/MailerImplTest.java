/*
 * Each test builds one or more Mail objects, gets an IMailer from MailerFactory and sends through
 * it to the GreenMail server that the class rule starts. Only the byte-array attachment test reads
 * back what the server received. The other tests pass whenever no MailerException is thrown.
 */
package br.com.eldavo.framework.mailer.test;

import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.MailerFactory;
import br.com.eldavo.framework.mailer.bean.AnexoArquivo;
import br.com.eldavo.framework.mailer.bean.AnexoByteArray;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.bean.MimeTypeEnum;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * These tests send real mail through the configured SMTP server (mailer.servidorSMTP/portaSMTP:
 * localhost:3025), here a GreenMail server the test starts; any MailerException fails the test.
 */
public class MailerImplTest {

	/**
	 * As a class rule, one server is shared by every test in the class, so its received messages
	 * can include those sent by other tests.
	 */
	@ClassRule
	public static final GreenMailRule SERVIDOR_SMTP = new GreenMailRule(ServerSetupTest.SMTP);
	
	/**
	 * All three constants hold the same address, so the recipient, copy and blind-copy lists below
	 * all name one mailbox.
	 */
	private static final String email_dest1 = "usuario.teste@mailer.example"; 
	private static final String email_dest2 = "usuario.teste@mailer.example"; 
	private static final String email_copia = "usuario.teste@mailer.example";
	
	
	@Test	
	public void testEnviarListaDeMensagem() {
		
		List<Mail> mails = new ArrayList<Mail>();
		
		Mail msg1 = new Mail();
		
		// Adding email_dest1 and email_dest2 puts the same address into the recipient list twice.
		msg1.adicionarDestinatario(email_dest1);
		msg1.adicionarDestinatario(email_dest2);
		msg1.adicionarCopiado(email_copia);
		
		msg1.setAssunto("Teste de Envio de Email Sem Anexo");
		
		msg1.setMensagem("Mensagem de este texto puro");
		
		Mail msg2 = new Mail();
		
		msg2.adicionarDestinatario(email_dest1);
		
		msg2.setAssunto("Teste de Envio de Lista de Email");
		
		msg2.setMensagem("Mensagem de este texto puro 2");
		
		mails.add(msg1);
		mails.add(msg2);
		
		IMailer mailer = MailerFactory.getInstance().getService();
		
		try {
			
			// The list overload is called here, so both messages go out in one call; an exception
			// while sending msg1 leaves msg2 unsent and fails the test.
			mailer.enviar(mails);
			
		} catch (MailerException e) {
			
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		Assert.assertTrue(true);
		
	}
	
	@Test	
	public void testEnviarMail() {
		
		Mail msg = new Mail();
		
		msg.adicionarDestinatario(email_dest1);
		msg.adicionarDestinatario(email_dest2);
		msg.adicionarCopiado(email_copia);
		msg.adicionarCopiadoOculto(email_copia);
		
		msg.setAssunto("Teste de Envio de Email");
		
		msg.setMensagem("Mensagem de este texto puro");
		
		IMailer mailer = MailerFactory.getInstance().getService();
		
		try {
			
			mailer.enviar(msg);
			
		} catch (MailerException e) {
			
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		Assert.assertTrue(true);
		
	}
	
	@Test
	public void testEnviarMailComAByteArrayAnexo() throws Exception {
		
		Mail msg = new Mail();
		
		msg.adicionarDestinatario(email_dest1);
		
		msg.setAssunto("Teste de Envio de Email Com ByteArray Anexo");
		
		msg.setMensagem("Mensagem de teste com ByteArray anexo");
		
		// The attachment is the fifteen characters "teste ByteArray", sent as text/plain under the
		// name testeByteArray.txt.
		msg.adicionarAnexo(new AnexoByteArray(new byte[]{'t', 'e', 's', 't', 'e', ' ', 'B', 'y', 't', 'e', 'A', 'r', 'r', 'a', 'y'}, "testeByteArray.txt", MimeTypeEnum.TextPlain));
		
		IMailer mailer = MailerFactory.getInstance().getService();
		
		try {
			
			mailer.enviar(msg);
			
		} catch (MailerException e) {
			
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		// The server received the message with the attachment under its name and content.
		MimeMessage recebida = null;
		// The message is found by subject because other tests may also have delivered messages to
		// the shared server; if several match, the last one is kept.
		for (MimeMessage mensagem : SERVIDOR_SMTP.getReceivedMessages()) {
			if ("Teste de Envio de Email Com ByteArray Anexo".equals(mensagem.getSubject())) {
				recebida = mensagem;
			}
		}
		Assert.assertNotNull(recebida);
		String corpo = GreenMailUtil.getBody(recebida);
		Assert.assertTrue(corpo.contains("testeByteArray.txt"));
		// The first alternative matches an encoded form of the attachment bytes and the second
		// matches the raw text, so the check holds whichever transfer encoding is used.
		Assert.assertTrue(corpo.contains("dGVzdGUgQnl0ZUFycmF5") || corpo.contains("teste ByteArray"));
		
	}
	
	@Test
	public void testEnviarMailComArquivoAnexo() {
		
		File arquivo = new File("teste.txt");
		
		// The file is deleted first because createNewFile does not replace an existing file; it
		// only returns false.
		if(arquivo.exists()) {
			
			arquivo.delete();
			
		}
		
		try {
			
			arquivo.createNewFile();
			
			// deleteOnExit removes the file when the JVM exits, which is after the send below has
			// read it.
			arquivo.deleteOnExit();
			
			FileOutputStream fout = new FileOutputStream(arquivo);
			// The file holds the five bytes of "teste".
			fout.write(new byte[]{'t', 'e', 's', 't', 'e'});
			fout.flush();
			fout.close();
			
		} catch(IOException e) {
			
			e.printStackTrace();
			Assert.assertTrue(false);
			
		}
		
		Mail msg = new Mail();
		
		msg.adicionarDestinatario(email_dest1);
		
		msg.setAssunto("Teste de Envio de Email Com Arquivo Anexo");
		
		msg.setMensagem("Mensagem de teste com Arquivo anexo");
		
		msg.adicionarAnexo(new AnexoArquivo(arquivo));
		
		IMailer mailer = MailerFactory.getInstance().getService();
		
		try {
			
			mailer.enviar(msg);
			
		} catch (MailerException e) {
			
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		Assert.assertTrue(true);
		
	}

}
