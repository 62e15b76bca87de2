/*
 * Singleton factory that builds the page-configuration service from local code. getService()
 * checks the configuracaoPaginaService.impl parameter. When that is blank or null it creates the
 * built-in ConfiguracaoPaginaServicesImpl. Otherwise it loads the named class through
 * ReflectionHelper and casts it to IConfiguracaoPaginaServices. Any failure in the reflective step
 * is logged and rethrown as ConfiguracaoException, so callers see a single configuration error
 * type.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.services.impl.ConfiguracaoPaginaServicesImpl;
import br.com.eldavo.framework.logger.Logger;

public class ConfiguracaoPaginaServicesImplFactory extends AbstractConfiguracaoPaginaServicesFactory {

	/**
	 * Created eagerly during class initialisation. The private constructor makes this the only
	 * instance, which getInstance() hands out, as does the abstract factory's default branch.
	 */
	private static ConfiguracaoPaginaServicesImplFactory instance = new ConfiguracaoPaginaServicesImplFactory();
	
	private static Logger logger = Logger.getLogger(ConfiguracaoPaginaServicesImplFactory.class,"FRAMEWORK GUI-JSF");
	
	private static final String SERVICE_IMPL_PROPERTY = "configuracaoPaginaService.impl";

	public static ConfiguracaoPaginaServicesImplFactory getInstance(){
		return instance;
	}
	
	private ConfiguracaoPaginaServicesImplFactory() {
		super();	
	}
	
	public IConfiguracaoPaginaServices getService(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");					
			logger.debug(logMsg);
		}
		IConfiguracaoPaginaServices retorno = null;
		// The parameter is looked up on every call and this method keeps no reference to what it
		// returns. Each getService() call therefore builds its result from the configuration as it
		// reads at that moment.
		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))){
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum servi\u00e7o especializado foi configurado. Utilizando Implementa\u00e7\u00e3o DEFAULT.");
				logger.debug(logMsg);
			}
			// A fresh default service object is created on each call that takes this branch.
			retorno = new ConfiguracaoPaginaServicesImpl();
		}
		else{
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementa\u00e7\u00e3o ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
				logger.debug(logMsg);
			}
			try{
				// The cast sits inside the try. So a configured class that does not implement
				// IConfiguracaoPaginaServices fails with ClassCastException and becomes the same
				// ConfiguracaoException as a class that cannot be loaded. Either way the caller
				// gets an exception, not a null return.
				retorno = (IConfiguracaoPaginaServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)); 
			}
			catch(Exception e){
				StringBuilder error = new StringBuilder();
				error.append("Imposs\u00edvel inst\u00e2nciar a classe ");
				// The message names the property key, not its value. The configured class name is
				// written only by the debug log above.
				error.append(SERVICE_IMPL_PROPERTY);
				error.append(" por reflex\u00e3o.");
				logger.error(error,e);
				throw new ConfiguracaoException(error.toString(),e);
			}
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
