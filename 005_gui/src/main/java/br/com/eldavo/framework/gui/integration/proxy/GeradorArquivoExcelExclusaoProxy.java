/*
 * Sends Excel-driven deletion and spreadsheet generation to an adapter picked per page.
 * getInstance first ensures a shared default GeradorArquivoExcelExclusaoDadosAdapter exists. It
 * then builds a new proxy bound either to that default or, when the page names a class in
 * getExclusaoPlanilhaAdapter, to an object obtained by reflection from that name. No configuration
 * property is consulted for the default. The chosen adapter is fixed in a final field. Each of the
 * four interface methods logs that adapter's class at debug level and passes arguments, results
 * and exceptions through unchanged.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelExclusaoDadosAdapter;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Proxy que delega a exclusao de dados via planilha Excel para o adapter da pagina ou para o adapter padrao.
 */
public class GeradorArquivoExcelExclusaoProxy implements IGeradorArquivoExcelExclusaoDados {

	private static Logger logger = Logger.getLogger(GeradorArquivoExcelExclusaoProxy.class, "FRAMEWORK GUI-JSF");

	/** Adapter padrao, criado sob demanda. */
	private static volatile IGeradorArquivoExcelExclusaoDados geradorExcelAdapterInstance;

	/** Adapter usado por esta instancia do proxy. */
	private final IGeradorArquivoExcelExclusaoDados geradorDadosExcelAdapterInstanceCorrente;

	/** Cria o adapter padrao (GeradorArquivoExcelExclusaoDadosAdapter), caso ainda nao exista. */
	private static void criaGeradorDadosExcelAdapterInstance() {

		// The outer check avoids locking once the default exists; the inner check keeps two racing
		// threads from both creating it.
		if (geradorExcelAdapterInstance == null) {
			synchronized (GeradorArquivoExcelExclusaoProxy.class) {
				if (geradorExcelAdapterInstance == null) {
					if (logger.isDebugEnabled()) {
						final StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}
					// There is no property lookup here: the default is always this concrete
					// adapter.
					geradorExcelAdapterInstance = new GeradorArquivoExcelExclusaoDadosAdapter();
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
	 * @param pPaginaTO pagina cujo adapter de exclusao de planilha deve ser usado; se nula ou sem adapter, usa o padrao
	 * @return proxy ligado ao adapter escolhido
	 */
	public static GeradorArquivoExcelExclusaoProxy getInstance(final PaginaTO pPaginaTO) {
		// Runs even when the page has its own adapter, so the shared default exists after any
		// call.
		criaGeradorDadosExcelAdapterInstance();
		GeradorArquivoExcelExclusaoProxy geradorArquivoExcelProxy;
		// A null page, or a page whose getExclusaoPlanilhaAdapter returns "" or spaces, gets the
		// shared default. A page that returns a class name gets an instance of that class.
		if (pPaginaTO == null || Validator.isBlankOrNull(pPaginaTO.getExclusaoPlanilhaAdapter())) {
			geradorArquivoExcelProxy = new GeradorArquivoExcelExclusaoProxy(geradorExcelAdapterInstance);
		} else {
			// A class that cannot be loaded, built or cast to IGeradorArquivoExcelExclusaoDados is
			// logged with the class name and the page code. It is then rethrown as
			// InfraEstruturaException, with no fallback to the default.
			try {
				geradorArquivoExcelProxy = new GeradorArquivoExcelExclusaoProxy(
						(IGeradorArquivoExcelExclusaoDados) ReflectionHelper.getClassInstance(pPaginaTO.getExclusaoPlanilhaAdapter()));
			} catch (final Exception e) {
				// nao foi possivel instaciar a classe informada
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getExclusaoPlanilhaAdapter() + ")de persistência da página ("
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

		// Every call returns a fresh proxy object, even when it wraps the shared default.
		return geradorArquivoExcelProxy;
	}

	/**
	 * @param pGeradorArquivoExcelAdapter adapter para o qual as chamadas serao delegadas
	 */
	private GeradorArquivoExcelExclusaoProxy(final IGeradorArquivoExcelExclusaoDados pGeradorArquivoExcelAdapter) {
		this.geradorDadosExcelAdapterInstanceCorrente = pGeradorArquivoExcelAdapter;
	}

	@Override
	public String excluirPlanilha(final RequisicaoExclusaoExcelTO pReq) throws AplicacaoException {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// An AplicacaoException from the adapter reaches the caller unchanged.
		return this.geradorDadosExcelAdapterInstanceCorrente.excluirPlanilha(pReq);
	}

	@Override
	public ByteArrayOutputStream gerarArquivo(final List<PlanilhaTO> pPlanilhas, final String pTemplate) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// The list overload: the adapter's stream is returned as is.
		return this.geradorDadosExcelAdapterInstanceCorrente.gerarArquivo(pPlanilhas, pTemplate);
	}

	@Override
	public ByteArrayOutputStream gerarArquivo(final PlanilhaTO pPlanilha, final String pTemplate) {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		return this.geradorDadosExcelAdapterInstanceCorrente.gerarArquivo(pPlanilha, pTemplate);
	}

	@Override
	public void validarArquivo(final InputStream pArquivo, final PaginaTO pPaginaDestino) throws ExclusaoExcelException {
		if (logger.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + this.geradorDadosExcelAdapterInstanceCorrente.getClass().getName());
			logger.debug(logMsg);
		}
		// An ExclusaoExcelException from the adapter's validation reaches the caller unchanged.
		this.geradorDadosExcelAdapterInstanceCorrente.validarArquivo(pArquivo, pPaginaDestino);
	}
}
