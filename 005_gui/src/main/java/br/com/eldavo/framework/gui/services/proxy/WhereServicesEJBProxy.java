/*
 * Forwards save, delete, read, list and default-selection calls for WherePaginaTO and
 * WherePaginaDefaultTO objects to a remote EJB session bean located through JNDI. getSessionBean
 * reads the JNDI URL and name from Config on each call, caches the home in a static field shared
 * by all instances, and creates one remote per proxy instance. Each public method discards that
 * instance's remote only when the failure is a RemoteException. GerenciadorWhereException from the
 * bean is rethrown unchanged, and everything else is wrapped in InfraEstruturaException.
 */
package br.com.eldavo.framework.gui.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.services.IWhereServices;
import br.com.eldavo.framework.gui.services.impl.ejb.IWhereServicesHome;
import br.com.eldavo.framework.gui.services.impl.ejb.IWhereServicesRemote;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Proxy para o componente de serviço WhereServices que é instalado numa maquina
 * externa usando EJB.
 */
public class WhereServicesEJBProxy implements IWhereServices {

	private static final Logger logger = Logger.getLogger(WhereServicesEJBProxy.class, "FRAMEWORK GUI-JSF");

	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "whereService.locator.ejb.jndiURL";
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "whereService.locator.ejb.jndiName";

	/**
	 * Static and shared by every instance; it is cleared only when create fails with a
	 * RemoteException.
	 */
	private static IWhereServicesHome ejbHome = null;
	/**
	 * Per-instance remote, reused across calls and reset only after a RemoteException reaches a
	 * public method.
	 */
	private IWhereServicesRemote ejbRemote = null;

	/**
	 * @param pWhere
	 * @throws GerenciadorWhereException
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#definirWhereDefault(br.com.eldavo.framework.gui.to.WherePaginaDefaultTO)
	 */
	public void definirWhereDefault(WherePaginaDefaultTO pWhere) throws GerenciadorWhereException {
		try {
			getSessionBean().definirWhereDefault(pWhere);
		} catch (GerenciadorWhereException e) {
			// Listed before the Exception clause so the bean's own error passes through untouched
			// and the current remote is kept.
			throw e;
		} catch (Exception e) {
			// Only a RemoteException drops the remote. Example: a RemoteException from the remote
			// call nulls ejbRemote, and the next call creates a new one from the cached home. A
			// CreateException leaves ejbRemote null anyway, so create is retried. A
			// NamingException or runtime failure leaves ejbRemote as it is.
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * @param pWherePaginaTO
	 * @throws GerenciadorWhereException
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#excluirWhere(br.com.eldavo.framework.gui.to.WherePaginaTO)
	 */
	public void excluirWhere(WherePaginaTO pWherePaginaTO) throws GerenciadorWhereException {
		try {
			getSessionBean().excluirWhere(pWherePaginaTO);
		} catch (GerenciadorWhereException e) {
			throw e;
		} catch (Exception e) {
			// Same rule as definirWhereDefault: GerenciadorWhereException is rethrown as it is,
			// and only a RemoteException resets the remote.
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * * Obtém o session bean remoto do configurado no Config para a aplicação.
	 * @return
	 * @throws NamingException
	 * @throws RemoteException
	 * @throws CreateException
	 * @throws IOException
	 */
	private IWhereServicesRemote getSessionBean() throws NamingException, RemoteException, CreateException, IOException {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);

		}

		try {

			// * Testa se foi definido URL e nome JNDI para EJB.
			if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY))
				|| Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))) {

				// Runs before any cache check, so a blank key in Config blocks every call even
				// while a live remote is held.
				throw new ConfiguracaoException(
					"URL JNDI ou NOME JNDI do EJB não configurado definido para "
						+ "WhereServices.");
			}

			// Reached on first use, after a lookup that failed, or after a remote failure in
			// create cleared the shared home.
			if (ejbHome == null) {

				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}

				Properties contextProps = new Properties();
				// Only the provider URL is supplied; the other JNDI environment settings come from
				// the default sources.
				contextProps.setProperty(Context.PROVIDER_URL, Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));

				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}

				InitialContext ic = new InitialContext(contextProps);
				try {
					// If the bound object is of another type, the cast fails with
					// ClassCastException, which the catches below do not handle; the public
					// methods wrap it without resetting the remote.
					ejbHome = (IWhereServicesHome) ic.lookup(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				} finally {
					// Closed in finally so the context is released even when the lookup fails.
					ic.close();
				}
			}

			// If create fails, the home stays cached and the next call retries only the create
			// step, unless it failed remotely: then the next call looks the home up again.
			if (ejbRemote == null) {

				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}

				ejbRemote = ejbHome.create();
			}

		} catch (NamingException e) {
			// ejbHome is not reset here; after a failed lookup it is still null, so the next call
			// retries the lookup.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			throw e;
		} catch (RemoteException e) {
			// Nulling the static home makes every instance look it up again on its next use.
			ejbHome = null;
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			throw e;
		} catch (CreateException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			throw e;
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append(" ");
			logMsg.append("Retornando: ");
			logMsg.append(ejbRemote);
			logger.debug(logMsg);
		}

		return ejbRemote;
	}

	/**
	 * @param pPaginaTO
	 * @param pUsuCodigo
	 * @param pNomeWhere
	 * @return
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#recuperarWhere(br.com.eldavo.framework.gui.to.PaginaTO, java.lang.String, java.lang.String)
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo, String pNomeWhere) {
		try {
			// This overload has no pDefault and forwards to the bean's three-argument form.
			WherePaginaTO retorno = getSessionBean().recuperarWhere(pPaginaTO, pUsuCodigo, pNomeWhere);
			return retorno;
		} catch (Exception e) {
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * @param pPaginaTO
	 * @param pUsuCodigo
	 * @param pNomeWhere
	 * @param pDefault
	 * @return
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#recuperarWhere(br.com.eldavo.framework.gui.to.PaginaTO, java.lang.String, java.lang.String, java.lang.Boolean)
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo, String pNomeWhere, Boolean pDefault) {
		try {
			// Passes pDefault through to the bean's four-argument form without checking it here.
			WherePaginaTO retorno = getSessionBean().recuperarWhere(pPaginaTO, pUsuCodigo, pNomeWhere, pDefault);
			return retorno;
		} catch (Exception e) {
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * @param pUsuCodigo
	 * @param pTelaId
	 * @return
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#recuperarWhereDefault(java.lang.String, java.lang.Long)
	 */
	public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo, Long pTelaId) {
		try {
			return getSessionBean().recuperarWhereDefault(pUsuCodigo, pTelaId);
		} catch (Exception e) {
			// Failures other than RemoteException, such as a blank Config key, leave ejbRemote in
			// place and are wrapped.
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * @param pPaginaTO
	 * @return
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#recuperarWheres(br.com.eldavo.framework.gui.to.PaginaTO)
	 */
	public List<WherePaginaTO> recuperarWheres(PaginaTO pPaginaTO) {
		try {
			// Returns the bean's list directly; this method declares no checked exceptions, so
			// every failure leaves as InfraEstruturaException.
			List<WherePaginaTO> retorno = getSessionBean().recuperarWheres(pPaginaTO);
			return retorno;
		} catch (Exception e) {
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * @param pWherePaginaTO
	 * @throws GerenciadorWhereException
	 * @see br.com.eldavo.framework.gui.services.IWhereServices#salvarWhere(br.com.eldavo.framework.gui.to.WherePaginaTO)
	 */
	public void salvarWhere(WherePaginaTO pWherePaginaTO) throws GerenciadorWhereException {
		try {
			getSessionBean().salvarWhere(pWherePaginaTO);
		} catch (GerenciadorWhereException e) {
			// Passed through unchanged so callers can handle the bean's save error, and ejbRemote
			// is not reset.
			throw e;
		} catch (Exception e) {
			if (e instanceof RemoteException) { ejbRemote = null; }
			throw new InfraEstruturaException(e);
		}

	}

}
