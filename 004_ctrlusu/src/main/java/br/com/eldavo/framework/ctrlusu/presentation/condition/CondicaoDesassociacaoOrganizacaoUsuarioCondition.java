/*
 * Filters the sub-page used to pick users so that it leaves out logins already listed on the
 * origin page. The inherited default conditions for the destination page get a codLogin NOT IN
 * built over the origin rows. This class's own default, list-of-values and menu hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.List;
import java.util.Map;

public class CondicaoDesassociacaoOrganizacaoUsuarioCondition extends CondicaoPadraoOrgsAdministradorasCondition {

	@Override	
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		return null;	
	}


	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
        String[] conditionNotIn = null;

        // Uses the superclass default because this class's own getCondicoesPadrao returns null.
        List<CondicaoWherePaginaTO> retorno = super.getCondicoesPadrao(pPaginaDestino);

        // Skipped when the origin page has no rows; origin logins a1 and b2 yield codLogin NOT IN
        // (a1, b2).
        if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
        	conditionNotIn = new String[pPaginaOrigem.getDadosPagina().getDados().size()];

 			List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();

        	for (int i = 0; i < registroOrigem.size(); i++) {
        		// Each codLogin value must be a String, or the cast throws ClassCastException.
        		conditionNotIn[i] = (String) registroOrigem.get(i).get("codLogin");
        	}
    		CondicaoWherePaginaTO condicao = criaCondicaoWherePaginaTO(pPaginaDestino, "codLogin", Operador.NotIn, 
    				true, false, false, conditionNotIn);
    		retorno.add(condicao);
        }
		
        return retorno;
	}
}
