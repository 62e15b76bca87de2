/*
 * Subclass of ConcorrenciaException, so any catch of ConcorrenciaException, such as around
 * IBaseDAO delete, update or updateAll, also catches it; its five constructors mirror the parent's
 * and forward their arguments unchanged.
 */
package br.com.eldavo.framework.dao.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/*******************************************************************************
 * <b>Description:</b> <br>
 * Indica que o registro nao foi encontrado. <br>
 * </p>
 *
 *******************************************************************************/
public class RegistroNaoEncontradoException extends ConcorrenciaException {

	/** Serial Version */
	private static final long serialVersionUID = -2810398591538037290L;

	/**
	 * Implicitly calls the empty no-argument ConcorrenciaException constructor, so no message or
	 * cause is set here.
	 */
	public RegistroNaoEncontradoException() {
		// vazio
	}

	public RegistroNaoEncontradoException(MensagemBundle pMessage) {
		super(pMessage);
	}

	public RegistroNaoEncontradoException(String pMessage) {
		super(pMessage);
	}

	public RegistroNaoEncontradoException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public RegistroNaoEncontradoException(Throwable pCause) {
		super(pCause);
	}

}
