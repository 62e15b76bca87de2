/*
 * Filters the sub-page used to pick profiles so that it leaves out those already listed on the
 * origin page. The inherited default conditions are combined with an idePerfil NOT IN built over
 * the origin rows. This class's own default, list-of-values and menu hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.List;
import java.util.Map;

public class CondicaoDesassociacaoOrganizacaoPapelCondition extends CondicaoPadraoOrgsAdministradorasCondition {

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
        List<CondicaoWherePaginaTO> retorno;
        Long[] conditionNotIn = null;

        // Calls the superclass directly because this class's own getCondicoesPadrao returns null.
        retorno = super.getCondicoesPadrao(pPaginaDestino);

        // With no origin rows no NOT IN is built, so an empty value array never reaches the
        // condition; origin rows whose idePerfil are 3 and 7 give idePerfil NOT IN (3, 7).
        if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
        	conditionNotIn = new Long[pPaginaOrigem.getDadosPagina().getDados().size()];

 			List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();

        	for (int i = 0; i < registroOrigem.size(); i++) {
        		conditionNotIn[i] = (Long) registroOrigem.get(i).get("idePerfil");
        	}
    		CondicaoWherePaginaTO condicao = criaCondicaoWherePaginaTO(pPaginaDestino, "idePerfil", Operador.NotIn, 
    				true, false, false, conditionNotIn);
    		retorno.add(condicao);
        }
		
        return retorno;
	}
}
