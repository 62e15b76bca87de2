/*
 * Sends record association and disassociation to a per-page adapter or to a shared default, and
 * turns two persistence failures into GerenciadorAssociacaoException. The default is created once,
 * lazily, from the class named by the property "impl.associacao", or is a
 * GerenciadorAssociacaoAdapter when that property is blank. getInstance ensures that default
 * exists, then returns a new proxy bound to the default or to the class the page names. associar
 * and desassociar log the adapter class at debug level and forward all four arguments. A Hibernate
 * StaleObjectStateException becomes a translated concurrency message, a DbValidatorException
 * becomes its validation messages, and other exceptions propagate as thrown.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorAssociacaoAdapter;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorAssociacao;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

import org.hibernate.StaleObjectStateException;

/**
 * Proxy que delega associacoes e desassociacoes de registros para o adapter da pagina ou para o adapter padrao.
 */
public class GerenciadorAssociacaoProxy implements IGerenciadorAssociacao {
	/** Object Logger. */
	private static Logger logger = Logger.getLogger(GerenciadorAssociacaoProxy.class, "FRAMEWORK GUI-JSF");

	/** Object gerAssociacaoPadraoAdapterInstance. */
	private static volatile IGerenciadorAssociacao gerAssociacaoPadraoAdapterInstance;

	/** Object associacaoAdapterCurrentInstance. */
	private volatile IGerenciadorAssociacao associacaoAdapterCurrentInstance;

	/** Cria o adapter padrao, caso ainda nao exista, a partir da tabela de propriedades ("impl.associacao"). Sem
	 * implementacao configurada, usa GerenciadorAssociacaoAdapter. */
	private static void criaGerAssociacaoPadraoAdapterInstance() {
		// The outer check avoids the lock once the default exists; the inner check stops two
		// threads that raced past the first check from creating two defaults.
		if (gerAssociacaoPadraoAdapterInstance == null) {
			synchronized (GerenciadorAssociacaoProxy.class) {
				if (gerAssociacaoPadraoAdapterInstance == null) {
					if (logger.isDebugEnabled()) {
						final StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					final String implAssociacao = Config.getInstance().buscarParametro("impl.associacao");

					// A missing or blank property selects the built-in adapter; any other value is
					// loaded as a class name.
					if (Validator.isBlankOrNull(implAssociacao)) {
						// instancia a implementacao padrao
						gerAssociacaoPadraoAdapterInstance = new GerenciadorAssociacaoAdapter();
					} else {
						// A class that fails to load or is not an IGerenciadorAssociacao leaves
						// the field null and throws InfraEstruturaException. A later call reads
						// the property and tries again.
						try {
							// Inicializa classe implementadora concreta
							gerAssociacaoPadraoAdapterInstance = (IGerenciadorAssociacao) ReflectionHelper.getClassInstance(implAssociacao);
						} catch (final Exception e) {
							final StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IGerenciadorAssociacao : " + implAssociacao);
							logger.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IGerenciadorAssociacao : '" + implAssociacao
									+ "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}
	}

	/**
	 * @param pPaginaTO pagina cujo adapter de associacao deve ser usado; se nula ou sem adapter, usa o padrao
	 * @return proxy ligado ao adapter escolhido
	 */
	public static GerenciadorAssociacaoProxy getInstance(final PaginaTO pPaginaTO) {
		// Runs before the page test, so a failing "impl.associacao" also makes getInstance fail
		// for pages that name their own adapter.
		criaGerAssociacaoPadraoAdapterInstance();
		GerenciadorAssociacaoProxy gerenciadorAssociacaoProxy;
		// The page's association adapter (PaginaTO.associacaoAdapter) is used. A null page or blank
		// name uses the shared default.
		if (pPaginaTO == null || Validator.isBlankOrNull(pPaginaTO.getAssociacaoAdapter())) {
			gerenciadorAssociacaoProxy = new GerenciadorAssociacaoProxy(gerAssociacaoPadraoAdapterInstance);
		} else {
			// A page adapter that cannot be built or cast is logged with its class name and page
			// code, then rethrown as InfraEstruturaException, with no fallback to the default.
			try {
				gerenciadorAssociacaoProxy = new GerenciadorAssociacaoProxy(
						(IGerenciadorAssociacao) ReflectionHelper.getClassInstance(pPaginaTO.getAssociacaoAdapter()));
			} catch (final Exception e) {
				// nao foi possivel instaciar a classe informada
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getAssociacaoAdapter() + ")de associação da página (" + pPaginaTO.getCodigo()
						+ ")");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString(), e);
			}
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}

		// Each call returns a fresh proxy, even when it wraps the shared default.
		return gerenciadorAssociacaoProxy;
	}

	private GerenciadorAssociacaoProxy() {
		super();
	}

	/**
	 * @param pGerenciadorAssociacao adapter para o qual as chamadas serao delegadas
	 */
	private GerenciadorAssociacaoProxy(final IGerenciadorAssociacao pGerenciadorAssociacao) {
		this.associacaoAdapterCurrentInstance = pGerenciadorAssociacao;
	}

	@Override
	public void associar(final Map<String, Object> pRegistro, final Map<String, Object> pRegistroPai, final String pNomeTO, final String pNomeFabrica)
			throws GerenciadorAssociacaoException {
		try {
			this.logAdapter();
			// Only the two exception types caught below are converted; anything else from the
			// adapter propagates unchanged.
			this.associacaoAdapterCurrentInstance.associar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
		} catch (final StaleObjectStateException e) {
			throw new GerenciadorAssociacaoException(
					BundleResolver.traduzBundle(new MensagemBundle("Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
							"erro_concorrencia_update")), e);
		} catch (final DbValidatorException e) {
			// Only the validator's error messages are carried over; the DbValidatorException
			// itself is not attached as a cause.
			throw new GerenciadorAssociacaoException(e.getMensagensErro());
		}
	}

	@Override
	public void desassociar(final Map<String, Object> pRegistro, final Map<String, Object> pRegistroPai, final String pNomeTO, final String pNomeFabrica)
			throws GerenciadorAssociacaoException {
		try {
			this.logAdapter();
			// Uses the same exception mapping as associar, so both operations report concurrency
			// and validation failures in the same form.
			this.associacaoAdapterCurrentInstance.desassociar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
		} catch (final StaleObjectStateException e) {
			throw new GerenciadorAssociacaoException(
					BundleResolver.traduzBundle(new MensagemBundle("Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
							"erro_concorrencia_update")), e);
		} catch (final DbValidatorException e) {
			throw new GerenciadorAssociacaoException(e.getMensagensErro());
		}
	}

	/**
	 * Reads the per-instance adapter, so the logged class is the page's adapter when one was
	 * chosen, otherwise the shared default.
	 */
	private void logAdapter() {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.associacaoAdapterCurrentInstance.getClass().getName());
			logger.debug(logMsg);
		}
	}
}
