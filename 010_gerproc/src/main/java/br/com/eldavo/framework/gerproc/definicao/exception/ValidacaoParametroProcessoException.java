/*
 * GerprocException subtype thrown by incluirParametroProcesso when a parameter has no name or its
 * process does not exist; it carries the bundle message.
 */
package br.com.eldavo.framework.gerproc.definicao.exception;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * Parâmetro de processo inválido na sua inclusão.
 */
public class ValidacaoParametroProcessoException extends GerprocException {

    private static final long serialVersionUID = 1L;

    public ValidacaoParametroProcessoException(MensagemBundle pMensagem) {
        super(pMensagem);
    }
}
