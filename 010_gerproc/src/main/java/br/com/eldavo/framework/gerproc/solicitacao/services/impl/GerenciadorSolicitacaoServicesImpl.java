/*
 * Turns a request to run a process into stored rows plus a scheduled job. agendarSolicitacao loads
 * the process definition, validates the request against it, then writes the request, its parameter
 * values and one job in a single transaction. Only after commit does it build the in-memory job
 * parameters, which keep the original value objects, and hand a ProcessadorJob with the process's
 * concurrency rules to GerenciadorExecucaoJobs at the job's run time. A parameter value reaches
 * the database only as text, only for simple types, and cut to the column size.
 */
package br.com.eldavo.framework.gerproc.solicitacao.services.impl;

import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.concorrencia.services.GerenciadorConcorrenciaServicesImplFactory;
import br.com.eldavo.framework.gerproc.dao.GerprocDAO;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.job.impl.GerenciadorExecucaoJobs;
import br.com.eldavo.framework.gerproc.job.impl.ProcessadorJob;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.solicitacao.exception.ValidacaoSolicitacaoException;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implementação dos serviços de solicitação sobre GERPROC_SOLICITACAO, GERPROC_PARAMETRO_SOLICITACAO
 * e GERPROC_JOB; a execução fica com {@link GerenciadorExecucaoJobs}.
 */
public class GerenciadorSolicitacaoServicesImpl implements IGerenciadorSolicitacaoServices {

    private static final Logger logger = Logger.getLogger(GerenciadorSolicitacaoServicesImpl.class, "GERPROC");

    /** Tamanho da coluna VALOR de GERPROC_PARAMETRO_SOLICITACAO. */
    private static final int TAMANHO_VALOR = 4000;

    public SolicitacaoExecucaoTO newSolicitacaoTO() {
        return new SolicitacaoExecucaoTO();
    }

    public ParametroSolicitacaoTO newParametroSolicitacaoTO() {
        return new ParametroSolicitacaoTO();
    }

    /**
     * Validation runs before any write, so a refused request leaves no rows. A null process from
     * findProcessoPorId is reported by validar instead of failing later on processo.getId().
     */
    public List<JobTO> agendarSolicitacao(SolicitacaoExecucaoTO pSolicitacao) throws ValidacaoSolicitacaoException {
        DefinicaoProcessoTO processo = AbstractDefinicaoProcessoServicesFactory.getInstance().getService()
                .findProcessoPorId(pSolicitacao.getPrcId());
        validar(pSolicitacao, processo);

        // One timestamp serves as the default request time and as the run time of an IMEDIATA job,
        // so for an immediate request without dhSolicitacao both values are equal.
        Date agora = new Date();
        if (pSolicitacao.getDhSolicitacao() == null) {
            pSolicitacao.setDhSolicitacao(agora);
        }
        JobTO job = new JobTO();
        job.setPrcId(processo.getId());
        // Every new job starts as AGENDADO, even an immediate one. This method never changes the
        // situation afterwards.
        job.setSituacao(SituacaoJob.AGENDADO);
        job.setFlInterromper("N");
        // AGENDADA uses the requested time; IMEDIATA uses now. Any dhAgendamento set on an
        // IMEDIATA request is ignored for the job, though it is still stored with the request.
        job.setDhAgendamento(TipoSolicitacao.AGENDADA == pSolicitacao.getTipoSolicitacao()
                ? pSolicitacao.getDhAgendamento() : agora);

        Transacao transacao = new Transacao();
        // sucesso becomes true only after the last insert. Any exception from an insert leaves it
        // false, so the finally block rolls back instead of committing, and the exception still
        // propagates to the caller.
        boolean sucesso = false;
        try {
            transacao.begin();
            // The request goes in first because its id, read back with getId() right after, is
            // written as SOL_ID on each parameter and on the job.
            new GerprocDAO<SolicitacaoExecucaoTO>(SolicitacaoExecucaoTO.class).incluir(pSolicitacao);
            GerprocDAO<ParametroSolicitacaoTO> parametroDAO =
                    new GerprocDAO<ParametroSolicitacaoTO>(ParametroSolicitacaoTO.class);
            for (ParametroSolicitacaoTO parametro : pSolicitacao.getParametros()) {
                parametro.setSolId(pSolicitacao.getId());
                // validar has already refused parameters without a process parameter, so
                // getParametroProcesso() is not null here.
                parametro.setPrcParId(parametro.getParametroProcesso().getId());
                // Only the text form is stored. A value that is not of a simple type is stored as
                // null and exists only in memory for the job.
                parametro.setValorTexto(textoGravavel(parametro.getValor()));
                parametroDAO.incluir(parametro);
            }
            job.setSolId(pSolicitacao.getId());
            new GerprocDAO<JobTO>(JobTO.class).incluir(job);
            sucesso = true;
        } finally {
            if (sucesso) {
                transacao.commit();
            } else {
                transacao.rollback();
            }
        }

        // The job parameters are built from the same request list after commit, so each carries
        // the original object rather than the stored text. For example, a list value reaches the
        // job as the list itself.
        List<ParametroJobTO> parametrosJob = new ArrayList<ParametroJobTO>();
        for (ParametroSolicitacaoTO parametro : pSolicitacao.getParametros()) {
            ParametroJobTO parametroJob = new ParametroJobTO();
            parametroJob.setJobId(job.getId());
            parametroJob.setParametroProcesso(parametro.getParametroProcesso());
            parametroJob.setValor(parametro.getValor());
            parametrosJob.add(parametroJob);
        }
        // Scheduling happens only once the rows are committed. If the insert or the commit throws,
        // nothing is scheduled. The processor gets the concurrency rules of this job's own
        // process.
        GerenciadorExecucaoJobs.getInstance().agendar(new ProcessadorJob(job, processo, parametrosJob,
                GerenciadorConcorrenciaServicesImplFactory.getInstance().getService().buscarPorProcesso(processo.getId())),
                job.getDhAgendamento());

        if (logger.isDebugEnabled()) {
            logger.debug("Solicitação agendada: " + pSolicitacao + " -> " + job);
        }
        // Each call yields exactly one job; the list form matches the interface.
        List<JobTO> jobs = new ArrayList<JobTO>();
        jobs.add(job);
        return jobs;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing process, missing type,
     * AGENDADA without a time, then each parameter in list order. An empty parameter list passes.
     */
    private void validar(SolicitacaoExecucaoTO pSolicitacao, DefinicaoProcessoTO pProcesso)
            throws ValidacaoSolicitacaoException {
        if (pProcesso == null) {
            throw new ValidacaoSolicitacaoException(new MensagemBundle(
                    "Processo " + pSolicitacao.getPrcId() + " da solicitação não encontrado.",
                    "gerproc_err_solicitacaoSemProcesso"));
        }
        if (pSolicitacao.getTipoSolicitacao() == null) {
            throw new ValidacaoSolicitacaoException(new MensagemBundle(
                    "O tipo da solicitação (imediata ou agendada) é obrigatório.", "gerproc_err_solicitacaoSemTipo"));
        }
        if (TipoSolicitacao.AGENDADA == pSolicitacao.getTipoSolicitacao() && pSolicitacao.getDhAgendamento() == null) {
            throw new ValidacaoSolicitacaoException(new MensagemBundle(
                    "A data/hora de agendamento é obrigatória na solicitação agendada.",
                    "gerproc_err_solicitacaoSemAgendamento"));
        }
        for (ParametroSolicitacaoTO parametro : pSolicitacao.getParametros()) {
            if (!pertence(parametro.getParametroProcesso(), pProcesso)) {
                throw new ValidacaoSolicitacaoException(new MensagemBundle(
                        "Parâmetro " + parametro.getParametroProcesso() + " não é do processo " + pProcesso + ".",
                        "gerproc_err_parametroSolicitacaoInvalido"));
            }
        }
    }

    /**
     * Matches by id against the process's own parameter list. A null parameter, or a process with
     * no parameters, never matches, so validar refuses it.
     */
    private boolean pertence(ParametroProcessoTO pParametro, DefinicaoProcessoTO pProcesso) {
        if (pParametro != null) {
            for (ParametroProcessoTO parametro : pProcesso.getParametros()) {
                if (parametro.getId().equals(pParametro.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return o texto do valor, quando é de tipo simples (ou coleção deles), senão null: o objeto só vai
     *         em memória para o job.
     */
    private static String textoGravavel(Object pValor) {
        // A collection is not simple in itself, so it is judged item by item. gravavel is reset to
        // true, and &= drops it as soon as one item is not simple. An empty collection counts as
        // storable.
        boolean gravavel = simples(pValor);
        if (pValor instanceof Collection) {
            gravavel = true;
            for (Object item : (Collection<?>) pValor) {
                gravavel &= simples(item);
            }
        }
        // null is neither simple nor a collection, so a null value stores null rather than the
        // text "null".
        if (!gravavel) {
            return null;
        }
        String texto = String.valueOf(pValor);
        // Text longer than TAMANHO_VALOR is cut to its first 4000 characters. For example, a
        // 4100-character value keeps characters 0 to 3999, and a 10-character value is kept whole.
        return texto.length() > TAMANHO_VALOR ? texto.substring(0, TAMANHO_VALOR) : texto;
    }

    /**
     * Enum matches every enum constant through their common superclass, and Date matches its
     * subclasses as well.
     */
    private static boolean simples(Object pValor) {
        return pValor instanceof String || pValor instanceof Number || pValor instanceof Boolean
                || pValor instanceof Character || pValor instanceof Date || pValor instanceof Enum;
    }
}
