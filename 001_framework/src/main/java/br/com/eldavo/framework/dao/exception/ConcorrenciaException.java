/*
 * Exception type that IBaseDAO declares on delete, update and updateAll; every constructor except
 * the no-argument one passes its message, bundle message or cause straight to AplicacaoException
 * without change.
 */
package br.com.eldavo.framework.dao.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/*******************************************************************************
 * <b>Description:</b> <br>
 * Indica que houve diferença na versão do objeto.<br>
 * </p>
 *
 *******************************************************************************/
public class ConcorrenciaException extends AplicacaoException {

	/** Serial Version */
    private static final long serialVersionUID = 7938160221323408500L;

    /**
     * Relies on the implicit no-argument AplicacaoException constructor, so no message or cause is
     * set here.
     */
    public ConcorrenciaException() {
        // vazio
    }

    public ConcorrenciaException(MensagemBundle pMessage) {
        super(pMessage);
    }

    public ConcorrenciaException(String pMessage) {
        super(pMessage);
    }

    public ConcorrenciaException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public ConcorrenciaException(Throwable pCause) {
        super(pCause);
    }

}
