/*
 * Pairs each sort state with a one-character code and an image path; factory turns a code back
 * into its constant.
 */
package br.com.eldavo.framework.gui.to;

public enum TipoOrdenacao {
	
	/**
	 * This state has no image, so getImagem returns null for it.
	 */
	SEM_ORDENACAO ("0", null), 
	ASCENDENTE	 ("1", "/gui/images/ascending.gif"),
	DESCENDENTE  ("2", "/gui/images/descending.gif");
	
	private String tipo;
	private String imagem;
	
	TipoOrdenacao(String pTipo, String pImagem) {
		this.tipo = pTipo;
		this.imagem = pImagem;
	}
	
	/**
	 * Returns null for null, blank or unknown codes; matching is exact, so " 1" (with spaces)
	 * gives null rather than ASCENDENTE.
	 */
	public static TipoOrdenacao factory(String pTipo) {
		TipoOrdenacao retorno = null;
		if (pTipo != null && !"".equals(pTipo.trim())) {
			if (pTipo.equals(SEM_ORDENACAO.getTipo())) {
				retorno = SEM_ORDENACAO;
			} 
			if (pTipo.equals(ASCENDENTE.getTipo())) {
				retorno = ASCENDENTE;
			} 
			if (pTipo.equals(DESCENDENTE.getTipo())) {
				retorno = DESCENDENTE;
			} 
		}
		return retorno;
	}

	public String getImagem() {
		return imagem;
	}

	public String getTipo() {
		return tipo;
	}
}
