/*
 * Supplies the local IConfiguracaoServices: getService reads the configuracaoService.impl
 * parameter on every call and either creates the default ConfiguracaoServicesImpl or instantiates
 * the named class by reflection. The factory itself is a lazily created shared instance returned
 * by getInstance, which AbstractConfiguracaoServicesFactory uses unless the locator switch is on.
 */
package br.com.eldavo.framework.ha.configuracao.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.impl.ConfiguracaoServicesImpl;
import br.com.eldavo.framework.logger.Logger;

public class ConfiguracaoServicesImplFactory extends
		AbstractConfiguracaoServicesFactory {

	private static ConfiguracaoServicesImplFactory instance = null;

	private static Logger logger = 
		Logger.getLogger(ConfiguracaoServicesImplFactory.class, "SYN-HA");

	private static final String SERVICE_IMPL_PROPERTY = 
		"configuracaoService.impl";

	
	public static ConfiguracaoServicesImplFactory getInstance() {
		if (instance == null) {
			instance = new ConfiguracaoServicesImplFactory();
		}
		return instance;
	}

	protected ConfiguracaoServicesImplFactory() {
	}

	@Override
	public IConfiguracaoServices getService() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getService()");

			logger.debug(logMsg);
		}

		IConfiguracaoServices retorno = null;

		// A blank or missing parameter selects the default implementation; any other value is
		// taken as a class name.
		if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(
				SERVICE_IMPL_PROPERTY))) {

			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum serviço especializado foi configurado. ");
				logMsg.append("Utilizando Implementação DEFAULT.");

				logger.debug(logMsg);
			}

			// A fresh service object is built on each call; nothing is cached here.
			retorno = new ConfiguracaoServicesImpl();

		} else {

			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementação ");
				logMsg.append(Config.getInstance().buscarParametro(
						SERVICE_IMPL_PROPERTY));

				logger.debug(logMsg);
			}

			try {

				// The cast sits inside the try, so a class that cannot be loaded, created or cast
				// to IConfiguracaoServices ends in the catch and surfaces as ConfiguracaoException
				// with the original cause.
				retorno = (IConfiguracaoServices) ReflectionHelper
								.getClassInstance(Config.getInstance()
										.buscarParametro(SERVICE_IMPL_PROPERTY));

			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Impossível instânciar a classe ");
				error.append(SERVICE_IMPL_PROPERTY);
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
