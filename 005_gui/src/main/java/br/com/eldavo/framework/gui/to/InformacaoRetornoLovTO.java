package br.com.eldavo.framework.gui.to;

/**
 * Classe representando a informação de retorno dos dados da pesquisa após a
 * seleção na LOV.
 * 
 */
public class InformacaoRetornoLovTO {

	/**
	 * campoLov names the column read from the selected LOV row. campoDestino names the screen
	 * field that receives that value.
	 */
	private String campoLov;
	private String campoDestino;
	
	/** 
	 * Construtor default.
	 */
	public InformacaoRetornoLovTO() {
		// Delegates with both names null, so both getters return null until the setters run.
		this(null, null);
	}

	/** 
	 * Construtor.
	 * @param pCampoLov o campo da lov que deverá ser resgatado
	 * @param pCampoDestino o campo na tela que deve receber o valor 
	 */
	public InformacaoRetornoLovTO(final String pCampoLov, final String pCampoDestino) {
		this.campoLov  = pCampoLov;
		this.campoDestino = pCampoDestino;
	}

	/**
	 * @return o campo de destino
	 */
	public String getCampoDestino() {
		return this.campoDestino;
	}

	/**
	 * @return o campo da lov associado ao campo destino
	 */
	public String getCampoLov() {
		return this.campoLov;
	}

	/**
	 * @param pCampoDestino o campo de destino a ser definido
	 */
	public void setCampoDestino(final String pCampoDestino) {
		this.campoDestino = pCampoDestino;
	}

	/**
	 * @param pCampoLov o campo da lov a ser definido
	 */
	public void setCampoLov(final String pCampoLov) {
		this.campoLov = pCampoLov;
	}
	
}
