/*
 * Runs the process manager end to end against a real Hibernate session. Each test defines a fresh
 * process backed by the nested ProcessoEco job, schedules requests through the request service and
 * polls the result service until the job finishes. The tests then check the situation, progress,
 * log, summary and attachment; the timing of a scheduled run and of jobs kept apart by a
 * concurrency rule; and the refusal of bad input. Jobs run on background threads, so every check
 * on a job's outcome goes through aguardarFim first.
 */
package br.com.eldavo.framework.gerproc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.concorrencia.services.GerenciadorConcorrenciaServicesImplFactory;
import br.com.eldavo.framework.gerproc.concorrencia.services.IGerenciadorConcorrenciaServices;
import br.com.eldavo.framework.gerproc.concorrencia.to.ArgumentoConcorrenciaTO;
import br.com.eldavo.framework.gerproc.concorrencia.to.RegraConcorrenciaTO;
import br.com.eldavo.framework.gerproc.definicao.exception.ValidacaoParametroProcessoException;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.services.IDefinicaoProcessoServices;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.TipoProcesso;
import br.com.eldavo.framework.gerproc.job.exception.ExecucaoJobException;
import br.com.eldavo.framework.gerproc.job.exception.ValidacaoParametrosException;
import br.com.eldavo.framework.gerproc.job.integration.api.AbstractProcesso;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ParametroJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.job.to.TipoResultado;
import br.com.eldavo.framework.gerproc.shared.to.OperadorArgumento;
import br.com.eldavo.framework.gerproc.solicitacao.exception.ValidacaoSolicitacaoException;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gerproc.to.AbstractParametroTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Um processo é definido, uma solicitação é agendada e o job executa em segundo plano; a
 * situação final, o log, o sumário e o anexo são lidos de volta.
 */
public class GerenciadorProcessosTest {

    /**
     * Job da aplicação usado pelos testes: exige o parâmetro pTexto, espera 300 ms quando o texto começa
     * por "espera", registra o texto no log e o devolve num anexo.
     */
    public static class ProcessoEco extends AbstractProcesso {

        /**
         * Set in validarParametros and read by executar and the summary, so on one instance
         * validation must run before the other two.
         */
        private String texto;

        public void validarParametros(List<? extends AbstractParametroTO> pParametros)
                throws ValidacaoParametrosException {
            // Keeps the value of the last parameter in the list. With only pTexto defined, that is
            // its value. An empty list leaves texto as it was.
            for (AbstractParametroTO parametro : pParametros) {
                // A value that is not a String throws ClassCastException here.
                texto = (String) parametro.getValor();
            }
            // A null value fails validation. testErros expects this to end as FALHA, with the
            // message text in the job's log.
            if (texto == null) {
                throw new ValidacaoParametrosException(new MensagemBundle("pTexto é obrigatório", "pTexto"));
            }
        }

        public SituacaoJob executar(List<ParametroJobTO> pParametros) throws ExecucaoJobException {
            // The 300 ms pause keeps a job running long enough for the concurrency test to tell
            // whether two jobs overlap.
            if (texto.startsWith("espera")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // The interruption is turned into an ExecucaoJobException instead of being
                    // swallowed.
                    throw new ExecucaoJobException("interrompido", e);
                }
            }
            // testAgendarExecutarELerResultados reads this text back as the job's progress.
            informarProgresso("ecoando");
            getContexto().getProcessadorJob().gerarLog("Recebido: " + texto);
            // The result service builds the ANEXO result, which is cast to AnexoGeradoTO. The test
            // later finds it through buscarAnexos.
            AnexoGeradoTO anexo = (AnexoGeradoTO) AbstractGerenciadorResultadoServicesFactory.getInstance()
                    .getService().newResultadoProcessamentoTO(TipoResultado.ANEXO);
            anexo.setTitulo("eco.txt");
            // getBytes uses the platform charset, and the test decodes with new String, which uses
            // the same charset, so "olá gerproc" survives the round trip.
            anexo.setConteudo(texto.getBytes());
            anexo.setTamanho(Long.valueOf(anexo.getConteudo().length));
            getArtefatosGerados().add(anexo);
            return SituacaoJob.CONCLUIDO_SUCESSO;
        }

        public List<ResumoProcessamentoInfTO> getInfAdicionaisResumoProcessamento() {
            ResumoProcessamentoInfTO linha = AbstractGerenciadorResultadoServicesFactory.getInstance().getService()
                    .newResumoProcessamentoInfTO();
            linha.setNome("Caracteres");
            linha.setOrdem(1);
            // Counts characters, not bytes: "olá gerproc" gives "11", and a null texto gives "0".
            linha.setValor(String.valueOf(texto == null ? 0 : texto.length()));
            List<ResumoProcessamentoInfTO> resumo = new ArrayList<ResumoProcessamentoInfTO>();
            resumo.add(linha);
            return resumo;
        }
    }

    /**
     * JUnit creates a new test instance for each test method, so these services are taken from the
     * factories once per test.
     */
    private final IDefinicaoProcessoServices definicao = AbstractDefinicaoProcessoServicesFactory.getInstance().getService();

    private final IGerenciadorSolicitacaoServices solicitacao =
            AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();

    private final IGerenciadorResultadoServices resultado =
            AbstractGerenciadorResultadoServicesFactory.getInstance().getService();

    @BeforeClass
    public static void iniciar() {
        // The session factory must exist before any service reaches the database, so it starts
        // once before all tests.
        HibernateUtil.iniciarSessionFactory();
    }

    /** Define o processo ProcessoEco, com o parâmetro pTexto, sob um código único. */
    private DefinicaoProcessoTO definirProcesso(String pCodigo) throws Exception {
        DefinicaoProcessoTO processo = definicao.newDefinicaoProcessoTO();
        processo.setCompCodigo("GERPROC_TESTE");
        // System.nanoTime makes the code unique on each run, so repeated runs against the same
        // database do not collide on compCodigo plus codigo, the pair findProcessoPorUK looks up.
        processo.setCodigo(pCodigo + System.nanoTime());
        processo.setClasse(ProcessoEco.class.getName());
        processo.setTipo(TipoProcesso.SIMPLES);
        processo.setTitulo("Eco");
        definicao.incluirDefinicaoProcesso(processo);
        ParametroProcessoTO parametro = definicao.newParametroProcessoTO();
        // The parameter needs the id that incluirDefinicaoProcesso assigned, so the process must
        // be inserted first.
        parametro.setPrcId(processo.getId());
        parametro.setNome("pTexto");
        parametro.setTipo("String");
        definicao.incluirParametroProcesso(parametro);
        // Re-read so that the returned definition includes its parameter list with ids.
        // novaSolicitacao and the concurrency argument take the first entry from that list.
        return definicao.findProcessoPorUK(processo.getCompCodigo(), processo.getCodigo());
    }

    private SolicitacaoExecucaoTO novaSolicitacao(DefinicaoProcessoTO pProcesso, TipoSolicitacao pTipo, Date pAgendamento,
            String pTexto) {
        SolicitacaoExecucaoTO sol = solicitacao.newSolicitacaoTO();
        sol.setPrcId(pProcesso.getId());
        sol.setOrgId("1");
        sol.setSolicitante("TESTE");
        sol.setTipoSolicitacao(pTipo);
        sol.setDhAgendamento(pAgendamento);
        ParametroSolicitacaoTO parametro = solicitacao.newParametroSolicitacaoTO();
        // The first parameter is pTexto, since definirProcesso adds only one.
        parametro.setParametroProcesso(pProcesso.getParametros().get(0));
        // pTexto may be null. The service does not check values, so the request is still
        // scheduled, and the job then fails in its own validation.
        parametro.setValor(pTexto);
        sol.adicionarParametro(parametro);
        return sol;
    }

    /** Espera o job terminar (até 20 s), pelo serviço de resultados do gerenciador. */
    public static JobTO aguardarFim(Long pJobId) throws Exception {
        IGerenciadorResultadoServices resultados = AbstractGerenciadorResultadoServicesFactory.getInstance().getService();
        // Polls every 50 ms until the situation is final or 20 s have passed. On timeout it
        // returns the unfinished job, so the caller's assertions fail instead of waiting forever.
        long limite = System.currentTimeMillis() + 20000;
        JobTO job = resultados.buscarJob(pJobId);
        while (!job.getSituacao().isFinalizado() && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
            job = resultados.buscarJob(pJobId);
        }
        return job;
    }

    private boolean temLog(Long pJobId, String pTrecho) {
        for (LogJobTO log : resultado.buscarLogs(pJobId)) {
            // Substring match, so the log line may carry text around pTrecho.
            if (log.getMensagem().contains(pTrecho)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void testAgendarExecutarELerResultados() throws Exception {
        DefinicaoProcessoTO processo = definirProcesso("ECO");

        List<JobTO> jobs = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.IMEDIATA, new Date(), "olá gerproc"));
        assertEquals(1, jobs.size());

        // The returned job only supplies the id; the finished state is read back from the result
        // service.
        JobTO job = aguardarFim(jobs.get(0).getId());
        assertEquals(SituacaoJob.CONCLUIDO_SUCESSO, job.getSituacao());
        assertEquals("ecoando", job.getProgresso());
        assertTrue(temLog(job.getId(), "Recebido: olá gerproc"));
        List<AnexoGeradoTO> anexos = resultado.buscarAnexos(job.getId());
        assertEquals(1, anexos.size());
        assertEquals("eco.txt", anexos.get(0).getTitulo());
        assertEquals("olá gerproc", new String(anexos.get(0).getConteudo()));
        List<ResumoProcessamentoInfTO> resumo = resultado.buscarResumoProcessamento(job.getId());
        assertEquals(1, resumo.size());
        // 11 is the character count of "olá gerproc", written by the job's summary line.
        assertEquals("11", resumo.get(0).getValor());
    }

    /** Agendamento na data/hora e regra de concorrência entre jobs com o mesmo argumento. */
    @Test
    public void testAgendadaEConcorrencia() throws Exception {
        DefinicaoProcessoTO processo = definirProcesso("AGENDA");

        // Set 1.5 s ahead, so after the 300 ms pause below the job must still be waiting.
        Date agendamento = new Date(System.currentTimeMillis() + 1500);
        Long agendado = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.AGENDADA, agendamento, "x")).get(0).getId();
        Thread.sleep(300);
        // Still AGENDADO after 300 ms, which shows that a scheduled job does not start early.
        assertEquals(SituacaoJob.AGENDADO, resultado.buscarJob(agendado).getSituacao());

        IGerenciadorConcorrenciaServices concorrencia = GerenciadorConcorrenciaServicesImplFactory.getInstance().getService();
        RegraConcorrenciaTO regra = new RegraConcorrenciaTO();
        regra.setDescricao("mesmo texto");
        // The rule links the process to itself, so two jobs of the same process are checked
        // against each other.
        regra.setPrcId1(processo.getId());
        regra.setPrcId2(processo.getId());
        concorrencia.incluirConcorrencia(regra);
        ArgumentoConcorrenciaTO argumento = new ArgumentoConcorrenciaTO();
        argumento.setConcId(regra.getId());
        argumento.setPrcParId1(processo.getParametros().get(0).getId());
        argumento.setPrcParId2(processo.getParametros().get(0).getId());
        // IGUAL compares pTexto of both jobs with equals, so only jobs with equal text are kept
        // apart.
        argumento.setOperador(OperadorArgumento.IGUAL);
        concorrencia.incluirArgumentoConcorrencia(argumento);
        // Confirms that the argument was stored under the rule before jobs are scheduled that
        // depend on it.
        assertEquals(1, concorrencia.buscarPorProcessosEDescricao(processo.getId(), processo.getId(), "mesmo texto")
                .getArgumentos().size());

        // Two immediate requests with equal text and one with other text. All three pause for 300
        // ms because their text starts with "espera".
        Long primeiro = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.IMEDIATA, null, "espera A")).get(0).getId();
        Long segundo = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.IMEDIATA, null, "espera A")).get(0).getId();
        Long outro = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.IMEDIATA, null, "espera B")).get(0).getId();

        JobTO job1 = aguardarFim(primeiro);
        JobTO job2 = aguardarFim(segundo);
        JobTO job3 = aguardarFim(outro);
        // Which of the two equal jobs starts first is not fixed, so they are ordered by start time
        // before checking that the later one starts no earlier than the earlier one ends.
        JobTO antes = job1.getDhInicio().before(job2.getDhInicio()) ? job1 : job2;
        JobTO depois = antes == job1 ? job2 : job1;
        assertFalse("jobs com o mesmo texto não podem se sobrepor", depois.getDhInicio().before(antes.getDhFim()));
        // "espera B" differs from "espera A", so this job is not held back and starts before the
        // job that waited.
        assertTrue("job com outro texto não espera", job3.getDhInicio().before(depois.getDhInicio()));

        JobTO jobAgendado = aguardarFim(agendado);
        assertEquals(SituacaoJob.CONCLUIDO_SUCESSO, jobAgendado.getSituacao());
        // A scheduled job may start late but never before its time.
        assertFalse(jobAgendado.getDhInicio().before(agendamento));
    }

    /** Parâmetro ausente faz o job falhar; solicitação e parâmetro de processo inválidos são recusados. */
    @Test
    public void testErros() throws Exception {
        DefinicaoProcessoTO processo = definirProcesso("ERRO");

        // A null text is accepted when scheduling; the failure comes from
        // ProcessoEco.validarParametros.
        Long jobId = solicitacao.agendarSolicitacao(
                novaSolicitacao(processo, TipoSolicitacao.IMEDIATA, null, null)).get(0).getId();
        JobTO job = aguardarFim(jobId);
        assertEquals(SituacaoJob.FALHA, job.getSituacao());
        assertTrue(temLog(jobId, "pTexto é obrigatório"));

        try {
            // AGENDADA with no time is refused by validar before anything is written.
            solicitacao.agendarSolicitacao(novaSolicitacao(processo, TipoSolicitacao.AGENDADA, null, "x"));
            fail("agendada sem data/hora");
        } catch (ValidacaoSolicitacaoException e) {
            assertNotNull(e.getMessage());
        }

        ParametroProcessoTO semProcesso = definicao.newParametroProcessoTO();
        semProcesso.setNome("p");
        // The negative id belongs to no process, so incluirParametroProcesso must refuse the
        // parameter.
        semProcesso.setPrcId(Long.valueOf(-4));
        try {
            definicao.incluirParametroProcesso(semProcesso);
            fail("parâmetro de processo inexistente");
        } catch (ValidacaoParametroProcessoException e) {
            assertNotNull(e.getMessage());
        }
    }
}
