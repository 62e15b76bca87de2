package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

/**
 * Papel (idePerfil) dado a ou retirado de um usuário (codLogin) numa organização (codDominio) pela
 * página de associação, com quem fez (responsavel) e de que tela (origem).
 */
public class UsuarioPapelTO implements ITransferObject {

	private static final long serialVersionUID = 1L;

	private String codLogin;

	private Long idePerfil;

	private Long codDominio;

	private String responsavel;

	private String origem;

	/**
	 * Sem controle de versão.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public String getCodLogin() {
		return codLogin;
	}

	public void setCodLogin(String pCodLogin) {
		this.codLogin = pCodLogin;
	}

	public Long getIdePerfil() {
		return idePerfil;
	}

	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String pResponsavel) {
		this.responsavel = pResponsavel;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String pOrigem) {
		this.origem = pOrigem;
	}
}
