package br.com.eldavo.framework.atualizador.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Exceção para os processos de aplicação do pacote.
 * 
 */
public class AplicacaoPacoteException extends AtualizadorException {

    /**
     * 
     */
    public AplicacaoPacoteException(){
        super();
    }
    
    /**
     * @param pMensagemErro
     */
    public AplicacaoPacoteException(MensagemBundle pMensagemErro){
        super(pMensagemErro);
    }
    
    /**
     * @param pMessage
     */
    public AplicacaoPacoteException(String pMessage){
        super(pMessage);
    }
    
    /**
     * @param pMessage
     * @param pCause
     */
    public AplicacaoPacoteException(String pMessage,Throwable pCause){
        super(pMessage, pCause);
    }
    
    /**
     * @param pCause
     */
    public AplicacaoPacoteException(Throwable pCause){
        super(pCause);
    }
    
}
