package br.com.eldavo.framework.exception;

/**
 * Exceção que representa tudo aquilo que deu errado relacionado a infra-estrutura do sistema.
 * Como por exemplo: O com.oracle.jdbc.driver.OracleDriver não está no classpath ou uma instrução SQL está errada
 * Uma InfraEstruturaException só deve ser lançada pela infraestrutura da aplicação.
 * 
 *
 *
 */
public class InfraEstruturaException extends SistemaException
{
    /**
     * Unchecked, since SistemaException extends RuntimeException; callers need not declare it. The
     * constructors only delegate to SistemaException.
     */
    private static final long serialVersionUID = -5177445786312754065L;

    public InfraEstruturaException()
    {
        super();
    }

    public InfraEstruturaException(String pMessage)
    {
        super(pMessage);
    }

    public InfraEstruturaException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }

    public InfraEstruturaException(Throwable pCause)
    {
        super(pCause);
    }

}
