/*
 * Exception declared by IGerenciadorWhere's default, save and remove operations, forwarding a
 * message, a message and cause, or a cause to AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class GerenciadorWhereException extends AplicacaoException {
	private static final long serialVersionUID = 8337053976550473535L;

	public GerenciadorWhereException(String pMessage) {
		super(pMessage);
	}
	public GerenciadorWhereException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
	public GerenciadorWhereException(Throwable pCause) {
		super(pCause);
	}
}
