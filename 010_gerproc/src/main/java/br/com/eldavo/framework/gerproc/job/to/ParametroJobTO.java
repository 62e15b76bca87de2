package br.com.eldavo.framework.gerproc.job.to;

import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;

/**
 * Parâmetro entregue a um job: o parâmetro do processo e o valor que o solicitante passou (em memória;
 * o que é gravável fica em GERPROC_PARAMETRO_SOLICITACAO).
 */
public class ParametroJobTO extends AbstractParametroTO {

    private static final long serialVersionUID = 1L;

    private Long jobId;

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long pJobId) {
        this.jobId = pJobId;
    }
}
