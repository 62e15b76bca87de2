/*
 * Supplies the update service directly, and is the factory
 * AbstractAtualizadorServicesFactory.getInstance returns unless the locator flag is "ON".
 * getService reads the "atualizadorService.impl" configuration parameter on every call. When that
 * parameter is blank or absent, it builds a default AtualizadorServicesImpl. Otherwise it creates
 * the named class by reflection and casts it to IAtualizadorServices. The factory is one instance,
 * created when the class loads, with a private constructor.
 */
package br.com.eldavo.framework.atualizador.services;

import br.com.eldavo.framework.atualizador.services.impl.AtualizadorServicesImpl;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * 
 * Fábrica que fornece a implementação direta do serviço de atualização de dados.
 * 
 */
public class AtualizadorServicesImplFactory extends AbstractAtualizadorServicesFactory {
	
	// SINGLETON
	private static AtualizadorServicesImplFactory instance = new AtualizadorServicesImplFactory();
	// LOGGER
	private static Logger logger = Logger.getLogger(AtualizadorServicesImplFactory.class, "# - SYN-ATUALIZADOR - #");
	
	// Constantes
	private static final String SERVICE_IMPL_PROPERTY = "atualizadorService.impl";
	
	/**
	 * 
	 * Recupera a instância da fábrica de implementação dos serviços de atualização.
	 * 
	 * @return instância da fábrica.
	 * 
	 */
	public static AtualizadorServicesImplFactory getInstance() {
		// Always the same object, built by the static initializer, so callers never construct the
		// factory themselves.
		return instance;
	}
	
	/**
	 * Construtor
	 */
	private AtualizadorServicesImplFactory() {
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
		// A blank or missing value is not an error here; it selects the default implementation.
		if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum servi\u00e7o especializado foi configurado. Utilizando Implementa\u00e7\u00e3o DEFAULT.");			
				logger.debug(logMsg);
			}
			
			// A new default service object is made on each call; nothing is cached between calls.
			retorno = new AtualizadorServicesImpl();
		}
		else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementa\u00e7\u00e3o ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));			
				logger.debug(logMsg);
			}
			
			try {
				// The parameter is read again rather than reused from the check above. A class
				// that does not implement IAtualizadorServices fails the cast inside the try, so
				// it is reported the same way as a class that cannot be loaded.
				retorno = (IAtualizadorServices)ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
			}
			catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Imposs\u00edvel inst\u00e2nciar a classe ");
				// The message carries the property key, not the configured class name, so the
				// class name appears only in the debug log above.
				error.append(SERVICE_IMPL_PROPERTY);
				error.append(" por reflex\u00e3o.");
				logger.error(error, e);
				// Every failure, a failed cast included, leaves as ConfiguracaoException with the
				// original cause attached.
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
