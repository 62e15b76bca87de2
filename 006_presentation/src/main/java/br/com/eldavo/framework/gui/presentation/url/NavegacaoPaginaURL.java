/*
 * Holds one screen code and an optional record id, and opens that screen either as the main page
 * or as a sub page of the current page. Main navigation creates a new page through SessionManager,
 * opens it through NavigationService and calls openFromMainMenu. Sub navigation finds the matching
 * navigation entry on the current page, opens it, and takes the resulting current instance. When
 * an id is present, the page's search runs and that record is selected. Loader failures become
 * RuntimeException.
 */
package br.com.eldavo.framework.gui.presentation.url;

import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;

import java.util.List;

public class NavegacaoPaginaURL {

	private String codigoTela;

	private String id;

	public NavegacaoPaginaURL(String pCodigoTela, String pId) {
		this.codigoTela = pCodigoTela;
		this.id = pId;
	}

	public String getCodigoTela() {
		return codigoTela;
	}

	public String getId() {
		return id;
	}

	/**
	 * In the sub page branch the freshly built page is discarded. The current instance is read
	 * only after openSubPage has run, so the sub page is what gets returned and used for
	 * selection.
	 */
	private AbstractPagina navegar(boolean pSubPagina) {
		try {
			AbstractPagina pagina = SessionManager.getCurrentInstance().recuperaNovaPagina(this.getCodigoTela(), false);
			if (pSubPagina) {
				NavigationService.getInstance().openSubPage(recuperaNavegacaoPagina(this.getCodigoTela()), false);
				pagina = AbstractPaginaPadrao.getCurrentInstance();
			} else {
				NavigationService.getInstance().openPage(pagina);
				pagina.openFromMainMenu();
			}
			if (this.getId() != null) {
				selecionaRegistro(pagina);
			}

			return pagina;
		} catch (CarregadorPaginaException e) {
			throw new RuntimeException(e);
		}
	}

	public AbstractPagina navegarPrincipal() {
		return this.navegar(false);
	}

	public AbstractPagina navegarSubPagina() {
		return this.navegar(true);
	}
	
	/**
	 * Scans every navigation of the current page. The last entry whose subtela code equals the
	 * screen code wins. With no match, a new empty NavegacaoPaginaTO is returned. This runs before
	 * openSubPage, while the parent page is still current.
	 */
	private NavegacaoPaginaTO recuperaNavegacaoPagina(String pCodigoTela) {
		NavegacaoPaginaTO retorno = new NavegacaoPaginaTO(); 
		AbstractPaginaPadrao pagina = (AbstractPaginaPadrao)AbstractPaginaPadrao.getCurrentInstance();		
		List<NavegacaoPaginaTO> navegacoes = pagina.getPaginaTO().getNavegacoes();
		
		for (NavegacaoPaginaTO navegacao : navegacoes) {
			if (pCodigoTela.equals(navegacao.getSubtelaCodigo())) {
				retorno = navegacao;
			}
		}
		
		return retorno;
	}

	/**
	 * The page must be an AbstractPaginaPadrao. Mandatory editable conditions are removed before
	 * the search, so the search runs without them, and the id is selected from the rows it
	 * returns.
	 */
	private void selecionaRegistro(AbstractPagina pPaginaSelecaoRegistro) {
		AbstractPaginaPadrao paginaPadrao = (AbstractPaginaPadrao) pPaginaSelecaoRegistro;
		paginaPadrao.getPesquisa().getWhere()
				.removerCondicoesObrigatoriasEditaveis();
		paginaPadrao.getPesquisa().executaPesquisa();
		paginaPadrao.getDadosPagina().selecionaRegistro(this.getId(), true);
	}

}
