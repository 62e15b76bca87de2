/*
 * Runs the constraints loader obtained from ConstraintsLoaderFactory against tables that must
 * exist in the connected database, and checks the required columns and constraint names it
 * reports. Two of the tests count the expected names they find and fail unless the count equals
 * the number of names listed. The third reads two tables inside one transaction and checks that
 * each result keeps its own table.
 */
package br.com.eldavo.framework.validador.loader.teste;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.loader.ConstraintsLoaderFactory;
import br.com.eldavo.framework.validador.loader.IConstraintsLoader;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.List;

import junit.framework.TestCase;

public class TesteLoaderClass extends TestCase {

    public void testGetCamposObrigatorios() {
        IConstraintsLoader constraintsLoader = ConstraintsLoaderFactory.getInstance()
            .getConstraintsLoaderImpl();
        List<ConstraintTO> resultado = constraintsLoader
            .getCamposObrigatorios("VIEW_SYN_TELA_NAVEGACAO");
        // Only constraints of the requested table are counted, and for each one only the column of
        // its first ConstraintInfTO is compared with the six expected names.
        Integer contCamposNotNull = 0;
        for (ConstraintTO constraint : resultado) {
            if ("VIEW_SYN_TELA_NAVEGACAO".equals(constraint.getNomeTabela())) {
                ConstraintInfTO infTO = (ConstraintInfTO) constraint.getConstraintInfs().get(0);
                if ("ID".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
                if ("TELA_ID".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
                if ("SUBTELA_CODIGO".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
                if ("IND_SUBLISTA".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
                if ("ROTULO".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
                if ("ORDEM".equals(infTO.getNomeCampoOrigem())) {
                    contCamposNotNull++;
                }
            }
        }
        // A count other than 6 fails, whether a column is missing or reported more than once.
        if (!contCamposNotNull.equals(6)) {
            fail("Número de NOT_NULL: " + contCamposNotNull);
        }
    }

    /**
     * Required columns of two tables read in one transaction keep their own table, also for the
     * columns both tables have (ID, TELA_ID, ROTULO, ORDEM).
     */
    public void testGetCamposObrigatoriosDeDuasTabelasNaMesmaTransacao() {
        // Clears the cache named constraintsLoader_Fields_ first, so results stored there by
        // earlier tests are not reused for these reads.
        CacheFactory.getInstance().recuperaCache("constraintsLoader_Fields_").invalidar();
        IConstraintsLoader constraintsLoader = ConstraintsLoaderFactory.getInstance()
            .getConstraintsLoaderImpl();
        // Both reads run in the transaction opened here; the first result is not used, and only
        // the second is checked.
        TransacaoUtil.begin();
        try {
            constraintsLoader.getCamposObrigatorios("VIEW_SYN_TELA_NAVEGACAO");
            for (ConstraintTO constraint : constraintsLoader.getCamposObrigatorios("SYN_TELA_CAMPO")) {
                assertEquals("SYN_TELA_CAMPO", constraint.getNomeTabela());
            }
        } finally {
            // Rolled back in finally, so the transaction is closed even when an assertion fails.
            TransacaoUtil.rollback();
        }
    }

    public void testGetConstraints() {
        IConstraintsLoader constraintsLoader = ConstraintsLoaderFactory.getInstance()
            .getConstraintsLoaderImpl();
        List<ConstraintTO> resultado = constraintsLoader.getConstraints("SYN_TELA_CAMPO");
        Integer contConstraint = 0;
        for (ConstraintTO constraint : resultado) {
            if ("CAMPO_LOV_FK".equals(constraint.getNome())) {
                contConstraint++;
            }
            if ("CAMPO_PK".equals(constraint.getNome())) {
                contConstraint++;
            }
            if ("CAMPO_TELA_FK".equals(constraint.getNome())) {
                contConstraint++;
            }
            if ("CAMPO_TELAGRU_FK".equals(constraint.getNome())) {
                contConstraint++;
            }
            if ("CAMPO_UK".equals(constraint.getNome())) {
                contConstraint++;
            }
        }
        // Exactly five matches are required, one for each listed constraint name reported once.
        if (!contConstraint.equals(5)) {
            fail("Número de NOT_NULL: " + contConstraint);
        }
    }

}
