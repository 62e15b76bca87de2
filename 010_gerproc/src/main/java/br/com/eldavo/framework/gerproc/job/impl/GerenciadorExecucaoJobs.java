package br.com.eldavo.framework.gerproc.job.impl;

import br.com.eldavo.framework.gerproc.concorrencia.to.ArgumentoConcorrenciaTO;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executa os jobs em segundo plano (threads daemon): os imediatos já, os agendados na sua data/hora.
 * Um job espera enquanto estiver em execução outro job com que uma regra de concorrência o impede de
 * executar ao mesmo tempo.
 */
public final class GerenciadorExecucaoJobs {

    private static final GerenciadorExecucaoJobs instance = new GerenciadorExecucaoJobs();

    private final ExecutorService executor = Executors.newCachedThreadPool(new FabricaThreads("gerproc-job-"));

    private final ScheduledExecutorService agendador =
            Executors.newSingleThreadScheduledExecutor(new FabricaThreads("gerproc-agendador-"));

    /** Jobs em execução; também o monitor da espera por concorrentes. */
    private final List<ProcessadorJob> emExecucao = new ArrayList<ProcessadorJob>();

    private GerenciadorExecucaoJobs() {
    }

    public static GerenciadorExecucaoJobs getInstance() {
        return instance;
    }

    /**
     * Executa o job na data/hora informada (já, se ela passou ou é nula).
     */
    public void agendar(final ProcessadorJob pProcessador, Date pDataHora) {
        long espera = pDataHora == null ? 0 : pDataHora.getTime() - System.currentTimeMillis();
        if (espera <= 0) {
            executor.execute(pProcessador);
        } else {
            agendador.schedule(new Runnable() {
                public void run() {
                    executor.execute(pProcessador);
                }
            }, espera, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Espera até nenhum job concorrente estar em execução e registra o job como em execução.
     */
    void aguardarConcorrentes(ProcessadorJob pProcessador) {
        synchronized (emExecucao) {
            ProcessadorJob concorrente = buscarConcorrente(pProcessador);
            if (concorrente != null) {
                pProcessador.atualizarSituacao(SituacaoJob.AGUARDANDO_CONCORRENCIA, null);
                pProcessador.gerarLog("Aguardando o término do job concorrente " + concorrente.getJobTO().getId() + ".");
                while (concorrente != null) {
                    try {
                        emExecucao.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new IllegalStateException("Espera por job concorrente interrompida.", e);
                    }
                    concorrente = buscarConcorrente(pProcessador);
                }
            }
            emExecucao.add(pProcessador);
        }
    }

    /**
     * Retira o job dos em execução e acorda os que esperam por ele.
     */
    void liberar(ProcessadorJob pProcessador) {
        synchronized (emExecucao) {
            emExecucao.remove(pProcessador);
            emExecucao.notifyAll();
        }
    }

    private ProcessadorJob buscarConcorrente(ProcessadorJob pProcessador) {
        for (ProcessadorJob outro : emExecucao) {
            for (RegraConcorrenciaTO regra : pProcessador.getRegrasConcorrencia()) {
                if (conflita(regra, pProcessador, outro) || conflita(regra, outro, pProcessador)) {
                    return outro;
                }
            }
        }
        return null;
    }

    /**
     * @return se o primeiro job é do processo 1 da regra, o segundo do processo 2, e os valores dos seus
     *         parâmetros satisfazem todos os argumentos.
     */
    private boolean conflita(RegraConcorrenciaTO pRegra, ProcessadorJob pJob1, ProcessadorJob pJob2) {
        if (!pRegra.getPrcId1().equals(pJob1.getJobTO().getPrcId()) || !pRegra.getPrcId2().equals(pJob2.getJobTO().getPrcId())) {
            return false;
        }
        for (ArgumentoConcorrenciaTO argumento : pRegra.getArgumentos()) {
            if (!argumento.getOperador().comparar(valor(pJob1, argumento.getPrcParId1()), valor(pJob2, argumento.getPrcParId2()))) {
                return false;
            }
        }
        return true;
    }

    private Object valor(ProcessadorJob pJob, Long pPrcParId) {
        for (ParametroJobTO parametro : pJob.getParametros()) {
            if (parametro.getParametroProcesso() != null && pPrcParId.equals(parametro.getParametroProcesso().getId())) {
                return parametro.getValor();
            }
        }
        return null;
    }

    /** Threads daemon com nome, para não prender o encerramento da JVM. */
    private static class FabricaThreads implements ThreadFactory {

        private final String prefixo;

        private final AtomicInteger contador = new AtomicInteger();

        FabricaThreads(String pPrefixo) {
            this.prefixo = pPrefixo;
        }

        public Thread newThread(Runnable pRunnable) {
            Thread thread = new Thread(pRunnable, prefixo + contador.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
