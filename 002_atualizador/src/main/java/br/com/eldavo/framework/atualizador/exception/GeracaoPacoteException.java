package br.com.eldavo.framework.atualizador.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Exceção para os processos de geração do pacote.
 *
 */
public class GeracaoPacoteException extends AtualizadorException{
    
    /**
     * 
     */
    public GeracaoPacoteException(){
         super();
    }
    
    /**
     * @param pMensagemErro
     */
    public GeracaoPacoteException(MensagemBundle pMensagemErro){
        super(pMensagemErro);
    }
    
    /**
     * @param pMessage
     */
    public GeracaoPacoteException(String pMessage){
        super(pMessage);
    }
    
    /**
     * @param pMessage
     * @param pCause
     */
    public GeracaoPacoteException(String pMessage,Throwable pCause){
        super(pMessage, pCause);
    }
    
    /**
     * @param pCause
     */
    public GeracaoPacoteException(Throwable pCause){
        super(pCause);
    }

}
