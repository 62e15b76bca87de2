/*
 * Grid used as a list-of-values picker. Selecting a row runs the inherited hierarchical selection,
 * then triggers the page's lov return and closes the current popup. No selection column is shown.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.GridHierarquico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.logger.Logger;

public class GridLov extends GridHierarquico {

	// Logger da classe
	private static Logger logger = Logger.getLogger(GridLov.class, "FRAMEWORK GUI-JSF");

	public GridLov(AbstractPaginaPadrao pPaginaPadrao) {
		super(pPaginaPadrao);
	}

	@Override
	public String getImagemRegistroSelecionado() {
		return "/gui/images/okGrid.gif";
	}

	@Override
	public boolean isColunaSelecaoVisivel() {
		return false;
	}

	/**
	 * On a non-hierarchical page the filter is always enabled. Otherwise the parent decides.
	 */
	@Override
	public boolean isFiltroDesabilitado() {
		boolean desabilitado = false;

		if(this.getPagina().isGridHierarquico())
			desabilitado = super.isFiltroDesabilitado();

		return desabilitado;
	}

	@Override
	public boolean isLov() {
		return true;
	}

	/**
	 * The inherited selection runs first, then executaRetornoLov, and the popup is closed only
	 * after the return has run.
	 */
	@Override
	public void selecionaRegistro() {
		super.selecionaRegistro();

		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Retorno de lov acionado.");
			logger.debug(logMsg);
		}

		this.getPaginaPadrao().getLov().executaRetornoLov();
		PopupGenerico.getCurrentInstance().fecharPopup();
	}
}
