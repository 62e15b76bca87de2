package br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaGridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.util.BundleResolver;

import javax.faces.context.FacesContext;

/**
 * Pending-changes check for editable grids. It works on all grid rows instead of the detail
 * record.
 */
public class VerificadorPendenciaGridEditavel extends VerificadorPendencia {

	/**
	 * Construtor padrão
	 * 
	 * @param pPagina
	 */
	public VerificadorPendenciaGridEditavel(PaginaGridEditavel pPagina) {
		super(pPagina);
	}

	/**
	 * Cancelar pendencia de gravação do registro
	 */
	@Override
	public void descartarPendenciasRegistro() {
		// Cancels edits on every row, not just the selected one. The popup stays open when the
		// grid is not a GridEditavel.
		if (getPagina().getGrid() instanceof GridEditavel) {
			((GridEditavel) getPagina().getGrid()).cancelarEdicaoTodosRegistros();
			PopupGenerico.getCurrentInstance().fecharPopup();
		}
	}

	/**
	 * Buscar mensagems para pendênicas de gravações no grid editavel
	 */
	@Override
	public String getMsgPendenciasRegistro() {
		return BundleResolver.traduzBundle(new MensagemBundle(
				"Existem registros com alterações pendentes, deseja gravá-los?", "lbl_confirmGravacaoRegistroGridEditavel"));
	}

	/*
	 * Validar se existe alteração para gravar no grid editavel
	 */
	@Override
	public boolean isPendenciaRegistro() {
		// A null grid means no changes. Any other grid must be a GridEditavel, or the cast fails. After
		// gravarPendenciasRegistro the rest of the request reports none.
		return (FacesContext.getCurrentInstance().getExternalContext().getRequestMap()
				.get(VerificadorPendencia.IND_VERIFICACAO_DESATIVADA) == null)
				&& ((getPagina().getGrid() != null) && ((GridEditavel) getPagina().getGrid()).isRegistroAlterado());
	}
}
