/*
 * Exception declared by every IGerenciadorConfiguracaoPagina method, with constructors for a
 * message, a message and cause, or a cause, each forwarded to AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class GerenciadorConfiguracaoPaginaException extends AplicacaoException {
	private static final long serialVersionUID = 4173407444200942348L;

	public GerenciadorConfiguracaoPaginaException(String pMessage) {
		super(pMessage);
	}

	public GerenciadorConfiguracaoPaginaException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public GerenciadorConfiguracaoPaginaException(Throwable pCause) {
		super(pCause);
	}	
	
}
