/*
 * Serves fixed hierarchical grid data: recuperaRegistrosGrid ignores all of its arguments and
 * returns three generated rows built from a loop counter.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.integration.api.IHierarquiaGrid;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HierarquiaGridTeste implements IHierarquiaGrid {

	public void alterarNivelHierarquia(PaginaTO pPaginaTO, Map<String, Object> pMapPai, Map<String, Object> pMapFilho) {	}

	public List<Map<String, Object>> recuperaRegistrosGrid(List<CondicaoWherePaginaTO> pCondicoesConsulta, Integer pNumeroRegistros,
			List<OrdenacaoCampoTO> pCamposOrdenacao, PaginaTO pPaginaTO, Map<String, Object> pRegistro) {
		
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		Map<String, Object> registro = new HashMap<String, Object>();
		// Runs for i = 0, 1, 2, giving three rows; for i = 2 the row holds campoCodigo 2, campo2
		// ending in 4, campo3 in 6 and campo4 in 8.
		for (int i = 0; i <= 2; i++){
			// A new map on each pass keeps the rows distinct; reusing one map would leave the list
			// holding three references to the last row.
			registro = new HashMap<String, Object>();
			registro.put("campoCodigo", new Long(i*1));
			registro.put("campo2", "Filho assoc 2 - valor: " + i*2);
			registro.put("campo3", "Filho assoc 3 - valor: " + i*3);
			registro.put("campo4", "Filho assoc 4 - valor: " + i*4);
			registro.put("identificadorRegistro", "Código - " + i*1);
			// The key joins the number and a suffix, e.g. "2Filho" for i = 2.
			registro.put("pk", (new Long(i*1)) + "Filho");
			registro.put("filhos", "S");
			dados.add(registro);
		}
		
		return dados;
		
	}

}
