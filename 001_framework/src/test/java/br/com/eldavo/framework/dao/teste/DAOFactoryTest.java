/*
 * Gets the constraint-loader DAO from DAOFactory and queries the shipped constraint table by
 * example, first with exact values and then with a LIKE pattern. It ends by asking for a DAO of an
 * interface with no implementation, which must fail with an IllegalStateException wrapping a
 * ClassNotFoundException.
 */
package br.com.eldavo.framework.dao.teste;

import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.validador.loader.dao.IConstraintsLoaderDAO;
import br.com.eldavo.framework.validador.loader.to.ResultConstraintTO;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * DAOFactory finds a DAO by the naming convention and its TO/HBTO queries run on the shipped schema.
 */
public class DAOFactoryTest {

    @Test
    public void testDAOPelaConvencao() {
        IConstraintsLoaderDAO dao = DAOFactory.getDAO(IConstraintsLoaderDAO.class);
        Assert.assertEquals("VALIDATOR_TABLE_CONSTRAINTS", dao.getNomeTabela());

        ResultConstraintTO exemplo = new ResultConstraintTO();
        exemplo.setNomeTabela("LISTENER_CONTEUDO_BLOB_ARQUIVO");
        exemplo.setTipoConstraint("FK");
        List<ResultConstraintTO> fks = dao.findByExample(exemplo);
        Assert.assertEquals(1, fks.size());
        Assert.assertEquals("LISTENER_ARQUIVO", fks.get(0).getNomeTabelaReferenciada());
        Assert.assertEquals("ID", fks.get(0).getNomeColunaReferenciada());

        // The type FK stays set from the search above, so this pattern search expects 2 FK rows
        // among the tables whose name starts with LISTENER_CONTEUDO_, where the exact name found
        // 1.
        exemplo.setNomeTabela("LISTENER_CONTEUDO_%");
        Assert.assertEquals(2, dao.findByExampleLike(exemplo).size());

        // no implementation under the convention's name: logged, and reported to the caller
        try {
            DAOFactory.getDAO(IBaseDAO.class);
            Assert.fail("Devolveu DAO sem implementação");
        } catch (IllegalStateException e) {
            Assert.assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
