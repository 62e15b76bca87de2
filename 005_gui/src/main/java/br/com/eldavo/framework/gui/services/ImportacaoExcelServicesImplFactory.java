/*
 * Singleton factory that builds the Excel import service locally. getService() creates
 * ImportacaoExcelServicesImpl when importacaoExcelService.impl is blank or null. Otherwise it
 * instantiates the named class by reflection and casts it to IImportacaoExcelServices. Any
 * reflective or cast failure is logged and rethrown as ConfiguracaoException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.services.impl.ImportacaoExcelServicesImpl;
import br.com.eldavo.framework.logger.Logger;

public class ImportacaoExcelServicesImplFactory extends AbstractImportacaoExcelServicesFactory {

	/**
	 * Built during class initialisation. The private constructor keeps this the sole instance,
	 * which getInstance() returns and AbstractImportacaoExcelServicesFactory selects by default.
	 */
	private static ImportacaoExcelServicesImplFactory instance = new ImportacaoExcelServicesImplFactory();
	
	private static Logger logger = Logger.getLogger(ImportacaoExcelServicesImplFactory.class,"FRAMEWORK GUI-JSF");
	
	private static final String SERVICE_IMPL_PROPERTY = "importacaoExcelService.impl";

	public static ImportacaoExcelServicesImplFactory getInstance(){
		return instance;
	}
	
	private ImportacaoExcelServicesImplFactory() {
		super();	
	}
	
	public IImportacaoExcelServices getService(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");					
			logger.debug(logMsg);
		}
		IImportacaoExcelServices retorno = null;
		// The parameter is read on each call and the result is not stored here, so every call
		// yields a new lookup and, in the default branch, a new service object.
		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))){
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum servi\u00e7o especializado foi configurado. Utilizando Implementa\u00e7\u00e3o DEFAULT.");
				logger.debug(logMsg);
			}
			retorno = new ImportacaoExcelServicesImpl();
		}
		else{
			if(logger.isDebugEnabled()){
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementa\u00e7\u00e3o ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
				logger.debug(logMsg);
			}
			try{
				// Because the cast is inside the try, a class name that cannot be loaded and a
				// class of the wrong type both end in the same ConfiguracaoException below.
				retorno = (IImportacaoExcelServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)); 
			}
			catch(Exception e){
				StringBuilder error = new StringBuilder();
				error.append("Imposs\u00edvel inst\u00e2nciar a classe ");
				// The error text carries the property key; the configured class name is shown only
				// by the debug message above.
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
