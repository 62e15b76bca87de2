package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.MailerFactory;
import br.com.eldavo.framework.mailer.bean.Mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;

/**
 * Classe concreta de uma pagina JSF responsável por controlar e receber as
 * chamadas da tela de Erro.
 */
public class ErrorMB {

    // TAGS XML para o email
    private static final String TAG_CABECALHO_XML = "<?xml version=\"1.0\" encoding =\"UTF-8\" ?>";
    /**
     * These names become the element names of the XML passed to the email-error.XSL stylesheet, so
     * renaming one changes the input the stylesheet reads.
     */
    private static final String TAG_ROOT_ERROR = "error-synchro";
    private static final String TAG_MSG_ERROR = "msg-error";
    private static final String TAG_TIPO_ERROR = "tipo-error";
    private static final String TAG_NOME_USUARIO = "nome-usuario";
    private static final String TAG_ORGANIZACAO = "organizacao";
    private static final String TAG_CAMINHO = "caminho-aplicacao";
    private static final String TAG_DATA_HORA = "data-hora";
    private static final String TAG_SISTEMA_VERSAO = "sistema-versao";
    private static final String TAG_AMBIENTE = "ambiente";
    private static final String TAG_OBSERVACAO = "observacao";
    private static final String TAG_EXCEPTION_ERROR = "exception-error";
    private static final String TAG_STATUS_ERROR = "status-error";
    private static final String TAG_REQUEST_ERROR = "request-error";
    private static final String TAG_SERVLET_ERROR = "servlet-error";
    private static final String TAG_STACK_TRACE_ERROR = "stacktrace-error";
    

    /**
     * This configuration key holds the support addresses, separated by semicolons.
     */
    private static final String PROPERTIE_EMAILS_SUPORTE = "aplicacao.emailsuporte";
    // o logger
    private static final Logger logger = Logger.getLogger(ErrorMB.class, "FRAMEWORK GUI-JSF");

    // se exibe stackTrace ou não na tela
    private static Boolean exibeStacktrace;

    /**
     * Define se exibe o stackTrace na tela de erro.
     * 
     * @param pExibeStacktrace
     *            true para exibir e false para não exibir
     */
    public static void setExibeStacktrace(Boolean pExibeStacktrace) {
        // The value is static and so applies to every instance; setting null makes the next check
        // reload it from configuration.
        exibeStacktrace = pExibeStacktrace;
    }

    private String msgUsuario = "";
    private String nomeUsuario;
    private String caminhoAplicacao;
    private String organizacaoContexto;
    private String sistemaVersao;
    private String ambiente;
    private String observacao;
    private Timestamp dataHoraErro;

    // Lista de email que receberá a notificação caso o usuario queira enviar para nos.
    private static List<String> emailSuporte = new ArrayList<String>();
    static {
        // This runs once, when the class loads. Any exception is logged and keeps whatever
        // addresses were already added; an empty list disables sending for every instance.
        try {
            // os emails estão separados por ;
            String emailSuporteStr = Config.getInstance().buscarParametro(PROPERTIE_EMAILS_SUPORTE);
            if (!Validator.isBlankOrNull(emailSuporteStr)) {
                // StringTokenizer skips empty tokens and does not trim, so "a;;b" gives two
                // addresses and "a; b" gives "a" and " b".
                StringTokenizer token = new StringTokenizer(emailSuporteStr, ";");
                // The count is read first so the loop calls nextToken exactly that many times.
                int cont = token.countTokens();
                for (int i = 0; i < cont; i++) {
                    String email = token.nextToken();
                    if (logger.isDebugEnabled()) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Email que receberá notificação de erro: " + email);
                        logger.debug(logMsg);
                    }
                    emailSuporte.add(email);
                }
            }
        }
        catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar ler as configuração procurando arquivos de estilo da aplicação.");
            logger.error(errMsg, e);
        }
    }

    /**
     * construtor padrão
     */
    public ErrorMB() {
        // popula caminho Percorrido
        populaCaminhoPercorrido();
        // popula info do usuario
        populaInfoUsuario();
        // caso não tenha configuração do email para mandar ou o usuario não tenha o email impossibilita.
        if (emailSuporte.isEmpty() || Validator.isBlankOrNull(SessionManager.getCurrentInstance().getUsuario().getEmail())) {
            // A non-blank msgUsuario also disables the send action through isEnviarDesabilitado.
            this.msgUsuario = BundleResolver.traduzBundle("msg_telaerror_appsememail");
        }
    }

    /**
     * metodo responsável pela chamada da ação de envio das informações da tela de erro.
     * 
     * @return "logout" quando o email é enviado, vazio caso contrário
     */
    public String enviar() {
        // This returns "logout" only when the mail reaches the mailer without an exception. Every
        // other path returns the empty string.
        String retorno = "";
        // A blank or null observation stops the mail and adds a required-field message instead.
        if (!Validator.isBlankOrNull(this.observacao)) {
            IMailer mailer = MailerFactory.getInstance().getService();
            retorno = "logout";
            try {
                Mail mail = montaEmailErro();
                // The sender is the logged-in user's address, which must be non-blank for sending
                // to be enabled at all.
                mail.setRemetente(SessionManager.getCurrentInstance().getUsuario().getEmail());
                mailer.enviar(mail);
            }
            catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro ao tentar enviar email com conteúdo de erro: " + e.getMessage());
                logger.error(errMsg, e);
                // Setting msgUsuario here also disables the send action for later clicks.
                this.msgUsuario = BundleResolver.traduzBundle("msg_telaerror_erroenvioemail");
                retorno = "";
            }
        }
        else {
            MensagensUtil.addMessage(new MensagemBundle("Campo Observação obrigatório.", "msg_campo_obrigatorio",
                    "Observação"), MensagensUtil.MessageSeverity.Error);
        }
        return retorno;
    }

    /**
     * @return the ambiente
     */
    public String getAmbiente() {
        return ambiente;
    }

    /**
     * @return the caminhoAplicacao
     */
    public String getCaminhoAplicacao() {
        return caminhoAplicacao;
    }

    /**
     * @return the dataHoraErro
     */
    public Timestamp getDataHoraErro() {
        return dataHoraErro;
    }

    /**
     * @return the msgUsuario
     */
    public String getMsgUsuario() {
        return msgUsuario;
    }

    /**
     * @return the nomeUsuario
     */
    public String getNomeUsuario() {
        return nomeUsuario;
    }

    /**
     * @return the observacao
     */
    public String getObservacao() {
        return observacao;
    }

    /**
     * @return the organizacaoContexto
     */
    public String getOrganizacaoContexto() {
        return organizacaoContexto;
    }

    /**
     * @return the sistemaVersao
     */
    public String getSistemaVersao() {
        return sistemaVersao;
    }

    /**
     * retorna se enviar está desabilitado ou não
     * 
     * @return true para desabilitado e false para habilitado
     */
    public boolean isEnviarDesabilitado() {
        // Sending is disabled whenever a user message is set, whether from the constructor or from
        // a failed send.
        boolean retorno = false;
        if (!Validator.isBlankOrNull(this.msgUsuario)) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * @return the exibeStacktrace
     */
    public Boolean isExibeStacktrace() {
        // The value is loaded once and cached in the static field. Only "S", in any case, gives
        // true; any other value or a missing one gives false.
        if (exibeStacktrace == null) {
            exibeStacktrace = "S".equalsIgnoreCase(
                    Config.getInstance().buscarParametro("syngui.telaerro.exibir.stacktrace"));
        }
        return exibeStacktrace;
    }

    /**
     * Retorna se é para exibir o stackTrace, como boolean primitivo. <br>
     * 
     * @return true para exibir o stackTrace
     */
    public boolean isExibeStacktracePrimitivo() {
        // This uses the same rule and cache as isExibeStacktrace; the cached Boolean is unboxed on
        // return.
        if (exibeStacktrace == null) {
            exibeStacktrace = "S".equalsIgnoreCase(
                    Config.getInstance().buscarParametro("syngui.telaerro.exibir.stacktrace"));
        }
        return exibeStacktrace;
    }

    /**
     * metodo responsável por montar o email com o os dados da tela de erro, transformando o XML pelo template XSL.
     * 
     * @return o email montado
     * @throws Exception
     */
    private Mail montaEmailErro() throws Exception {
        Mail mail = new Mail();
        // The recipients are the shared static list built when the class loaded.
        mail.setDestinatarios(emailSuporte);
        mail.setAssunto("Erro aplicação: " + this.sistemaVersao);

        // The default charset is used in three places: getBytes, the reader and the serializer.
        // This keeps encoding and decoding consistent.
        String ENCODING_SISTEMA = Charset.defaultCharset().name();

        // The XML goes in through a Reader, so the parser decodes characters itself and does not
        // use the encoding named in the XML header.
        InputStream origemStream = new ByteArrayInputStream(montaXmlEmail().getBytes());
        InputStreamReader origemXML = new InputStreamReader(origemStream, ENCODING_SISTEMA);
        StreamSource xmlSource = new StreamSource(origemXML);
        // The stylesheet is loaded and compiled again on every call.
        InputStream xslStream = FileUtil.loadResourceStream("email-error.XSL");
        StreamSource xsl_ss = new StreamSource(xslStream);

        // create a Processor instance
        Processor proc = new Processor(false);
        // Use the Processor's compiler
        XsltCompiler comp = proc.newXsltCompiler();
        Serializer out = new Serializer();
        // Compile the stylesheet
        XsltExecutable exp;
        try {
            exp = comp.compile(xsl_ss);
        }
        finally {
            if (xslStream != null) {
                xslStream.close();
            }
        }
        // Build the source document based on your XML
        XdmNode source = proc.newDocumentBuilder().build(xmlSource);
        // Configure the serializer
        out.setOutputProperty(Serializer.Property.METHOD, "html");
        // The output is HTML, so the mail body is an HTML document.
        out.setOutputProperty(Serializer.Property.INDENT, "yes");
        out.setOutputProperty(Serializer.Property.ENCODING, ENCODING_SISTEMA);
        // This adds a content-type meta element naming ENCODING_SISTEMA.
        out.setOutputProperty(Serializer.Property.INCLUDE_CONTENT_TYPE, "yes");
        ByteArrayOutputStream destinoStream = new ByteArrayOutputStream();
        // Send the output to a stream
        out.setOutputStream(destinoStream);
        // Get a class that will actually do the transformation
        XsltTransformer trans = exp.load();
        // Set its input
        trans.setInitialContextNode(source);
        // Set its output
        trans.setDestination(out);
        // Do the transform
        trans.transform();
        destinoStream.flush();
        // toString decodes with the default charset, which matches the encoding set on the
        // serializer.
        mail.setMensagem(destinoStream.toString());
        return mail;
    }

    /**
     * Monta o XML com os dados do erro, usado como entrada do template do email.
     * 
     * @return o XML montado
     */
    private String montaXmlEmail() {
        String msgError = "";
        String tipoError = "";
        String stackTrace = "";
        // A session key that is absent leaves its value as an empty string.
        if (SessionManager.getObject("_error_message") != null) {
            msgError = (String) SessionManager.getObject("_error_message");
        }
        if (SessionManager.getObject("_error_exception_type") != null) {
            tipoError = SessionManager.getObject("_error_exception_type").toString();
        }
        if (SessionManager.getObject("_error_stack_trace") != null) {
            stackTrace = (String) SessionManager.getObject("_error_stack_trace");
        }
        
        StringBuilder stringBuilder = new StringBuilder("");
        stringBuilder.append(TAG_CABECALHO_XML);
        stringBuilder.append("<").append(TAG_ROOT_ERROR).append(">");
        stringBuilder.append("<").append(TAG_MSG_ERROR).append(">");
        // Ampersands and angle brackets are replaced, so "a<b" becomes "a&lt;b". Ampersands are
        // replaced first, so the entities produced afterwards are not escaped again.
        stringBuilder.append(msgError.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;"));
        stringBuilder.append("</").append(TAG_MSG_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_TIPO_ERROR).append(">");
        stringBuilder.append(tipoError.replaceAll(">", "&gt;").replaceAll("<", "&lt;"));        
        stringBuilder.append("</").append(TAG_TIPO_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_CAMINHO).append(">");
        // Fields are appended unchanged. A null field is written as the text "null".
        stringBuilder.append(this.caminhoAplicacao);        
        stringBuilder.append("</").append(TAG_CAMINHO).append(">");
        
        stringBuilder.append("<").append(TAG_NOME_USUARIO).append(">");
        stringBuilder.append(this.nomeUsuario);
        stringBuilder.append("</").append(TAG_NOME_USUARIO).append(">");
        
        stringBuilder.append("<").append(TAG_ORGANIZACAO).append(">");
        stringBuilder.append(this.organizacaoContexto);
        stringBuilder.append("</").append(TAG_ORGANIZACAO).append(">");
        
        stringBuilder.append("<").append(TAG_DATA_HORA).append(">");
        // The timestamp is written through its toString.
        stringBuilder.append(this.dataHoraErro);
        stringBuilder.append("</").append(TAG_DATA_HORA).append(">");
        
        stringBuilder.append("<").append(TAG_SISTEMA_VERSAO).append(">");
        stringBuilder.append(this.sistemaVersao);
        stringBuilder.append("</").append(TAG_SISTEMA_VERSAO).append(">");
        
        stringBuilder.append("<").append(TAG_AMBIENTE).append(">");
        stringBuilder.append(this.ambiente);
        stringBuilder.append("</").append(TAG_AMBIENTE).append(">");
        
        stringBuilder.append("<").append(TAG_OBSERVACAO).append(">");
        // This is reached only from enviar after observacao was checked to be non-blank, so it is
        // not null here.
        stringBuilder.append(this.observacao.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;"));
        stringBuilder.append("</").append(TAG_OBSERVACAO).append(">");
        
        stringBuilder.append("<").append(TAG_EXCEPTION_ERROR).append(">");
        // An absent session object is written as the text "null". The exception's text carries its
        // message, so its ampersands and angle brackets are replaced like the message's.
        stringBuilder.append(String.valueOf(SessionManager.getObject("_error_exception")).replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;"));
        stringBuilder.append("</").append(TAG_EXCEPTION_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_STATUS_ERROR).append(">");
        stringBuilder.append(SessionManager.getObject("_error_status_code"));
        stringBuilder.append("</").append(TAG_STATUS_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_REQUEST_ERROR).append(">");
        stringBuilder.append(SessionManager.getObject("_error_request_uri"));
        stringBuilder.append("</").append(TAG_REQUEST_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_SERVLET_ERROR).append(">");
        stringBuilder.append(SessionManager.getObject("_error_servlet_name"));
        stringBuilder.append("</").append(TAG_SERVLET_ERROR).append(">");
        
        stringBuilder.append("<").append(TAG_STACK_TRACE_ERROR).append(">");
        stringBuilder.append(stackTrace.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;"));
        stringBuilder.append("</").append(TAG_STACK_TRACE_ERROR).append(">");
        stringBuilder.append("</").append(TAG_ROOT_ERROR).append(">");
        return stringBuilder.toString();
    }

    /**
     * Responsável por popular o campo caminhoPercorrido.
     */
    private void populaCaminhoPercorrido() {
        try {
            // Any failure is logged and leaves caminhoAplicacao null.
            AbstractPagina paginaPadrao = AbstractPaginaPadrao.getCurrentInstance();
            String caminhoSemPaginaCorrente = SessionManager.getCurrentInstance().getTitleContextPagesList();
            if (Validator.isBlankOrNull(caminhoSemPaginaCorrente)) {
                this.caminhoAplicacao = paginaPadrao.getTituloPagina();
            }
            else {
                // For example, a context list "Home" and the page title "Cadastro" give "Home -
                // Cadastro".
                this.caminhoAplicacao = caminhoSemPaginaCorrente + " - " + paginaPadrao.getTituloPagina();
            }
        }
        catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar popular o caminho percorrido: " + e.getMessage());
            logger.error(errMsg, e);
        }
    }

    /**
     * Responsavel por popular as informações do usuario como(nome, organizacao, data/hora, aplicação, versao, ambiente).
     */
    private void populaInfoUsuario() {
        // A failure partway leaves the fields that come after it null. The exception is logged,
        // not thrown.
        try {
            UsuarioTO usuario = SessionManager.getCurrentInstance().getUsuario();
            this.nomeUsuario = usuario.getNome();
            this.organizacaoContexto = usuario.getCodDominio();
            this.dataHoraErro = new FormatedTimestamp();

            FooterInfos footerInfos = new FooterInfos();
            // For example, name "App" and version "1.0" give "App 1.0".
            this.sistemaVersao = footerInfos.getNomeAplicacao() + " " + footerInfos.getVersaoAplicacao();
            this.ambiente = footerInfos.getAmbienteAplicacao();
        }
        catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar popular as informações do usuário: " + e.getMessage());
            logger.error(errMsg, e);
        }
    }

    /**
     * @param pMsgUsuario
     *            the msgUsuario to set
     */
    public void setMsgUsuario(String pMsgUsuario) {
        this.msgUsuario = pMsgUsuario;
    }

    /**
     * @param pObservacao
     *            the observacao to set
     */
    public void setObservacao(String pObservacao) {
        this.observacao = pObservacao;
    }

    /**
     * metodo responsável pela ação de voltar.
     * 
     * @return "logout"
     */
    public String voltar() {
        // Going back always navigates to logout.
        return "logout";
    }
}
