package br.com.eldavo.framework.listener.exception;

/**
 * Exception base utilzada pelo framework.
 */
public class ListenerException extends RuntimeException {

    /**
     * Being a RuntimeException, this class and its subclasses need no throws clause, so an error
     * raised inside a constructor reaches whoever built the configuration.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construtor padrão.
     */
    public ListenerException() {

    }

    /**
     * Construtor com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     */
    public ListenerException(final String pMessage) {
        super( pMessage );
    }


    /**
     * Construtor com a exception que gerou o erro e com a mensagem de erro.
     * 
     * @param pMessage mensagem de erro.
     * @param pCause exception de origem.
     */
    public ListenerException(final String pMessage, final Throwable pCause) {
        super( pMessage, pCause );
    }

    /**
     * Construtor com a exception que gerou o erro.
     * 
     * @param pCause exception de origem.
     */
    public ListenerException(final Throwable pCause) {
        super( pCause );
    }

}
