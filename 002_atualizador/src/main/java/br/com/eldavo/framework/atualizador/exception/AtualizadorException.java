package br.com.eldavo.framework.atualizador.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Classe base para exceções no módulo do atualizador.
 * 
 */
public class AtualizadorException extends AplicacaoException {

    /**
     * 
     */
    public AtualizadorException(){
        super();
    }
    
    /**
     * @param pMensagemErro
     */
    public AtualizadorException(MensagemBundle pMensagemErro){
        super(pMensagemErro);
    }
    
    /**
     * @param pMessage
     */
    public AtualizadorException(String pMessage){
        super(pMessage);
    }
    
    /**
     * @param pMessage
     * @param pCause
     */
    public AtualizadorException(String pMessage,Throwable pCause){
        super(pMessage, pCause);
    }
    
    /**
     * @param pCause
     */
    public AtualizadorException(Throwable pCause){
        super(pCause);
    }
    
}
