package br.com.eldavo.framework.gerproc.job.services;

import br.com.eldavo.framework.gerproc.job.exception.JobNaoExisteException;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResultadoProcessamentoTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.TipoResultado;

import java.util.List;

/**
 * Serviços dos resultados dos jobs: situação, log, sumário e anexos.
 */
public interface IGerenciadorResultadoServices {

    ResumoProcessamentoInfTO newResumoProcessamentoInfTO();

    /**
     * @return um resultado vazio do tipo informado ({@link AnexoGeradoTO} para ANEXO).
     */
    ResultadoProcessamentoTO newResultadoProcessamentoTO(TipoResultado pTipo);

    /**
     * @throws JobNaoExisteException o job não está registrado.
     */
    JobTO buscarJob(Long pJobId) throws JobNaoExisteException;

    /**
     * @return as linhas do log do job, em ordem de inclusão.
     */
    List<LogJobTO> buscarLogs(Long pJobId);

    /**
     * @return o sumário de processamento do job, pela ordem informada pelo job.
     */
    List<ResumoProcessamentoInfTO> buscarResumoProcessamento(Long pJobId);

    /**
     * @return os anexos gerados pelo job, com o seu conteúdo.
     */
    List<AnexoGeradoTO> buscarAnexos(Long pJobId);
}
