/*
 * Sends Excel file generation either to a per-page adapter or to a shared default. The default is
 * built once, lazily, from the class named by the property "impl.exportacaoExcel", with
 * GeradorArquivoExcelAdapter used when the property is blank. getInstance ensures that default
 * exists. It then returns a new proxy bound either to the default or to an object obtained by
 * reflection from the page's getExportacaoAdapter class name. Both gerarArquivo overloads log the
 * adapter class at debug level and return the adapter's stream unchanged.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelAdapter;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcel;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Proxy que delega a geracao de arquivos Excel para o adapter da pagina ou para o adapter padrao.
 */
public class GeradorArquivoExcelProxy implements IGeradorArquivoExcel {

	private static Logger logger = Logger.getLogger(GeradorArquivoExcelProxy.class, "FRAMEWORK GUI-JSF");

	/** Adapter padrao, criado sob demanda. */
	private static volatile IGeradorArquivoExcel geradorDadosExcelAdapterInstance;

	/** Adapter usado por esta instancia do proxy. */
	private final IGeradorArquivoExcel geradorDadosExcelAdapterInstanceCorrente;

	/** Cria o adapter padrao, caso ainda nao exista, a partir da tabela de propriedades ("impl.exportacaoExcel").
	 * Sem implementacao configurada, usa GeradorArquivoExcelAdapter. */
	private static void criaGeradorDadosExcelAdapterInstance() {

		// The outer check skips the lock once the default exists; the inner check stops a second
		// thread that also saw null from replacing the first one's adapter.
		if (geradorDadosExcelAdapterInstance == null) {
			synchronized (GeradorArquivoExcelProxy.class) {
				if (geradorDadosExcelAdapterInstance == null) {
					if (logger.isDebugEnabled()) {
						final StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					final String implExportacaoExcel = Config.getInstance().buscarParametro("impl.exportacaoExcel");

					// A missing or blank property means the built-in adapter; otherwise the value
					// must be a loadable class name.
					if (Validator.isBlankOrNull(implExportacaoExcel)) {
						// instancia a implementacao padrao
						geradorDadosExcelAdapterInstance = new GeradorArquivoExcelAdapter();
					} else {
						// A bad configured class surfaces as ConfiguracaoException, while a bad
						// page adapter in getInstance surfaces as InfraEstruturaException, so the
						// two can be told apart by type. On failure the field stays null, and a
						// later call retries.
						try {
							// Inicializa classe implementadora concreta
							geradorDadosExcelAdapterInstance = (IGeradorArquivoExcel) ReflectionHelper.getClassInstance(implExportacaoExcel);
						} catch (final Exception e) {
							final StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IGeradorArquivoExcel : " + implExportacaoExcel);
							logger.error(errMsg, e);
							throw new ConfiguracaoException("Erro ao tentar instanciar implementação da Interface IGeradorArquivoExcel : '" + implExportacaoExcel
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
	 * @param pPaginaTO pagina cujo adapter de exportacao deve ser usado; se nula ou sem adapter, usa o padrao
	 * @return proxy ligado ao adapter escolhido
	 */
	public static GeradorArquivoExcelProxy getInstance(final PaginaTO pPaginaTO) {
		// Runs before the page test, so a failing "impl.exportacaoExcel" makes getInstance fail
		// even for pages that name their own adapter.
		criaGeradorDadosExcelAdapterInstance();
		GeradorArquivoExcelProxy geradorArquivoExcelProxy;
		// A null page, or a blank getExportacaoAdapter, gets the shared default. A page naming a
		// class gets that class instead.
		if (pPaginaTO == null || Validator.isBlankOrNull(pPaginaTO.getExportacaoAdapter())) {
			geradorArquivoExcelProxy = new GeradorArquivoExcelProxy(geradorDadosExcelAdapterInstance);
		} else {
			// A page adapter that cannot be loaded or cast is logged with the class name and page
			// code, then rethrown; the default is not used as a fallback.
			try {
				geradorArquivoExcelProxy = new GeradorArquivoExcelProxy((IGeradorArquivoExcel) ReflectionHelper.getClassInstance(pPaginaTO.getExportacaoAdapter()));
			} catch (final Exception e) {
				// nao foi possivel instaciar a classe informada
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getExportacaoAdapter() + ")de persistência da página ("
						+ pPaginaTO.getCodigo() + ")");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString(), e);
			}
		}

		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}

		// A new proxy is returned on every call, whichever adapter it wraps.
		return geradorArquivoExcelProxy;
	}

	/**
	 * @param pGeradorArquivoExcelAdapter adapter para o qual as chamadas serao delegadas
	 */
	private GeradorArquivoExcelProxy(final IGeradorArquivoExcel pGeradorArquivoExcelAdapter) {
		this.geradorDadosExcelAdapterInstanceCorrente = pGeradorArquivoExcelAdapter;
	}

	@Override
	public ByteArrayOutputStream gerarArquivo(final List<PlanilhaTO> pPlanilhas, final String pTemplate) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// The list overload passes both arguments straight to the adapter.
		return this.geradorDadosExcelAdapterInstanceCorrente.gerarArquivo(pPlanilhas, pTemplate);
	}

	@Override
	public ByteArrayOutputStream gerarArquivo(final PlanilhaTO pPlanilha, final String pTemplate) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// The single-sheet overload, delegated the same way.
		return this.geradorDadosExcelAdapterInstanceCorrente.gerarArquivo(pPlanilha, pTemplate);
	}
}
