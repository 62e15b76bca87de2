/*
 * Chooses the factory for the where service. It starts from the local-implementation singleton and
 * swaps in the proxy singleton when whereService.factory.useLocator reads ON in any letter case.
 * The caller receives the chosen factory and calls getService() on it.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractWhereServicesFactory {

	private static final Logger logger = Logger.getLogger(AbstractWhereServicesFactory.class,"FRAMEWORK GUI-JSF");
	
	private static final String USE_LOCATOR_PROPERTY = "whereService.factory.useLocator";
	
	public static AbstractWhereServicesFactory getInstance(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getInstance()");					
			logger.debug(logMsg);
		}
		// The default factory is fetched first and is replaced only when the switch reads ON.
		AbstractWhereServicesFactory retorno = WhereServicesImplFactory.getInstance();
		if("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))){
			retorno = WhereServicesProxyFactory.getInstance();
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo getInstance() e retornando a f\u00e1brica: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}
	
	protected AbstractWhereServicesFactory() {
		super();	
	}
	
	public abstract IWhereServices getService();
}
