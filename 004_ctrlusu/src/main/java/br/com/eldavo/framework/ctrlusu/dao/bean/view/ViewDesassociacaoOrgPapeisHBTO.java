/*
 * Maps rows of the VW_DESASSOC_ORG_PAPEIS view, which lists active roles that can be associated
 * with an organization, each with its name, description, type and owning organization.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos papéis ativos que podem ser associados a uma organização (codDominio é a
 * organização dona do papel).
 */
@Entity
@Table(name = "VW_DESASSOC_ORG_PAPEIS")
public class ViewDesassociacaoOrgPapeisHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Chave da linha nas páginas genéricas (o código, em texto). */
	@Column(name = "PK")
	private String pk;

	/**
	 * Unlike the association views, the id here is the role id, not PK. If the view returns one
	 * role on several rows, Hibernate hands back a single instance for all of them within a
	 * session.
	 */
	@Id
	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "NOM_PERFIL")
	private String nomPerfil;

	@Column(name = "DES_PERFIL")
	private String desPerfil;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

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

	public String getDesPerfil() {
		return desPerfil;
	}

	public void setDesPerfil(String pDesPerfil) {
		this.desPerfil = pDesPerfil;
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

	/**
	 * PK is kept apart from the id, so generic pages can use a text key while Hibernate keys on
	 * idePerfil.
	 */
	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}
}
