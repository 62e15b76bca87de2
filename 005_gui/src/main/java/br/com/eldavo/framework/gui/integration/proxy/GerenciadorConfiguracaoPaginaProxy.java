/*
 * Forwards page-configuration operations (retrieve, save and delete of ConfiguracaoPaginaTO) from
 * one shared proxy to a single adapter chosen at first use. The adapter class comes from the
 * impl.configuracao-pagina parameter of Config. When that parameter is blank or null,
 * GerenciadorConfiguracaoPaginaAdapter is used instead. getInstance always returns the same
 * eagerly created proxy, and the adapter behind it is built lazily under double-checked locking
 * and then reused. Each public method logs which adapter will run and then delegates with its
 * arguments unchanged.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorConfiguracaoPaginaAdapter;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorConfiguracaoPagina;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorConfiguracaoPaginaException;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

public class GerenciadorConfiguracaoPaginaProxy implements IGerenciadorConfiguracaoPagina
{
	private static Logger logger;

	static
	{
		logger = Logger.getLogger(GerenciadorConfiguracaoPaginaProxy.class, "FRAMEWORK GUI-JSF");
	}

	private static final GerenciadorConfiguracaoPaginaProxy instance = new GerenciadorConfiguracaoPaginaProxy();

	/**
	 * Shared by all callers and volatile, so a thread that reads it as non-null outside the lock
	 * also sees a fully built adapter. It stays null when creation throws, so the next call
	 * repeats the lookup.
	 */
	private static volatile IGerenciadorConfiguracaoPagina gerenciadorConfiguracaoPaginaAdapterInstance;

	/**
	 * Returns the cached adapter and builds it on the first call. A failed reflective creation or
	 * cast is logged and rethrown as InfraEstruturaException naming the configured class.
	 */
	private static IGerenciadorConfiguracaoPagina getGerenciadorConfiguracaoPaginaAdapterInstance()
	{
		if (gerenciadorConfiguracaoPaginaAdapterInstance == null)
		{

			synchronized (GerenciadorConfiguracaoPaginaProxy.class)
			{
				// Checked again while holding the lock, because two threads that both passed the
				// first check would otherwise each build an adapter.
				if (gerenciadorConfiguracaoPaginaAdapterInstance == null)
				{
					if (logger.isDebugEnabled())
					{
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					String implConfigPagina = Config.getInstance().buscarParametro("impl.configuracao-pagina");

					if (Validator.isBlankOrNull(implConfigPagina))
					{
						gerenciadorConfiguracaoPaginaAdapterInstance = new GerenciadorConfiguracaoPaginaAdapter();
					}
					else
					{
						try
						{
							gerenciadorConfiguracaoPaginaAdapterInstance = (IGerenciadorConfiguracaoPagina) ReflectionHelper.getClassInstance(
									implConfigPagina);
						}
						catch (Exception e)
						{
							StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IGerenciadorConfiguracaoPagina : "
									+ implConfigPagina);
							logger.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IGerenciadorConfiguracaoPagina : '"
									+ implConfigPagina + "'. Verifique arquivo de propriedades. ", e);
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
		return gerenciadorConfiguracaoPaginaAdapterInstance;
	}

	public static GerenciadorConfiguracaoPaginaProxy getInstance()
	{
		return instance;
	}

	@SuppressWarnings("unused")
	private GerenciadorConfiguracaoPaginaProxy()
	{
	}

	public void deletar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) throws GerenciadorConfiguracaoPaginaException
	{
		logAdapter();

		getGerenciadorConfiguracaoPaginaAdapterInstance().deletar(pConfiguracaoPaginaTO);
	}

	/**
	 * Fetches the adapter only when debug logging is on, just to print its class name, so the
	 * first creation can happen here rather than on the delegating line.
	 */
	private void logAdapter()
	{
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): "
					+ getGerenciadorConfiguracaoPaginaAdapterInstance().getClass().getName());
			logger.debug(logMsg);
		}
	}

	public ConfiguracaoPaginaTO recuperar(String pCodigoPagina, String pUsuario) throws GerenciadorConfiguracaoPaginaException
	{
		logAdapter();

		return getGerenciadorConfiguracaoPaginaAdapterInstance().recuperar(pCodigoPagina, pUsuario);
	}

	public void salvar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) throws GerenciadorConfiguracaoPaginaException
	{
		logAdapter();

		getGerenciadorConfiguracaoPaginaAdapterInstance().salvar(pConfiguracaoPaginaTO);
	}
}
