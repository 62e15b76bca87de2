/*
 * Forwards the save, read and delete calls for page configurations to a remote EJB session bean
 * located through JNDI. Each public method gets the bean from getSessionBean. That method reads
 * the JNDI URL and name from Config on every call, looks up the home once and caches it in a
 * static field shared by all instances, then creates one remote per proxy instance and keeps it.
 * Any failure in a public method discards that instance's remote and is rethrown wrapped in
 * InfraEstruturaException, so the next call creates a new remote from the cached home. A
 * RemoteException during create also clears the shared home, which forces a fresh lookup.
 */
package br.com.eldavo.framework.gui.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices;
import br.com.eldavo.framework.gui.services.impl.ejb.IConfiguracaoPaginaServicesHome;
import br.com.eldavo.framework.gui.services.impl.ejb.IConfiguracaoPaginaServicesRemote;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Proxy para o componente de serviço ConfiguracaoPaginaServices
 * que é instalado numa maquina externa usando EJB.
 */
public class ConfiguracaoPaginaServicesEJBProxy implements
        IConfiguracaoPaginaServices {

    private static final Logger logger = Logger.getLogger(ConfiguracaoPaginaServicesEJBProxy.class, "FRAMEWORK GUI-JSF");

    /**
     * Config keys whose values give the JNDI provider URL and the JNDI name of the home;
     * getSessionBean refuses to connect unless both are non-blank.
     */
    private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "configuracaoPaginaService.locator.ejb.jndiURL";
    private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "configuracaoPaginaService.locator.ejb.jndiName";

    /**
     * Static, so one lookup serves every instance of this proxy; it is set back to null only when
     * create fails with a RemoteException.
     */
    private static IConfiguracaoPaginaServicesHome ejbHome = null;
    /**
     * Per-instance remote, created lazily from ejbHome and reused until a public method fails.
     */
    private IConfiguracaoPaginaServicesRemote ejbRemote = null;

    /**
     * @param pConfiguracaoPaginaTO
     * @see br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices#deletarConfiguracao(br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO)
     */
    public void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
        // getSessionBean may build the home and remote first, so errors from that setup and errors
        // from the remote call itself end up in the same catch.
        try {
            getSessionBean().deletarConfiguracao(pConfiguracaoPaginaTO);
            } catch (Exception e) {
            // The remote is dropped after any failure, even one raised by the remote business
            // method, so the next call creates a new one; the home is kept unless getSessionBean
            // cleared it.
            ejbRemote = null;
            // The method declares no checked exceptions, so every failure, checked or not, leaves
            // as InfraEstruturaException with the original as its cause.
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
    private IConfiguracaoPaginaServicesRemote getSessionBean() throws NamingException,
            RemoteException, CreateException, IOException {

        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("");
            logger.debug(logMsg);

        }

        try {

            // * Testa se foi definido URL e nome JNDI para EJB.
            if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(
                    SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY))
                    || Validator.isBlankOrNull(Config.getInstance()
                            .buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))) {

                // The check runs on every call, even when the home and remote are already cached,
                // so blanking either key in Config stops all further calls.
                throw new ConfiguracaoException(
                        "URL JNDI ou NOME JNDI do EJB não configurado definido para "
                                + "ConfiguracaoPaginaServices.");
            }

            // The lookup happens only while the shared home is null: on first use, after a lookup
            // that failed, or after create failed with a RemoteException.
            if (ejbHome == null) {

                if (logger.isDebugEnabled()) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg
                            .append("A home não está em cache, necessário lookup.");
                    logger.debug(logMsg);
                }

                Properties contextProps = new Properties();
                // Only the provider URL is set; any other JNDI environment, such as the initial
                // context factory, comes from the default JNDI sources.
                contextProps.setProperty(Context.PROVIDER_URL, Config
                        .getInstance().buscarParametro(
                                SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));

                if (logger.isDebugEnabled()) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg
                            .append("Criando InitialContext com as seguintes propriedades: ");
                    logMsg.append(contextProps);
                    logger.debug(logMsg);
                }

                InitialContext ic = new InitialContext(contextProps);
                try {
                    // If the bound object is not this home type, the cast throws
                    // ClassCastException; none of the catches below handle it, but the public
                    // method still wraps it.
                    ejbHome = (IConfiguracaoPaginaServicesHome) ic.lookup(Config
                            .getInstance().buscarParametro(
                                    SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
                } finally {
                    // Closed in finally so the context is released whether or not the lookup
                    // succeeds.
                    ic.close();
                }
            }

            // If create fails, the cached home is kept and only the create step is retried on the
            // next call, unless it failed remotely: then the home is looked up again.
            if (ejbRemote == null) {

                if (logger.isDebugEnabled()) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("Criando Interface Remota do EJB");
                    logger.debug(logMsg);
                }

                // Example: the first call on a new proxy with no cached home does the lookup and
                // then create; a second call on the same proxy skips both and returns the stored
                // remote.
                ejbRemote = ejbHome.create();
            }

        } catch (NamingException e) {
            // ejbHome is not touched here; after a failed lookup it is still null, so the next
            // call tries the lookup again.
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
            logger.error(logMsg, e);
            throw e;
        } catch (RemoteException e) {
            // Clearing the static home after a remote failure in create makes every instance of
            // this proxy redo the lookup on its next use.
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
     * @param usuCodigo
     * @return
     * @see br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices#recuperarConfiguracao(br.com.eldavo.framework.gui.to.PaginaTO, String)
     */
    public ConfiguracaoPaginaTO recuperarConfiguracao(PaginaTO pPaginaTO,
            String usuCodigo) {
        try {
        ConfiguracaoPaginaTO retorno = getSessionBean().recuperarConfiguracao(
                pPaginaTO, usuCodigo);
        return retorno;
        } catch (Exception e) {
            // Same reset-and-wrap rule as deletarConfiguracao: the remote is discarded and the
            // cause is wrapped in InfraEstruturaException.
            ejbRemote = null;
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * @param pConfiguracaoPaginaTO
     * @see br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices#salvarConfiguracao(br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO)
     */
    public void salvarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
        try {
            getSessionBean().salvarConfiguracao(pConfiguracaoPaginaTO);
        } catch (Exception e) {
            // Any failure in the save, from setup or from the bean, resets this instance's remote
            // before it is wrapped.
            ejbRemote = null;
            throw new InfraEstruturaException(e);
        }
    }

}
