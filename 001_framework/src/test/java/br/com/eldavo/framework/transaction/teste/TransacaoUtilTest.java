/*
 * Checks that TransacaoUtil begin, rollback and commit decide the fate of a DAO insert made
 * between them. One row is rolled back and must be absent afterwards. Another row is committed and
 * must be found afterwards, then deleted.
 */
package br.com.eldavo.framework.transaction.teste;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoArquivoEnum;
import br.com.eldavo.framework.transaction.GerenciadorTransacaoFactory;
import br.com.eldavo.framework.transaction.GerenciadorTransacaoThreadLocalHibernate;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import org.junit.Assert;
import org.junit.Test;

/**
 * Nested TransacaoUtil transactions share the thread's Hibernate transaction: the inner DAO calls
 * commit nothing, the outermost end decides.
 */
public class TransacaoUtilTest {

    @Test
    public void testTransacaoAninhada() {
        // The rollback assertion below holds only with the thread-local Hibernate manager, so the
        // test checks the manager first.
        Assert.assertTrue(GerenciadorTransacaoFactory.getGerenciadorTransacao() instanceof GerenciadorTransacaoThreadLocalHibernate);
        DAOGenerico<ArquivoListenerTO, Long> dao = new Registry().getDAOGenerico(ArquivoListenerTO.class, Long.class);

        ArquivoListenerTO desfeito = new ArquivoListenerTO("teste-transacao", "desfeito.txt", TipoArquivoEnum.TXT, StatusArquivoEnum.A_RETORNAR);
        TransacaoUtil.begin();
        dao.incluir(desfeito);
        TransacaoUtil.rollback();
        // The id was assigned by incluir, but the rollback undid the row, so a lookup by that id
        // returns null.
        Assert.assertNull(dao.buscarPorId(desfeito.getId()));

        ArquivoListenerTO gravado = new ArquivoListenerTO("teste-transacao", "gravado.txt", TipoArquivoEnum.TXT, StatusArquivoEnum.A_RETORNAR);
        TransacaoUtil.begin();
        dao.incluir(gravado);
        TransacaoUtil.commit();
        Assert.assertNotNull(dao.buscarPorId(gravado.getId()));
        // This cleans up the committed row so repeated runs do not pile up data.
        dao.excluir(gravado);
    }
}
