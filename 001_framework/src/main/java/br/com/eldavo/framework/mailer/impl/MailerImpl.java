package br.com.eldavo.framework.mailer.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.bean.AnexoArquivo;
import br.com.eldavo.framework.mailer.bean.AnexoByteArray;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * 
 * Implementação do {@link IMailer}
 * utilizando o componente Apache Commons Mail.
 * 
 *
 */
public class MailerImpl implements IMailer {
	
	private static Logger logger = Logger.getLogger(MailerImpl.class, "SYNCHRO - MAILER");
	
	protected static final String NOME_PROPRIEDADE_SERVIDOR_SMTP = "mailer.servidorSMTP";
	protected static final String NOME_PROPRIEDADE_PORTA_SMTP = "mailer.portaSMTP";
	protected static final String NOME_PROPRIEDADE_USUARIO_SMTP = "mailer.usuarioSMTP";
	protected static final String NOME_PROPRIEDADE_SENHA_SMTP = "mailer.senhaSMTP";
	protected static final String NOME_PROPRIEDADE_TIPO_AUTENTICACAO = "mailer.tipoAutenticacao";
	
	private HtmlEmail email;
	
	/**
	 * Método utilizado para Adicionar Anexos 
	 * como {@link EmailAttachment} baseado em 
	 * um Arquivo.
	 * 
	 * @param pAnexos
	 * 
	 * @throws EmailException
	 */
	private void adicionarAnexosArquivo(List<AnexoArquivo> pAnexos) throws EmailException {
		
		// Rethrows on the first failing file; the attachments added before it stay on this.email,
		// but enviar then never sends.
		for(AnexoArquivo anexoArquivo : pAnexos) {
			
			try {
				
				EmailAttachment anexo = new EmailAttachment();
				  
				anexo.setPath(anexoArquivo.getArquivo().getPath());
				anexo.setDisposition(EmailAttachment.ATTACHMENT);
				// The file name is used as both description and attachment name; the path is only
				// where the content is read from.
				anexo.setDescription(anexoArquivo.getArquivo().getName());
				anexo.setName(anexoArquivo.getArquivo().getName());
				
				this.email.attach(anexo);
				
			} catch(EmailException e) {
				
				logger.error("ERRO ao adicionar Arquivo Anexo à mensagem.", e);
				throw e;
				
			}
			
		}
		
	}
	
	/**
	 * Método utilizado para Adicionar Anexos
	 * na Mensagem baseado em um Array de Bytes.
	 * 
	 * @param pAnexos
	 * 
	 * @throws EmailException
	 * 
	 * @throws IOException
	 */
	private void adicionarAnexosByteArray(List<AnexoByteArray> pAnexos) throws EmailException, IOException {
		
		for(AnexoByteArray anexoByteArray : pAnexos) {
			
			try {
				
				// The IOException here comes from building the data source from the byte content.
				ByteArrayDataSource ds = new ByteArrayDataSource(anexoByteArray.getArquivo(), anexoByteArray.getTipo());
				ds.setName(anexoByteArray.getNomeAnexo());
				
				// The same name serves as attachment name and description.
				this.email.attach(ds, ds.getName(), ds.getName()); 
				
			} catch(EmailException e) {
				
				logger.error("ERRO ao adicionar ByteArray Anexo à mensagem.", e);
				throw e;
				
			} catch(IOException e) {
				
				logger.error("ERRO ao adicionar ByteArray Anexo à mensagem.", e);
				throw e;
				
			}
			
		}
		
	}
	
	/**
	 * Método utilizado para adicionar os E-mail's
	 * que estarão como cópia na mensagem.
	 * É feito o tratamento para envio único
	 * da mensagem e podendo ser informado
	 * mais de um e-mail.
	 * 
	 * @param pCopiados
	 * 
	 * @throws EmailException
	 */
	private void adicionarCopiados(List<String> pCopiados) throws EmailException {
		
		for(String copiado : pCopiados) {
			
			try {
				
				this.email.addCc(copiado);
				
			} catch(EmailException e) {
				
				logger.error("ERRO ao adicionar Copiado à mensagem.", e);
				throw e;
				
			}
			
		}
		
	}
	
	/**
	 * Método utilizado para adicionar os E-mail's
	 * que estarão como cópia oculta na mensagem.
	 * É feito o tratamento para envio único
	 * da mensagem e podendo ser informado
	 * mais de um e-mail.
	 * 
	 * @param pCopiados
	 * 
	 * @throws EmailException
	 */
	private void adicionarCopiadosOcultos(List<String> pCopiados) throws EmailException {
		
		for(String copiadoOculto : pCopiados) {
			
			try {
				
				this.email.addBcc(copiadoOculto);
				
			} catch(EmailException e) {
				
				logger.error("ERRO ao adicionar Copiado Oculto à mensagem.", e);
				throw e;
				
			}
			
		}
		
	}
	
	/**
	 * Método utilizado para Adicionar o(s) 
	 * E-mail's que serão os Destinatários
	 * da mensagem.
	 * É feito o tratamento para envio único
	 * da mensagem e podendo ser informado
	 * mais de um e-mail.
	 * 
	 * @param pDestinatarios
	 * 
	 * @throws EmailException
	 */
	private void adicionarDestinatarios(List<String> pDestinatarios) throws EmailException {
		
		for(String destinatario : pDestinatarios) {
			
			try {
				
				this.email.addTo(destinatario);
				
			} catch(EmailException e) {
				
				logger.error("ERRO ao adicionar Destinatário à mensagem.", e);
				throw e;
				
			}
			
		}
		
	}
	
	/**
	 * Método responsável por carregar das 
	 * propriedades do arquivo de configuração
	 * relativas ao Mailer.
	 * 
	 * @return Map
	 */
	protected Map<String, String> carregarParametros() {
		
		return Config.getInstance().buscarParametros(new String[] {
			MailerImpl.NOME_PROPRIEDADE_SERVIDOR_SMTP, 
			MailerImpl.NOME_PROPRIEDADE_PORTA_SMTP,
			MailerImpl.NOME_PROPRIEDADE_USUARIO_SMTP,
			MailerImpl.NOME_PROPRIEDADE_SENHA_SMTP, 
			MailerImpl.NOME_PROPRIEDADE_TIPO_AUTENTICACAO});
		
	}
	
	@Override
	public void enviar(List<Mail> pMails) throws MailerException {
		
		// Sent one at a time: the first failure stops the loop, leaving earlier messages already
		// sent and later ones not sent. An empty list sends nothing.
		for(Mail mail : pMails) {
			
			this.enviar(mail);
			
		}
		
	}
	
	@Override
	public void enviar(Mail pMail) throws MailerException {
		
		if(logger.isDebugEnabled()) {
			
			StringBuilder logMsg = new StringBuilder();
			
			logMsg.append("Entrando no método enviar(Mail) com os seguintes parâmetros:\n");
			
			logMsg.append("Mensagem ====> ");
			logMsg.append(pMail);
			
			logger.debug(logMsg);
			
		}
		
		// Called outside the try, so a ConfiguracaoException for missing or invalid SMTP settings
		// reaches the caller as is, not wrapped in MailerException.
		inicializar();
		
		// Must come after inicializar, which builds a new HtmlEmail each time; a charset set
		// earlier would be lost with the old object.
		this.email.setCharset("iso-8859-1");
		
		try {
			
			adicionarDestinatarios(pMail.getDestinatarios());
			
			adicionarCopiados(pMail.getCopiados());
			
			adicionarCopiadosOcultos(pMail.getCopiadosOcultos());
			
			// Sender is set before the bounce address, which falls back to the sender when no
			// return address is given.
			this.email.setFrom(pMail.getRemetente(), pMail.getNomeDoRemetente());
			
			// Adicionado o remetente como "Bounce Address" caso este não
			// tenha sido informado.
			this.email.setBounceAddress(Validator.isBlankOrNull(pMail.getEnderecoDeRetorno()) ? 
					pMail.getRemetente() : pMail.getEnderecoDeRetorno());
			
			// Será adicionado um espaço em branco no assunto caso 
			// este seja null ou em branco.
			this.email.setSubject(
					Validator.isBlankOrNull(pMail.getAssunto()) ?
					" " : pMail.getAssunto());
			
			// Será adicionado um espaço em branco na mensagem caso 
			// esta seja null ou em branco.
			this.email.setHtmlMsg(
					Validator.isBlankOrNull(pMail.getMensagem()) ?
					" " : pMail.getMensagem());
			
			// Any failing attachment aborts the whole message before send, even if earlier
			// attachments were already added.
			adicionarAnexosArquivo(pMail.getAnexos());
			
			adicionarAnexosByteArray(pMail.getAnexosB());
			
			this.email.send();
			
		} catch(Exception e) {
			
			StringBuilder errMsg = new StringBuilder();
			
			errMsg.append("Erro ao enviar email.");
			
			logger.error(errMsg, e);
			
			throw new MailerException("Erro ao enviar email.", e);
			
		}
		
		if(logger.isDebugEnabled()) {
			
			StringBuilder logMsg = new StringBuilder();
			
			logMsg.append("Finalizada a execução do método enviar(Mail)");
			
			logger.debug(logMsg);
			
		}
		
	}
	
	/**
	 * Método responsável por inicializar o 
	 * objeto Apache Commons Email e realizar
	 * a configuração do Servidor SMTP.
	 */
	private void inicializar() {
		
		Map<String, String> parametros = carregarParametros();
		
		// The SMTP server is the only required setting; port and credentials are optional.
		if(Validator.isBlankOrNull(parametros.get(MailerImpl.NOME_PROPRIEDADE_SERVIDOR_SMTP))) {
			
			throw new ConfiguracaoException("Sevidor SMTP não informado.");
			
		}
		
		// A fresh object per message means no recipient, attachment or header carries over from a
		// previous send.
		this.email = new HtmlEmail();
		
		this.email.setHostName(parametros.get(MailerImpl.NOME_PROPRIEDADE_SERVIDOR_SMTP));
		
		// With a blank port the library's default SMTP port is kept. A value such as "25a" fails
		// parsing and becomes a ConfiguracaoException.
		if(!Validator.isBlankOrNull(parametros.get(MailerImpl.NOME_PROPRIEDADE_PORTA_SMTP))) {
			
			try {
				
				this.email.setSmtpPort(Integer.valueOf(parametros.get(MailerImpl.NOME_PROPRIEDADE_PORTA_SMTP)));
				
			} catch(NumberFormatException e) {
				
				throw new ConfiguracaoException("Valor inválido para a porta SMTP. O valor deve ser um número Inteiro.", e);
				
			}
			
		}
		
		String nomeUsuarioSMTP = parametros.get(MailerImpl.NOME_PROPRIEDADE_USUARIO_SMTP);
		String senhaUsuarioSMTP = parametros.get(MailerImpl.NOME_PROPRIEDADE_SENHA_SMTP);
		String tipoAutenticacao = parametros.get(MailerImpl.NOME_PROPRIEDADE_TIPO_AUTENTICACAO);
		
		// Authentication is set only when user, password and type are all filled; if any is
		// missing, neither TLS nor SSL is turned on.
		if(!Validator.isBlankOrNull(nomeUsuarioSMTP) && 
				!Validator.isBlankOrNull(senhaUsuarioSMTP) && 
				!Validator.isBlankOrNull(tipoAutenticacao)) {
			
			this.email.setAuthentication(
					nomeUsuarioSMTP,
					senhaUsuarioSMTP);
			
			// The type is compared ignoring case: "tls" turns on TLS only, "ssl" SSL only, and any
			// other value authenticates with neither.
			this.email.setTLS("TLS".equalsIgnoreCase(tipoAutenticacao));
			
			this.email.setSSL("SSL".equalsIgnoreCase(tipoAutenticacao));
			
		}
		
		// Library debug output follows the logger's debug level.
		this.email.setDebug(logger.isDebugEnabled());
		
	}
	
}
