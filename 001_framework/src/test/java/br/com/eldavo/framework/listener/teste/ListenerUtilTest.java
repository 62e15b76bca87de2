/*
 * Stores three files under two listener identifiers: two whose content is a single blob, and one
 * whose content is two lines written out of order. It then starts one ListenerUtil per identifier
 * with a test processor. It polls each file's row until the status leaves NAO_LIDO and
 * EM_PROCESSAMENTO, then expects success for the "ok" contents and an error carrying the
 * processor's message for the other. The finally switches both listeners off whatever the
 * assertions do.
 */
package br.com.eldavo.framework.listener.teste;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.listener.ListenerUtil;
import br.com.eldavo.framework.listener.executor.IProcessadorArquivoListener;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.ConteudoBlobArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoImplementacaoListenerEnum;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.hibernate.Hibernate;
import org.junit.Assert;
import org.junit.Test;

/**
 * The listener thread started by ListenerUtil processes the files kept in the database, with their
 * content as one blob or line by line, and records each file's outcome.
 */
public class ListenerUtilTest {

    /** Processes a file whose content, without its line breaks, is "ok" and rejects any other. */
    private static class ProcessadorTeste implements IProcessadorArquivoListener {
        /**
         * Both wrong content and an unreadable file surface as IllegalStateException; the test
         * expects the listener to record PROCESSADO_COM_ERRO with "conteúdo inválido" in the
         * message.
         */
        public StatusArquivoEnum processarArquivo(ArquivoListenerTO pArquivo) {
            try {
                // Newlines are removed before the comparison, so a line-by-line file whose lines
                // "o" and "k" are joined with a newline also reads as "ok".
                if (!"ok".equals(FileUtils.readFileToString(pArquivo.getArquivo(), "UTF-8").replace("\n", ""))) {
                    throw new IllegalStateException("conteúdo inválido");
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return StatusArquivoEnum.PROCESSADO_COM_SUCESSO;
        }
    }

    /**
     * One DAO shared by the setup helpers and the polling loop.
     */
    private final DAOGenerico<ArquivoListenerTO, Long> daoArquivo = new Registry().getDAOGenerico(ArquivoListenerTO.class, Long.class);

    @Test
    public void testProcessamentoArquivosBlobELinhaALinha() throws Exception {
        ArquivoListenerTO blobOk = novoArquivoBlob("teste-listener-blob", "ok");
        ArquivoListenerTO blobErro = novoArquivoBlob("teste-listener-blob", "não");
        ArquivoListenerTO linhas = novoArquivo("teste-listener-linhas");
        gravarLinha(linhas.getId(), 2, "k");
        gravarLinha(linhas.getId(), 1, "o");

        ConfiguracaoListener configBlob = new ConfiguracaoListener("teste-listener-blob", new ProcessadorTeste(),
            TipoImplementacaoListenerEnum.BANCO_DADOS_BLOB, Integer.valueOf(1));
        ConfiguracaoListener configLinhas = new ConfiguracaoListener("teste-listener-linhas", new ProcessadorTeste(),
            TipoImplementacaoListenerEnum.BANCO_DADOS_LINHA_A_LINHA, Integer.valueOf(1));
        new ListenerUtil(configBlob).iniciar();
        new ListenerUtil(configLinhas).iniciar();
        try {
            Assert.assertEquals(StatusArquivoEnum.PROCESSADO_COM_SUCESSO, aguardarProcessamento(blobOk.getId()).getStatus());
            ArquivoListenerTO erro = aguardarProcessamento(blobErro.getId());
            Assert.assertEquals(StatusArquivoEnum.PROCESSADO_COM_ERRO, erro.getStatus());
            Assert.assertTrue(erro.getMsgProcessamento().contains("conteúdo inválido"));
            Assert.assertEquals(StatusArquivoEnum.PROCESSADO_COM_SUCESSO, aguardarProcessamento(linhas.getId()).getStatus());
        } finally {
            configBlob.setListenerAtivo(false);
            configLinhas.setListenerAtivo(false);
        }
    }

    private ArquivoListenerTO novoArquivo(String pIdentificador) {
        ArquivoListenerTO arquivo = new ArquivoListenerTO(pIdentificador, "arquivo.txt", TipoArquivoEnum.TXT, StatusArquivoEnum.NAO_LIDO);
        daoArquivo.incluir(arquivo);
        return arquivo;
    }

    private ArquivoListenerTO novoArquivoBlob(String pIdentificador, String pConteudo) throws Exception {
        ArquivoListenerTO arquivo = novoArquivo(pIdentificador);
        // The blob row is tied to the file both through the object and through the explicit id,
        // which incluir set on the file just before.
        ConteudoBlobArquivoListenerTO conteudo = new ConteudoBlobArquivoListenerTO(arquivo, Hibernate.createBlob(pConteudo.getBytes("UTF-8")));
        conteudo.setIdArquivoListener(arquivo.getId());
        new Registry().getDAOGenerico(ConteudoBlobArquivoListenerTO.class, Long.class).incluir(conteudo);
        return arquivo;
    }

    private void gravarLinha(Long pIdArquivo, int pNumero, String pConteudo) {
        TransacaoUtil.begin();
        // The line rows are inserted with native SQL inside a transaction begun and committed
        // through TransacaoUtil, so they are committed before the listener starts.
        HibernateUtil.getSession()
            .createSQLQuery("INSERT INTO LISTENER_CONTEUDO_LINHA_ARQUIVO (ID_ARQUIVO_LISTENER, NUM_LINHA, CONTEUDO) VALUES (?, ?, ?)")
            .setParameter(0, pIdArquivo).setParameter(1, Integer.valueOf(pNumero)).setParameter(2, pConteudo).executeUpdate();
        TransacaoUtil.commit();
    }

    /** Waits up to 20 s for the file to leave NAO_LIDO and EM_PROCESSAMENTO. */
    private ArquivoListenerTO aguardarProcessamento(Long pId) throws InterruptedException {
        ArquivoListenerTO arquivo = null;
        // 100 tries with 200 ms sleeps give the 20 s. On timeout the last row read is returned, so
        // the caller's status assertion fails rather than this loop throwing.
        for (int i = 0; i < 100; i++) {
            arquivo = daoArquivo.buscarPorId(pId);
            if (arquivo.getStatus() != StatusArquivoEnum.NAO_LIDO && arquivo.getStatus() != StatusArquivoEnum.EM_PROCESSAMENTO) {
                return arquivo;
            }
            Thread.sleep(200);
        }
        return arquivo;
    }

}
