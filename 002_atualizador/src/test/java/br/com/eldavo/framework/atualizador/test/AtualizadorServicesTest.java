/*
 * Builds update packages from RegistroTeste records and applies them through the process manager.
 * The package names ProcessadorRegistrosTeste as its processor, and that processor appends each
 * record to the static RECEBIDOS list. The tests wait for the job and then read that list, the
 * job's summary, its attachments and its logs. gerarArquivoPacote and recebidos are public so that
 * other test classes can reuse this package flow. A second test schedules the package process
 * directly with no package or a bad parameter and expects both jobs to fail.
 */
package br.com.eldavo.framework.atualizador.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.atualizador.integration.api.IProcessadorAtualizacaoRegistros;
import br.com.eldavo.framework.atualizador.services.AbstractAtualizadorServicesFactory;
import br.com.eldavo.framework.atualizador.services.IAtualizadorServices;
import br.com.eldavo.framework.atualizador.services.impl.AtualizadorServicesImpl;
import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gerproc.test.GerenciadorProcessosTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Um pacote gerado por gerarPacote a partir de registros é aplicado por aplicarPacote; o job
 * AplicacaoPacoteJob roda no gerenciador de processos e entrega os registros ao processador nomeado no
 * pacote.
 */
public class AtualizadorServicesTest {

    /** Registro que a aplicação leva no pacote. */
    public static class RegistroTeste {
        private final String codigo;

        public RegistroTeste(String pCodigo) {
            this.codigo = pCodigo;
        }

        public String getCodigo() {
            return codigo;
        }
    }

    /** Processador da aplicação (parte dela, não do framework): guarda os registros que recebe. */
    public static class ProcessadorRegistrosTeste implements IProcessadorAtualizacaoRegistros {
        /**
         * This list is shared by every test and never cleared, so callers select their own records
         * by a code prefix. It is synchronized because the job may add to it from another thread.
         */
        public static final List<RegistroTeste> RECEBIDOS = Collections.synchronizedList(new ArrayList<RegistroTeste>());

        public List<InformacaoProcessamentoTO> processarAtualizacao(List<Object> pRegistros, AtualizacaoTO pAlteracao) {
            for (Object registro : pRegistros) {
                // The cast throws ClassCastException if a record of another type arrives.
                RECEBIDOS.add((RegistroTeste) registro);
            }
            // One summary entry is returned, whose value is the record count as text. For two
            // records that is "2", which testGerarEAplicarPacote checks.
            return Arrays.asList(new InformacaoProcessamentoTO("Registros recebidos:", String.valueOf(pRegistros.size()), 1));
        }
    }

    /** Dá acesso à definição do processo que aplicarPacote cria quando ela falta. */
    private static class Servicos extends AtualizadorServicesImpl {
        DefinicaoProcessoTO definicaoProcesso() {
            // Returns the process definition that the package application uses.
            // testPacoteAusenteOuInvalido schedules solicitations against it.
            return getDefinicaoProcessoSucesso();
        }
    }

    /**
     * The result service is fetched once, when the class loads. It is shared by logs and the
     * assertions.
     */
    private static final IGerenciadorResultadoServices resultado =
            AbstractGerenciadorResultadoServicesFactory.getInstance().getService();

    @BeforeClass
    public static void iniciar() {
        // The Hibernate session factory must exist before any service call in these tests.
        HibernateUtil.iniciarSessionFactory();
    }

    /**
     * Gera, com gerarPacote, o pacote dos registros de códigos informados para o processador de teste e o
     * grava num arquivo .syn temporário.
     */
    public static File gerarArquivoPacote(String... pCodigos) throws Exception {
        IAtualizadorServices servicos = AbstractAtualizadorServicesFactory.getInstance().getService();
        List<RegistroTeste> registros = new ArrayList<RegistroTeste>();
        for (String codigo : pCodigos) {
            registros.add(new RegistroTeste(codigo));
        }
        InformacaoAtualizacaoTO informacao = servicos.newInformacaoAtualizacaoTO();
        informacao.setIdentificador("registrosTeste");
        // The processor is given by class name, not by instance.
        informacao.setProcessadorAtualizacao(ProcessadorRegistrosTeste.class.getName());
        informacao.setRegistros(registros);
        PacoteAtualizacaoTO pacote = servicos.gerarPacote("TESTE", Arrays.asList(informacao));

        File arquivo = File.createTempFile("pacote", ".syn");
        // The temp file is removed when the JVM exits.
        arquivo.deleteOnExit();
        OutputStream saida = new FileOutputStream(arquivo);
        try {
            ((ByteArrayOutputStream) pacote.getArquivoPacote()).writeTo(saida);
        } finally {
            // The stream is closed in finally so the file handle is released even if the write
            // fails.
            saida.close();
        }
        return arquivo;
    }

    /** Códigos dos registros recebidos pelo processador de teste que começam pelo prefixo. */
    public static List<String> recebidos(String pPrefixo) {
        List<String> codigos = new ArrayList<String>();
        // Iterating a Collections.synchronizedList requires holding its lock, or a concurrent add
        // may throw ConcurrentModificationException.
        synchronized (ProcessadorRegistrosTeste.RECEBIDOS) {
            for (RegistroTeste registro : ProcessadorRegistrosTeste.RECEBIDOS) {
                // For example, the prefix "L13-" selects L13-a and L13-b and skips the W29-
                // records of other tests.
                if (registro.getCodigo().startsWith(pPrefixo)) {
                    codigos.add(registro.getCodigo());
                }
            }
        }
        return codigos;
    }

    private static String logs(Long pJobId) {
        StringBuilder texto = new StringBuilder();
        for (LogJobTO log : resultado.buscarLogs(pJobId)) {
            // Each message ends with a newline. The text serves both as a search target and as the
            // assertion message.
            texto.append(log.getMensagem()).append('\n');
        }
        return texto.toString();
    }

    @Test
    public void testGerarEAplicarPacote() throws Exception {
        File arquivo = gerarArquivoPacote("L13-a", "L13-b");

        long jobId = AbstractAtualizadorServicesFactory.getInstance().getService().aplicarPacote(arquivo, "TESTE", "1");

        // The job runs in the process manager, so the test waits for its end before reading any
        // result.
        JobTO job = GerenciadorProcessosTest.aguardarFim(jobId);
        assertEquals(SituacaoJob.CONCLUIDO_SUCESSO, job.getSituacao());
        // The records arrive in the order they were passed to gerarArquivoPacote.
        assertEquals(Arrays.asList("L13-a", "L13-b"), recebidos("L13-"));
        List<ResumoProcessamentoInfTO> resumo = resultado.buscarResumoProcessamento(jobId);
        assertEquals(1, resumo.size());
        assertEquals("2", resumo.get(0).getValor());
        // The report is the first attachment of the job. Its bytes are read as text in the
        // platform charset.
        String relatorio = new String(resultado.buscarAnexos(jobId).get(0).getConteudo());
        assertTrue(relatorio, relatorio.contains(ProcessadorRegistrosTeste.class.getName()));
    }

    /**
     * Uma solicitação do processo sem o pacote, ou com outro objeto no lugar dele, termina em falha de
     * validação dos parâmetros, com a mensagem no log do job.
     */
    @Test
    public void testPacoteAusenteOuInvalido() throws Exception {
        DefinicaoProcessoTO processo = new Servicos().definicaoProcesso();
        IGerenciadorSolicitacaoServices solicitacoes = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();

        SolicitacaoExecucaoTO semPacote = solicitacoes.newSolicitacaoTO();
        semPacote.setPrcId(processo.getId());
        semPacote.setOrgId("1");
        semPacote.setSolicitante("TESTE");
        semPacote.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);
        // agendarSolicitacao returns a list of jobs, and the first one's id is used to follow this
        // run.
        long jobSemPacote = solicitacoes.agendarSolicitacao(semPacote).get(0).getId();

        SolicitacaoExecucaoTO outroObjeto = solicitacoes.newSolicitacaoTO();
        outroObjeto.setPrcId(processo.getId());
        outroObjeto.setOrgId("1");
        outroObjeto.setSolicitante("TESTE");
        outroObjeto.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);
        ParametroSolicitacaoTO parametro = solicitacoes.newParametroSolicitacaoTO();
        // The text value is bound to the process's first parameter. The expected log shows that
        // parameter is pPacoteAtualizacao and that a plain string cannot be converted to a
        // package.
        parametro.setParametroProcesso(processo.getParametros().get(0));
        parametro.setValor("não é um pacote");
        outroObjeto.adicionarParametro(parametro);
        long jobOutroObjeto = solicitacoes.agendarSolicitacao(outroObjeto).get(0).getId();

        assertEquals(SituacaoJob.FALHA, GerenciadorProcessosTest.aguardarFim(jobSemPacote).getSituacao());
        assertTrue(logs(jobSemPacote), logs(jobSemPacote).contains("Nenhum pacote de atualização foi encontrado"));
        assertEquals(SituacaoJob.FALHA, GerenciadorProcessosTest.aguardarFim(jobOutroObjeto).getSituacao());
        assertTrue(logs(jobOutroObjeto), logs(jobOutroObjeto).contains("Não foi possível converter o parâmetro: pPacoteAtualizacao"));
    }
}
