/*
 * Exception declared by IGerenciadorAssociacao; besides the usual message and cause constructors,
 * it can carry a list of MensagemBundle error messages.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.List;

public class GerenciadorAssociacaoException extends AplicacaoException {
	private static final long serialVersionUID = -2687578676199063675L;
	/**
	 * Sets the messages through setMensagensErro after the implicit no-argument AplicacaoException
	 * constructor has run.
	 */
	public GerenciadorAssociacaoException(List<MensagemBundle> pMensagens) {
		this.setMensagensErro(pMensagens);
	}
	public GerenciadorAssociacaoException(String pMessage) {
		super(pMessage);
	}
	public GerenciadorAssociacaoException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
	public GerenciadorAssociacaoException(Throwable pCause) {
		super(pCause);
	}
}
