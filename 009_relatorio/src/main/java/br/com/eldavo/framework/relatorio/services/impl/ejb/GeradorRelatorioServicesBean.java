/*
 * Exposes report generation and rendering through a session bean: every business method gets the
 * current service from GeradorRelatorioServicesImplFactory.getInstance().getService() on each
 * call, passes its arguments on unchanged and returns the service's result as is. The bean keeps
 * no per-call state. Its only field is a static logger, and the lifecycle callbacks do nothing.
 * Errors follow one pattern: the checked exceptions a method declares are logged and rethrown
 * unchanged, and anything else is logged and wrapped in InfraEstruturaException. The public
 * methods match IGeradorRelatorioServicesRemote by name and parameters, and
 * IGeradorRelatorioServicesHome.create maps to ejbCreate.
 */
package br.com.eldavo.framework.relatorio.services.impl.ejb;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.exception.GeracaoDocumentoException;
import br.com.eldavo.framework.relatorio.exception.RenderizacaoRelatorioException;
import br.com.eldavo.framework.relatorio.services.GeradorRelatorioServicesImplFactory;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Bean do EJB para facilitar a renderização de relatórios.
 * 
 */
public class GeradorRelatorioServicesBean implements SessionBean {
    
    /**
     * Static and shared by every bean instance. It is the class's only field, so instances carry
     * no state of their own between calls.
     */
    private static Logger logger = Logger.getLogger(GeradorRelatorioServicesBean.class, "SYN-RELATORIO");
    
    /**
     * Left empty because there are no instance fields to restore after passivation.
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    /**
     * Left empty because the home's create() takes no arguments and the service is looked up on
     * each call rather than cached here.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * No instance resources exist, so nothing has to be released before passivation.
     */
    public void ejbPassivate() throws EJBException, RemoteException {
    }

    public void ejbRemove() throws EJBException, RemoteException {
    }

    
    /**
     * Generates a document from a design file. For example, if the service throws
     * DesignNaoEncontradoException, the caller gets that same object after one error log entry; if
     * it throws a NullPointerException, the caller gets an InfraEstruturaException with that
     * exception as its cause.
     */
    public ByteArrayOutputStream gerarDocumento(File pDesignFile, Map<String, Object> pParametros) throws GeracaoDocumentoException, DesignNaoEncontradoException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().gerarDocumento(pDesignFile, pParametros);
            return retorno;
        } catch (GeracaoDocumentoException e) {
            // The logged text is the same fixed string in every generating and rendering method,
            // so the attached stack trace, not the message, shows which call failed.
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            // Rethrowing the same object keeps its type and stack trace, so a client can handle it
            // through the declared throws clause.
            throw e;
        } catch (DesignNaoEncontradoException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            // This is thrown without a throws clause, so InfraEstruturaException is unchecked. The
            // original exception travels along as its cause.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }

    /**
     * Stream variant of generation. Unlike the file variant, only GeracaoDocumentoException passes
     * through, and any other exception, checked or not, becomes InfraEstruturaException.
     */
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros) throws GeracaoDocumentoException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().gerarDocumento(pDesignStream, pParametros);
            return retorno;
        } catch (GeracaoDocumentoException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }
    
    /**
     * Passes pXML to the service as the data source next to the design stream. The error handling
     * is the same as in the two-argument stream variant.
     */
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML) throws GeracaoDocumentoException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().gerarDocumento(pDesignStream, pParametros, pXML);
            return retorno;
        } catch (GeracaoDocumentoException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }
    
    /**
     * Converts an already generated document held in memory into the requested format. Only
     * RenderizacaoRelatorioException reaches the caller unchanged.
     */
    public ByteArrayOutputStream renderizarRelatorio(ByteArrayOutputStream pDocumentoStream, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorio(pDocumentoStream, pFormato);
            return retorno;
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }

    /**
     * Same as the in-memory variant, but the document is given as a file.
     */
    public ByteArrayOutputStream renderizarRelatorio(File pDocumentoFile, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorio(pDocumentoFile, pFormato);
            return retorno;
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }
    
    /**
     * Generates and renders in one call from a design file. Two declared exceptions pass through
     * unchanged, and each is logged once before it is rethrown.
     */
    public ByteArrayOutputStream renderizarRelatorio(File pDesignFile, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws DesignNaoEncontradoException, RenderizacaoRelatorioException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorio(pDesignFile, pParametros, pFormato);
            return retorno;
        } catch (DesignNaoEncontradoException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
        
    }
    
    /**
     * Single-step generation and rendering from a design stream. Only
     * RenderizacaoRelatorioException is passed through.
     */
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorio(pDesignStream, pParametros, pFormato);
            return retorno;
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }

    
    /**
     * Adds the XML data stream, in the service's argument order: design, parameters, XML, format.
     */
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {
        try {
            ByteArrayOutputStream retorno = GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorio(pDesignStream, pParametros, pXML, pFormato);
            return retorno;
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método gerarDocumento renderizarRelatorio renderizarRelatorio " +
                    "renderizarRelatorio renderizarRelatorio renderizarRelatorio gerarDocumento gerarDocumento", e);
        }
    }
	
    /**
     * The context is discarded because no method here calls back into the container.
     */
    public void setSessionContext(SessionContext pSessionContext) throws EJBException, RemoteException {
    }

    
    /**
     * Has no try/catch, unlike the other methods: a runtime failure from the factory or the
     * service reaches the caller neither logged nor wrapped.
     */
    public boolean verificarRelatorioViewerPresente() {
        return GeradorRelatorioServicesImplFactory.getInstance().getService().verificarRelatorioViewerPresente();
    }

    /**
     * Publica o documento para o Viewer e devolve sua URL com o token. Só
     * RenderizacaoRelatorioException chega inalterada ao cliente; as demais são encapsuladas.
     */
    public URLRelatorioTO renderizarRelatorioViewer(byte[] pDocumento) throws RenderizacaoRelatorioException {
        // Returns the service's URLRelatorioTO directly, with no post-processing in the bean.
        try {
            return GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorioViewer(pDocumento);
        } catch (RenderizacaoRelatorioException e) {
            // Unlike the generating methods, this log text names the method that failed.
            logger.error("ERRO ao executar o método renderizarRelatorioViewer", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método renderizarRelatorioViewer", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método renderizarRelatorioViewer", e);
        }
    }

    /**
     * Como renderizarRelatorioViewer, com a URL do IViewer.
     */
    public URLRelatorioTO renderizarRelatorioIViewer(byte[] pDocumento) throws RenderizacaoRelatorioException {
        try {
            // Same exception handling as renderizarRelatorioViewer; only the service method called
            // differs.
            return GeradorRelatorioServicesImplFactory.getInstance().getService().renderizarRelatorioIViewer(pDocumento);
        } catch (RenderizacaoRelatorioException e) {
            logger.error("ERRO ao executar o método renderizarRelatorioIViewer", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método renderizarRelatorioIViewer", e);
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método renderizarRelatorioIViewer", e);
        }
    }
	
}
