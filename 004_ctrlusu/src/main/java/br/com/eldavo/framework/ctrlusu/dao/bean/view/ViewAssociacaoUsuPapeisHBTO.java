/*
 * Maps rows of the VW_ASSOC_USU_PAPEIS view, one per role a user holds in an organization. Each
 * row joins the login, role name and type, organization name and parent organization. The parent
 * comes as an eagerly loaded TSecDominioHBTO, and a combined role-and-organization key is provided
 * as text.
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
 * Visão dos papéis de cada usuário, por organização (T_SEC_USUARIO_PERFIL); perfilDominio é
 * "idePerfil|#|codDominio".
 */
@Entity
@Table(name = "VW_ASSOC_USU_PAPEIS")
public class ViewAssociacaoUsuPapeisHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The string PK is the entity id, so rows must differ in it; Hibernate folds rows with the
	 * same id into one instance per session.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "NOM_PERFIL")
	private String nomPerfil;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	/**
	 * Loaded eagerly with each row, and read-only here because insertable and updatable are false.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
	private TSecDominioHBTO pai;

	/**
	 * Combined key in the format given by the class comment: for role 12 in organization 3 it
	 * reads "12|#|3", and splitting on "|#|" gives back both ids as text.
	 */
	@Column(name = "PERFILDOMINIO")
	private String perfilDominio;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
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

	public String getNomPerfil() {
		return nomPerfil;
	}

	public void setNomPerfil(String pNomPerfil) {
		this.nomPerfil = pNomPerfil;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String pTipo) {
		this.tipo = pTipo;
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

	public String getPerfilDominio() {
		return perfilDominio;
	}

	public void setPerfilDominio(String pPerfilDominio) {
		this.perfilDominio = pPerfilDominio;
	}
}
