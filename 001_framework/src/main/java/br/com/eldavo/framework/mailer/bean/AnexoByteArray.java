package br.com.eldavo.framework.mailer.bean;

/**
 * Funcionalidade que permite uma informação seja anexada como um arquivo ao
 * mail enviado.<br>
 */
public class AnexoByteArray {

    /** Indica o nome que ficará no anexo */
    private final String nomeAnexo;

    /** Indica o conteúdo a ser anexado ao mail */
    private final byte[] conteudoAnexo;

    /** Indica o tipo do arquivo anexo */
    private final MimeTypeEnum tipo;

    /**
     * Without an explicit type the attachment is sent as OctetStream.
     */
    public AnexoByteArray(final byte[] pConteudo, final String pNomeAnexo) {
        this(pConteudo, pNomeAnexo, MimeTypeEnum.OctetStream);
    }

    /**
     * Constroi uma instância contendo a referência para o binário a ser anexado
     * além do nome que deverá ficar o anexo.<br>
     * <p>
     * 
     * @param pConteudo
     *            conteudo do anexo
     * @param pNomeAnexo
     *            Indica o nome que ficará no anexo
     * @param pTipo
     *            tipo do anexo
     */
    public AnexoByteArray(final byte[] pConteudo, final String pNomeAnexo, final MimeTypeEnum pTipo) {
        // The array is kept as given, not copied. Later changes to the caller's array show up in
        // the attachment, and getArquivo returns this same array.
        conteudoAnexo = pConteudo;
        nomeAnexo = pNomeAnexo;
        tipo = pTipo;
    }

    public byte[] getArquivo() {
        return conteudoAnexo;
    }

    public String getNomeAnexo() {
        return nomeAnexo;
    }

    public MimeTypeEnum getTipo() {
        return tipo;
    }

}
