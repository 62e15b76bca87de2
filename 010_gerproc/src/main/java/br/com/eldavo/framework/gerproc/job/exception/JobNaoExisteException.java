/*
 * Signals that no job row matches an id. The message embeds that id, so id 42 gives "Job 42 não
 * encontrado.", and it is paired with a bundle key.
 */
package br.com.eldavo.framework.gerproc.job.exception;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.exception.GerprocException;

/**
 * O job procurado não está registrado.
 */
public class JobNaoExisteException extends GerprocException {

    private static final long serialVersionUID = 1L;

    public JobNaoExisteException(Long pJobId) {
        super(new MensagemBundle("Job " + pJobId + " não encontrado.", "gerproc_err_jobNaoEncontrado"));
    }
}
