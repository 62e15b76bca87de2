/*
 * Provides the collapse-tree button on the service bar of the role permissions screen. A click is
 * forwarded to retrairArvore on the current role-functionality page. Unlike save and cancel, this
 * button is always rendered and never disabled, so it also appears when the page is read-only.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos;

import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PapelFuncionalidadeMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Objeto impactado à implementação de botão de "Colapsar Árvore",
 * da tela de Permissão dos papéis.
 *
 */
public class BotaoColapsarArvorePermissoes implements IBotaoBarraServico {

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#actionButton()
	 */
	@Override
	public void actionButton() {
		// The cast requires the current page to be the role-functionality page, otherwise it
		// throws a ClassCastException.
		PapelFuncionalidadeMB papelPagina = (PapelFuncionalidadeMB) AbstractPagina.getCurrentInstance();
		papelPagina.retrairArvore();
	}
	
	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isRenderedButton()
	 */
	public boolean isRenderedButton() {
		// Shown regardless of the page's read-only state.
		return true;
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getHint()
	 */
	public String getHint() {
		// The hint is the translation of this key, resolved through BundleResolver without a
		// bundle name.
		return BundleResolver.traduzBundle("papelFuncionalidades_lbl_fecharArvore");
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagem()
	 */
	@Override
	public String getNomeImagem() {
		return "/ctrl-usu/images/minimize.png";
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagemDesabilitada()
	 */
	@Override
	public String getNomeImagemDesabilitada() {
		// Supplying no disabled image fits isDesabilitado always returning false, since the button
		// has no disabled state.
		return null;
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isDesabilitado()
	 */
	public boolean isDesabilitado() {
		// Never disabled, so only the enabled image returned by getNomeImagem applies.
		return false;
	}

}
