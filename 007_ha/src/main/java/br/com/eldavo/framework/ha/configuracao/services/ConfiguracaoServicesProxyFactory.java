/*
 * Supplies IConfiguracaoServices through a locator class named by the configuracaoService.locator
 * parameter, and is chosen by AbstractConfiguracaoServicesFactory when the useLocator switch is
 * ON. The single instance is created eagerly at class load and the private constructor blocks any
 * other. Unlike the implementation factory there is no default: getService fails when no locator
 * is configured.
 */
package br.com.eldavo.framework.ha.configuracao.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

public class ConfiguracaoServicesProxyFactory extends
		AbstractConfiguracaoServicesFactory {

	private static Logger logger = 
		Logger.getLogger(ConfiguracaoServicesProxyFactory.class, "SYN-HA");

	private static ConfiguracaoServicesProxyFactory instance = 
		new ConfiguracaoServicesProxyFactory();

	private static final String SERVICE_LOCATOR_PROPERTY = 
		"configuracaoService.locator";
	
	
	public static ConfiguracaoServicesProxyFactory getInstance() {
		return instance;
	}

	private ConfiguracaoServicesProxyFactory() {
	}

	@Override
	public IConfiguracaoServices getService() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getService()");

			logger.debug(logMsg);
		}

		IConfiguracaoServices retorno = null;

		// A blank or missing locator is a configuration error, logged and thrown as
		// ConfiguracaoException rather than falling back to a local implementation.
		if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(
				SERVICE_LOCATOR_PROPERTY))) {

			logger.error("Nenhum Locator configurado para " + 
					"ConfiguracaoServices.");
			
			throw new ConfiguracaoException("Nenhum Locator configurado para " + 
			"ConfiguracaoServices.");
			
		} else {

			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Locator ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));

				logger.debug(logMsg);
			}

			try {
				// The configured class itself must implement IConfiguracaoServices; a load,
				// creation or cast failure is caught below and rethrown as ConfiguracaoException
				// keeping the cause.
				retorno = (IConfiguracaoServices) ReflectionHelper
				.getClassInstance(Config.getInstance().buscarParametro(
						SERVICE_LOCATOR_PROPERTY));

			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Impossível instanciar a classe ");
				error.append(SERVICE_LOCATOR_PROPERTY);
				error.append(" por reflexão.");

				logger.error(error, e);

				throw new ConfiguracaoException(error.toString(), e);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do Método getService(), retornando: ");
			logMsg.append(retorno);

			logger.debug(logMsg);
		}
		return retorno;
	}

}
