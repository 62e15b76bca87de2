package br.com.eldavo.framework.gerproc.job.exception;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * Parâmetros recebidos por um job não permitem a sua execução.
 */
public class ValidacaoParametrosException extends GerprocException {

    private static final long serialVersionUID = 1L;

    public ValidacaoParametrosException(MensagemBundle pMensagem) {
        super(pMensagem);
    }
}
