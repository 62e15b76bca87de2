/*
 * Forwards Excel file validation and import requests to a remote EJB session bean located through
 * JNDI. getSessionBean reads the JNDI URL and name from Config on each call, caches the looked-up
 * home in a static field shared by all instances, and creates one remote per proxy instance.
 * Import errors that the bean reports as ImportacaoExcelException reach the caller unchanged and
 * keep the remote. Every other failure discards the remote and is rethrown as
 * InfraEstruturaException.
 */
package br.com.eldavo.framework.gui.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.services.IImportacaoExcelServices;
import br.com.eldavo.framework.gui.services.impl.ejb.IImportacaoExcelServicesHome;
import br.com.eldavo.framework.gui.services.impl.ejb.IImportacaoExcelServicesRemote;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

	/**
	 * Proxy para o componente de serviço ImportacaoExcelServices que é instalado
	 * numa maquina externa usando EJB.
	 */
	public class ImportacaoExcelServicesEJBProxy implements IImportacaoExcelServices {

		private static final Logger logger = Logger.getLogger(ImportacaoExcelServicesEJBProxy.class, "FRAMEWORK GUI-JSF");

		private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "importacaoExcelService.locator.ejb.jndiURL";
		private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "importacaoExcelService.locator.ejb.jndiName";

		/**
		 * Static and shared by every instance; it is reset only when create fails with a
		 * RemoteException.
		 */
		private static IImportacaoExcelServicesHome ejbHome = null;
		/**
		 * Per-instance remote, kept across calls until a failure other than
		 * ImportacaoExcelException clears it.
		 */
		private IImportacaoExcelServicesRemote ejbRemote = null;

		/**
		 * * Obtém o session bean remoto do configurado no Config para a aplicação.
		 * @return
		 * @throws NamingException
		 * @throws RemoteException
		 * @throws CreateException
		 * @throws IOException
		 */
		private IImportacaoExcelServicesRemote getSessionBean() throws NamingException, RemoteException, CreateException, IOException {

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

					// Checked on every call, so if either key is missing or blank in Config the
					// call is blocked, even when the home and remote are already cached.
					throw new ConfiguracaoException(
						"URL JNDI ou NOME JNDI do EJB não configurado definido para "
							+ "ImportacaoExcelServices.");
				}

				// The lookup runs while the shared home is null: on first use, after a failed
				// lookup, or after create failed with a RemoteException.
				if (ejbHome == null) {

					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("A home não está em cache, necessário lookup.");
						logger.debug(logMsg);
					}

					Properties contextProps = new Properties();
					// Only the provider URL is supplied; the rest of the JNDI environment comes
					// from the default sources.
					contextProps.setProperty(Context.PROVIDER_URL, Config.getInstance().buscarParametro(
						SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));

					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Criando InitialContext com as seguintes propriedades: ");
						logMsg.append(contextProps);
						logger.debug(logMsg);
					}

					InitialContext ic = new InitialContext(contextProps);
					try {
					ejbHome = (IImportacaoExcelServicesHome) ic.lookup(Config.getInstance().buscarParametro(
						SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
					} finally {
						// Closed in finally so a failed lookup still releases the context.
						ic.close();
					}
				}

				// Example: on a fresh proxy instance whose home was already cached by another
				// instance, only create runs here.
				if (ejbRemote == null) {

					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Criando Interface Remota do EJB");
						logger.debug(logMsg);
					}

					// A failed create leaves this field null. The home stays cached unless create
					// fails remotely, so the next call retries create or, after that, the lookup.
					ejbRemote = ejbHome.create();
				}

			} catch (NamingException e) {
				// ejbHome is left unchanged; when the lookup itself failed it is still null, so
				// the next call looks it up again.
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
				logger.error(logMsg, e);
				throw e;
			} catch (RemoteException e) {
				// Clearing the static home after create fails remotely makes every instance of
				// this proxy redo the lookup next time.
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
		 * @param pRequisicaoImportacao
		 * @return
		 * @throws ImportacaoExcelException 
		 * @see br.com.eldavo.framework.gui.services.IImportacaoExcelServices#importarArquivo(br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO)
		 */
		public ResultadoImportacaoTO importarArquivo(RequisicaoImportacaoTO pRequisicaoImportacao) throws ImportacaoExcelException {
			try {
			ResultadoImportacaoTO retorno = getSessionBean().importarArquivo(pRequisicaoImportacao);
			return retorno;
			} catch (ImportacaoExcelException e) {
				// Caught before the generic Exception clause so the bean's import error reaches
				// the caller as it is, without resetting ejbRemote.
				throw e;
			} catch (Exception e) {
				// Any other failure, from getSessionBean or from the remote call, drops the remote
				// so the next call creates a new one.
				ejbRemote = null;
				throw new InfraEstruturaException(e);
			}
		}

		/**
		 * @param pArquivo
		 * @param pPaginaDestino
		 * @throws ImportacaoExcelException 
		 * @see br.com.eldavo.framework.gui.services.IImportacaoExcelServices#validarArquivo(java.io.InputStream, br.com.eldavo.framework.gui.to.PaginaTO)
		 */
		public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws ImportacaoExcelException {
			try {
			getSessionBean().validarArquivo(pArquivo, pPaginaDestino);
			} catch (ImportacaoExcelException e) {
				// Validation failures pass through unchanged and keep the current remote, as in
				// importarArquivo.
				throw e;
			} catch (Exception e) {
				ejbRemote = null;
				throw new InfraEstruturaException(e);
			}

		}

	}
