package br.com.eldavo.framework.gui.integration.vo;

/**
 * Descriçao: Classe que guarda as informacoes do contexto funcional de uma
 * tela.<br>
 *
 */
public class InfoContextoFuncional {
	
	private String codigo;
	private String valor;
	private String rotulo;
	
	/**
	 * Construtor que recebe o codigo, o rotulo e o valor
	 * @param pCodigo
	 * @param pRotulo
	 * @param pValor
	 */
	public InfoContextoFuncional(String pCodigo, String pRotulo,
			String pValor) {
		// The argument order is code, label, value, but the fields are declared code, value,
		// label. Callers must pass the label second.
		this.codigo = pCodigo;
		this.valor = pValor;
		this.rotulo = pRotulo;
	}
	
	public String getCodigo() {
		return this.codigo;
	}
	
	public String getRotulo() {
		return this.rotulo;
	}
	
	public String getValor() {
		return this.valor;
	}
	
	public void setCodigo(String pCodigo) {
		this.codigo = pCodigo;
	}
	
	public void setRotulo(String pRotulo) {
		this.rotulo = pRotulo;
	}
	
	public void setValor(String pValor) {
		this.valor = pValor;
	}
	
}
