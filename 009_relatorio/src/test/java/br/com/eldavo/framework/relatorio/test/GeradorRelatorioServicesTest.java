/*
 * Generates BIRT documents through IGeradorRelatorioServices from test designs on the classpath,
 * then renders them. gerarDocumento builds a document once, either from a JDBC data set seeded
 * directly in the database or from an XML stream. renderizarRelatorio then turns that one document
 * into HTML and into PDF. A missing design must raise DesignNaoEncontradoException with a bundle
 * message. For the Viewer, the document is published and authorized in a servlet context. The URL
 * is then sent through BirtSecurityFilter using map-backed proxies, and the calls those proxies
 * record show whether the request passed or was redirected.
 */
package br.com.eldavo.framework.relatorio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.presentation.filters.BirtSecurityFilter;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.services.AbstractGeradorRelatorioServicesFactory;
import br.com.eldavo.framework.relatorio.services.IGeradorRelatorioServices;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Geração de relatórios BIRT pelo serviço, com os designs de teste em src/test/resources/relatorio.
 */
public class GeradorRelatorioServicesTest {

    /**
     * JUnit builds a new test object for each test, so each test gets this service from the
     * factory.
     */
    private final IGeradorRelatorioServices servico = AbstractGeradorRelatorioServicesFactory.getInstance().getService();

    /** Um data set JDBC sobre SYN_GUI_PREFERENCIAS_USU, pela conexão que o serviço passa ao relatório. */
    @Test
    public void documentoDeDataSetJdbcRenderizaHtmlEPdf() throws Exception {
        // A plain JDBC connection to the configured URL, separate from the service. It relies on
        // JDBC's default auto-commit, so the rows are visible to the report.
        Connection conexao = DriverManager.getConnection(Config.getInstance().buscarParametro("database.dburl"), "sa", "");
        try {
            PreparedStatement ps = conexao.prepareStatement("MERGE INTO SYN_GUI_PREFERENCIAS_USU KEY(ID) VALUES (?, ?, ?, ?)");
            // Two rows belong to REL15 and one to OUTRO15. With P_USU_CODIGO set to REL15, only
            // the first two should appear in the output.
            Object[][] linhas = { {915001L, "REL15", "fonteRel15", "grande-915001"}, {915002L, "REL15", "idiomaRel15", "pt-915002"},
                    {915003L, "OUTRO15", "idiomaRel15", "en-915003"} };
            for (Object[] linha : linhas) {
                for (int i = 0; i < linha.length; i++) {
                    ps.setObject(i + 1, linha[i]);
                }
                ps.executeUpdate();
            }
        } finally {
            // Closed in finally, even when an insert fails.
            conexao.close();
        }
        Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("P_USU_CODIGO", "REL15");

        // The document is generated once and then rendered in both formats.
        ByteArrayOutputStream documento = servico.gerarDocumento(design("preferencias.rptdesign"), parametros);

        String html = servico.renderizarRelatorio(documento, FormatoRelatorioEnum.HTML).toString("UTF-8");
        assertTrue(html, html.contains("grande-915001") && html.contains("pt-915002"));
        assertFalse(html.contains("en-915003"));
        // Only the text of page 1 is extracted.
        String pdf = textoPdf(servico.renderizarRelatorio(documento, FormatoRelatorioEnum.PDF));
        assertTrue(pdf, pdf.contains("grande-915001") && pdf.contains("pt-915002"));
    }

    /** Um data set XML lido do stream passado ao serviço. */
    @Test
    public void documentoDeDataSetXmlRenderizaHtmlEPdf() throws Exception {
        // This overload takes the design as a stream plus the XML data stream, with no parameters.
        ByteArrayOutputStream documento = servico.gerarDocumento(new java.io.FileInputStream(design("itens.rptdesign")),
                new HashMap<String, Object>(), xmlItens());

        String html = servico.renderizarRelatorio(documento, FormatoRelatorioEnum.HTML).toString("UTF-8");
        assertTrue(html, html.contains("A-915") && html.contains("Parafuso sextavado") && html.contains("Arruela lisa"));
        String pdf = textoPdf(servico.renderizarRelatorio(documento, FormatoRelatorioEnum.PDF));
        assertTrue(pdf, pdf.contains("Parafuso sextavado") && pdf.contains("B-915"));
    }

    /** Design inexistente: DesignNaoEncontradoException, com mensagem do bundle. */
    @Test
    public void designInexistente() throws Exception {
        // A relative path, so the expected message uses its absolute form, which depends on the
        // working directory.
        File inexistente = new File("target/naoExiste915.rptdesign");
        try {
            servico.gerarDocumento(inexistente, new HashMap<String, Object>());
            fail();
        } catch (DesignNaoEncontradoException e) {
            // The exception carries bundle keys, and the first one is translated for the
            // comparison.
            String mensagem = BundleResolver.traduzBundle(e.getMensagensErro().get(0));
            assertEquals("O arquivo " + inexistente.getAbsolutePath() + " não foi encontrado. Não foi possível gerar o relatório.",
                    mensagem);
        }
    }

    /**
     * Documento publicado para o Viewer: a URL devolvida passa pelo BirtSecurityFilter só com o seu token e o cPath da
     * aplicação em que foi autorizado.
     */
    @Test
    public void urlDoViewerSoComToken() throws Exception {
        ByteArrayOutputStream documento = servico.gerarDocumento(new java.io.FileInputStream(design("itens.rptdesign")),
                new HashMap<String, Object>(), xmlItens());
        // Publishes the bytes to the repository directory and returns the file name and a URL
        // carrying the token.
        URLRelatorioTO relatorio = servico.renderizarRelatorioViewer(documento.toByteArray());
        assertTrue(new File(Config.getInstance().buscarParametro("relatorio.repositorio"), relatorio.getNomeArquivo()).isFile());

        // The map backs the fake ServletContext. Storing the context under "getContext" makes
        // every getContext call return this same context.
        Map<String, Object> contexto = new HashMap<String, Object>();
        ServletContext servletContext = falso(ServletContext.class, contexto);
        contexto.put("getContext", servletContext);
        // Authorization must come before the requests, because the filter finds the token through
        // this context's attributes.
        BirtSecurityFilter.autorizarRelatorio(servletContext, relatorio);

        // The regex strips the &tk= parameter. The filter is expected to redirect and never call
        // the chain, which the proxies record under those method names.
        Map<String, Object> semToken = requisicao(relatorio.getUrl().replaceAll("&tk=[^&]*", ""), servletContext);
        assertTrue(semToken.containsKey("sendRedirect"));
        assertFalse(semToken.containsKey("doFilter"));

        // This pattern needs a trailing &, so it removes cPath only when another parameter follows
        // it.
        Map<String, Object> semContexto = requisicao(relatorio.getUrl().replaceAll("cPath=[^&]*&", ""), servletContext);
        assertTrue(semContexto.containsKey("sendRedirect"));
        assertFalse(semContexto.containsKey("doFilter"));

        Map<String, Object> comToken = requisicao(relatorio.getUrl(), servletContext);
        assertTrue(comToken.containsKey("doFilter"));
        assertFalse(comToken.containsKey("sendRedirect"));
        // o token vale uma vez no contexto; depois, só na sessão que o usou
        assertNull(contexto.get(relatorio.getTokenSeguranca().toString()));
        // requisicao builds a new session each time, and the token has already been used, so this
        // request is redirected.
        assertTrue(requisicao(relatorio.getUrl(), servletContext).containsKey("sendRedirect"));
    }

    private static File design(String pNome) throws Exception {
        // getResource returns null for a missing resource, so a missing design fails here with
        // NullPointerException.
        return new File(GeradorRelatorioServicesTest.class.getResource("/relatorio/" + pNome).toURI());
    }

    private static InputStream xmlItens() throws Exception {
        String xml = "<itens><item codigo='A-915'><descricao>Parafuso sextavado</descricao></item>"
                + "<item codigo='B-915'><descricao>Arruela lisa</descricao></item></itens>";
        return new ByteArrayInputStream(xml.getBytes("UTF-8"));
    }

    private static String textoPdf(ByteArrayOutputStream pPdf) throws Exception {
        return new PdfTextExtractor(new PdfReader(pPdf.toByteArray())).getTextFromPage(1);
    }

    /**
     * Passa pelo filtro, numa sessão nova, a requisição da URL do Viewer; devolve o que a resposta e a cadeia
     * receberam.
     */
    private static Map<String, Object> requisicao(String pUrl, ServletContext pContexto) throws Exception {
        Map<String, Object> req = new HashMap<String, Object>();
        // Splits the query after '?' on '&', then each pair on its first '=' only, so a value may
        // contain '='. Every pair must contain '='. The pairs feed getParameter and getAttribute.
        for (String par : pUrl.substring(pUrl.indexOf('?') + 1).split("&")) {
            String[] chaveValor = par.split("=", 2);
            req.put(chaveValor[0], chaveValor[1]);
        }
        Map<String, Object> sessao = new HashMap<String, Object>();
        sessao.put("getServletContext", pContexto);
        // A new session map per call, exposing only the shared servlet context.
        req.put("getSession", falso(HttpSession.class, sessao));
        req.put("getScheme", "http");
        req.put("getServerName", "localhost");
        req.put("getServerPort", 8080);
        req.put("getContextPath", "");
        // The response and the chain share one map, so its keys show whether sendRedirect or
        // doFilter ran.
        Map<String, Object> saida = new HashMap<String, Object>();
        new BirtSecurityFilter().doFilter(falso(HttpServletRequest.class, req), falso(HttpServletResponse.class, saida),
                falso(FilterChain.class, saida));
        return saida;
    }

    /**
     * Objeto da API de servlets sobre um mapa: getAttribute/getParameter leem a chave, setAttribute grava, os demais
     * métodos devolvem o valor guardado com o seu nome ou, sem ele, registram a chamada.
     */
    private static <T> T falso(Class<T> pTipo, final Map<String, Object> pEstado) {
        // The dispatch is checked in order: attribute and parameter reads, then setAttribute, then
        // values stored by method name, then recording the call.
        return pTipo.cast(Proxy.newProxyInstance(pTipo.getClassLoader(), new Class<?>[] {pTipo}, (proxy, metodo, args) -> {
            String nome = metodo.getName();
            if (nome.equals("getAttribute") || nome.equals("getParameter")) {
                return pEstado.get(args[0]);
            }
            if (nome.equals("setAttribute")) {
                pEstado.put((String) args[0], args[1]);
                return null;
            }
            if (pEstado.containsKey(nome)) {
                return pEstado.get(nome);
            }
            // Records the arguments under the method name and returns null. A method with a
            // primitive return type and no stored value would therefore throw NullPointerException
            // from the proxy.
            pEstado.put(nome, args);
            return null;
        }));
    }
}
