package br.com.eldavo.framework.exception;

/**
 * Exceção que representa tudo aquilo que deu errado relacionado a configuração do sistema.
 * Como por exemplo: Uma classe foi fora do classpath e é obrigatória, um parametro está ausente no arquivo de propriedades, etc.
 * Uma ConfiguracaoException só deve ser lançada pela infraestrutura da aplicação.
 * 
 *
 *
 */
public class ConfiguracaoException extends SistemaException
{    
    /**
     * Unchecked, since SistemaException extends RuntimeException; callers need not declare it. The
     * constructors only delegate to SistemaException.
     */
    private static final long serialVersionUID = 224022671860258405L;

    public ConfiguracaoException()
    {
        super();
    }

    public ConfiguracaoException(String pMessage)
    {
        super(pMessage);
    }

    public ConfiguracaoException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }

    public ConfiguracaoException(Throwable pCause)
    {
        super(pCause);
    }

}
