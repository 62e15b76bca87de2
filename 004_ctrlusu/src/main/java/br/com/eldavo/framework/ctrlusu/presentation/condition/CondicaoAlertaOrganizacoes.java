/*
 * Supplies the filters that a search page adds to its query. The default filter keeps only rows
 * whose responsavel column equals the logged-in user's code. It is skipped when the user-services
 * check says that user administers the instance, so administrators see every row. The sub-page,
 * popup, list-of-values and menu hooks return null and add nothing.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoAlertaOrganizacoes extends AbstractCondicaoPagina {

	/**
	 * Restringe aos registros do usuário corrente quando ele não é administrador da instância
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPadrao(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		// Starts empty and is returned even when nothing is added, so an administrator gets an
		// empty list rather than null.
		List<CondicaoWherePaginaTO> condicoes = new ArrayList<CondicaoWherePaginaTO>();
		
		// Code of the logged-in user, read from the current session; it is both the argument of
		// the administrator check and the value compared against the responsavel column.
		String usuarioCorrente = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		
		// The service is fetched from the factory on each call rather than held in a field.
		IUsuarioServices us = AbstractUsuarioServicesFactory.getInstance().getService();		 
		// Only non-administrators are restricted: a user with code u01 who is not an instance
		// administrator gets the single condition responsavel = u01, while an administrator gets
		// none.
		if (!us.verificarUsuarioAdmInstancia(usuarioCorrente)) {
			CondicaoWherePaginaTO condicao = criaCondicaoWherePaginaTO(pPagina, "responsavel", Operador.Igual, 
					true, false, false, usuarioCorrente);		
			
			condicoes.add(condicao);
		}
			
		
		return condicoes;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesSubPagina(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		// Null here means no extra condition for sub-pages, unlike getCondicoesPadrao, which
		// always returns a list.
		return null;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPopup(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * Não tem condição padrão
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaLov(br.com.eldavo.framework.gui.to.CampoPaginaTO, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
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
