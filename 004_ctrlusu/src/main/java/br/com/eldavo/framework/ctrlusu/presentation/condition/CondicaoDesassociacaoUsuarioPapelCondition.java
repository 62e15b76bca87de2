/*
 * Filters a profile sub-page so that it leaves out profiles already listed on the origin page,
 * through an idePerfil NOT IN built over the origin rows. The class extends the base page
 * condition directly, so no inherited default filters are added. Its default, popup,
 * list-of-values and menu hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoDesassociacaoUsuarioPapelCondition extends AbstractCondicaoPagina {

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPadrao(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		// Null: the page has no default filter of its own.
		return null;
	}

	/**
	 * Restringe o conjunto
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesSubPagina(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		
		  Long[] conditionNotIn = null;
	      // Stays null unless the origin page has rows, so callers must accept null as well as a
	      // list.
	      List<CondicaoWherePaginaTO> retorno = null;
			
		  // With no origin rows the method returns null rather than an empty list, unlike the
		  // sibling classes, which return the inherited default list.
		  if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
			  retorno = new ArrayList<CondicaoWherePaginaTO>();
			  	
		      // Sized to the origin row count, one slot per row, filled in row order.
		      conditionNotIn = new Long[pPaginaOrigem.getDadosPagina().getDados().size()];

		      List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();

		      for (int i = 0; i < registroOrigem.size(); i++) {
		    	  // Each idePerfil must be a Long, or the cast throws ClassCastException; origin
		    	  // profiles 4 and 9 give idePerfil NOT IN (4, 9).
		    	  conditionNotIn[i] = (Long) registroOrigem.get(i).get("idePerfil");
		      }
		      CondicaoWherePaginaTO condicaoAssociacao = criaCondicaoWherePaginaTO(pPaginaDestino, "idePerfil", Operador.NotIn, 
		    		  true, false, false, conditionNotIn);
		      retorno.add(condicaoAssociacao);
		  }
			

	      // Either null or a one-element list; the pWhereClause argument is never read.
	      return retorno;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPopup(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaLov(br.com.eldavo.framework.gui.to.CampoPaginaTO, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(
			CampoPaginaTO pCampoOrigem,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaMenu(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
}
