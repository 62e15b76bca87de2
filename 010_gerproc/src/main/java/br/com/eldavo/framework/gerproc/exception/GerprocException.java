/*
 * Checked base exception of the process manager. Its three constructors pass a bundled message, a
 * plain text, or a text with a cause straight to AplicacaoException.
 */
package br.com.eldavo.framework.gerproc.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Exceção base (checada) do gerenciador de processos.
 */
public class GerprocException extends AplicacaoException {

    private static final long serialVersionUID = 1L;

    public GerprocException(MensagemBundle pMensagem) {
        super(pMensagem);
    }

    public GerprocException(String pMensagem) {
        super(pMensagem);
    }

    public GerprocException(String pMensagem, Throwable pCausa) {
        super(pMensagem, pCausa);
    }
}
