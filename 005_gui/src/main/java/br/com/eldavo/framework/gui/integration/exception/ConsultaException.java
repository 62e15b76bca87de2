/*
 * Exception declared by IConsulta's query and count methods, with constructors forwarding a
 * message, a message with cause, or a cause to AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class ConsultaException extends AplicacaoException {
	private static final long serialVersionUID = 2643569002358119222L;
	public ConsultaException(String pMessage) {
		super(pMessage);
	}
	public ConsultaException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
	public ConsultaException(Throwable pCause) {
		super(pCause);
	}
}
