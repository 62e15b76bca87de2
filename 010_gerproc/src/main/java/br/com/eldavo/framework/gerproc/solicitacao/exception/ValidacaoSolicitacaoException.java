/*
 * Thrown when a request to run a process is refused, carrying a MensagemBundle with its text and
 * message key.
 */
package br.com.eldavo.framework.gerproc.solicitacao.exception;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * Solicitação de execução inválida.
 */
public class ValidacaoSolicitacaoException extends GerprocException {

    private static final long serialVersionUID = 1L;

    public ValidacaoSolicitacaoException(MensagemBundle pMensagem) {
        super(pMensagem);
    }
}
