/*
 * Maps each row of the VW_T_SEC_PERFIL view to an entity keyed by the string pk. Each row has the
 * role's id under two fields, its name, description, TIPO text, owning organization's code and
 * name, and an active indicator. The accessors are plain field copies.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos papéis para a página de papéis: um registro por papel, com a chave (pk) da linha.
 */
@Entity
@Table(name = "VW_T_SEC_PERFIL")
public class ViewTSecPerfilHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This text key is the entity identity, so lookups by identity take pk and not the numeric
	 * role id.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	/**
	 * This is the writable mapping of IDE_PERFIL. The id field below reads the same column but is
	 * excluded from inserts and updates, which is what allows the column to be mapped twice.
	 */
	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	/** The role's id again, as "id": the change history finds a record's history by it. */
	@Column(name = "IDE_PERFIL", insertable = false, updatable = false)
	private Long id;

	@Column(name = "NOM_PERFIL")
	private String nomPerfil;

	@Column(name = "DES_PERFIL")
	private String desPerfil;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	@Column(name = "IND_ATIVO")
	private String indAtivo;

	/**
	 * setId only changes the object in memory; because id is neither inserted nor updated, the
	 * column keeps the value of idePerfil.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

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

	public String getNomDominio() {
		return nomDominio;
	}

	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	public String getIndAtivo() {
		return indAtivo;
	}

	public void setIndAtivo(String pIndAtivo) {
		this.indAtivo = pIndAtivo;
	}
}
