/*
 * Turns a BIRT report design plus parameters into a generated document, and renders a generated
 * document into an output format, returning the bytes in memory through the BirtUtil singleton.
 * The overloads delegate step by step. File-based entry points open a FileInputStream and hand it
 * to the stream overloads. Those fill in a null XML source and reach the single overload that
 * calls BirtUtil; an in-memory document is first written to a temporary file and passed to the
 * File renderer. BirtUtil failures are rethrown as this service's exceptions with a bundle key and
 * the cause's message. A separate path stores a document in the configured repository and builds a
 * tokenized viewer URL.
 */
package br.com.eldavo.framework.relatorio.services.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.exception.DesignNaoEncontradoException;
import br.com.eldavo.framework.relatorio.exception.GeracaoDocumentoException;
import br.com.eldavo.framework.relatorio.exception.RelatorioException;
import br.com.eldavo.framework.relatorio.exception.RenderizacaoRelatorioException;
import br.com.eldavo.framework.relatorio.services.IGeradorRelatorioServices;
import br.com.eldavo.framework.relatorio.to.FormatoRelatorioEnum;
import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;
import br.com.eldavo.framework.relatorio.util.BirtUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Serviços de geração de documento BIRT com base no <i>Design</i> do relatorio e seus parâmetros.
 */
public class GeradorRelatorioServicesImpl implements IGeradorRelatorioServices {

    /**
     * One static logger serves all instances. Each public method checks isDebugEnabled before
     * building its entry and exit messages, so no string work is done when debug logging is off.
     */
    private static Logger logger = Logger.getLogger(GeradorRelatorioServicesImpl.class, "SYN-RELATORIO");

    /** {@inheritDoc} . */
    public ByteArrayOutputStream gerarDocumento(File pDesignFile, Map<String, Object> pParametros) throws DesignNaoEncontradoException,
            GeracaoDocumentoException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método gerarDocumento com os seguintes parâmetros: ");
            logMsg.append("pDesignFile = ");
            logMsg.append(pDesignFile.getAbsolutePath());
            logMsg.append(", pParametros = ");
            logMsg.append(pParametros);
            logger.debug(logMsg);
        }

        FileInputStream fis = null;
        try {
            // The file is opened here rather than in the stream overload so that a missing design
            // surfaces as DesignNaoEncontradoException naming the absolute path, instead of as a
            // generic generation error.
            fis = new FileInputStream(pDesignFile);
        } catch (FileNotFoundException e) {
            StringBuilder errMsg = new StringBuilder("ERRO ao abrir o arquivo de design para obter o Stream. Arquivo não existe.");
            logger.error(errMsg, e);
            // The absolute path appears both in the readable text and as the argument for the
            // "relatorio_err_arquivoDesignNaoEncontrado" bundle key, so a localized message can
            // still name the missing file.
            throw new DesignNaoEncontradoException(new MensagemBundle("O arquivo " + pDesignFile.getAbsolutePath()
                    + " não foi encontrado. Não foi possível gerar o relatório.", "relatorio_err_arquivoDesignNaoEncontrado", pDesignFile
                    .getAbsolutePath(), false));
        }

        ByteArrayOutputStream retorno;
        try {
            // Generation errors from the stream overload propagate as GeracaoDocumentoException
            // unchanged; only the opening of the file is translated above.
            retorno = gerarDocumento(fis, pParametros);
        } finally {
            // This method opened the stream, so it closes it in finally on both success and
            // failure; the stream overloads shown here never close what they receive.
            fechar(fis);
        }

        // Log de RETORNO
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método gerarDocumento. Documento gerado com sucesso.");
            logger.debug(logMsg);
        }

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros) throws GeracaoDocumentoException {

        // A null XML source is passed, so the document is built only from the design and the
        // parameter map.
        ByteArrayOutputStream retorno = gerarDocumento(pDesignStream, pParametros, null);

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream gerarDocumento(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML)
            throws GeracaoDocumentoException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método gerarDocumento com os seguintes parâmetros: ");
            logMsg.append("pDesignStream = ");
            logMsg.append(pDesignStream);
            logMsg.append(", pParametros = ");
            logMsg.append(pParametros);
            logMsg.append(", pXML = ");
            logMsg.append(pXML);
            logger.debug(logMsg);
        }

        // Only the design stream is checked; a null parameter map or null XML stream is passed on
        // to BirtUtil as is.
        if (pDesignStream == null) {
            throw new GeracaoDocumentoException(new MensagemBundle("Arquivo de design do relatório não informado!",
                    "relatorio_err_designNaoInformado"));
        }

        // TODO - UTILIZAR FACTORY PARA OBTER A APROPRIADA ou injetar a correta como param
        BirtUtil birtUtil = BirtUtil.getInstance();
        ByteArrayOutputStream retorno = null;
        try {
            // The singleton is fetched on every call. Whatever BirtUtil returns, including its
            // stream contents, is handed back without further processing.
            retorno = birtUtil.gerarDocumento(pDesignStream, pParametros, pXML);
        } catch (RelatorioException e) {
            // Only RelatorioException is translated. The cause's message is used twice: appended
            // to the readable text and passed as the argument for the
            // "relatorio_err_errGeracaoDocumento" key.
            throw new GeracaoDocumentoException(new MensagemBundle("Ocorreu um erro durante a geração do documento. CAUSA: "
                    + e.getCause().getMessage(), "relatorio_err_errGeracaoDocumento", e.getCause().getMessage(), false));
        }

        // Log de RETORNO
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método gerarDocumento. Execução concluída com suceso.");
            logger.debug(logMsg);
        }

        return retorno;
    }

    /**
     * Método responsável em preparar a parte convencional de uma renderização que é comum na renderização tanto do IViewer e do Viewer.
     * @param pAquivobyte arquivo em Byte.
     * @param pPathViewerPropertyKey Propriedade que define URL do Viewer a ser utilizado
     * @return VO contendo o token, a URL do viewer e o nome do arquivo do relatorio; null se o arquivo não for criado
     * @throws RenderizacaoRelatorioException - erro durante a renderização
     */
    protected URLRelatorioTO renderizarRelatorio(byte[] pAquivobyte, String pPathViewerPropertyKey) throws RenderizacaoRelatorioException {

        // Directory that receives the stored document, read from the "relatorio.repositorio"
        // parameter on each call.
        final String CAMINHO_REPOSITORIO_RELATORIO = Config.getInstance().buscarParametro("relatorio.repositorio");

        long rptTime = new Date().getTime();
        // The same UUID goes into the file name, the "&tk=" fragment and the returned TO, so the
        // token in the URL always equals the one embedded in the stored file's name.
        UUID token = UUID.randomUUID();
        // The name combines the current time in milliseconds and the token, for example
        // "relatorio_<millis>_<uuid>.rptdocument". The URL and the file on disk both use this same name.
        final String NOME_ARQUIVO_TEMP = "relatorio_"+ rptTime + "_" + token + ".rptdocument";
        final String SECURITY_TOKEN = "&tk="+ token;
        String pathViewer = "";
        // pPathViewerPropertyKey is a configuration key, not a path; the public viewer methods
        // pass "relatorio.urlIViewer" or "relatorio.urlViewer".
        String parametro = Config.getInstance().buscarParametro(pPathViewerPropertyKey);
        // A missing or blank viewer parameter leaves pathViewer empty, so the URL reduces to the
        // file name followed by "&tk=<uuid>".
        if (!Validator.isBlankOrNull(parametro)){
            pathViewer = parametro;
        }
        // The file name is put directly after the configured viewer path, so that value must end
        // where the document name belongs. For example, "viewer?doc=" gives
        // "viewer?doc=relatorio_<millis>_<uuid>.rptdocument&tk=<uuid>".
        final String URL_VIEWER = pathViewer + NOME_ARQUIVO_TEMP +  SECURITY_TOKEN;

        // A repository value of "repo" gives "repo/relatorio_<millis>_<uuid>.rptdocument", the
        // same name that the URL refers to.
        final String CAMINHO_RPT_DOCUMENT = CAMINHO_REPOSITORIO_RELATORIO + "/" + NOME_ARQUIVO_TEMP;

        try {
            boolean criouRptDocument = FileUtil.criarArquivo(CAMINHO_RPT_DOCUMENT, pAquivobyte);

            // A false result from FileUtil.criarArquivo yields null rather than an exception, so
            // callers of the two viewer methods must be ready for a null TO.
            if(!criouRptDocument){
                return null;
            }

            return new URLRelatorioTO(token, URL_VIEWER, NOME_ARQUIVO_TEMP);

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first; both
            // end up wrapped the same way in RenderizacaoRelatorioException.
            throw new RenderizacaoRelatorioException(e);
        } catch (IOException e) {
            throw new RenderizacaoRelatorioException(e);
        }
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream renderizarRelatorio(File pDocumentoFile, FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método renderizarRelatorio com os seguintes parâmetros: ");
            logMsg.append("pDocumentoFile = ");
            logMsg.append(pDocumentoFile);
            logMsg.append(", pFormato = ");
            logMsg.append(pFormato);
            logger.debug(logMsg);
        }

        ByteArrayOutputStream retorno;
        try {
            BirtUtil birtUtil = BirtUtil.getInstance();
            // The caller keeps ownership of pDocumentoFile; it is neither closed nor deleted here,
            // unlike the temporary file made by the in-memory overload.
            retorno = birtUtil.renderizarRelatorio(pDocumentoFile, pFormato);
        } catch (RelatorioException e) {
            // The same translation as in generation, with the
            // "relatorio_err_errRenderizacaoRelatorio" key and the cause's message as its
            // argument.
            throw new RenderizacaoRelatorioException(new MensagemBundle(
                    "Ocorreu um erro durante a renderização do relatório para o formato desejado. CAUSA: " + e.getCause().getMessage(),
                    "relatorio_err_errRenderizacaoRelatorio", e.getCause().getMessage(), false));
        }

        // Log de SAIDA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("renderizarRelatorio ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream renderizarRelatorio(File pDesignFile, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato)
            throws RenderizacaoRelatorioException, DesignNaoEncontradoException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método renderizarRelatorio com os seguintes parâmetros: ");
            logMsg.append("pDesignFile = ");
            logMsg.append(pDesignFile);
            logMsg.append(", pParametros = ");
            logMsg.append(pParametros);
            logMsg.append(", pFormato = ");
            logMsg.append(pFormato);
            logger.debug(logMsg);
        }

        ByteArrayOutputStream retorno;
        FileInputStream fisDesign = null;
        try {
            // Opening and rendering share one try. A missing file maps to
            // DesignNaoEncontradoException, while RenderizacaoRelatorioException from the stream
            // overload passes through untouched because it is not caught here.
            fisDesign = new FileInputStream(pDesignFile);
            retorno = renderizarRelatorio(fisDesign, pParametros, pFormato);
        } catch (FileNotFoundException e) {
            StringBuilder errMsg = new StringBuilder("ERRO ao abrir o arquivo de design para obter o Stream. Arquivo não existe.");
            logger.error(errMsg, e);
            throw new DesignNaoEncontradoException(new MensagemBundle("O arquivo " + pDesignFile.getAbsolutePath()
                    + " não foi encontrado. Não foi possível gerar o relatório.", "relatorio_err_arquivoDesignNaoEncontrado", pDesignFile
                    .getAbsolutePath(), false));
        } finally {
            // If the open failed, fisDesign is still null; fechar returns early on null, so this
            // finally is harmless on that path.
            fechar(fisDesign);
        }

        // Log de SAIDA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método renderizarRelatorio ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream renderizarRelatorio(ByteArrayOutputStream pDocumentoStream, FormatoRelatorioEnum pFormato)
            throws RenderizacaoRelatorioException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método renderizarRelatorio com os seguintes parâmetros: ");
            logMsg.append("pDocumentoStream = ");
            logMsg.append(pDocumentoStream);
            logMsg.append(", pFormato = ");
            logMsg.append(pFormato);
            logger.debug(logMsg);
        }

        File documento = null;
        try {
            // The document renderer takes a File, so the in-memory bytes are first written to a
            // temporary file whose name is prefixed with "rptDocument" plus the current
            // millisecond time.
            documento = FileUtil.criarArquivoTemporario("rptDocument" + System.currentTimeMillis(), pDocumentoStream.toByteArray());
        } catch (IOException e) {
            StringBuilder errMsg = new StringBuilder(
                    "ERRO na renderização do relatório. Não foi possível realizar a leitura do Stream contendo o Documento a ser renderizado.");
            logger.error(errMsg, e);
            // A failure to write the temporary file is reported as an infrastructure error rather
            // than a rendering error, since rendering was never attempted.
            throw new InfraEstruturaException(e);
        }

        ByteArrayOutputStream retorno;
        try {
            // Delegates to the File overload, which performs the BirtUtil call and the exception
            // translation.
            retorno = renderizarRelatorio(documento, pFormato);
        } finally {
            // The temporary file is removed in finally, so it is deleted whether rendering
            // succeeds or throws.
            documento.delete();
        }

        // Log de SAIDA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método renderizarRelatorio ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, FormatoRelatorioEnum pFormato)
            throws RenderizacaoRelatorioException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método renderizarRelatorio com os seguintes parâmetros: ");
            logMsg.append("pDesignStream = ");
            logMsg.append(pDesignStream);
            logMsg.append(", pParametros = ");
            logMsg.append(pParametros);
            logMsg.append(", pFormato = ");
            logMsg.append(pFormato);
            logger.debug(logMsg);
        }

        // ATENÇÃO ! InputStream XML = NULL por default
        ByteArrayOutputStream retorno = renderizarRelatorio(pDesignStream, pParametros, null, pFormato);

        // Log de SAIDA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método renderizarRelatorio ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /** {@inheritDoc} . */
    public ByteArrayOutputStream renderizarRelatorio(InputStream pDesignStream, Map<String, Object> pParametros, InputStream pXML,
            FormatoRelatorioEnum pFormato) throws RenderizacaoRelatorioException {

        // Log de ENTRADA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método renderizarRelatorio com os seguintes parâmetros: ");
            logMsg.append("pDesignStream = ");
            logMsg.append(pDesignStream);
            logMsg.append(", pParametros = ");
            logMsg.append(pParametros);
            logMsg.append(", pXML = ");
            logMsg.append(pXML);
            logMsg.append(", pFormato = ");
            logMsg.append(pFormato);
            logger.debug(logMsg);
        }

        ByteArrayOutputStream retorno;
        try {
            BirtUtil birtUtil = BirtUtil.getInstance();
            // Both design-stream rendering overloads end at this call; the XML stream may be null,
            // as passed by the overload without XML.
            retorno = birtUtil.renderizarRelatorio(pDesignStream, pParametros, pXML, pFormato);
        } catch (RelatorioException e) {
            throw new RenderizacaoRelatorioException(new MensagemBundle(
                    "Ocorreu um erro durante a renderização do relatório para o formato desejado. CAUSA: " + e.getCause().getMessage(),
                    "relatorio_err_errRenderizacaoRelatorio", e.getCause().getMessage(), false));
        }

        // Log de SAIDA
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método renderizarRelatorio ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }

        return retorno;
    }

    /**{@inheritDoc}.*/
    public URLRelatorioTO renderizarRelatorioIViewer(byte[] pAquivobyte) throws RenderizacaoRelatorioException {

        // Stores the document for the IViewer, whose base URL comes from "relatorio.urlIViewer".
        return renderizarRelatorio(pAquivobyte, "relatorio.urlIViewer");

    }

    /**{@inheritDoc}.*/
    public URLRelatorioTO renderizarRelatorioViewer(byte[] pAquivobyte) throws RenderizacaoRelatorioException {

        // Stores the document for the Viewer, whose base URL comes from "relatorio.urlViewer".
        return renderizarRelatorio(pAquivobyte, "relatorio.urlViewer");

    }

    /**{@inheritDoc}.*/
    public boolean verificarRelatorioViewerPresente() {

        String nomePropriedade = "relatorio.urlViewer";
        // Reads the same key used by renderizarRelatorioViewer, so a true result means that method
        // will build a URL with a non-empty viewer prefix.
        String parametro = Config.getInstance().buscarParametro("relatorio.urlViewer");
        // True only when the parameter is neither null nor blank; any other value, including an
        // absent one, gives false.
        if(!Validator.isBlankOrNull(parametro)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes a stream without throwing; a null stream is ignored and a close failure is only
     * logged, so it cannot replace the result or the exception of the try block it finishes.
     */
    private static void fechar(InputStream pStream) {
        if (pStream == null) {
            return;
        }
        try {
            pStream.close();
        } catch (IOException e) {
            logger.error(new StringBuilder("ERRO ao fechar o Stream do arquivo de design."), e);
        }
    }

}
