/*
 * Chooses which concrete factory supplies IConfiguracaoServices: callers go through getInstance
 * and then call getService on the returned factory, so the choice between the local implementation
 * and the locator-based proxy rests on one configuration parameter.
 */
package br.com.eldavo.framework.ha.configuracao.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractConfiguracaoServicesFactory {

	private static final Logger logger = Logger.getLogger(
			AbstractConfiguracaoServicesFactory.class, "SYN-HA");
	
	private static final String USE_LOCATOR_PROPERTY = 
		"configuracaoService.factory.useLocator";
	
	
	public static AbstractConfiguracaoServicesFactory getInstance() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getInstance()");

			logger.debug(logMsg);
		}
		
		AbstractConfiguracaoServicesFactory retorno = null;		
		
		retorno = ConfiguracaoServicesImplFactory.getInstance();
		
		// The implementation factory is the default; only the value ON, in any case such as "on",
		// switches to the proxy factory, and a missing parameter gives null, which
		// equalsIgnoreCase treats as not equal.
		if ("ON".equalsIgnoreCase(Config.getInstance()
				.buscarParametro(USE_LOCATOR_PROPERTY))) {
			retorno = ConfiguracaoServicesProxyFactory.getInstance();		
		}
		
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método getInstance()");
			logMsg.append(" e retornando a fábrica: ");
			logMsg.append(retorno);

			logger.debug(logMsg);
		}
		return retorno;
	}

	protected AbstractConfiguracaoServicesFactory() {
	}
	
	public abstract IConfiguracaoServices getService();
	
}
