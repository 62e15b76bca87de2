package br.com.eldavo.framework.gui.integration.vo;

/**
 * Descriçao: Classe usada para representar campos para busca
 * em subpesquisa de prompt.<br>
 *
 */
public class CampoSubQuery {

	/**
	 * All four fields are mutable strings, and the object holds no other state.
	 */
	private String nomeMapa;
	private String campoRetorno;
	private String campoRestricao;
	private String campoRestricaoInRetorno;
		
	/**
	 * Construtor com nome do mapa, campo de retorno, campo de restricao e
	 * campo de restricao de IN para a retorno.
	 * 
	 * @param pNomeMapa
	 * @param pCampoRetorno
	 * @param pCampoRestricao
	 * @param pCampoRestricaoInRetorno
	 */
	public CampoSubQuery(String pNomeMapa, String pCampoRetorno,
			String pCampoRestricao, String pCampoRestricaoInRetorno) {
		// No argument is checked: each value, null included, is stored as given. The setters below
		// replace values the same way, so callers must supply every field they rely on.
		this.nomeMapa = pNomeMapa;
		this.campoRetorno = pCampoRetorno;
		this.campoRestricao = pCampoRestricao;
		this.campoRestricaoInRetorno = pCampoRestricaoInRetorno;
	}
	
	public String getCampoRestricao() {
		return campoRestricao;
	}
	
	public String getCampoRestricaoInRetorno() {
		return campoRestricaoInRetorno;
	}

	public String getCampoRetorno() {
		return campoRetorno;
	}
	
	public String getNomeMapa() {
		return nomeMapa;
	}
	
	public void setCampoRestricao(String pCampoRestricao) {
		this.campoRestricao = pCampoRestricao;
	}
	
	public void setCampoRestricaoInRetorno(String pCampoRestricaoInRetorno) {
		this.campoRestricaoInRetorno = pCampoRestricaoInRetorno;
	}
	
	public void setCampoRetorno(String pCampoRetorno) {
		this.campoRetorno = pCampoRetorno;
	}
	
	public void setNomeMapa(String pNomeMapa) {
		this.nomeMapa = pNomeMapa;
	}
	
}
