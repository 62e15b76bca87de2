package br.com.eldavo.framework.mailer.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

/***
 * 
 * Exceção que representa um erro
 * ocasionado durante o envio
 * de mensagens pelo Mailer.
 * 
 *
 */
public class MailerException extends AplicacaoException {

	/**
	 * Carried by MailerImpl.enviar for any failure while building or sending a message, with the
	 * original exception kept as cause.
	 */
	private static final long serialVersionUID = -6998830509701359212L;

	public MailerException(String pMessage) {
		super(pMessage);
	}

	public MailerException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public MailerException(Throwable pCause) {
		super(pCause);
	}
}
