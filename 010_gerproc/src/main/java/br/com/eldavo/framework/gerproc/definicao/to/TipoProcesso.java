package br.com.eldavo.framework.gerproc.definicao.to;

/**
 * Tipo de um processo.
 */
public enum TipoProcesso {

    /** Processo executado por uma única classe de job. */
    SIMPLES
}
