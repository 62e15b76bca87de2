/*
 * Forwards saved-filter operations (listing, fetching, saving and removing WherePaginaTO, and
 * setting and reading WherePaginaDefaultTO) to a single adapter chosen at first use. The adapter
 * class is read from the impl.where parameter of Config. GerenciadorWhereAdapter is used when that
 * parameter is blank or null. getInstance always returns the same eagerly created proxy. The
 * adapter behind it is built lazily under double-checked locking and then reused by every method.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorWhereAdapter;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorWhere;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

public class GerenciadorWhereProxy implements IGerenciadorWhere
{
	private static Logger logger;

	static
	{
		logger = Logger.getLogger(GerenciadorWhereProxy.class, "FRAMEWORK GUI-JSF");
	}

	private static final GerenciadorWhereProxy instance = new GerenciadorWhereProxy();

	/**
	 * Volatile, so the read outside the lock sees a fully constructed adapter. It remains null
	 * after a failed creation, so the next call tries again.
	 */
	private static volatile IGerenciadorWhere gerenciadorWhereAdapterInstance;

	private static IGerenciadorWhere getGerenciadorWhereAdapterInstance()
	{
		if (gerenciadorWhereAdapterInstance == null)
		{

			synchronized (GerenciadorWhereProxy.class)
			{
				// Checked again while holding the class lock, so only the first of several racing
				// threads creates the adapter.
				if (gerenciadorWhereAdapterInstance == null)
				{

					if (logger.isDebugEnabled())
					{
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					String implWhere = Config.getInstance().buscarParametro("impl.where");

					if (Validator.isBlankOrNull(implWhere))
					{
						gerenciadorWhereAdapterInstance = new GerenciadorWhereAdapter();
					}
					else
					{
						// A configured class that cannot be created or cast to IGerenciadorWhere
						// is logged and turned into an unchecked InfraEstruturaException that
						// quotes the parameter value.
						try
						{
							gerenciadorWhereAdapterInstance = (IGerenciadorWhere) ReflectionHelper.getClassInstance(implWhere);
						}
						catch (Exception e)
						{
							StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IGerenciadorWhere : " + implWhere);
							logger.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IGerenciadorWhere : '" + implWhere
									+ "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}
		return gerenciadorWhereAdapterInstance;
	}

	public static GerenciadorWhereProxy getInstance()
	{
		return instance;
	}

	@SuppressWarnings("unused")
	private GerenciadorWhereProxy()
	{
	}

	public void definirWhereDefault(WherePaginaDefaultTO pWhere) throws GerenciadorWhereException
	{
		logAdapter();

		getGerenciadorWhereAdapterInstance().definirWhereDefault(pWhere);
	}

	/**
	 * The adapter is fetched only when debug logging is enabled, so with debug on the first
	 * creation can happen here rather than on the delegating line.
	 */
	private void logAdapter()
	{
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): "
					+ getGerenciadorWhereAdapterInstance().getClass().getName());
			logger.debug(logMsg);
		}
	}

	public WherePaginaTO recuperarWhere(PaginaTO pPagina, String pUsuCodigo, String pNome)
	{
		logAdapter();

		return getGerenciadorWhereAdapterInstance().recuperarWhere(pPagina, pUsuCodigo, pNome);
	}

	/**
	 * Performs the same lookup as the three-argument form, plus the pDefault flag, which is passed
	 * through unchanged, including null.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPagina, String pUsuCodigo, String pNome, Boolean pDefault)
	{
		logAdapter();

		return getGerenciadorWhereAdapterInstance().recuperarWhere(pPagina, pUsuCodigo, pNome, pDefault);
	}

	public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo, Long pTelaId)
	{
		logAdapter();

		return getGerenciadorWhereAdapterInstance().recuperarWhereDefault(pUsuCodigo, pTelaId);
	}

	public List<WherePaginaTO> recuperarWheres(PaginaTO pPagina)
	{
		logAdapter();

		return getGerenciadorWhereAdapterInstance().recuperarWheres(pPagina);
	}

	public void removerWhere(WherePaginaTO pWhere) throws GerenciadorWhereException
	{
		logAdapter();

		getGerenciadorWhereAdapterInstance().removerWhere(pWhere);
	}

	/**
	 * Exceptions from the adapter, including GerenciadorWhereException, reach the caller
	 * untouched.
	 */
	public void savarWhere(WherePaginaTO pWhere) throws GerenciadorWhereException
	{
		logAdapter();

		getGerenciadorWhereAdapterInstance().savarWhere(pWhere);
	}

}
