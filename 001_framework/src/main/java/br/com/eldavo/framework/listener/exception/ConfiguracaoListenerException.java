package br.com.eldavo.framework.listener.exception;

/**
 * Thrown when a listener configuration cannot be set up, for example when a status directory
 * neither exists nor can be created. It is unchecked because ListenerException extends
 * RuntimeException.
 */
public class ConfiguracaoListenerException extends ListenerException {

    private static final long serialVersionUID = 1L;

    /**
     * Construtor padrão.
     */
    public ConfiguracaoListenerException() {
    }

    /**
     * Construtor com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     */
    public ConfiguracaoListenerException(final String pMessage) {
        super( pMessage );
    }


    /**
     * Construtor com a exception que gerou o erro e com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     * @param pCause exception de origem.
     */
    public ConfiguracaoListenerException(final String pMessage, final Throwable pCause) {
        super( pMessage, pCause );
    }

    /**
     * Construtor com a exception que gerou o erro.
     * 
     * @param pCause exception de origem.
     */
    public ConfiguracaoListenerException(final Throwable pCause) {
        super( pCause );
    }

}
