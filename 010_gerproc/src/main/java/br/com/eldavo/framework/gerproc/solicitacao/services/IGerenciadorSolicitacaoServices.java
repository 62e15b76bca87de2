package br.com.eldavo.framework.gerproc.solicitacao.services;

import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.solicitacao.exception.ValidacaoSolicitacaoException;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;

import java.util.List;

/**
 * Serviços de solicitação de execução de processos.
 */
public interface IGerenciadorSolicitacaoServices {

    SolicitacaoExecucaoTO newSolicitacaoTO();

    ParametroSolicitacaoTO newParametroSolicitacaoTO();

    /**
     * Grava a solicitação e o job que ela gera, e entrega o job à execução em segundo plano: já, se
     * IMEDIATA; na dhAgendamento, se AGENDADA.
     *
     * @return os jobs gerados (um por solicitação).
     * @throws ValidacaoSolicitacaoException processo inexistente, tipo ausente, agendamento sem data ou
     *             parâmetro que não é do processo.
     */
    List<JobTO> agendarSolicitacao(SolicitacaoExecucaoTO pSolicitacao) throws ValidacaoSolicitacaoException;
}
