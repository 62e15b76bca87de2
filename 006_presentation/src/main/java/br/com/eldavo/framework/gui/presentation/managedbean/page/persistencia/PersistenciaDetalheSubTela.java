/*
 * Adapts the detail persistence for pages opened as sub-screens. Starting an inclusion also opens
 * the page through NavigationService. Saving only opens the page, with no validation or
 * persistence.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;

/**
 * Classe para comportamento com detalhe de pagina aberta como subtela.
 */
public class PersistenciaDetalheSubTela extends PersistenciaDetalhe {

	/**
	 * Construtor padrao.
	 * @param pPaginaPadrao
	 */
	public PersistenciaDetalheSubTela(final AbstractPaginaPadrao pPaginaPadrao) {
		super(pPaginaPadrao);
	}
	
	@Override
	public void preparaParaInclusao() {
		// The pending-change check is repeated here so that, when changes are pending, the page is
		// not opened.
		if( super.getPaginaPadrao().getVerificadorPendencia() != null 
				&& super.getPaginaPadrao().getVerificadorPendencia().isPendenciaRegistro() ) {
			super.getPaginaPadrao().getVerificadorPendencia().notificarPendenciaRegistro();
		} else {
			super.preparaParaInclusao();
			// This runs whether or not the page reports isOpenedAsSubPage.
			NavigationService.getInstance().openPage(super.getPaginaPadrao());
		}
	}
	
	@Override
	public void salvar() {
		// Nothing is validated or written here.
		NavigationService.getInstance().openPage(super.getPaginaPadrao());
	}
	
}
