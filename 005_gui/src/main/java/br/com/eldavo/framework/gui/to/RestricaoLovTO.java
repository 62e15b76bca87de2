/*
 * Pairs a page WHERE condition with the name of the field it restricts, as a mutable holder.
 */
package br.com.eldavo.framework.gui.to;

public class RestricaoLovTO {
	private CondicaoWherePaginaTO condicao;
	private String nomeCampoRestricao;
	
	/**
	 * Delegates to the two-argument constructor with nulls, leaving both members unset until their
	 * setters run.
	 */
	public RestricaoLovTO() {
		this(null, null);
	}
	
	public RestricaoLovTO(CondicaoWherePaginaTO pCondicao, String pNomeCampoRestricao) {
		this.condicao = pCondicao;
		this.nomeCampoRestricao = pNomeCampoRestricao;
	}

	public CondicaoWherePaginaTO getCondicao() {
		return condicao;
	}

	public String getNomeCampoRestricao() {
		return nomeCampoRestricao;
	}

	public void setCondicao(CondicaoWherePaginaTO pCondicao) {
		this.condicao = pCondicao;
	}

	public void setNomeCampoRestricao(String pNomeCampoRestricao) {
		this.nomeCampoRestricao = pNomeCampoRestricao;
	}
}
