/*
 * Chooses which factory supplies the Excel import service. It returns
 * ImportacaoExcelServicesImplFactory unless the importacaoExcelService.factory.useLocator
 * parameter reads ON, in which case it returns the proxy factory. Callers then call getService()
 * on whichever factory they get.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractImportacaoExcelServicesFactory {

	private static final Logger logger = Logger.getLogger(AbstractImportacaoExcelServicesFactory.class,"FRAMEWORK GUI-JSF");
	
	private static final String USE_LOCATOR_PROPERTY = "importacaoExcelService.factory.useLocator";
	
	public static AbstractImportacaoExcelServicesFactory getInstance(){
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getInstance()");					
			logger.debug(logMsg);
		}
		AbstractImportacaoExcelServicesFactory retorno = ImportacaoExcelServicesImplFactory.getInstance();
		// The parameter is read again on every call. Because equalsIgnoreCase on a null value
		// returns false, an absent key falls back to the implementation factory fetched just
		// above.
		if("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))){
			retorno = ImportacaoExcelServicesProxyFactory.getInstance();
		}
		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo getInstance() e retornando a f\u00e1brica: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}
	
	protected AbstractImportacaoExcelServicesFactory() {
		super();	
	}
	
	public abstract IImportacaoExcelServices getService();
}
