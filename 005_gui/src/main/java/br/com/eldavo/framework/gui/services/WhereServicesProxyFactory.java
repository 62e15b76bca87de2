/*
 * Supplies one shared factory that builds the Where services implementation named by the
 * whereService.locator configuration parameter. getService looks the parameter up, fails if it is
 * blank, and otherwise instantiates that class by reflection and casts it to IWhereServices. The
 * parameter is read again on every call.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica do proxy para o subsistema Where.
 */
public class WhereServicesProxyFactory extends AbstractWhereServicesFactory {
	private static Logger logger = Logger.getLogger(WhereServicesProxyFactory.class, "FRAMEWORK GUI-JSF");

	/**
	 * Created eagerly when the class loads, and the private constructor blocks other instances, so
	 * getInstance always returns this object.
	 */
	private static WhereServicesProxyFactory instance = new WhereServicesProxyFactory();

	/*
	 * Nome da propriedade onde está configurado o caminho da classe que irá ser
	 * instanciada por reflexão.
	 */
	private static final String SERVICE_LOCATOR_PROPERTY = "whereService.locator";

	/**
	 * Getter padrão do singleton.
	 * 
	 * @return Instância única da fábrica.
	 */
	public static WhereServicesProxyFactory getInstance() {

		return instance;

	}

	private WhereServicesProxyFactory() {

	}

	@Override
	public IWhereServices getService() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getService()");
			logger.debug(logMsg);
		}
		IWhereServices retorno = null;

		// A missing or blank locator stops the call here with ConfiguracaoException, before any
		// reflection is attempted.
		if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))) {
			logger.error("Nenhum Locator configurado para WhereServices.");
			throw new ConfiguracaoException("Nenhum Locator configurado para WhereServices.");
		} else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Locator ");
				logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
				logger.debug(logMsg);
			}
			try {
				// The cast sits inside the try, so a configured class that does not implement
				// IWhereServices fails with ClassCastException. That error is wrapped in
				// ConfiguracaoException like any instantiation error.
				retorno = ((IWhereServices) ReflectionHelper.getClassInstance(Config.getInstance()
						.buscarParametro(SERVICE_LOCATOR_PROPERTY)));
			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("Impossível instanciar a classe ");
				error.append(SERVICE_LOCATOR_PROPERTY);
				error.append(" por reflexão.");
				logger.error(error, e);
				throw new ConfiguracaoException(error.toString(), e);
			}
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do Método getService(), retornando: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}
}
