/*
 * Supplies the update service through a configured locator class.
 * AbstractAtualizadorServicesFactory.getInstance chooses this factory only when
 * "atualizadorService.factory.useLocator" equals "ON", ignoring case. getService reads
 * "atualizadorService.locator" on each call and requires it to be set. It instantiates that class
 * by reflection and returns it as the service itself. The factory is one instance, created when
 * the class loads.
 */
package br.com.eldavo.framework.atualizador.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * 
 * Fábrica para obtenção da forma "proxiada" do serviço.
 * 
 */
public class AtualizadorServicesProxyFactory extends AbstractAtualizadorServicesFactory {

	// LOGGER
	private static Logger logger = Logger.getLogger(AtualizadorServicesProxyFactory.class, "# - SYN-ATUALIZADOR - #");
	// SINGLETON
	private static AtualizadorServicesProxyFactory instance = new AtualizadorServicesProxyFactory();
	
	// Constantes
	private static final String SERVICE_LOCATOR_PROPERTY = "atualizadorService.locator";
	/**
	 * 
	 * Recupera a instância da fábrica de proxy dos serviços de atualização.
	 * 
	 * @return instância da fábrica.
	 * 
	 */
	public static AtualizadorServicesProxyFactory getInstance() {
		// Returns the single instance built by the static initializer.
		return instance;
	}
	
	/**
	 * Construtor
	 */
	private AtualizadorServicesProxyFactory() {
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.atualizador.services.AbstractAtualizadorServicesFactory#getService()
	 */
	public IAtualizadorServices getService() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no m\u00e9todo getService()");			
			logger.debug(logMsg);
		}
		
		IAtualizadorServices retorno = null;
		// Unlike the implementation factory there is no default here: a blank or missing locator
		// is logged and thrown as a configuration error.
		if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))) {
			logger.error("Nenhum Locator configurado para AtualizadorServices.");
			throw new ConfiguracaoException("Nenhum Locator configurado para AtualizadorServices.");
		}
		else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Locator ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));			
				logger.debug(logMsg);
			}
			
			try {
				// The locator class itself must implement IAtualizadorServices; otherwise the cast
				// fails inside the try and surfaces as ConfiguracaoException.
				retorno = (IAtualizadorServices)ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
			}
			catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Imposs\u00edvel instanciar a classe ");
				error.append(SERVICE_LOCATOR_PROPERTY);
				error.append(" por reflex\u00e3o.");
				logger.error(error, e);
				// Load, instantiation and cast failures all reach the caller as
				// ConfiguracaoException with the cause kept.
				throw new ConfiguracaoException(error.toString(), e);
			}
		}
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do M\u00e9todo getService(), retornando: ");
			logMsg.append(retorno);			
			logger.debug(logMsg);
		}
		
		return retorno;
	}

}
