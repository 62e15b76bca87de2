/*
 * Unchecked exception, since it extends SistemaException, that aposDeletarHistorico throws to
 * abort history cleanup; executar catches it, rolls back and reports user interruption.
 */
package br.com.eldavo.framework.ha.job.exception;

import br.com.eldavo.framework.exception.SistemaException;

public class InterrupcaoLimpezaDadosException extends SistemaException {
    
    public InterrupcaoLimpezaDadosException() {
        super();
    }
    
    public InterrupcaoLimpezaDadosException(String pMessage) {
        super(pMessage);
    }

    public InterrupcaoLimpezaDadosException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public InterrupcaoLimpezaDadosException(Throwable pCause) {
        super(pCause);
    }

}
