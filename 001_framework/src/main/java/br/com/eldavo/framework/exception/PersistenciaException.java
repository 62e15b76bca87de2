package br.com.eldavo.framework.exception;

/**
 * Essa Exceção ecapsula algum erro ocorrido durante o processo de persistencia da aplicação.
 * Todas as exceções relacionadas ao banco de dados devem ser tratadas e relanceadas como PersistenciaException.
 * 
 *
 *
 */
public class PersistenciaException extends SistemaException
{    
    /**
     * Unchecked, through SistemaException. The constructors only delegate to the superclass.
     */
    private static final long serialVersionUID = 8031931142954841925L;

    public PersistenciaException()
    {
        super();
    }

    public PersistenciaException(String pMessage)
    {
        super(pMessage);
    }

    public PersistenciaException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }

    public PersistenciaException(Throwable pCause)
    {
        super(pCause);
    }

}
