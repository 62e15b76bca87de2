package br.com.eldavo.framework.gerproc.job.integration.api;

import br.com.eldavo.framework.gerproc.job.impl.ProcessadorJob;
import br.com.eldavo.framework.gerproc.job.to.JobTO;

/**
 * Contexto de execução entregue ao job: o job em execução e quem o processa (log, progresso).
 */
public class ContextoProcesso {

    private final ProcessadorJob processadorJob;

    public ContextoProcesso(ProcessadorJob pProcessadorJob) {
        this.processadorJob = pProcessadorJob;
    }

    public ProcessadorJob getProcessadorJob() {
        return processadorJob;
    }

    public JobTO getJobTO() {
        return processadorJob.getJobTO();
    }
}
