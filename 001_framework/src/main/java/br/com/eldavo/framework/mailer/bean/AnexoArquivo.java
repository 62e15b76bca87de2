package br.com.eldavo.framework.mailer.bean;

import java.io.File;

/**
 * Permite que uma informação seja anexada como um arquivo ao mail enviado.<br>
 */
public class AnexoArquivo {

    /** Indica o nome que ficará no anexo */
    private final String nomeAnexo;

    /** Indica o arquivo a ser anexado ao mail */
    private final File arquivo;

    /**
     * The attachment name defaults to the file's own name. A null file throws NullPointerException
     * here.
     */
    public AnexoArquivo(final File pArquivo) {
        this(pArquivo, pArquivo.getName());
    }

    /**
     * Constroi uma instância contendo a referência para o arquivo a ser anexado
     * além do nome que deverá ficar o anexo.<br>
     * <p>
     * 
     * @param pArquivo
     *            arquivo a ser anexado
     * @param pNomeAnexo
     *            Indica o nome que ficará no anexo
     */
    public AnexoArquivo(final File pArquivo, final String pNomeAnexo) {
        nomeAnexo = pNomeAnexo;
        arquivo = pArquivo;
    }

    public File getArquivo() {
        return arquivo;
    }

    public String getNomeAnexo() {
        return nomeAnexo;
    }
}
