/*
 * Provides the Save button on the service bar of the role permissions screen. A click is forwarded
 * to the salvar method of the current role-functionality page. The button is rendered only when
 * that page is not read-only, the same visibility rule as the cancel button, and it is never
 * reported as disabled.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos;

import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PapelFuncionalidadeMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Objeto que implementa o botão de salva permissões
 * da tela de Permissão dos papéis.
 *
 */
public class BotaoSalvarPermissoes implements IBotaoBarraServico {

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#actionButton()
	 */
	@Override
	public void actionButton() {
		// The cast requires the current page to be the role-functionality page, otherwise it
		// throws a ClassCastException.
		PapelFuncionalidadeMB papelPagina = (PapelFuncionalidadeMB) AbstractPagina.getCurrentInstance();
		papelPagina.salvar();
	}
	
	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isRenderedButton()
	 */
	public boolean isRenderedButton() {
		PapelFuncionalidadeMB papelPagina = (PapelFuncionalidadeMB)AbstractPagina.getCurrentInstance();
		// Hidden when the page is read-only, so saving is offered only while editing is allowed.
		return !papelPagina.isSomenteLeitura();
	}

	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getHint()
	 */
	public String getHint() {
		// The hint is the translation of this key, resolved through BundleResolver without a
		// bundle name.
		return BundleResolver.traduzBundle("papelFuncionalidades_lbl_Salvar");
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagem()
	 */
	@Override
	public String getNomeImagem() {
		return "/ctrl-usu/images/salvar.png";
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#getNomeImagemDesabilitada()
	 */
	@Override
	public String getNomeImagemDesabilitada() {
		// A disabled image is supplied here even though isDesabilitado below always returns false.
		return "/ctrl-usu/images/salvar-des.png";
	}
	
	/* (non-Javadoc)
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico#isDesabilitado()
	 */
	@Override
	public boolean isDesabilitado() {
		// Never disabled, so isRenderedButton alone decides whether the button can be used.
		return false;
	}

}
