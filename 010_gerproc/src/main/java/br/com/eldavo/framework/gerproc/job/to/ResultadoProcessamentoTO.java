package br.com.eldavo.framework.gerproc.job.to;

import java.io.Serializable;

/**
 * Resultado (artefato) gerado por um job.
 */
public abstract class ResultadoProcessamentoTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @return o tipo deste resultado.
     */
    public abstract TipoResultado getTipoResultado();
}
