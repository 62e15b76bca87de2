/*
 * Renders the change history of the record selected on the user's current page as HTML. GET and
 * POST both run writeResponseXML. It gathers the organization, component, screen code, record id,
 * map name and record label from the session page bean, the session user and configuration, then
 * asks XmlViewHA for the history XML. It prints a no-records page when that XML is empty, and
 * otherwise transforms it with the ha.xsl stylesheet through Saxon. The protected getters are the
 * points a subclass can override to supply these values differently.
 */
package br.com.eldavo.framework.ha.presentation.servlet;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.ha.util.XmlViewHA;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;

public class HistoricoAlteracoesServlet extends HttpServlet
{
    private final Logger logger = Logger.getLogger(HistoricoAlteracoesServlet.class,
            "SYN-HA");

    @Override
    protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp)
    {
        // GET is routed to doPost so that a plain link and a form post yield the same page.
        doPost(pReq, pResp);
    }

    @Override
    protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp)
    {
        gerarHistoricoAlteracoes(pReq, pResp);
    }

    protected void gerarHistoricoAlteracoes(HttpServletRequest pReq,
                                            HttpServletResponse pResponse)
    {
        writeResponseXML(pReq, pResponse);
    }

    /**
     * The request is not consulted; the value is the synha.componente configuration parameter, so
     * every request gets the same component.
     */
    protected String getComponente(HttpServletRequest pReq)
    {
        Config configSynchro = Config.getInstance();
        return configSynchro.buscarParametro("synha.componente");
    }

    /**
     * Returns null, logging only at debug level, when the session has no currentPageBean or its
     * detail has no current record; this method itself throws no exception in either case.
     */
    private Map<String, CampoDetalhe> getCurrentRecord(HttpServletRequest pReq)
    {
        Map<String, CampoDetalhe> currentRecord = null;

        AbstractPaginaPadrao pageBean = (AbstractPaginaPadrao) pReq.getSession()
                .getAttribute("currentPageBean");
        if (pageBean == null)
        {
            if (logger.isDebugEnabled())
            {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("N\u00e3o foi encontrado um pageBean na session para gera\u00e7\u00e3o do Skeleton.");
                logger.debug(logMsg);
            }
        } else
        {
            currentRecord = pageBean.getDetalhe().getRegistroCorrente();
            if (currentRecord == null)
            {
                if (logger.isDebugEnabled())
                {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("N\u00e3o foi poss\u00edvel encontrar registro selecionado na tela de gera\u00e7\u00e3o do hist\u00f3rico de altera\u00e7\u00f5es.");
                    logger.debug(logMsg);
                }
            }
        }
        return currentRecord;
    }

    /**
     * Expects getCurrentRecord to yield a record with an "id" entry. A String id is returned as
     * is; any other value goes through String.valueOf, so a Long 42 becomes "42" and a null value
     * becomes "null".
     */
    protected String getIdRegistroSelecionada(HttpServletRequest pReq)
    {
        String ret = null;

        Object idObj = getCurrentRecord(pReq).get("id").getValor();
        if (idObj instanceof String)
        {
            ret = (String) idObj;
        } else
        {
            ret = String.valueOf(idObj);
        }
        return ret;
    }

    /**
     * Like the other session-based getters below, this casts the currentPageBean attribute and
     * dereferences it directly, so it expects that attribute to be present.
     */
    protected String getNomeMapa(HttpServletRequest pReq)
    {
        return ((AbstractPaginaPadrao) pReq.getSession().getAttribute("currentPageBean"))
                .getPaginaTO().getNomeMapa();
    }

    /**
     * Reads the user from the session attribute named "ususarioSession", spelled as here, and
     * returns its domain code as the organization.
     */
    protected String getOrganizacaoAtiva(HttpServletRequest pReq)
    {
        return ((UsuarioTO) pReq.getSession().getAttribute("ususarioSession"))
                .getCodDominio();
    }

    private String getRotuloRegistroSelecionado(HttpServletRequest pReq)
    {
        return ((AbstractPaginaPadrao) pReq.getSession().getAttribute("currentPageBean"))
                .getIdentificadorRegistro();
    }

    protected String getTelaCodigo(HttpServletRequest pReq)
    {
        return ((AbstractPaginaPadrao) pReq.getSession().getAttribute("currentPageBean"))
                .getPaginaTO().getCodigo();
    }

    /**
     * The six values are passed to XmlViewHA.getXmlHA in this order; an empty result is what
     * writeResponseXML treats as no history.
     */
    protected String getXmlDados(HttpServletRequest pReq)
    {
        String retornoXML = XmlViewHA.getXmlHA(getOrganizacaoAtiva(pReq),
                getComponente(pReq), getTelaCodigo(pReq), getIdRegistroSelecionada(pReq),
                getNomeMapa(pReq), getRotuloRegistroSelecionado(pReq));

        return retornoXML;
    }

    private void writeResponseXML(HttpServletRequest pReq, HttpServletResponse pResponse)
    {
        if (logger.isDebugEnabled())
        {
            StringBuffer msg = new StringBuffer();
            msg.append("Solicitada gera\u00e7\u00e3o de XML para historico de altera\u00e7\u00f5es.");
            msg.append("pResponse.getCharacterEncoding(): ");
            msg.append(pResponse.getCharacterEncoding());
            msg.append("pResponse.getContentType(): ");
            msg.append(pResponse.getContentType());
            logger.debug(msg.toString());
        }
        try
        {
            // The platform default charset is used for the XML declaration, the bytes fed to the
            // parser and the serializer output, while the response keeps its existing character
            // encoding for what the browser receives.
            String encodingSistema = Charset.defaultCharset().name();
            String encodingSaida = pResponse.getCharacterEncoding();

            /* Processo para compatibilizar a saida de acordo com o encoding do sistema */
            StringBuffer xmlPadrao = new StringBuffer();
            // Declaring encodingSistema in the prolog matches getBytes below, which also encodes
            // with the platform default, so the parser reads the characters back unchanged.
            xmlPadrao.append(
                    "<?xml version=\"1.0\" encoding =\"" + encodingSistema + "\" ?>\n");
            xmlPadrao.append(getXmlDados(pReq));

            pResponse.setCharacterEncoding(encodingSaida);
            pResponse.setContentType("text/html");

            // An empty data string short-circuits to a small page naming the selected record, and
            // no stylesheet is loaded.
            if ("".equals(getXmlDados(pReq)))
            {
                pResponse.getWriter().println(
                        "<html><head><!--Adiciona o FavIcon.--><link type=\"image/x-icon\" href=\"./images/favicon.ico\" rel=\"icon\"/><link type=\"image/x-icon\" href=\"./images/favicon.ico\" rel=\"shortcut icon\" /></head><meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                                + encodingSaida + "\">"
                                + "<body onblur=window.focus(); onload=window.focus();>"
                                + "<h2 align=center>N\u00e3o foram encontrados registros de hist\u00f3ricos para o "
                                + getRotuloRegistroSelecionado(pReq) + " !! </h2>"
                                + "</body>" + "</html>");
            } else
            {
                InputStream origemStream = new ByteArrayInputStream(
                        xmlPadrao.toString().getBytes());
                InputStreamReader origemXML = new InputStreamReader(origemStream,
                        encodingSistema);

                StreamSource xmlSource = new StreamSource(origemXML);
                // The stylesheet is read from the ha.xsl resource, and the stream is closed in
                // finally as soon as compilation ends, whether or not it succeeds.
                InputStream xslStream = FileUtil.loadResourceStream("ha.xsl");
                StreamSource xslSS = new StreamSource(xslStream);

                // False requests Saxon's unlicensed feature set, which is enough for this
                // transformation.
                Processor proc = new Processor(false);
                XsltCompiler comp = proc.newXsltCompiler();

                PrintWriter ous = pResponse.getWriter();
                Serializer out = new Serializer();

                XsltExecutable exp;
                try
                {
                    exp = comp.compile(xslSS);
                } finally
                {
                    if (xslStream != null)
                    {
                        xslStream.close();
                    }
                }
                XdmNode source = proc.newDocumentBuilder().build(xmlSource);

                out.setOutputProperty(Serializer.Property.METHOD, "html");
                out.setOutputProperty(Serializer.Property.INDENT, "yes");
                out.setOutputProperty(Serializer.Property.ENCODING, encodingSistema);
                out.setOutputProperty(Serializer.Property.INCLUDE_CONTENT_TYPE, "yes");
                out.setOutputProperty(Serializer.Property.DOCTYPE_PUBLIC,
                        "-//W3C//DTD HTML 4.01 Transitional//PT");
                out.setOutputProperty(Serializer.Property.DOCTYPE_SYSTEM,
                        "-//W3C//DTD HTML 4.01 Transitional//PT");

                // The transform writes into this buffer rather than the response so that its
                // output can be wrapped in the outer HTML element below.
                ByteArrayOutputStream destinoStream = new ByteArrayOutputStream();

                out.setOutputStream(destinoStream);

                XsltTransformer trans = exp.load();
                trans.setInitialContextNode(source);
                trans.setDestination(out);
                trans.transform();
                destinoStream.flush();

                // The wrapper's meta tag declares the response encoding, while
                // destinoStream.toString decodes the buffer with the platform default, the same
                // charset the serializer was told to write.
                ous.print("<HTML> <head><meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                        + encodingSaida + "\"></head>");
                ous.print(destinoStream.toString());
                ous.print("</HTML>");
                ous.flush();
                ous.close();
            }

        } catch (Exception e)
        {
            StringBuilder errMsg = new StringBuilder();
            // Any failure, including one in the no-records branch, is logged with its cause and
            // rethrown as InfraEstruturaException; since writeResponseXML declares no checked
            // exceptions, that type must be unchecked.
            errMsg.append(
                    "Erro ao tentar gerar arquivo xml de hist\u00f3rico de altera\u00e7\u00f5es");
            logger.error(errMsg, e);
            throw new InfraEstruturaException(errMsg.toString(), e);
        }
    }
}
