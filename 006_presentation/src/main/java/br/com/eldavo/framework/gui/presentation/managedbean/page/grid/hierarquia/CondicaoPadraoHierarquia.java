/*
 * Supplies the default query conditions for a hierarchical grid page: getCondicoesPadrao returns
 * one condition, built by the superclass helper on the idPai field. GridHierarquico installs this
 * class when a hierarchical page names no condition class of its own.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoPadraoHierarquia extends AbstractCondicaoPagina {

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		// The list always holds exactly this one condition, whatever the page.
		retorno.add(super.criaCondicaoNivelZeroGridHierarquico(pPagina, "idPai"));
		return retorno;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		// The LOV, menu, popup and sub-page hooks all return null rather than an empty list, so
		// callers get no condition list from them.
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause, AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause, AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

}
