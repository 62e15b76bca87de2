/*
 * Seeds the data-model dictionary with an order table and an item table, then checks how
 * DicionarioAdapterMDImpl reads them back. The @BeforeClass step creates both tables, with a
 * foreign key from item to order, and merges their rows into MD_TABELA and MD_TAB_COLUNA. It then
 * links the item to the order as its parent. The test reads the root hierarchy and then the single
 * item table, and checks their fields, parent and relationship. Every SQL statement goes through
 * executar, so the session factory has to be started before the first call.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.integration.adapter.DicionarioAdapterMDImpl;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.RelacionamentoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The history dictionary read from the data-model dictionary (md): two application tables, an order
 * and its items (foreign key ITEM.PEDIDO_ID -> PEDIDO.ID), described in MD_TABELA / MD_TAB_COLUNA
 * with the item as child of the order.
 */
public class DicionarioModeloDadosTest {

    /**
     * Runs once for the class. The CREATE TABLE IF NOT EXISTS and MERGE ... KEY statements let the
     * setup rerun on the same database without duplicate tables or rows.
     */
    @BeforeClass
    public static void dados() {
        // executar takes its session from HibernateUtil, so the factory must exist before any
        // statement runs.
        HibernateUtil.iniciarSessionFactory();
        executar("CREATE TABLE IF NOT EXISTS JUNIT_MD_PEDIDO (ID NUMBER(15) PRIMARY KEY, NUMERO VARCHAR2(20))");
        // The REFERENCES clause is the foreign key that the adapter reports as the item's
        // relationship from PEDIDO_ID to ID.
        executar("CREATE TABLE IF NOT EXISTS JUNIT_MD_ITEM (ID NUMBER(15) PRIMARY KEY, "
                + "PEDIDO_ID NUMBER(15) REFERENCES JUNIT_MD_PEDIDO (ID), PRODUTO VARCHAR2(50))");
        String tabela = "MERGE INTO MD_TABELA (NOME, TITULO, CHAVE_BUNDLE, CTRL_HISTORICO, IDENTIFICADOR_FUNCIONAL, "
                + "COMP_CODIGO) KEY (NOME) VALUES (?, ?, ?, ?, ?, ?)";
        // Values bind in the column order given: NOME, TITULO, CHAVE_BUNDLE, CTRL_HISTORICO,
        // IDENTIFICADOR_FUNCIONAL, COMP_CODIGO. The order table therefore gets OBRIGATORIO and
        // NUMERO.
        executar(tabela, "JUNIT_MD_PEDIDO", "Pedido", "lbl_pedido", "OBRIGATORIO", "NUMERO", "JUNITMD");
        executar(tabela, "JUNIT_MD_ITEM", "Item", "lbl_item", "OPCIONAL", "PRODUTO", "JUNITMD");
        // Runs after both MERGEs, because the parent named here must already be a row. This makes
        // the item a child of the order instead of a root.
        executar("UPDATE MD_TABELA SET TABELA_PAI = ? WHERE NOME = ?", "JUNIT_MD_PEDIDO", "JUNIT_MD_ITEM");
        String coluna = "MERGE INTO MD_TAB_COLUNA (ID, NOME_TABELA, NOME, TITULO, CHAVE_BUNDLE, CTRL_HISTORICO) "
                + "KEY (ID) VALUES (?, ?, ?, ?, ?, ?)";
        // Fixed IDs are the merge keys, so each column row stays unique across runs.
        executar(coluna, 950501L, "JUNIT_MD_PEDIDO", "NUMERO", "Número", "lbl_numero", "OBRIGATORIO");
        executar(coluna, 950502L, "JUNIT_MD_ITEM", "PEDIDO_ID", "Pedido", "lbl_pedido", "OPCIONAL");
        executar(coluna, 950503L, "JUNIT_MD_ITEM", "PRODUTO", "Produto", "lbl_produto", "OPCIONAL");
    }

    @Test
    public void hierarquiaEColunasDasTabelasDescritas() {
        DicionarioAdapterMDImpl dicionario = new DicionarioAdapterMDImpl();

        List<TabelaTO> raizes = dicionario.buscarHierarquiaTabelas();
        // Only parentless tables are roots, so the item must be absent here.
        Assert.assertNull(procurar(raizes, "JUNIT_MD_ITEM"));
        TabelaTO pedido = procurar(raizes, "JUNIT_MD_PEDIDO");
        Assert.assertEquals("[NUMERO]", nomes(pedido.getCampos()).toString());
        Assert.assertEquals(1, pedido.getFilhas().size());
        // first() means getFilhas returns a sorted set, and the single child is that set's first
        // element.
        TabelaTO filha = pedido.getFilhas().first();
        Assert.assertEquals("JUNIT_MD_ITEM", filha.getNome());
        Assert.assertEquals("[PEDIDO_ID, PRODUTO]", nomes(filha.getCampos()).toString());

        TabelaTO item = dicionario.buscarTabelaPorNome("JUNIT_MD_ITEM");
        Assert.assertEquals("Item", item.getTitulo());
        Assert.assertEquals("JUNITMD", item.getCompNome());
        Assert.assertEquals("PRODUTO", item.getIdentificadorFuncional());
        Assert.assertEquals("[PEDIDO_ID, PRODUTO]", nomes(item.getCampos()).toString());
        Assert.assertEquals("JUNIT_MD_PEDIDO", item.getTabelaNomePai());
        // getPai resolves the parent TabelaTO, whose control value is the OBRIGATORIO seeded for
        // the order.
        Assert.assertEquals("OBRIGATORIO", item.getPai().getCtrlHistorico());
        // Only the first relationship is checked, and the item has exactly one foreign key.
        RelacionamentoTO relacionamento = item.getRelacionamentos().iterator().next();
        Assert.assertEquals("PEDIDO_ID", relacionamento.getCampoNomeOrigem());
        Assert.assertEquals("ID", relacionamento.getCampoNomeDestino());
    }

    /**
     * Linear search by exact name that returns null when nothing matches, which is what the
     * item-absent assertion relies on.
     */
    private static TabelaTO procurar(List<TabelaTO> pTabelas, String pNome) {
        for (TabelaTO tabela : pTabelas) {
            if (pNome.equals(tabela.getNome())) {
                return tabela;
            }
        }
        return null;
    }

    /**
     * Keeps the iteration order, so comparing the list's toString also checks the order of the
     * fields.
     */
    private static List<String> nomes(Iterable<CampoTO> pCampos) {
        List<String> nomes = new ArrayList<String>();
        for (CampoTO campo : pCampos) {
            nomes.add(campo.getNome());
        }
        return nomes;
    }

    /**
     * Each statement runs and commits in its own transaction. Values bind by zero-based position:
     * the six-value table MERGE fills positions 0 to 5.
     */
    private static void executar(String pSql, Object... pValores) {
        TransacaoUtil.begin();
        SQLQuery query = HibernateUtil.getSession().createSQLQuery(pSql);
        for (int i = 0; i < pValores.length; i++) {
            query.setParameter(i, pValores[i]);
        }
        query.executeUpdate();
        TransacaoUtil.commit();
    }
}
