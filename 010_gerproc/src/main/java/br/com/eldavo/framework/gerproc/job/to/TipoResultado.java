package br.com.eldavo.framework.gerproc.job.to;

/**
 * Tipo de resultado que um job produz.
 */
public enum TipoResultado {

    /** Arquivo gerado, anexado ao job ({@link AnexoGeradoTO}). */
    ANEXO
}
