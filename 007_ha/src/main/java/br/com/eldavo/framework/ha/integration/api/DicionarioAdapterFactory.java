package br.com.eldavo.framework.ha.integration.api;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.ha.integration.adapter.DicionarioAdapterDefaultImpl;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica do Dicionario Adapter.
 */
public class DicionarioAdapterFactory {
	/** Instância da factory. */
	private static DicionarioAdapterFactory instance = null;

	/** Logger padrão. */
	private static Logger logger = Logger.getLogger(DicionarioAdapterFactory.class, "SYN-HA");

	/** Método para recuperar a instância. */
	public static DicionarioAdapterFactory getInstance() {
		if (instance == null) {
			instance = new DicionarioAdapterFactory();
		}

		return instance;
	}

	/** Construtor da classe. */
	protected DicionarioAdapterFactory() {}

	/**
	 * Retorna a implementação de IDicionarioAdapter configurada no
	 * propriedades. Ou uma instância padrão caso não esteja configurado o
	 * Adapter.
	 * 
	 * @return implementação de IDicionarioAdapter.
	 */
	public IDicionarioAdapter getAdapter() {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getAdapter()");
			logger.debug(logMsg);
		}

		final String nomePropriedade = "historico.dicionario.impl";
		IDicionarioAdapter retorno = null;

		// verifica se existe um adaptador customizado configurado.
		final String classeImpl = Config.getInstance().buscarParametro(nomePropriedade);
		// A missing or blank historico.dicionario.impl, as judged by Validator.isBlankOrNull,
		// selects DicionarioAdapterDefaultImpl.
		if (Validator.isBlankOrNull(classeImpl)) {
			// Caso nao tenha sido configurado nenhum adapter, devemos usar o
			// adapter PADRAO.
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum adapter foi configurado. Utilizando Implementação DEFAULT.");
				logger.debug(logMsg);
			}

			// A new default adapter is built on every call; this factory keeps no adapter between
			// calls.
			retorno = new DicionarioAdapterDefaultImpl();
		}
		// Caso tenha algum implementador, devemos instancia-lo por
		// reflexão
		else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementação ");
				logMsg.append(Config.getInstance().buscarParametro(nomePropriedade));
				logger.debug(logMsg);
			}

			try {
				// Any failure here, including a ClassCastException when the configured class
				// doesn't implement IDicionarioAdapter, is logged and rethrown as
				// ConfiguracaoException, with no fallback to the default adapter.
				retorno = (IDicionarioAdapter) ReflectionHelper
						.getClassInstance(Config.getInstance().buscarParametro(nomePropriedade));
			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				// The message names the property key, not the configured class name.
				error.append("Impossível instânciar a classe ").append(nomePropriedade).append(" por reflexão.");
				logger.error(error, e);
				throw new ConfiguracaoException(error.toString(), e);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do Método getAdapter(), retornando: ").append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}
}
