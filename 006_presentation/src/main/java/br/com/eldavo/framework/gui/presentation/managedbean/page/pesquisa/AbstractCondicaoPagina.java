/*
 * Gives ICondicaoPagina implementations helpers that build CondicaoWherePaginaTO conditions tied
 * to a page field looked up by name through getCampoTO. Each helper creates a new object on every
 * call and sets its visibility, editability, requirement, field, operator and, where passed,
 * value, so callers share no state.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

public abstract class AbstractCondicaoPagina implements ICondicaoPagina {

	
	
	/**
	 * Builds a hidden, required, editable condition on pCampoIdPai with Operador.Vazio and no
	 * value, for the top level of a hierarchical grid.
	 */
	protected CondicaoWherePaginaTO criaCondicaoNivelZeroGridHierarquico(AbstractPaginaPadrao pPagina, String pCampoIdPai) {
		CondicaoWherePaginaTO cond = new CondicaoWherePaginaTO();
		cond.setVisivel(false);
		cond.setEditavel(true);
		cond.setRequerido(true);
		cond.setCampoPaginaTO(pPagina.getCampoTO(pCampoIdPai));
		cond.setOperadorCondicao(Operador.Vazio);
		return cond;
	}	

	protected CondicaoWherePaginaTO criaCondicaoWherePaginaTO(AbstractPaginaPadrao pPagina, String pCampo, Operador pOperador, boolean pRequerido,
			boolean pVisivel, boolean pEditavel, boolean pUtilizaRegistroCorrente, Object pValor) {
		CondicaoWherePaginaTO cond = new CondicaoWherePaginaTO();
		cond.setVisivel(pVisivel);
		cond.setEditavel(pEditavel);
		cond.setRequerido(pRequerido);
		cond.setCampoPaginaTO(pPagina.getCampoTO(pCampo));
		cond.setOperadorCondicao(pOperador);
		cond.setValor(pValor);
		cond.setUtilizaRegistroCorrente(pUtilizaRegistroCorrente);
		return cond;
	}

	/**
	 * Same as the eight-argument overload but never sets utilizaRegistroCorrente, leaving the
	 * default of CondicaoWherePaginaTO.
	 */
	protected CondicaoWherePaginaTO criaCondicaoWherePaginaTO(AbstractPaginaPadrao pPagina, String pCampo, Operador pOperador, boolean pRequerido,
			boolean pVisivel, boolean pEditavel, Object pValor) {
		CondicaoWherePaginaTO cond = new CondicaoWherePaginaTO();
		cond.setVisivel(pVisivel);
		cond.setEditavel(pEditavel);
		cond.setRequerido(pRequerido);
		cond.setCampoPaginaTO(pPagina.getCampoTO(pCampo));
		cond.setOperadorCondicao(pOperador);
		cond.setValor(pValor);
		return cond;
	}
}
