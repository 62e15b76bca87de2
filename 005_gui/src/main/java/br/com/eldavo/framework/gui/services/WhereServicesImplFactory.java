/*
 * Singleton factory for the where service built from local code. getService() returns a new
 * WhereServicesImpl when whereService.impl is blank or null. Otherwise it creates the named class
 * by reflection and casts it to IWhereServices. Failures in that step are logged and rethrown as
 * ConfiguracaoException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.services.impl.WhereServicesImpl;
import br.com.eldavo.framework.logger.Logger;

public class WhereServicesImplFactory extends AbstractWhereServicesFactory {

	/**
	 * Eagerly created singleton. The private constructor keeps it the only instance, which is
	 * returned by getInstance() and used by AbstractWhereServicesFactory by default.
	 */
	private static WhereServicesImplFactory instance = new WhereServicesImplFactory();
	
	private static Logger logger = Logger.getLogger(WhereServicesImplFactory.class,"FRAMEWORK GUI-JSF");
	
	private static final String SERVICE_IMPL_PROPERTY = "whereService.impl";

	public static WhereServicesImplFactory getInstance(){
		return instance;
	}
	
	private WhereServicesImplFactory() {
		super();	
	}
	
	public IWhereServices getService(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");					
			logger.debug(logMsg);
		}
		IWhereServices retorno = null;
		// Config is consulted on every call, so getService() follows the current parameter value
		// and this method keeps nothing between calls.
		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))){
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum servi\u00e7o especializado foi configurado. Utilizando Implementa\u00e7\u00e3o DEFAULT.");
				logger.debug(logMsg);
			}
			// The default branch builds a new WhereServicesImpl each time.
			retorno = new WhereServicesImpl();
		}
		else{
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementa\u00e7\u00e3o ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
				logger.debug(logMsg);
			}
			try{
				// The cast is inside the try, so a configured class that does not implement
				// IWhereServices is reported through the same ConfiguracaoException as one that
				// cannot be instantiated.
				retorno = (IWhereServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)); 
			}
			catch(Exception e){
				StringBuilder error = new StringBuilder();
				error.append("Imposs\u00edvel inst\u00e2nciar a classe ");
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
