/*
 * Supplies fixed search conditions for a page, each built with the inherited
 * criaCondicaoWherePaginaTO helper. Default conditions are built against the given page and menu
 * conditions against the destination page. Every call creates a new list.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CondicaoTestePaginaListaDetalhe extends AbstractCondicaoPagina {

	public List<CondicaoWherePaginaTO> getCondicoesPadrao(
			AbstractPaginaPadrao pPagina) {
		
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		// A single equality condition on campo1 against the literal "BlaBla"; the three boolean
		// flags pass straight through to the inherited helper.
		retorno.add(this.criaCondicaoWherePaginaTO(pPagina, "campo1", Operador.Igual, false, false, true, "BlaBla"));
		return retorno;
		
	}

	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(
			CampoPaginaTO pCampoOrigem,
			AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		
		return null;
	}

	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(
			AbstractPaginaPadrao pPaginaDestino) {
		
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		// Menu conditions target the destination page with campo7 equal to the Integer 2, not to a
		// string.
		retorno.add(this.criaCondicaoWherePaginaTO(pPaginaDestino, "campo7", Operador.Igual, false, true, true, Integer.valueOf(2)));
		// The timestamp is read from the clock on each call, so two menu openings a second apart
		// yield values a second apart.
		retorno.add(this.criaCondicaoWherePaginaTO(pPaginaDestino, "campo10", Operador.Igual, false, true, true, new Timestamp(Calendar.getInstance().getTimeInMillis())));
		return retorno;
		
	}

	public List<CondicaoWherePaginaTO> getCondicoesPopup(
			Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		
		return null;
		
	}

	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(
			Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		
		return null;
		
	}
	
}
