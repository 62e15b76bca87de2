package br.com.eldavo.framework.listener.exception;

/**
 * Respresenta uma exception na etapa de processamento do arquivo.
 */
public class ProcessamentoArquivoListenerExcpetion extends RuntimeException {

    /**
     * This extends RuntimeException directly, not ListenerException, so a catch block for
     * ListenerException does not catch it. Handlers that must cover both have to name this class
     * separately.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construtor padrão.
     */
    public ProcessamentoArquivoListenerExcpetion() {
    }

    /**
     * Construtor com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     */
    public ProcessamentoArquivoListenerExcpetion(final String pMessage) {
        super( pMessage );
    }


    /**
     * Construtor com a exception que gerou o erro e com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     * @param pCause exception de origem.
     */
    public ProcessamentoArquivoListenerExcpetion(final String pMessage, final Throwable pCause) {
        super( pMessage, pCause );
    }

    /**
     * Construtor com a exception que gerou o erro.
     * 
     * @param pCause exception de origem.
     */
    public ProcessamentoArquivoListenerExcpetion(final Throwable pCause) {
        super( pCause );
    }

}
