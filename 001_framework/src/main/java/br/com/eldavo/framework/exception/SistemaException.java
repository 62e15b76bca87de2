package br.com.eldavo.framework.exception;

/**
 * Essa Exceção representa uma exceção que aconteceu dentro do sistema. Não é esperada que o usuário consiga corrigir esse tipo de 
 * problema Também não é necessário que o usuário saiba sobre essa Exceção.
 * 
 *
 *
 */
public class SistemaException extends RuntimeException
{   
    /**
     * Extends RuntimeException, so this class and its subclasses are unchecked, unlike
     * AplicacaoException, which must be declared or caught.
     */
    private static final long serialVersionUID = -7009539036708591345L;

    public SistemaException()
    {
        super();
    }

    public SistemaException(String pMessage)
    {
        super(pMessage);
    }

    public SistemaException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }

    public SistemaException(Throwable pCause)
    {
        super(pCause);
    }
    
}
