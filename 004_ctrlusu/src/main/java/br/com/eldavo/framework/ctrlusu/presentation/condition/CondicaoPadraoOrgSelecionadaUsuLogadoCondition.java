/*
 * Restricts a page to the organization the logged-in user has selected. The default hook parses
 * the domain code held by the session user and builds one equality condition on the column named
 * by getNomeColunaCodigoOrganizacao. The sub-page, popup, list-of-values and menu hooks return
 * null. Subclasses change the filtered column by overriding that protected method, while the value
 * still comes from the session.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoPadraoOrgSelecionadaUsuLogadoCondition extends AbstractCondicaoPagina {

	/**
	 * Condição padrão usada para restringir a instância selecionada pelo
	 * usuário logado
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPadrao(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {

        // The session stores the domain as text; Long.parseLong turns "15" into 15 and throws
        // NumberFormatException when the text is null, empty or not a whole number.
        Long codDominioSelecionado = Long.parseLong(SessionManager.getCurrentInstance().getUsuario().getCodDominio());
        
        // The column name comes from the overridable method instead of a literal, so a subclass
        // filtering a differently named column still receives the session's domain code; the first
        // flag is false, as in the default filter of the associated-organizations condition.
        CondicaoWherePaginaTO condicaoDominiosSelecionado = criaCondicaoWherePaginaTO(pPagina, getNomeColunaCodigoOrganizacao(), Operador.Igual, 
        		false, false, false, codDominioSelecionado);
		 
		// Always a new list with exactly this one condition.
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		retorno.add(condicaoDominiosSelecionado);
		
		return retorno;		
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesSubPagina(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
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
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaMenu(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
	
	
	/**
	 * Nome da coluna usada para filtrar pela organização selecionada.
	 */
	protected String getNomeColunaCodigoOrganizacao() {
		// Default column name; override it to point the equality filter at another column.
		return "codDominio";
	}
}
