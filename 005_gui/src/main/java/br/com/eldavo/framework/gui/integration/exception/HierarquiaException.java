/*
 * Exception declared by IHierarquiaGrid.alterarNivelHierarquia, carrying either a list of
 * MensagemBundle errors or a message with an optional cause.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.List;

public class HierarquiaException extends AplicacaoException {
	private static final long serialVersionUID = -5256649880384118786L;
	
	/**
	 * Use this form to report several errors in one exception; they are stored through
	 * setMensagensErro.
	 */
	public HierarquiaException(List<MensagemBundle> pMensagens) {
		this.setMensagensErro(pMensagens);
	}
	
	public HierarquiaException(String pMessage) {
		super(pMessage);
	}

	public HierarquiaException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public HierarquiaException(Throwable pCause) {
		super(pCause);
	}
	
}
