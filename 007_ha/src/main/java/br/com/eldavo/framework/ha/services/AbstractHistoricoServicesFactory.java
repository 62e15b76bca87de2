package br.com.eldavo.framework.ha.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

/**
 * Classe que será responsável por prover uma implementação de {@link IHistoricoServices}.
 * <p>
 * A implementação será realizada com base em uma propriedade definida no <code>Config</code>
 * 
 * @see {@link IHistoricoServices}
 * @see {@link HistoricoServicesImplFactory}
 * @see {@link HistoricoServicesProxyFactory}
 */
public abstract class AbstractHistoricoServicesFactory {

    /** logger */
    private static final Logger logger = Logger.getLogger(AbstractHistoricoServicesFactory.class, "SYN-HA");

    /** <code>String</code> contendo a configuração de ativação dos locators de {@link IHistoricoServices}. */
    private static final String USE_LOCATOR_PROPERTY = "historicoService.factory.useLocator";

    /**
     * Construtor protegido, utilizado pelas fábricas concretas.
     */
    protected AbstractHistoricoServicesFactory() {
    }

    /**
     * Método para recuperar uma implementação de {@link AbstractHistoricoServicesFactory}.
     * <p>
     * Essa propriedade é configurada no <code>Config</code>.
     * 
     * @return {@link AbstractHistoricoServicesFactory} que deverá ser utilizada.
     */
    public static AbstractHistoricoServicesFactory getInstance() {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getInstance()");
            logger.debug(logMsg);
        }

        // The direct implementation factory is the default. It is kept when the property is
        // missing, empty or any value other than ON.
        AbstractHistoricoServicesFactory retorno = HistoricoServicesImplFactory.getInstance();
        // The literal is the receiver of equalsIgnoreCase, so a null parameter yields false
        // instead of an exception. on and On switch to the proxy just as ON does. The property is
        // read on every call.
        if ("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))) {
            retorno = HistoricoServicesProxyFactory.getInstance();
        }

        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método getInstance() e retornando a fábrica: ").append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /**
     * Método para recuperar a implementação de {@link IHistoricoServices} que deverá ser utilizada.
     * 
     * @return {@link IHistoricoServices} que deverá ser utilizada.
     */
    public abstract IHistoricoServices getService();

}
