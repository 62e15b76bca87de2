/*
 * Forwards record persistence (insert, update, delete and refresh of map-based records) to an
 * adapter, and wraps its concurrency and validation errors in GerenciadorPersistenciaException.
 * getInstance builds a new proxy on every call. A page that names its own adapter class gets a
 * fresh instance of that class. Otherwise the proxy holds a process-wide default, created once
 * from the impl.persistencia parameter, or GerenciadorPersistenciaAdapter when that parameter is
 * blank or null. The chosen adapter is kept in a final field, so a proxy delegates to the same
 * object for its whole lifetime.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter;
import br.com.eldavo.framework.gui.integration.api.IGerenciadorPersistencia;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

import org.hibernate.StaleObjectStateException;

public class GerenciadorPersistenciaProxy implements IGerenciadorPersistencia
{
	private static Logger logger;

	static
	{
		logger = Logger.getLogger(GerenciadorPersistenciaProxy.class, "FRAMEWORK GUI-JSF");
	}

	/**
	 * Default shared by every proxy built without a page-specific class. It is volatile for
	 * double-checked locking and stays null after a failed creation, so a later call retries.
	 */
	private static volatile IGerenciadorPersistencia gerenciadorPersistenciaAdapterPadrao;

	private final IGerenciadorPersistencia gerenciadorPersistenciaAdapterCorrente;

	/**
	 * Fills the shared default at most once. The inner null check under the class lock keeps
	 * racing threads from building two defaults. A reflection failure is logged and rethrown as
	 * InfraEstruturaException.
	 */
	private static void criaAdapterPadrao()
	{
		if (gerenciadorPersistenciaAdapterPadrao == null)
		{

			synchronized (GerenciadorPersistenciaProxy.class)
			{
				if (gerenciadorPersistenciaAdapterPadrao == null)
				{
					if (logger.isDebugEnabled())
					{
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
						logger.debug(logMsg);
					}

					String implPersistencia = Config.getInstance().buscarParametro("impl.persistencia");

					if (Validator.isBlankOrNull(implPersistencia))
					{
						gerenciadorPersistenciaAdapterPadrao = new GerenciadorPersistenciaAdapter();
					}
					else
					{
						try
						{
							gerenciadorPersistenciaAdapterPadrao = (IGerenciadorPersistencia) ReflectionHelper.getClassInstance(implPersistencia);
						}
						catch (Exception e)
						{
							StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instanciar implementação da Interface IGerenciadorPersistencia : " + implPersistencia);
							logger.error(errMsg, e);
							throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IGerenciadorPersistencia : '"
									+ implPersistencia + "'. Verifique arquivo de propriedades. ", e);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a new GerenciadorPersistenciaAdapter on each call, without reading impl.persistencia
	 * or the cached default.
	 */
	public static IGerenciadorPersistencia getAdapterPadrao()
	{
		return new GerenciadorPersistenciaAdapter();
	}

	public static GerenciadorPersistenciaProxy getInstance(PaginaTO pPaginaTO)
	{
		// Runs even when the page supplies its own adapter, so a bad impl.persistencia value makes
		// every getInstance call fail.
		criaAdapterPadrao();

		GerenciadorPersistenciaProxy gerenciadorPersitenciaProxy;

		// A null page and a blank adapter name both select the shared default. For example, a page
		// whose getPersistenciaAdapter returns an empty string gets the configured default.
		if (pPaginaTO == null || Validator.isBlankOrNull(pPaginaTO.getPersistenciaAdapter()))
		{
			gerenciadorPersitenciaProxy = new GerenciadorPersistenciaProxy(gerenciadorPersistenciaAdapterPadrao);
		}
		else
		{
			try
			{
				gerenciadorPersitenciaProxy = new GerenciadorPersistenciaProxy(
						(IGerenciadorPersistencia) ReflectionHelper.getClassInstance(pPaginaTO.getPersistenciaAdapter()));
			}
			catch (Exception e)
			{
				// The message carries both the class name and the page code, so the page with the
				// broken setting can be identified.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getPersistenciaAdapter() + ")de persistência da página ("
						+ pPaginaTO.getCodigo() + ")");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString(), e);
			}
		}
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
			logger.debug(logMsg);
		}
		return gerenciadorPersitenciaProxy;
	}

	private GerenciadorPersistenciaProxy(IGerenciadorPersistencia pPersistenciaAdapter)
	{
		gerenciadorPersistenciaAdapterCorrente = pPersistenciaAdapter;
	}

	public void alterar(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException
	{
		try
		{
			logAdapter();

			gerenciadorPersistenciaAdapterCorrente.alterar(pRegistro, pNomeTO, pNomeFabrica);

		}
		catch (StaleObjectStateException e)
		{
			// Hibernate throws StaleObjectStateException when the row was changed or removed after
			// it was read. It is turned into a translated message under the key
			// erro_concorrencia_update, with the Portuguese text as the default.
			throw new GerenciadorPersistenciaException(BundleResolver.traduzBundle(new MensagemBundle(
					"Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
					"erro_concorrencia_update")), e);
		}
		catch (DbValidatorException e)
		{
			// Only the validator's error messages are passed on; the original exception is not
			// attached as the cause.
			throw new GerenciadorPersistenciaException(e.getMensagensErro());
		}
	}

	/**
	 * Nothing is translated here, so whatever the adapter throws reaches the caller as is.
	 */
	public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro, String pNomeMap)
	{
		logAdapter();

		return gerenciadorPersistenciaAdapterCorrente.atualizarObjeto(pRegistro, pNomeMap);
	}

	public void excluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException
	{
		try
		{
			logAdapter();

			gerenciadorPersistenciaAdapterCorrente.excluir(pRegistro, pNomeTO, pNomeFabrica);
		}
		catch (StaleObjectStateException e)
		{
			throw new GerenciadorPersistenciaException(BundleResolver.traduzBundle(new MensagemBundle(
					"Não foi possível modificar o registro! O mesmo foi alterado ou excluído por outro usuário. Por favor, reinicie o processo....",
					"erro_concorrencia_update")), e);
		}
		catch (DbValidatorException e)
		{
			throw new GerenciadorPersistenciaException(e.getMensagensErro());
		}
	}

	public void incluir(Map<String, Object> pRegistro, String pNomeTO, String pNomeFabrica) throws GerenciadorPersistenciaException
	{
		// Unlike alterar and excluir, a StaleObjectStateException raised here is not caught and
		// propagates unchanged.
		try {
		logAdapter();
		
		gerenciadorPersistenciaAdapterCorrente.incluir(pRegistro, pNomeTO, pNomeFabrica);
	}
		catch (DbValidatorException e)
		{
			throw new GerenciadorPersistenciaException(e.getMensagensErro());
		}
	}

	private void logAdapter()
	{
		if (logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + gerenciadorPersistenciaAdapterCorrente.getClass().getName());
			logger.debug(logMsg);
		}
	}
}
