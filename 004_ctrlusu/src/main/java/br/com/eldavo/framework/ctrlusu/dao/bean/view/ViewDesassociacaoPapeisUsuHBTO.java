/*
 * Maps each row of the VW_DESASSOC_PAPEIS_USU view to an entity keyed by the string pk. Each row
 * carries a role id, a user's login and name, an organization's code and name, and that
 * organization's parent, loaded as a TSecDominioHBTO. The getters and setters only copy fields,
 * and every value comes from the view column named in its annotation.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Visão, por papel, dos pares usuário/organização a que ele pode ser dado (o papel precisa
 * estar associado à organização); usudominio é "codLogin|#|codDominio".
 */
@Entity
@Table(name = "VW_DESASSOC_PAPEIS_USU")
public class ViewDesassociacaoPapeisUsuHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate identifies rows by this value, so two view rows sharing a pk would come back as a
	 * single instance within one session.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	/**
	 * Fetched eagerly, so the parent organization is loaded together with each row. Because the
	 * join column is neither inserted nor updated through this field, COD_DOMINIO_PAI is left
	 * entirely to the view.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
	private TSecDominioHBTO pai;

	@Column(name = "USUDOMINIO")
	private String usudominio;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public Long getIdePerfil() {
		return idePerfil;
	}

	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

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

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public String getNomDominio() {
		return nomDominio;
	}

	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	public TSecDominioHBTO getPai() {
		return pai;
	}

	public void setPai(TSecDominioHBTO pPai) {
		this.pai = pPai;
	}

	public String getUsudominio() {
		return usudominio;
	}

	public void setUsudominio(String pUsudominio) {
		this.usudominio = pUsudominio;
	}
}
