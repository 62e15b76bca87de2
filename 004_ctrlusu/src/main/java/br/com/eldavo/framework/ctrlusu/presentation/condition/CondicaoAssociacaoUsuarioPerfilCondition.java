/*
 * Restricts a page to rows of the user chosen on the parent page, on top of the inherited default
 * filters. The superclass's default conditions are taken and a codLogin equality on the parent's
 * selected login is appended to them. The list-of-values, menu and sub-page hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.List;
import java.util.Map;

public class CondicaoAssociacaoUsuarioPerfilCondition extends CondicaoPadraoOrgsAdministradorasCondition {

	@Override	
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		
		// The inherited list is appended to below, so this relies on the superclass returning a
		// non-null list that accepts additions.
		List<CondicaoWherePaginaTO> retorno = super.getCondicoesPadrao(pPagina);
		
		String usuarioSelecionado = (String) pPagina.getReferenciaPai().get("codLogin");
		
		CondicaoWherePaginaTO condicaoUsuarioSelecionado = criaCondicaoWherePaginaTO(pPagina, "codLogin", Operador.Igual, 
				true, false, false, usuarioSelecionado);
		
		retorno.add(condicaoUsuarioSelecionado);
		
		return retorno;		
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
		return null;
	}

}
