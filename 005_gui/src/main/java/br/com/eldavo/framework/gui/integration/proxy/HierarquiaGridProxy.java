/*
 * Forwards hierarchical grid operations (loading grid rows and moving a record under another
 * parent) to an adapter chosen per page. getInstance creates a new proxy on each call. When the
 * page names a class in getHierarquiaGridClass, a fresh instance of that class is used. Otherwise
 * the proxy wraps a shared default, built once from the impl.hierarquia parameter, or
 * HierarquiaGridAdapter when that parameter is blank or null. The methods log the adapter class
 * and delegate without changing arguments or results.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.HierarquiaGridAdapter;
import br.com.eldavo.framework.gui.integration.api.IHierarquiaGrid;
import br.com.eldavo.framework.gui.integration.exception.HierarquiaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;
import java.util.Map;

public class HierarquiaGridProxy implements IHierarquiaGrid
{
	private static Logger logger;

	static
	{
		logger = Logger.getLogger(HierarquiaGridProxy.class, "FRAMEWORK GUI-JSF");
	}

/**
 * Shared default, volatile for the double-checked locking in criaAdapterPadrao. It stays null when
 * creation throws, so the next getInstance call retries.
 */
private static volatile IHierarquiaGrid hierarquiaGridImplDefault;

	private final IHierarquiaGrid hierarquiaAdapterCorrente;

	/**
	 * Creates the default at most once. The check is repeated inside the lock so that concurrent
	 * first callers do not both build it.
	 */
	private static void criaAdapterPadrao()
	{
		if (hierarquiaGridImplDefault == null)
		{

			synchronized (HierarquiaGridProxy.class)
			{
				if (hierarquiaGridImplDefault == null)
				{
					if (logger.isDebugEnabled())
					{
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					String implHierarquia = Config.getInstance().buscarParametro("impl.hierarquia");

					if (Validator.isBlankOrNull(implHierarquia))
					{
						hierarquiaGridImplDefault = new HierarquiaGridAdapter();
					}
					else
					{
						try
						{
							hierarquiaGridImplDefault = (IHierarquiaGrid) ReflectionHelper.getClassInstance(implHierarquia);
						}
						catch (Exception e)
						{
							StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IHierarquiaGrid : " + implHierarquia);
							logger.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IHierarquiaGrid : '" + implHierarquia
									+ "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}
	}

	public static HierarquiaGridProxy getInstance(PaginaTO pPaginaTO)
	{
		// Runs before the page is inspected, so a broken impl.hierarquia setting also fails pages
		// that name their own class.
		criaAdapterPadrao();

		HierarquiaGridProxy hierarquiaProxy;

		// For example, a null pPaginaTO or a blank class name gives a proxy over the shared
		// default. Any other name is instantiated anew for this proxy only.
		if (pPaginaTO == null || Validator.isBlankOrNull(pPaginaTO.getHierarquiaGridClass()))
		{
			hierarquiaProxy = new HierarquiaGridProxy(hierarquiaGridImplDefault);
		}
		else
		{
			try
			{
				// The reflected object must implement IHierarquiaGrid. A failed creation or cast
				// is logged with the class name and page code and rethrown as
				// InfraEstruturaException.
				hierarquiaProxy = new HierarquiaGridProxy((IHierarquiaGrid) ReflectionHelper.getClassInstance(pPaginaTO.getHierarquiaGridClass()));
			}
			catch (Exception e)
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getHierarquiaGridClass() + ")de hierarquia da página ("
						+ pPaginaTO.getCodigo() + ")");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString(), e);
			}
		}
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapter previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}
		return hierarquiaProxy;
	}

	private HierarquiaGridProxy(IHierarquiaGrid pHierarquiaAdapter)
	{
		hierarquiaAdapterCorrente = pHierarquiaAdapter;
	}

	public void alterarNivelHierarquia(PaginaTO pPaginaTO, Map<String, Object> pMapPai, Map<String, Object> pMapFilho) throws HierarquiaException
	{
		logAdapter();

		hierarquiaAdapterCorrente.alterarNivelHierarquia(pPaginaTO, pMapPai, pMapFilho);
	}

	private void logAdapter()
	{
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + hierarquiaAdapterCorrente.getClass().getName());
			logger.debug(logMsg);
		}
	}

	/**
	 * All arguments, including pNumeroRegistros, are passed through exactly as given, so null
	 * handling depends on the adapter.
	 */
	public List<Map<String, Object>> recuperaRegistrosGrid(List<CondicaoWherePaginaTO> pCondicoesConsulta, Integer pNumeroRegistros,
			List<OrdenacaoCampoTO> pCamposOrdenacao, PaginaTO pPaginaTO, Map<String, Object> pRegistro)
	{
		logAdapter();

		return hierarquiaAdapterCorrente.recuperaRegistrosGrid(pCondicoesConsulta, pNumeroRegistros, pCamposOrdenacao, pPaginaTO, pRegistro);
	}
}
