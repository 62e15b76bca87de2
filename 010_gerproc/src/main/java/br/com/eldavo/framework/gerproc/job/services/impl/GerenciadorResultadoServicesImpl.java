/*
 * Answers result queries for a job by its id. Each lookup runs one query through a single DAO
 * typed for JobTO, including the queries for log, summary and attachment entities, and returns the
 * rows in a fixed order. The class also creates empty transfer objects for callers to fill.
 */
package br.com.eldavo.framework.gerproc.job.services.impl;

import br.com.eldavo.framework.gerproc.dao.GerprocDAO;
import br.com.eldavo.framework.gerproc.job.exception.JobNaoExisteException;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResultadoProcessamentoTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.TipoResultado;

import java.util.List;

/**
 * Implementação dos serviços de resultado sobre GERPROC_JOB, GERPROC_LOG_JOB,
 * GERPROC_RESUMO_PROCESSAMENTO e GERPROC_ANEXO.
 */
public class GerenciadorResultadoServicesImpl implements IGerenciadorResultadoServices {

    private final GerprocDAO<JobTO> jobDAO = new GerprocDAO<JobTO>(JobTO.class);

    public ResumoProcessamentoInfTO newResumoProcessamentoInfTO() {
        return new ResumoProcessamentoInfTO();
    }

    public ResultadoProcessamentoTO newResultadoProcessamentoTO(TipoResultado pTipo) {
        // Only ANEXO is supported, and any other type throws IllegalArgumentException. A null type
        // fails in the switch itself with a NullPointerException.
        switch (pTipo) {
        case ANEXO:
            return new AnexoGeradoTO();
        default:
            throw new IllegalArgumentException("Tipo de resultado não suportado: " + pTipo);
        }
    }

    public JobTO buscarJob(Long pJobId) throws JobNaoExisteException {
        List<JobTO> jobs = jobDAO.consultar("from JobTO where id = ?", pJobId);
        // An empty result means no row has this id. That case becomes JobNaoExisteException rather
        // than a null return.
        if (jobs.isEmpty()) {
            throw new JobNaoExisteException(pJobId);
        }
        return jobs.get(0);
    }

    public List<LogJobTO> buscarLogs(Long pJobId) {
        return jobDAO.consultar("from LogJobTO where jobId = ? order by id", pJobId);
    }

    public List<ResumoProcessamentoInfTO> buscarResumoProcessamento(Long pJobId) {
        // Rows sort by the ordem the job supplied, with id breaking ties between equal ordem
        // values.
        return jobDAO.consultar("from ResumoProcessamentoInfTO where jobId = ? order by ordem, id", pJobId);
    }

    public List<AnexoGeradoTO> buscarAnexos(Long pJobId) {
        return jobDAO.consultar("from AnexoGeradoTO where jobId = ? order by id", pJobId);
    }
}
