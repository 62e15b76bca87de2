/*
 * Filters the sub-page used to pick organizations so that it leaves out domains already listed on
 * the origin page. The inherited default conditions for the destination page get a codDominio NOT
 * IN built over the origin rows. This class's own default, list-of-values and menu hooks return
 * null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.List;
import java.util.Map;

public class CondicaoDesassociacaoPapelOrganizacaoCondition extends CondicaoPadraoOrgsAdministradorasCondition {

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
        Long[] conditionNotIn = null;
        
		// Taken from the superclass since this class's getCondicoesPadrao returns null; the NOT IN
		// is appended to that list, which must therefore be non-null and modifiable.
		List<CondicaoWherePaginaTO> retorno = super.getCondicoesPadrao(pPaginaDestino);
       
		if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
			conditionNotIn = new Long[pPaginaOrigem.getDadosPagina().getDados().size()];

 			List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();

        	for (int i = 0; i < registroOrigem.size(); i++) {
        		// Each codDominio must be a Long, or the cast throws ClassCastException; origin
        		// domains 10 and 20 produce codDominio NOT IN (10, 20).
        		conditionNotIn[i] = (Long) registroOrigem.get(i).get("codDominio");
        	}
        	CondicaoWherePaginaTO condicaoAssociacao = criaCondicaoWherePaginaTO(pPaginaDestino, "codDominio", Operador.NotIn, 
        			true, false, false, conditionNotIn);
        	retorno.add(condicaoAssociacao);
		}
		
		return retorno;
	}
}
