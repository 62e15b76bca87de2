package br.com.eldavo.framework.ha.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.ha.services.impl.HistoricoServicesImpl;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica que provê diretamente uma implementação de {@link IHistoricoServices}.
 * 
 * @see {@link IHistoricoServices}
 * @see {@link AbstractHistoricoServicesFactory}
 */
public class HistoricoServicesImplFactory extends AbstractHistoricoServicesFactory {

    /** Instância da fábrica. */
    private static HistoricoServicesImplFactory instance = new HistoricoServicesImplFactory();

    /** <code>logger</code>. */
    private static Logger logger = Logger.getLogger(HistoricoServicesImplFactory.class, "SYN-HA");

    /** {@link String} contendo a configuração da implementação de {@link IHistoricoServices} que deverá ser retornada. */
    private static final String SERVICE_IMPL_PROPERTY = "historicoService.impl";

    /**
     * Método para recuperação da instância.
     * 
     * @return instância.
     */
    public static HistoricoServicesImplFactory getInstance() {
        // The instance is created eagerly when the class loads, so every call returns the same
        // factory.
        return instance;
    }

    /**
     * Construtor privado; a instância é obtida por {@link #getInstance()}.
     */
    private HistoricoServicesImplFactory() {
    }

    /**
     * Método que provê uma implementação de {@link IHistoricoServices} que deverá ser utilizada.
     * <p>
     * Caso não haja nenhuma classe configurada nas propriedades do <code>Config</code> será providenciada uma implementação default.
     * 
     * @return {@link IHistoricoServices} que deverá ser utilizada.
     */
    @Override
    public IHistoricoServices getService() {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }

        IHistoricoServices retorno = null;
        final String impl = Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY);

        // With no class configured, each call builds a new HistoricoServicesImpl. Nothing is
        // cached, so two calls never share an instance.
        if (Validator.isBlankOrNull(impl)) {
            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }

            retorno = new HistoricoServicesImpl();
        } else {

            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Implementação ").append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
                logger.debug(logMsg);
            }

            try {
                // The configured class must implement IHistoricoServices. A wrong type fails the
                // cast inside the try block. Any failure to load, instantiate or cast is then
                // wrapped in ConfiguracaoException.
                retorno = (IHistoricoServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
            } catch (final Exception e) {
                final StringBuilder error = new StringBuilder();
                error.append("Impossível instânciar a classe ");
                // The message holds the property key, not the configured class name. The class
                // details are available only through the chained cause.
                error.append(SERVICE_IMPL_PROPERTY);
                error.append(" por reflexão.");
                logger.error(error, e);

                throw new ConfiguracaoException(error.toString(), e);
            }
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do Método getService(), retornando: ").append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

}
