/*
 * Checked failure raised by a job while it runs. ProcessadorJob logs it to the job's log and ends
 * the job in FALHA.
 */
package br.com.eldavo.framework.gerproc.job.exception;

import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * Falha durante a execução de um job.
 */
public class ExecucaoJobException extends GerprocException {

    private static final long serialVersionUID = 1L;

    public ExecucaoJobException(String pMensagem, Throwable pCausa) {
        super(pMensagem, pCausa);
    }
}
