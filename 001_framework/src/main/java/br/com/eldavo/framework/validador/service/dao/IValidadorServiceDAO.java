/*
 * Declares two row counts over a table, filtered by a list of constraint field values; the
 * PKDiferente variant also takes key fields, which the implementation uses to leave out the row
 * holding that key.
 */
package br.com.eldavo.framework.validador.service.dao;

import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.util.List;

public interface IValidadorServiceDAO {
    
    public int findQtdRegistros(List<CampoConstraintTO> pCamposConstraint, String pNomeTabela,
            boolean pChavePrimaria, boolean pCaseSensitive);
    
    public int findQtdRegistrosPKDiferente(List<CampoConstraintTO> pCamposConstraint, 
            List<CampoConstraintTO> pCamposConstraintPK, String pNomeTabela,
            boolean pChavePrimaria, boolean pCaseSensitive);
    
}
