/*
 * Singleton factory used when the useLocator switch is ON. It reads a class name from
 * configuracaoPaginaService.locator, instantiates that class by reflection and returns it cast to
 * IConfiguracaoPaginaServices. Unlike the implementation factory it has no default, so a blank or
 * null parameter stops with ConfiguracaoException. The locator class must implement the service
 * interface itself, because the created object is returned directly as the service.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

public class ConfiguracaoPaginaServicesProxyFactory extends AbstractConfiguracaoPaginaServicesFactory {

	private static Logger logger = Logger.getLogger(ConfiguracaoPaginaServicesProxyFactory.class,"FRAMEWORK GUI-JSF");
	
	private static ConfiguracaoPaginaServicesProxyFactory instance = new ConfiguracaoPaginaServicesProxyFactory();
	
	private static final String SERVICE_LOCATOR_PROPERTY = "configuracaoPaginaService.locator";

	public static ConfiguracaoPaginaServicesProxyFactory getInstance(){
		return instance;
	}
	
	private ConfiguracaoPaginaServicesProxyFactory() {
		super();	
	}

	@Override
	public IConfiguracaoPaginaServices getService() {
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");					
			logger.debug(logMsg);
		}
		IConfiguracaoPaginaServices retorno = null;
		// A missing locator counts as a configuration error. It is logged at error level and then
		// thrown, with no fall back to the local implementation.
		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))){
			logger.error("Nenhum Locator configurado para ConfiguracaoPaginaServices.");
			throw new ConfiguracaoException("Nenhum Locator configurado para ConfiguracaoPaginaServices.");
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Utilizando Locator ");
			logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
			logger.debug(logMsg);
		}
		try{
			// Because the cast is inside the try, both a class that cannot be created and a class
			// of the wrong type land in the catch below.
			retorno = (IConfiguracaoPaginaServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
		}
		catch(Exception e){
			StringBuilder error = new StringBuilder();
			error.append("Imposs\u00edvel instanciar a classe ");
			error.append(SERVICE_LOCATOR_PROPERTY);
			error.append(" por reflex\u00e3o.");
			logger.error(error,e);
			// The caught exception is passed on as the cause, so the underlying reflective failure
			// is not lost.
			throw new ConfiguracaoException(error.toString(),e);
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do M\u00e9todo getService(), retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

}
