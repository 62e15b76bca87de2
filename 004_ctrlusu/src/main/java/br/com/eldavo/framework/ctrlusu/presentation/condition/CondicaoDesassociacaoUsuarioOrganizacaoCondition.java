/*
 * Limits a sub-page to the logged-in user: the sub-page hook returns one condition, codLogin IN a
 * one-element array holding the current user's code from the session. The default, popup,
 * list-of-values and menu hooks return null and add nothing. Unlike the dissociation conditions
 * built on the organization-administrator default, this class extends the base page condition
 * directly, so no inherited default filters are combined.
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

public class CondicaoDesassociacaoUsuarioOrganizacaoCondition extends AbstractCondicaoPagina {

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPadrao(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		// Null, so the page itself opens without a default filter from this class.
		return null;
	}

	/**
	 * Restringe ao usuário logado
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesSubPagina(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		
        String[] conditionIn = null;		
		
		// A one-element array holds the single value for the IN operator; a user with code u01
		// yields codLogin IN (u01).
		conditionIn = new String[1];
        // The user is read from the session on every call, so the filter follows whoever is logged
        // in when the sub-page loads.
        conditionIn[0] = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		 
		CondicaoWherePaginaTO condicao = criaCondicaoWherePaginaTO(pPaginaDestino, "codLogin", Operador.In, 
				true, false, false, conditionIn);
		
		
		// A fresh list holding only this condition; neither the origin page nor pWhereClause is
		// consulted.
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		retorno.add(condicao);
		return retorno;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPopup(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		// Null: popups opened from this page get no extra filter.
		return null;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaLov(br.com.eldavo.framework.gui.to.CampoPaginaTO, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaMenu(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
}
