/*
 * Checks ControleExclusaoProxy on two saved searches created once per class: 950501 is referenced
 * by a clause row, 950502 by nothing. The proxy takes the HBTO class name and a map of the key
 * property "id" to its value. It returns the names of tables whose references block or cascade a
 * delete.
 */
package br.com.eldavo.framework.gui.integration.test;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.gui.dao.bean.SynTelaWhereHBTO;
import br.com.eldavo.framework.gui.integration.proxy.ControleExclusaoProxy;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Foreign-key check before a delete, on the shipped schema: a saved search (JSF_TELA_WHERE)
 * that one of its clauses references (JSF_TELA_WHERE_CLAUSE.WHERE_ID, no cascade) may not be
 * deleted; one nobody references may.
 */
public class ControleExclusaoTest {

    @BeforeClass
    public static void dados() {
        // MERGE ... KEY (ID) inserts or updates by id, so rerunning against the same database does
        // not fail on duplicate keys; the rows are committed and left in place.
        HibernateUtil.iniciarSessionFactory();
        executar("MERGE INTO JSF_TELA_WHERE (ID, IND_ALL_USERS, NOME, TELA_ID, USU_CODIGO) KEY (ID) VALUES (?, 'N', ?, ?, ?)",
                950501L, "junit-md-referenciada", 950501L, "junit-md");
        executar("MERGE INTO JSF_TELA_WHERE (ID, IND_ALL_USERS, NOME, TELA_ID, USU_CODIGO) KEY (ID) VALUES (?, 'N', ?, ?, ?)",
                950502L, "junit-md-livre", 950501L, "junit-md");
        // The clause row's WHERE_ID points at 950501, making that search the referenced one.
        executar("MERGE INTO JSF_TELA_WHERE_CLAUSE (ID, CAMPO_ID, OPERADOR, VALOR, WHERE_ID) KEY (ID) VALUES (?, ?, ?, ?, ?)",
                950501L, 1L, 1L, "x", 950501L);
    }

    @Test
    public void recusaExclusaoDeRegistroReferenciado() {
        ControleExclusaoProxy controle = ControleExclusaoProxy.getInstance();
        String to = SynTelaWhereHBTO.class.getName();

        // Only the clause table references row 950501 without cascade, so exactly one name comes
        // back.
        Collection<String> semCascade = controle.verificaConstraintSemCascade(to, registro(950501L));
        Assert.assertEquals(1, semCascade.size());
        Assert.assertTrue(semCascade.contains("JSF_TELA_WHERE_CLAUSE"));
        // The restricting foreign key is not one that cascades.
        Assert.assertTrue(controle.verificaConstraintCascade(to, registro(950501L)).isEmpty());
        // The free row has no referencing clause, so nothing blocks its delete.
        Assert.assertTrue(controle.verificaConstraintSemCascade(to, registro(950502L)).isEmpty());
    }

    private static Map<String, Object> registro(Long pId) {
        Map<String, Object> registro = new HashMap<String, Object>();
        registro.put("id", pId);
        return registro;
    }

    /**
     * Each statement runs in its own transaction, committed at once; parameters are bound by
     * position from 0.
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
