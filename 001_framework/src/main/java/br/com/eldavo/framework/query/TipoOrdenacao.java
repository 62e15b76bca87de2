/*
 * Sort directions with string codes; montarOrdenacao acts on ASCENDENTE and DESCENDENTE only.
 */
package br.com.eldavo.framework.query;

public enum TipoOrdenacao {

	SEM_ORDENACAO("0"), ASCENDENTE("1"), DESCENDENTE("2");

	private String tipo;

	private TipoOrdenacao(String pTipo){

		tipo = pTipo;

	}
	
	public String getTipo() {
		return tipo;
	}



}
