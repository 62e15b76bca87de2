package br.com.eldavo.framework.ha.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica que provê {@link IHistoricoServices} por meio de um locator configurado no <code>Config</code>.
 * 
 * @see {@link IHistoricoServices}
 * @see {@link AbstractHistoricoServicesFactory}
 */
public class HistoricoServicesProxyFactory extends AbstractHistoricoServicesFactory {

    /** logger */
    private static Logger logger = Logger.getLogger(HistoricoServicesProxyFactory.class, "SYN-HA");

    /** instância da fábrica. */
    private static HistoricoServicesProxyFactory instance = new HistoricoServicesProxyFactory();

    /** <code>String</code> contendo a configuração do locator de {@link IHistoricoServices}. */
    private static final String SERVICE_LOCATOR_PROPERTY = "historicoService.locator";

    /**
     * Método para recuperação da instância.
     * 
     * @return instância.
     */
    public static HistoricoServicesProxyFactory getInstance() {
        // The instance is created eagerly when the class loads, so every call returns the same
        // factory.
        return instance;
    }

    /**
     * Construtor privado; a instância é obtida por {@link #getInstance()}.
     */
    private HistoricoServicesProxyFactory() {
    }

    /**
     * Método que provê uma implementação de {@link IHistoricoServices} que deverá ser utilizada.
     * <p>
     * A classe do locator é lida da propriedade <code>historicoService.locator</code> do <code>Config</code>; caso não esteja configurada, é
     * lançada uma {@link ConfiguracaoException}.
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
        final String locator = Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY);
        // Unlike the direct factory there is no default here. This factory is reached only when
        // the locator switch is ON, so a missing locator is a configuration error at call time.
        if (Validator.isBlankOrNull(locator)) {
            logger.error("Nenhum Locator configurado para HistoricoServices.");
            throw new ConfiguracaoException("Nenhum Locator configurado para HistoricoServices.");
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Utilizando Locator ").append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
            logger.debug(logMsg);
        }

        try {
            // The locator class itself is cast to IHistoricoServices, so the configured class must
            // implement that interface. Any failure to load, instantiate or cast becomes a
            // ConfiguracaoException that carries the original cause. A new object is created on
            // every call.
            retorno = (IHistoricoServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
        } catch (final Exception e) {
            final StringBuilder error = new StringBuilder();
            error.append("Impossível instanciar a classe ");
            error.append(SERVICE_LOCATOR_PROPERTY);
            error.append(" por reflexão.");
            logger.error(error, e);

            throw new ConfiguracaoException(error.toString(), e);
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do Método getService(), retornando: ").append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

}
