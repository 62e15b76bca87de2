package br.com.eldavo.framework.db.validator.teste;

import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

/**
 * DbValidatorListener, registered in hibernate.cfg.xml, validates @DbValidate entities when a
 * save or delete is flushed (test entities over the test tables of dados-teste.sql).
 */
public class DbValidatorListenerTest {

    @Test
    public void testValidacaoNoFlush() {
        DAOGenerico<BotaoTelaTeste, Long> daoBotao = new Registry().getDAOGenerico(BotaoTelaTeste.class, Long.class);
        DAOGenerico<TelaTeste, Long> daoTela = new Registry().getDAOGenerico(TelaTeste.class, Long.class);

        // FK (read through @FK from the associated screen) pointing at a screen that does not exist
        try {
            daoBotao.incluir(new BotaoTelaTeste(Long.valueOf(9001), new TelaTeste(Long.valueOf(999999)), "Excluir"));
            Assert.fail("Incluiu botão de tela inexistente");
        } catch (DbValidatorException e) {
            Assert.assertEquals(new HashSet<String>(Arrays.asList("BOTAO_TELA_FK")), nomes(e));
        }
        Assert.assertNull(daoBotao.buscarPorId(Long.valueOf(9001)));

        // A valid button is saved and, having no children, deleted
        BotaoTelaTeste botao = new BotaoTelaTeste(Long.valueOf(9002), new TelaTeste(Long.valueOf(3319)), "Novo");
        daoBotao.incluir(botao);
        Assert.assertNotNull(daoBotao.buscarPorId(Long.valueOf(9002)));
        daoBotao.excluir(botao);
        Assert.assertNull(daoBotao.buscarPorId(Long.valueOf(9002)));

        // A screen with rows in seven child tables (and one cascading child) is not deleted
        try {
            daoTela.excluir(daoTela.buscarPorId(Long.valueOf(3318)));
            Assert.fail("Excluiu tela com registros filhos");
        } catch (DbValidatorException e) {
            Assert.assertEquals(7, nomes(e).size());
            Assert.assertTrue(nomes(e).contains("NAVEG_SUBTELA_FK"));
            Assert.assertFalse(nomes(e).contains("AJUDA_TELA_FK"));
        }
        Assert.assertNotNull(daoTela.buscarPorId(Long.valueOf(3318)));
    }

    private Set<String> nomes(DbValidatorException pExcecao) {
        Set<String> nomes = new HashSet<String>();
        for (ConstraintTO constraint : pExcecao.getConstraintsVioladas()) {
            nomes.add(constraint.getNome());
        }
        return nomes;
    }
}
