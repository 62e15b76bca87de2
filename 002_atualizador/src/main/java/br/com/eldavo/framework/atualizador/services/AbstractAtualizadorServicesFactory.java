package br.com.eldavo.framework.atualizador.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

/**
 * 
 * Define o contrato de uma fábrica de implementadores do serviço de atualização.
 * 
 */
public abstract class AbstractAtualizadorServicesFactory {
	
	// Logger
	private static final Logger logger = Logger.getLogger(AbstractAtualizadorServicesFactory.class, "# - SYN-ATUALIZADOR - #");
	
	// Constantes
	private static final String USE_LOCATOR_PROPERTY = "atualizadorService.factory.useLocator";
	
	/**
	 * 
	 * Construtor.
	 * 
	 */
	protected AbstractAtualizadorServicesFactory() {
	}
	
	/**
	 * 
	 * Recupera a implementação correta da fábrica a ser utilizada para obter o serviço.
	 * @return fábrica a ser utilizada.
	 * 
	 */
	public static AbstractAtualizadorServicesFactory getInstance() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getInstance()");			
			logger.debug(logMsg);
		}
		// Direct implementation is the default. The setting is read again on every call, so a
		// change affects the next lookup.
		AbstractAtualizadorServicesFactory retorno = AtualizadorServicesImplFactory.getInstance();
		// Only the value ON, in any letter case, selects the proxy factory. An absent value gives
		// false here instead of an exception, and any other value keeps the direct factory.
		if ("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))) {
			retorno = AtualizadorServicesProxyFactory.getInstance();
		}
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do m\u00e9todo getInstance() e retornando a f\u00e1brica: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}
	
	/**
	 * 
	 * Método que deve obter a implementação do serviço de atualização.
	 * @return serviço de atualização.
	 * 
	 */
	public abstract IAtualizadorServices getService();

}
