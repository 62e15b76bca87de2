/*
 * Minimal page built straight from a PaginaTO, with a fixed record identifier and empty lifecycle
 * hooks.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class PaginaTesteHeaderPagina extends AbstractPagina {

	public PaginaTesteHeaderPagina(PaginaTO paginaTO) {

		setPageTO(paginaTO);
	}

	@Override
	public String getIdentificadorRegistro() {

		// Returns the same constant label as the identifier, whatever the page's state.
		return "Teste Bread Crumbs";
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {
		
	}

	@Override
	public void openFromMainMenu() {
		
	}

	@Override
	public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO,
			AbstractPaginaPadrao pPaginaPai) {
		
	}

	@Override
	public void reopenPagina() {
		
	}

}
