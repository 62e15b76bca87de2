/*
 * Fulfils the AbstractPagina contract with no behaviour of its own: it hands its PaginaTO to the
 * superclass constructor, returns an empty identifier, and leaves initialization and every opening
 * path (popup, main menu, another page, reopen) as empty methods.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class PaginaAlertaMetaDados extends AbstractPagina {

	public PaginaAlertaMetaDados(PaginaTO pPaginaTO) {
		super(pPaginaTO);

	}
	
	@Override
	public String getIdentificadorRegistro() {
		return "";
	}

	@Override
	public void initialize() {}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {}

	@Override
	public void openFromMainMenu() {}

	@Override
	public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO,
			AbstractPaginaPadrao pPaginaPai) {}

	@Override
	public void reopenPagina() {}
	
}
