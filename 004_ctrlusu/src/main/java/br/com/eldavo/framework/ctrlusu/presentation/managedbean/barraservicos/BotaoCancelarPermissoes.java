/*
 * Provides the Cancel button on the service bar of the role permissions screen. A click is
 * forwarded to the cancelar method of the page currently on screen, which must be the
 * role-functionality page. The button is rendered only while that page is not read-only, and it
 * never reports itself as disabled.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos;

import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PapelFuncionalidadeMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Objeto impactado à implementação de botão de "Cancelar",
 * da tela de Permissão dos papéis.
 *
 */
public class BotaoCancelarPermissoes implements IBotaoBarraServico {

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#actionButton()
	 */
	@Override
	public void actionButton() {
		// The cast fails with a ClassCastException if the current page is of any other type, so
		// this button works only on that page's bar.
		PapelFuncionalidadeMB papelPagina = (PapelFuncionalidadeMB) AbstractPagina.getCurrentInstance();
		papelPagina.cancelar();
	}
	
	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isRenderedButton()
	 */
	public boolean isRenderedButton() {
		PapelFuncionalidadeMB papelPagina = (PapelFuncionalidadeMB)AbstractPagina.getCurrentInstance();
		// Rendered only while the page allows editing, the same rule the save button uses.
		return !papelPagina.isSomenteLeitura();
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getHint()
	 */
	public String getHint() {
		// The hint comes from translating this key through BundleResolver without naming a bundle,
		// unlike the popup messages, which name one.
		return BundleResolver.traduzBundle("papelFuncionalidades_lbl_Cancelar");
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagem()
	 */
	@Override
	public String getNomeImagem() {
		return "/ctrl-usu/images/cancelar.png";
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagemDesabilitada()
	 */
	@Override
	public String getNomeImagemDesabilitada() {
		return "/ctrl-usu/images/cancelar-des.png";
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isDesabilitado()
	 */
	public boolean isDesabilitado() {
		// Never reported as disabled, so isRenderedButton alone controls whether the button is
		// available.
		return false;
	}

}
