/*
 * Holds one changed field of a compared record: its name, column, title and bundle key, plus the
 * value before and after the change. The values are plain Object, so any type can be carried and
 * either side may be null.
 */
package br.com.eldavo.framework.ha.to;

/**
 * Classe TO que identifica um campo, o valores anterior e novo
 * em uma diferença.
 *
 */
public class DiferencaTO {
	private String nomeCampo;
	private String tituloCampo;
	private String bundleCampo;
	private Object valorAnterior;
	private Object novoValor;
	private String colunaCampo;

	/**
	 * The argument order differs from the field order: the column comes second, right after the
	 * name, and the old value comes before the new one.
	 */
	public DiferencaTO(String pNomeCampo, String pColunaCampo, String pTituloCampo, String pBundleCampo, Object pValorAnterior, Object pNovoValor) {
		this.nomeCampo = pNomeCampo;
		this.tituloCampo = pTituloCampo;
		this.bundleCampo = pBundleCampo;
		this.valorAnterior = pValorAnterior;
		this.novoValor = pNovoValor;
		this.colunaCampo = pColunaCampo;
	}
	public String getBundleCampo() {
		return bundleCampo;
	}
	
	public String getColunaCampo() {
		return colunaCampo;
	}	
	
	public String getNomeCampo() {
		return nomeCampo;
	}

	/**
	 * @return the novoValor
	 */
	public Object getNovoValor() {
		return novoValor;
	}
	
	public String getTituloCampo() {
		return tituloCampo;
	}

	/**
	 * @return the valorAnterior
	 */
	public Object getValorAnterior() {
		return valorAnterior;
	}
	
	public void setBundleCampo(String pBundleCampo) {
		this.bundleCampo = pBundleCampo;
	}
	
	public void setColunaCampo(String pColunaCampo) {
		this.colunaCampo = pColunaCampo;
	}	
	public void setNomeCampo(String pNomeAtributo) {
		this.nomeCampo = pNomeAtributo;
	}

	/**
	 * @param pNovoValor the novoValor to set
	 */
	public void setNovoValor(Object pNovoValor) {
		this.novoValor = pNovoValor;
	}

	public void setTituloCampo(String pTituloCampo) {
		this.tituloCampo = pTituloCampo;
	}

	/**
	 * @param pValorAnterior the valorAnterior to set
	 */
	public void setValorAnterior(Object pValorAnterior) {
		this.valorAnterior = pValorAnterior;
	}
	
}
