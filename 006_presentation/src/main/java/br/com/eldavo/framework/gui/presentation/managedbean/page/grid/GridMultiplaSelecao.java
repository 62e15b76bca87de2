/*
 * Grid that lets several rows be selected at once, with checkbox images for each state. All
 * selection state lives in the page's DadosPagina. selecionaRegistro forwards the clicked row pk
 * with false, selecionaTodosRegistros selects or clears every row from a checkbox value change,
 * and isTodosRegistrosSelecionados reads the state back. The filter is always enabled.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.GridHierarquico;
import br.com.eldavo.framework.logger.Logger;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class GridMultiplaSelecao extends GridHierarquico {

	// Logger da classe
	private static Logger logger = Logger.getLogger(GridMultiplaSelecao.class, "FRAMEWORK GUI-JSF");

	public GridMultiplaSelecao(AbstractPaginaPadrao pPaginaPadrao) {
		super(pPaginaPadrao);
	}

	@Override
	public String getImagemRegistroNaoSelecionado() {
		return "/gui/images/checkDesSelected.gif";
	}

	@Override
	public String getImagemRegistroSelecionado() {
		return "/gui/images/checkSelected.gif";
	}

	@Override
	public boolean isFiltroDesabilitado() {
		return false;
	}

	@Override
	public boolean isGridMultiSelecao() {
		return true;
	}

	@Override
	public boolean isTodosRegistrosSelecionados() {
		return this.getPaginaPadrao().getDadosPagina().isTodosRegistrosSelecionados();
	}

	@Override
	public void selecionaRegistro() {
		String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rowPK");

		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("PK da linha selecionada: " + rowPk);
			logger.debug(logMsg);
		}

		// Blank or missing pks and the literal text "null" are ignored, so no selection call is
		// made for them.
		if ((Validator.isBlankOrNull(rowPk) == false)
				&& "null".equals(rowPk) == false) {
			this.getPaginaPadrao().getDadosPagina().selecionaRegistro(rowPk, false);
		}
	}

	/**
	 * Boolean.TRUE.equals treats a null new value like false, so anything other than TRUE clears
	 * the selection instead of selecting all rows.
	 */
	public void selecionaTodosRegistros(ValueChangeEvent pEvent) {
		if(Boolean.TRUE.equals(pEvent.getNewValue()))
			this.getPaginaPadrao().getDadosPagina().selecionaTodosRegistros();
		else this.getPaginaPadrao().getDadosPagina().limpaRegistroSelecionado();
	}
}
