/*
 * Exception declared by IGerenciadorPersistencia's include, alter and delete methods; it carries
 * either a message with an optional cause or a list of MensagemBundle errors.
 */
package br.com.eldavo.framework.gui.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.List;

public class GerenciadorPersistenciaException extends AplicacaoException {
	private static final long serialVersionUID = -5256649880384118786L;
	
	/**
	 * Stores the list through setMensagensErro, while the superclass is built with its no-argument
	 * constructor.
	 */
	public GerenciadorPersistenciaException(List<MensagemBundle> pMensagens) {
		this.setMensagensErro(pMensagens);
	}
	
	public GerenciadorPersistenciaException(String pMessage) {
		super(pMessage);
	}

	public GerenciadorPersistenciaException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public GerenciadorPersistenciaException(Throwable pCause) {
		super(pCause);
	}
	
}
