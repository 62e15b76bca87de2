/*
 * Maps rows of the VW_DESASSOC_ORG_USUARIO view, which lists users that can be associated with an
 * organization, with their name, e-mail and maintaining organization.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos usuários que podem ser associados a uma organização (codDominio é a organização
 * que mantém o usuário).
 */
@Entity
@Table(name = "VW_DESASSOC_ORG_USUARIO")
public class ViewDesassociacaoOrgUsuarioHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The login is the id, so the view should return each user once; duplicates would come back as
	 * one instance per session.
	 */
	@Id
	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	@Column(name = "TXT_EMAIL")
	private String txtEmail;

	/**
	 * The organization that maintains the user, not the organization being associated.
	 */
	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	public String getCodLogin() {
		return codLogin;
	}

	public void setCodLogin(String pCodLogin) {
		this.codLogin = pCodLogin;
	}

	public String getNomUsuario() {
		return nomUsuario;
	}

	public void setNomUsuario(String pNomUsuario) {
		this.nomUsuario = pNomUsuario;
	}

	public String getTxtEmail() {
		return txtEmail;
	}

	public void setTxtEmail(String pTxtEmail) {
		this.txtEmail = pTxtEmail;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}
}
