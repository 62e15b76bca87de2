package br.com.eldavo.framework.mailer.bean;

import br.com.eldavo.framework.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa uma instância de um Mail.
 */
public class Mail {

    /**
     * Nome da propriedade necessária para informar o endereço do remetente das
     * mensagens
     */
    private static final String NOME_PROPRIEDADE_EMAIL_REMETENTE = "mailer.emailRemetente";

    /**
     * Nome da propriedade necessária para informar o nome do remetente das
     * mensagens
     */
    private static final String NOME_PROPRIEDADE_NOME_REMETENTE = "mailer.nomeRemetente";

    /** Lista de anexos a serem enviado junto à mensagem */
    private final List<AnexoArquivo> anexos = new ArrayList<AnexoArquivo>();

    /** Lista de anexos binários a serem enviado junto à mensagem */
    private final List<AnexoByteArray> anexosB = new ArrayList<AnexoByteArray>();

    /** Lista de e-mails daqueles que receberão a mensagem: <To> */
    private List<String> destinatarios;

    /** Lista de e-mails daqueles que receberão a mensagem: <Cc> */
    private List<String> copiados;

    /** Lista de e-mails daqueles que receberão a mensagem: <Bcc> */
    private List<String> copiadosOcultos;

    /** E-mail do remetente das mensagens (Campo '<From>' do cabeçalho) */
    private String remetente;

    /** Nome do remetente das mensagens */
    private String nomeRemetente;

    /** Mensagem a ser enviada */
    private String mensagem;

    /** Assunto da mensagem */
    private String assunto;

    /**
     * Endereço que a mensagem de devolução do mail deverá apontar (Campo
     * '<Reply-To>' do cabeçalho)
     */
    private String enderecoDeRetorno;

    /**
     * Construtor default.<br>
     * <p>
     * Faz a instanciação do objeto e preenche o endereço e o nome do remetente
     * com os valores contidos nos parâmetros de configuração
     * NOME_PROPRIEDADE_EMAIL_REMETENTE e NOME_PROPRIEDADE_NOME_REMETENTE
     * 
     */
    public Mail() {
        // Address lists start empty, never null. Sender address and name are read from
        // configuration once, here, so later configuration changes do not affect an existing Mail.
        // The setters override both values.
        super();

        destinatarios = new ArrayList<String>();
        copiados = new ArrayList<String>();
        copiadosOcultos = new ArrayList<String>();

        remetente = Config.getInstance().buscarParametro(NOME_PROPRIEDADE_EMAIL_REMETENTE);
        nomeRemetente = Config.getInstance().buscarParametro(NOME_PROPRIEDADE_NOME_REMETENTE);
    }

    /**
     * Construtor alternativo.<br>
     * <p>
     * Faz a instanciação do objeto como o construtor default e preenche o
     * destinatário, o assunto e a mensagem com os valores informados
     * 
     */
    public Mail(final String pDestinatario, final String pAssunto, final StringBuilder pMensagem) {
        // this() must run first so the recipient list exists before the add. A null pMensagem
        // throws NullPointerException.
        this();
        destinatarios.add(pDestinatario);
        assunto = pAssunto;
        mensagem = pMensagem.toString();
    }

    /**
     * The attachment lists are final and their getters return the live list, so adding through a
     * getter also changes this mail.
     */
    public void adicionarAnexo(final AnexoArquivo pAnexoArquivo) {
        anexos.add(pAnexoArquivo);
    }

    public void adicionarAnexo(final AnexoByteArray pAnexoByteArray) {
        anexosB.add(pAnexoByteArray);
    }

    public void adicionarCopiado(final String pCopiado) {
        copiados.add(pCopiado);
    }

    public void adicionarCopiadoOculto(final String pCopiadoOculto) {
        copiadosOcultos.add(pCopiadoOculto);
    }

    public void adicionarDestinatario(final String pDestinatario) {
        destinatarios.add(pDestinatario);
    }

    public List<AnexoArquivo> getAnexos() {
        return anexos;
    }

    public List<AnexoByteArray> getAnexosB() {
        return anexosB;
    }

    public String getAssunto() {
        return assunto;
    }

    public List<String> getCopiados() {
        return copiados;
    }

    public List<String> getCopiadosOcultos() {
        return copiadosOcultos;
    }

    public List<String> getDestinatarios() {
        return destinatarios;
    }

    public String getEnderecoDeRetorno() {
        return enderecoDeRetorno;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getNomeDoRemetente() {
        return nomeRemetente;
    }

    public String getRemetente() {
        return remetente;
    }

    public void setAssunto(final String newVal) {
        assunto = newVal;
    }

    /**
     * Replaces the list. If null is passed, later adicionarCopiado calls and toString throw
     * NullPointerException. The same holds for the other list setters.
     */
    public void setCopiados(final List<String> newVal) {
        copiados = newVal;
    }

    public void setCopiadosOcultos(final List<String> newVal) {
        copiadosOcultos = newVal;
    }

    public void setDestinatarios(final List<String> newVal) {
        destinatarios = newVal;
    }

    public void setEnderecoDeRetorno(final String newVal) {
        enderecoDeRetorno = newVal;
    }

    public void setMensagem(final String newVal) {
        mensagem = newVal;
    }

    /**
     * A null StringBuilder throws NullPointerException.
     */
    public void setMensagem(final StringBuilder newVal) {
        setMensagem(newVal.toString());
    }

    public void setNomeDoRemetente(final String newVal) {
        nomeRemetente = newVal;
    }

    public void setRemetente(final String newVal) {
        remetente = newVal;
    }

    @Override
    public String toString() {
        final StringBuilder retorno = new StringBuilder();
        retorno.append("Endereço do remetente => ");
        retorno.append(getRemetente());
        retorno.append("\nNome do remetente => ");
        retorno.append(getNomeDoRemetente());
        retorno.append("\nDestinatário(s) da Mensagem => ");
        for (final String destinatario : destinatarios) {
            retorno.append(destinatario);
            retorno.append(";");
        }
        retorno.append("\nCopiado(s) da Mensagem => ");
        for (final String copiado : copiados) {
            retorno.append(copiado);
            retorno.append(";");
        }
        retorno.append("\nCopiado(s) Oculto(s) da Mensagem => ");
        for (final String copiadoOculto : copiadosOcultos) {
            retorno.append(copiadoOculto);
            retorno.append(";");
        }
        retorno.append("\nMensagem => ");
        retorno.append(getMensagem());
        return retorno.toString();
    }
}
