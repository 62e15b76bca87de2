package br.com.eldavo.framework.ha.integration.api;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.ha.integration.adapter.LimpezaHistoricoAdapterDefaultImpl;
import br.com.eldavo.framework.logger.Logger;

/**
 * Fábrica para obter uma implementação de limpeza de histórico.
 */
public class LimpezaHistoricoAdapterFactory {
	/** Instancia da classe de limpeza. */
	private static LimpezaHistoricoAdapterFactory instance = new LimpezaHistoricoAdapterFactory();

	/** Logger padrão. */
	private static Logger logger = Logger.getLogger(LimpezaHistoricoAdapterFactory.class, "SYN-HA");

	/** Busca a instancia da classe. */
	public static LimpezaHistoricoAdapterFactory getInstance() {
		// Built in the static initializer, so this never returns null; the constructor is private,
		// so other classes can't create another factory.
		return instance;
	}

	/** Construtor da classe. */
	private LimpezaHistoricoAdapterFactory() {
		super();
	}

	/**
	 * Retorna a implementação do ILimpezaHistoricoAdapter configurada no
	 * propriedade "historico.limpeza.impl". Caso não esteja configurado, então
	 * retorna a implementação padrão.
	 * 
	 * @return implementação de ILimpezaHistoricoAdapter.
	 */
	public ILimpezaHistoricoAdapter getAdapter() {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getAdapter()");
			logger.debug(logMsg);
		}

		final String nomePropriedade = "historico.limpeza.impl";
		ILimpezaHistoricoAdapter retorno = null;

		// verifica se existe um adaptador customizado configurado.
		final String classeImpl = Config.getInstance().buscarParametro(nomePropriedade);
		// A missing or blank historico.limpeza.impl, as judged by Validator.isBlankOrNull, selects
		// LimpezaHistoricoAdapterDefaultImpl.
		if (Validator.isBlankOrNull(classeImpl)) {
			// Caso nao tenha sido configurado nenhuma adapter, devemos usar o
			// adapter PADRAO.
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Nenhum adapter foi configurado. Utilizando Implementação DEFAULT.");
				logger.debug(logMsg);
			}

			// A new default adapter is built on every call; only the factory itself is shared.
			retorno = new LimpezaHistoricoAdapterDefaultImpl();
		}
		// Caso tenha algum implementador, devemos instancia-lo por
		// reflexão
		else {
			if (logger.isDebugEnabled()) {
				final StringBuilder logMsg = new StringBuilder();
				logMsg.append("Utilizando Implementação ");
				logMsg.append(Config.getInstance().buscarParametro(nomePropriedade));
				logger.debug(logMsg);
			}

			try {
				// Any failure here, including a ClassCastException when the configured class
				// doesn't implement ILimpezaHistoricoAdapter, is logged and rethrown as
				// ConfiguracaoException, with no fallback to the default adapter.
				retorno = (ILimpezaHistoricoAdapter) ReflectionHelper
						.getClassInstance(Config.getInstance().buscarParametro(nomePropriedade));
			} catch (final Exception e) {
				final StringBuilder error = new StringBuilder();
				// The message names the property key, not the configured class name.
				error.append("Impossível instânciar a classe ").append(nomePropriedade).append(" por reflexão.");
				logger.error(error, e);
				throw new ConfiguracaoException(error.toString(), e);
			}
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do Método getAdapter(), retornando: ").append(retorno);
			logger.debug(logMsg);
		}
		return retorno;
	}

}
