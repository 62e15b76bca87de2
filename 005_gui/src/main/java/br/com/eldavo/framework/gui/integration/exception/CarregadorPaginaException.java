/*
 * Exception declared by ICarregadorPagina methods; its three constructors pass a message, a
 * message with cause, or a cause to AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class CarregadorPaginaException extends AplicacaoException{
	private static final long serialVersionUID = -6905989610676771126L;
	public CarregadorPaginaException(String pMessage) {
		super(pMessage);
	}
	public CarregadorPaginaException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
	public CarregadorPaginaException(Throwable pCause) {
		super(pCause);
	}	
}
