package br.com.eldavo.framework.gerproc.job.impl;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.dao.GerprocDAO;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.job.exception.ExecucaoJobException;
import br.com.eldavo.framework.gerproc.job.exception.JobNaoExisteException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.integration.api.AbstractProcesso;
import br.com.eldavo.framework.gerproc.job.integration.api.ContextoProcesso;
import br.com.eldavo.framework.gerproc.job.integration.api.IProcesso;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResultadoProcessamentoTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.logger.Logger;

import java.util.Date;
import java.util.List;

/**
 * Executa um job em segundo plano: espera que o job esteja gravado e que nenhum job concorrente esteja
 * em execução, cria a classe do processo, valida os parâmetros, executa e grava a situação final, o
 * log, o progresso, o sumário e os anexos.
 */
public class ProcessadorJob implements Runnable {

    private static final Logger logger = Logger.getLogger(ProcessadorJob.class, "GERPROC");

    /** Tamanho das colunas de texto do log e do progresso. */
    private static final int TAMANHO_TEXTO = 4000;

    /** Quanto esperar que a transação que agendou o job seja efetivada. */
    private static final long ESPERA_REGISTRO_MS = 10000;

    private final JobTO jobTO;

    private final DefinicaoProcessoTO definicao;

    private final List<ParametroJobTO> parametros;

    private final List<RegraConcorrenciaTO> regrasConcorrencia;

    private final GerprocDAO<JobTO> jobDAO = new GerprocDAO<JobTO>(JobTO.class);

    public ProcessadorJob(JobTO pJobTO, DefinicaoProcessoTO pDefinicao, List<ParametroJobTO> pParametros,
            List<RegraConcorrenciaTO> pRegrasConcorrencia) {
        this.jobTO = pJobTO;
        this.definicao = pDefinicao;
        this.parametros = pParametros;
        this.regrasConcorrencia = pRegrasConcorrencia;
    }

    public JobTO getJobTO() {
        return jobTO;
    }

    List<ParametroJobTO> getParametros() {
        return parametros;
    }

    List<RegraConcorrenciaTO> getRegrasConcorrencia() {
        return regrasConcorrencia;
    }

    public void run() {
        try {
            if (!aguardarRegistro()) {
                logger.error("O job " + jobTO.getId() + " não foi gravado (transação desfeita?); não será executado.");
                return;
            }
            GerenciadorExecucaoJobs.getInstance().aguardarConcorrentes(this);
            SituacaoJob situacao = SituacaoJob.FALHA;
            try {
                atualizarSituacao(SituacaoJob.EM_EXECUCAO, "dhInicio");
                gerarLog("Início da execução do processo " + definicao.getTitulo() + " (" + definicao.getClasse() + ").");
                situacao = executarProcesso();
            } finally {
                try {
                    gerarLog("Fim da execução: " + situacao + ".");
                    atualizarSituacao(situacao, "dhFim");
                } finally {
                    GerenciadorExecucaoJobs.getInstance().liberar(this);
                }
            }
        } catch (Throwable e) {
            logger.error("Erro ao processar o job " + jobTO.getId(), e);
        }
    }

    /**
     * Cria e executa o job; grava sumário e anexos também quando a execução falha.
     */
    private SituacaoJob executarProcesso() {
        IProcesso processo;
        try {
            processo = (IProcesso) ReflectionHelper.getClassInstance(definicao.getClasse());
        } catch (Throwable e) {
            logger.error("Não foi possível criar o job da classe " + definicao.getClasse(), e);
            gerarLog("Não foi possível criar o job da classe " + definicao.getClasse() + ": " + e);
            return SituacaoJob.FALHA;
        }
        if (processo instanceof AbstractProcesso) {
            ((AbstractProcesso) processo).setContexto(new ContextoProcesso(this));
        }

        SituacaoJob situacao;
        try {
            processo.validarParametros(parametros);
            situacao = processo.executar(parametros);
            if (situacao == null) {
                situacao = SituacaoJob.CONCLUIDO_SUCESSO;
            }
        } catch (ValidacaoParametrosException e) {
            gerarLog("Parâmetros inválidos: " + String.valueOf(e.getMessage()).trim());
            situacao = SituacaoJob.FALHA;
        } catch (ExecucaoJobException e) {
            logger.error("Erro na execução do job " + jobTO.getId(), e);
            gerarLog("Erro na execução: " + String.valueOf(e.getMessage()).trim());
            situacao = SituacaoJob.FALHA;
        } catch (Throwable e) {
            // O job é código da aplicação: qualquer erro seu (inclusive de inicialização de classe) o
            // termina em FALHA sem derrubar a thread.
            logger.error("Erro inesperado na execução do job " + jobTO.getId(), e);
            gerarLog("Erro inesperado na execução: " + e);
            situacao = SituacaoJob.FALHA;
        }
        gravarResultados(processo);
        return situacao;
    }

    /**
     * Grava o sumário de processamento e os artefatos gerados pelo job.
     */
    private void gravarResultados(IProcesso pProcesso) {
        try {
            List<ResumoProcessamentoInfTO> resumo = pProcesso.getInfAdicionaisResumoProcessamento();
            if (resumo != null) {
                GerprocDAO<ResumoProcessamentoInfTO> resumoDAO =
                        new GerprocDAO<ResumoProcessamentoInfTO>(ResumoProcessamentoInfTO.class);
                for (ResumoProcessamentoInfTO linha : resumo) {
                    linha.setJobId(jobTO.getId());
                    resumoDAO.incluir(linha);
                }
            }
            if (pProcesso instanceof AbstractProcesso) {
                GerprocDAO<AnexoGeradoTO> anexoDAO = new GerprocDAO<AnexoGeradoTO>(AnexoGeradoTO.class);
                for (ResultadoProcessamentoTO artefato : ((AbstractProcesso) pProcesso).getArtefatosGerados()) {
                    AnexoGeradoTO anexo = (AnexoGeradoTO) artefato;
                    anexo.setJobId(jobTO.getId());
                    anexoDAO.incluir(anexo);
                }
            }
        } catch (Throwable e) {
            logger.error("Erro ao gravar os resultados do job " + jobTO.getId(), e);
            gerarLog("Erro ao gravar os resultados: " + e);
        }
    }

    /**
     * Espera que a transação que agendou o job seja efetivada (o job é executado por outra thread).
     *
     * @return se o job está gravado.
     */
    private boolean aguardarRegistro() {
        long limite = System.currentTimeMillis() + ESPERA_REGISTRO_MS;
        while (true) {
            if (!jobDAO.consultar("select j.id from JobTO j where j.id = ?", jobTO.getId()).isEmpty()) {
                return true;
            }
            if (System.currentTimeMillis() > limite) {
                return false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Grava a situação do job e a data/hora atual na propriedade informada (dhInicio ou dhFim).
     */
    void atualizarSituacao(SituacaoJob pSituacao, String pPropriedadeData) {
        jobTO.setSituacao(pSituacao);
        if (pPropriedadeData == null) {
            jobDAO.atualizar("update JobTO set situacao = ? where id = ?", pSituacao, jobTO.getId());
        } else {
            Date agora = new Date();
            jobDAO.atualizar("update JobTO set situacao = ?, " + pPropriedadeData + " = ? where id = ?",
                    pSituacao, agora, jobTO.getId());
        }
    }

    /**
     * Acrescenta uma linha ao log do job.
     */
    public void gerarLog(String pMensagem) {
        LogJobTO log = new LogJobTO();
        log.setJobId(jobTO.getId());
        log.setDhLog(new Date());
        log.setMensagem(truncar(pMensagem));
        new GerprocDAO<LogJobTO>(LogJobTO.class).incluir(log);
    }

    /**
     * Registra a etapa em que o job está.
     */
    public void informarProgresso(String pMensagem) {
        jobTO.setProgresso(truncar(pMensagem));
        jobDAO.atualizar("update JobTO set progresso = ? where id = ?", jobTO.getProgresso(), jobTO.getId());
    }

    /**
     * @return se a interrupção do job foi pedida.
     */
    public boolean isInterromper() throws JobNaoExisteException {
        List<String> flags = jobDAO.consultar("select j.flInterromper from JobTO j where j.id = ?", jobTO.getId());
        if (flags.isEmpty()) {
            throw new JobNaoExisteException(jobTO.getId());
        }
        return "S".equals(flags.get(0));
    }

    /**
     * Grava o pedido (ou a liberação) de interrupção do job.
     */
    public void setInterromper(boolean pInterromper) throws JobNaoExisteException {
        if (jobDAO.atualizar("update JobTO set flInterromper = ? where id = ?", pInterromper ? "S" : "N",
                jobTO.getId()) == 0) {
            throw new JobNaoExisteException(jobTO.getId());
        }
    }

    private static String truncar(String pTexto) {
        return pTexto != null && pTexto.length() > TAMANHO_TEXTO ? pTexto.substring(0, TAMANHO_TEXTO) : pTexto;
    }
}
