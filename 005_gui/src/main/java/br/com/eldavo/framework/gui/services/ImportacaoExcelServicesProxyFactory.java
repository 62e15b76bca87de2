/*
 * Singleton factory chosen when the Excel import useLocator switch is ON. It reads a class name
 * from importacaoExcelService.locator and creates that class by reflection. The created object is
 * returned cast to IImportacaoExcelServices, so the locator class must itself implement that
 * interface. A blank or null parameter has no default and ends in ConfiguracaoException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

public class ImportacaoExcelServicesProxyFactory extends AbstractImportacaoExcelServicesFactory {

	private static Logger logger = Logger.getLogger(ImportacaoExcelServicesProxyFactory.class,"FRAMEWORK GUI-JSF");
	
	private static ImportacaoExcelServicesProxyFactory instance = new ImportacaoExcelServicesProxyFactory();
	
	private static final String SERVICE_LOCATOR_PROPERTY = "importacaoExcelService.locator";

	public static ImportacaoExcelServicesProxyFactory getInstance(){
		return instance;
	}
	
	private ImportacaoExcelServicesProxyFactory() {
		super();	
	}

	@Override
	public IImportacaoExcelServices getService() {
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");					
			logger.debug(logMsg);
		}
		IImportacaoExcelServices retorno = null;
		// A missing locator is logged at error level and thrown at once, instead of falling back
		// to the local implementation.
		if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))){
			logger.error("Nenhum Locator configurado para ImportacaoExcelServices.");
			throw new ConfiguracaoException("Nenhum Locator configurado para ImportacaoExcelServices.");
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Utilizando Locator ");
			logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
			logger.debug(logMsg);
		}
		try{
			// Creation and the interface cast share one try, so either kind of failure is handled
			// by the catch below.
			retorno = (IImportacaoExcelServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
		}
		catch(Exception e){
			StringBuilder error = new StringBuilder();
			error.append("Imposs\u00edvel instanciar a classe ");
			error.append(SERVICE_LOCATOR_PROPERTY);
			error.append(" por reflex\u00e3o.");
			logger.error(error,e);
			// The caught exception is kept as the cause of the ConfiguracaoException.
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
