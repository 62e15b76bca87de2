/*
 * Tests the generic query executor against three ArquivoListenerTO rows that differ only in name
 * and inclusion time. The rows are inserted through the generic DAO and share the listener id
 * "teste-query". Each query filters on that id, so other rows in the table do not change the
 * counts. Further conditions on date, a date operator and a name list are then added one at a
 * time. The container variant is run inside an explicit TransacaoUtil transaction, and the finally
 * block deletes the rows.
 */
package br.com.eldavo.framework.query.teste;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoArquivoEnum;
import br.com.eldavo.framework.query.ConditionBean;
import br.com.eldavo.framework.query.ExecuteQueryCB;
import br.com.eldavo.framework.query.IExecuteQuery;
import br.com.eldavo.framework.query.Operator;
import br.com.eldavo.framework.query.OrdenacaoBean;
import br.com.eldavo.framework.query.QueryFactory;
import br.com.eldavo.framework.query.TipoOrdenacao;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * The query builder turns condition beans, including the date operators, into a Criteria query.
 */
public class QueryFactoryTest {

    @Test
    public void testConsultaPorCondicoes() {
        DAOGenerico<ArquivoListenerTO, Long> dao = new Registry().getDAOGenerico(ArquivoListenerTO.class, Long.class);
        ArquivoListenerTO hoje = novo(dao, "b-hoje.txt", System.currentTimeMillis());
        // 24L * 3600 * 1000 = 86,400,000 ms, which is one day before now.
        ArquivoListenerTO ontem = novo(dao, "a-ontem.txt", System.currentTimeMillis() - 24L * 3600 * 1000);
        // 40L * 24 * 3600 * 1000 = 3,456,000,000 ms, which is more than Integer.MAX_VALUE. The
        // leading L keeps the product in long arithmetic.
        ArquivoListenerTO antigo = novo(dao, "c-antigo.txt", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        try {
            List<ConditionBean> condicoes = new ArrayList<ConditionBean>();
            condicoes.add(new ConditionBean("identificadorListener", Operator.factory("Igual"), "teste-query"));
            OrdenacaoBean porNome = new OrdenacaoBean();
            porNome.setNomeColuna("nome");
            porNome.setTipoOrdenacao(TipoOrdenacao.ASCENDENTE);

            IExecuteQuery query = QueryFactory.getIExecuteQuery();
            List<Map<String, Object>> todos = query.executarQuery(ArquivoListenerTO.class, condicoes, Integer.valueOf(0), Arrays.asList(porNome));
            Assert.assertEquals(3, todos.size());
            // The names carry the prefixes a-, b- and c- so that ascending name order differs from
            // insertion order. The row inserted second must therefore come first.
            Assert.assertEquals("a-ontem.txt", todos.get(0).get("nome"));

            condicoes.add(new ConditionBean("dtInclusao", Operator.factory(10), null));
            // The operator built by factory(10), combined with the listener filter, must match
            // exactly one of the three rows.
            Assert.assertEquals(Integer.valueOf(1), query.contaRegistrosConsulta(ArquivoListenerTO.class, condicoes, new ArrayList<OrdenacaoBean>()));
            // This replaces the second condition and keeps the listener filter at index 0.
            // UltimaSemana is expected to match two rows.
            condicoes.set(1, new ConditionBean("dtInclusao", Operator.UltimaSemana, null));
            Assert.assertEquals(2, query.executarQuery(ArquivoListenerTO.class, condicoes, Integer.valueOf(0)).size());
            // The expected count of 2 means the comma-separated text acts as two separate name
            // values.
            condicoes.set(1, new ConditionBean("nome", Operator.In, "b-hoje.txt,c-antigo.txt"));
            Assert.assertEquals(2, query.executarQuery(ArquivoListenerTO.class, condicoes, Integer.valueOf(0)).size());

            // the container variant runs in the caller's transaction
            TransacaoUtil.begin();
            try {
                // These are the same conditions as the In query above, so the count must again be
                // 2.
                Assert.assertEquals(Integer.valueOf(2), new ExecuteQueryCB().contaRegistrosConsulta(ArquivoListenerTO.class, condicoes, new ArrayList<OrdenacaoBean>()));
            } finally {
                TransacaoUtil.commit();
            }
        } finally {
            // The rows are deleted even when an assertion fails, so a later run finds exactly
            // three "teste-query" rows again.
            dao.excluir(hoje);
            dao.excluir(ontem);
            dao.excluir(antigo);
        }
    }

    private ArquivoListenerTO novo(DAOGenerico<ArquivoListenerTO, Long> pDao, String pNome, long pInclusao) {
        ArquivoListenerTO arquivo = new ArquivoListenerTO("teste-query", pNome, TipoArquivoEnum.TXT, StatusArquivoEnum.A_RETORNAR);
        // The inclusion time is set before incluir so the chosen timestamp is the one stored.
        arquivo.setDtInclusao(new Timestamp(pInclusao));
        pDao.incluir(arquivo);
        return arquivo;
    }
}
