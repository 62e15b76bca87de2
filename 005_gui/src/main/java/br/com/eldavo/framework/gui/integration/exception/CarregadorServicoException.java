/*
 * Exception declared by ICarregadorServicos; its three constructors forward a message, a message
 * and cause, or a cause alone to AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class CarregadorServicoException extends AplicacaoException {
	private static final long serialVersionUID = -6905989610676771126L;
	public CarregadorServicoException(String pMessage) {
		super(pMessage);
	}
	public CarregadorServicoException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
	public CarregadorServicoException(Throwable pCause) {
		super(pCause);
	}	
}
