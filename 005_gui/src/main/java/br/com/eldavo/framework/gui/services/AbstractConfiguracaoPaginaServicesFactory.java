/*
 * Chooses which factory supplies the page-configuration service. By default it is the
 * local-implementation factory. When the configuration parameter reads ON it is the locator-based
 * proxy factory instead. Both concrete factories are singletons that extend this class, so callers
 * hold only the abstract type and then call getService() on it.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractConfiguracaoPaginaServicesFactory {

	private static final Logger logger = Logger.getLogger(AbstractConfiguracaoPaginaServicesFactory.class,"FRAMEWORK GUI-JSF");
	
	/**
	 * Only the value ON, in any letter case, selects the proxy factory. A missing or null value
	 * keeps the default.
	 */
	private static final String USE_LOCATOR_PROPERTY = "configuracaoPaginaService.factory.useLocator";
	
	public static AbstractConfiguracaoPaginaServicesFactory getInstance(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getInstance()");					
			logger.debug(logMsg);
		}
		AbstractConfiguracaoPaginaServicesFactory retorno = ConfiguracaoPaginaServicesImplFactory.getInstance();
		if("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))){
			retorno = ConfiguracaoPaginaServicesProxyFactory.getInstance();
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo getInstance() e retornando a f\u00e1brica: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}
	
	protected AbstractConfiguracaoPaginaServicesFactory() {
		super();	
	}
	
	public abstract IConfiguracaoPaginaServices getService();
}
