/*
 * Forwards each report generation and rendering call to a remote session bean found through JNDI.
 * Every public method first calls getSessionBean. That method checks that the JNDI URL and name
 * are configured, looks up the home once into a static field shared by all instances, and creates
 * the remote once per instance. Report exceptions declared by a method are rethrown unchanged. Any
 * other exception goes through descartarReferencias, which drops both cached references only for a
 * RemoteException, and is then wrapped in InfraEstruturaException, so the call after a remote
 * failure repeats the lookup and the create.
 */
package br.com.eldavo.framework.relatorio.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.exception.GeracaoDocumentoException;
import br.com.eldavo.framework.relatorio.exception.RenderizacaoRelatorioException;
import br.com.eldavo.framework.relatorio.services.IGeradorRelatorioServices;
import br.com.eldavo.framework.relatorio.services.impl.ejb.IGeradorRelatorioServicesHome;
import br.com.eldavo.framework.relatorio.services.impl.ejb.IGeradorRelatorioServicesRemote;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * PROXY para o EJB de Gerador de Relatórios.
 */
public class GeradorRelatorioServicesEJBProxy implements IGeradorRelatorioServices
{

    private static final Logger logger = Logger.getLogger(GeradorRelatorioServicesEJBProxy.class,
            br.com.eldavo.framework.relatorio.util.Constants.IDENTIFICADOR_LOGGER);

    /**
     * Config key for the JNDI provider URL, passed to the InitialContext as
     * java.naming.provider.url.
     */
    private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "geradorRelatorioService.locator.ejb.jndiURL";

    /**
     * Config key for the JNDI name under which the home is looked up.
     */
    private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "geradorRelatorioService.locator.ejb.jndiName";

    /**
     * Variável compartilhada que representa a home do EJB.
     */
    private static IGeradorRelatorioServicesHome ejbHome = null;

    /**
     * Variável de instância que representa o EJB.
     */
    private IGeradorRelatorioServicesRemote ejbRemote = null;

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream gerarDocumento(File pDesignFile,
            Map<String, Object> pParametros)
            throws GeracaoDocumentoException,
            DesignNaoEncontradoException
    // @formatter:on
    {
        try
        {
            // A NamingException, CreateException or IOException from getSessionBean is not caught
            // by the two clauses below and ends in the generic catch.
            ByteArrayOutputStream retorno = getSessionBean().gerarDocumento(pDesignFile, pParametros);
            return retorno;
        }
        catch (GeracaoDocumentoException e)
        {
            // Rethrown as is, without passing through descartarReferencias, so the cached home and
            // remote stay in place.
            throw e;
        }
        catch (DesignNaoEncontradoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // For a RemoteException this nulls this instance's remote and the static home. The
            // next call on any instance then repeats the JNDI lookup, while other instances keep
            // their own remote.
            descartarReferencias(e);
            // This method declares no InfraEstruturaException, so it must be unchecked and reaches
            // callers without a throws clause.
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream,
            Map<String, Object> pParametros)
            throws GeracaoDocumentoException
    // @formatter:on
    {
        try
        {
            // Unlike the File overload, DesignNaoEncontradoException is not declared here, so only
            // GeracaoDocumentoException escapes unwrapped.
            ByteArrayOutputStream retorno =
                    getSessionBean().gerarDocumento(pDesignStream, pParametros);
            return retorno;
        }
        catch (GeracaoDocumentoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * Same forwarding as the other overloads, adding pXML as a third argument to the remote call.
     */
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream,
            Map<String, Object> pParametros,
            InputStream pXML)
            throws GeracaoDocumentoException
    {
        try
        {
            ByteArrayOutputStream retorno =
                    getSessionBean().gerarDocumento(pDesignStream, pParametros, pXML);
            return retorno;
        }
        catch (GeracaoDocumentoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * Obtém o EJB a partir da home, que é mantida em cache após o primeiro lookup.
     *
     * @return Remote do SessionBean.
     * @throws NamingException a exceção.
     * @throws RemoteException a exceção.
     * @throws CreateException a exceção.
     * @throws IOException a exceção.
     */
    private IGeradorRelatorioServicesRemote getSessionBean() throws NamingException,
            RemoteException,
            CreateException,
            IOException
    {
        if (logger.isDebugEnabled())
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("");
            logger.debug(logMsg);
        }
        try
        {
            // Both keys are read from Config on every call, even when the home is already cached.
            // If either is blank or missing, every call fails here before any cached reference is
            // used.
            if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY))
                    || Validator.isBlankOrNull(Config.getInstance()
                            .buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY)))
            {
                // Thrown before any JNDI access, leaving ejbHome and ejbRemote as they were.
                throw new ConfiguracaoException(
                        "URL JNDI ou NOME JNDI do EJB não configurado definido para GeradorRelatorioServices.");
            }
            // The home is static and shared by all proxy instances. It is looked up once and
            // cleared only after a remote error, so a later change to the JNDI URL or name in
            // Config does not take effect until then.
            if (ejbHome == null)
            {
                if (logger.isDebugEnabled())
                {
                    final StringBuilder logMsg = new StringBuilder();
                    logMsg.append("A home não está em cache, necessário lookup.");
                    logger.debug(logMsg);
                }

                // Only the provider URL is set. Other JNDI settings, such as the initial context
                // factory, come from the environment that InitialContext reads by default.
                final Properties contextProps = new Properties();
                contextProps.setProperty("java.naming.provider.url", Config
                        .getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));
                if (logger.isDebugEnabled())
                {
                    final StringBuilder logMsg = new StringBuilder();
                    logMsg.append("Criando InitialContext com as seguintes propriedades: ");
                    logMsg.append(contextProps);
                    logger.debug(logMsg);
                }

                // A failure to build the context raises NamingException, which the catch below
                // logs and rethrows.
                final InitialContext ic = new InitialContext(contextProps);
                try
                {
                    // If the object bound under the configured name is not this home type, the
                    // cast throws ClassCastException. None of the catches here handle it, so it
                    // reaches the public method's generic catch.
                    ejbHome = (IGeradorRelatorioServicesHome) ic.lookup(Config.getInstance()
                            .buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
                }
                finally
                {
                    // Closed in finally so the context is released even when the lookup throws.
                    ic.close();
                }
            }
            // The remote is kept per proxy instance. It is created once and then reused by later
            // calls on this instance until a remote error discards it.
            if (ejbRemote == null)
            {
                if (logger.isDebugEnabled())
                {
                    final StringBuilder logMsg = new StringBuilder();
                    logMsg.append("Criando Interface Remota do EJB");
                    logger.debug(logMsg);
                }
                // Runs only while this instance has no remote. A RemoteException here is logged
                // below and, back in the public method, clears both references. A CreateException
                // keeps the home cached, so the next call retries only the create.
                ejbRemote = ejbHome.create();
            }
        }
        catch (NamingException e)
        {
            // Covers failures both while building the InitialContext and during the lookup. The
            // exception is logged, then rethrown for the caller's generic catch.
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
            logger.error(logMsg, e);
            throw e;
        }
        catch (RemoteException e)
        {
            // Logged here and rethrown, so descartarReferencias in the public method sees the
            // RemoteException and resets the cache.
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("ERRO ao criar o EJB a partir da Home.");
            logger.error(logMsg, e);
            throw e;
        }
        catch (CreateException e)
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("ERRO ao criar o EJB a partir da Home.");
            logger.error(logMsg, e);
            throw e;
        }

        if (logger.isDebugEnabled())
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append(" ");
            logMsg.append("Retornando: ");
            logMsg.append(ejbRemote);

            logger.debug(logMsg);
        }
        // Nothing in this method leaves ejbRemote null once it returns, since the create either
        // succeeds or throws.
        return ejbRemote;
    }

    /**
     * Descarta a home e o remote em cache quando ocorre erro remoto, para novo lookup.
     *
     * @param e a exceção ocorrida.
     */
    private void descartarReferencias(Exception e)
    {
        // Only a RemoteException resets the cache. A NamingException, CreateException, IOException
        // or runtime failure leaves the cached references in place.
        if (e instanceof RemoteException)
        {
            ejbRemote = null;
            // The home is static, so clearing it forces a new lookup for every proxy instance, not
            // only this one.
            ejbHome = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream renderizarRelatorio(ByteArrayOutputStream pDocumentoStream,
            FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException
    // @formatter:on
    {
        try
        {
            // The document stream and format are handed to the remote unchanged. Only
            // RenderizacaoRelatorioException comes back unwrapped.
            ByteArrayOutputStream retorno =
                    getSessionBean().renderizarRelatorio(pDocumentoStream, pFormato);
            return retorno;
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream renderizarRelatorio(File pDocumentoFile,
            FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException
    // @formatter:on
    {
        try
        {
            // Same path as the stream overload above, with the document given as a File.
            ByteArrayOutputStream retorno =
                    getSessionBean().renderizarRelatorio(pDocumentoFile, pFormato);
            return retorno;
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream renderizarRelatorio(File pDesignFile,
            Map<String, Object> pParametros,
            FormatoRelatorioEnum pFormato) throws DesignNaoEncontradoException,
            RenderizacaoRelatorioException
    // @formatter:on
    {
        try
        {
            // Two report exceptions pass through unwrapped here, design not found and rendering
            // failure, each in its own clause before the generic catch.
            ByteArrayOutputStream retorno =
                    getSessionBean().renderizarRelatorio(pDesignFile, pParametros, pFormato);
            return retorno;
        }
        catch (DesignNaoEncontradoException e)
        {
            throw e;
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream,
            Map<String, Object> pParametros,
            FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException
    // @formatter:on
    {
        try
        {
            // Overload that runs the design with parameters and renders it in one remote call.
            ByteArrayOutputStream retorno =
                    getSessionBean().renderizarRelatorio(pDesignStream, pParametros, pFormato);
            return retorno;
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    //@formatter:off
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream,
            Map<String, Object> pParametros,
            InputStream pXML,
            FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException
    // @formatter:on
    {
        try
        {
            // Adds pXML between the parameters and the format when forwarding.
            ByteArrayOutputStream retorno =
                    getSessionBean().renderizarRelatorio(pDesignStream, pParametros, pXML,
                            pFormato);
            return retorno;
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public URLRelatorioTO renderizarRelatorioIViewer(byte[] pAquivobyte) throws RenderizacaoRelatorioException
    {
        try
        {

            // Returns the remote's URLRelatorioTO as received, without changing its token, URL or
            // file name.
            return getSessionBean().renderizarRelatorioIViewer(pAquivobyte);
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public URLRelatorioTO renderizarRelatorioViewer(byte[] pAquivobyte) throws RenderizacaoRelatorioException
    {
        try
        {
            // Same forwarding as renderizarRelatorioIViewer, calling the remote's
            // renderizarRelatorioViewer instead.
            return getSessionBean().renderizarRelatorioViewer(pAquivobyte);
        }
        catch (RenderizacaoRelatorioException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean verificarRelatorioViewerPresente()
    {
        try
        {

            // No report exception is declared, so every failure, including a missing configuration
            // or a remote error, reaches the caller as InfraEstruturaException.
            return getSessionBean().verificarRelatorioViewerPresente();
        }
        catch (Exception e)
        {
            descartarReferencias(e);
            throw new InfraEstruturaException(e);
        }
    }
}
