/*
 * Hands deletion-constraint checks to one shared adapter. That adapter is built from the class
 * named by the property "impl.controle-exclusao", or is a ControleExclusaoAdapter when the
 * property is blank. getInstance first makes sure the static adapter exists through
 * criaAdapterPadrao and then returns the single proxy object, so callers need getInstance before
 * the check methods can delegate. Both check methods log the adapter's class name at debug level
 * and return the adapter's result unchanged. The adapter is chosen once and then kept for the life
 * of the class.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.ControleExclusaoAdapter;
import br.com.eldavo.framework.gui.integration.api.IControleExclusao;
import br.com.eldavo.framework.logger.Logger;

import java.util.Collection;
import java.util.Map;

/**
 * Proxy que delega o controle de exclusao para o adapter configurado em "impl.controle-exclusao".
 */
public class ControleExclusaoProxy implements IControleExclusao {

	private static final Logger LOGGER = Logger.getLogger(ControleExclusaoProxy.class, "FRAMEWORK GUI-JSF");

	/** Adapter padrao, criado sob demanda. */
	private static volatile IControleExclusao controleExclusaoAdapterPadrao;

	/** Instancia unica de objeto ControleExclusaoProxy. */
	private static final ControleExclusaoProxy INSTANCE = new ControleExclusaoProxy();

	/**
	 * Cria o adapter padrao, caso ainda nao exista, a partir da tabela de propriedades. Sem implementacao configurada,
	 * usa ControleExclusaoAdapter.
	 */
	private static void criaAdapterPadrao() {

		// The unsynchronized outer check keeps later calls lock-free. The inner check, inside the
		// lock, stops two threads that both saw null from building two adapters.
		if (controleExclusaoAdapterPadrao == null) {
			synchronized (ControleExclusaoProxy.class) {
				if (controleExclusaoAdapterPadrao == null) {
					if (LOGGER.isDebugEnabled()) {
						final StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						LOGGER.debug(logMsg);
					}

					final String implControle = Config.getInstance().buscarParametro("impl.controle-exclusao");

					// A missing or blank value selects the built-in adapter; any other value is
					// taken as the name of the class to load.
					if (Validator.isBlankOrNull(implControle)) {
						// instancia a implementacao padrao
						controleExclusaoAdapterPadrao = new ControleExclusaoAdapter();
					} else {
						// Any failure, including a class that is not an IControleExclusao and so
						// fails the cast, leaves the field null. The next getInstance call then
						// reads the property and tries again.
						try {
							// Inicializa classe implementadora concreta
							controleExclusaoAdapterPadrao = (IControleExclusao) ReflectionHelper.getClassInstance(implControle);
						} catch (final Exception e) {
							final StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IControleExclusao : " + implControle);
							LOGGER.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IControleExclusao : '" + implControle
									+ "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}
	}

	/**
	 * @return instancia unica do proxy, com o adapter padrao ja criado
	 */
	public static ControleExclusaoProxy getInstance() {
		// Runs on every call; after the first success it costs only one volatile read.
		criaAdapterPadrao();
		return INSTANCE;
	}

	private void logAdapter() {
		if (LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + controleExclusaoAdapterPadrao.getClass().getName());
			LOGGER.debug(logMsg);
		}
	}

	@Override
	public Collection<String> verificaConstraintCascade(final String pToClass, final Map<String, Object> pRegistro) {
		this.logAdapter();
		// Delegates to the static adapter, so every caller shares the same implementation.
		return controleExclusaoAdapterPadrao.verificaConstraintCascade(pToClass, pRegistro);
	}

	@Override
	public Collection<String> verificaConstraintSemCascade(final String pToClass, final Map<String, Object> pRegistro) {
		this.logAdapter();
		return controleExclusaoAdapterPadrao.verificaConstraintSemCascade(pToClass, pRegistro);
	}

}
