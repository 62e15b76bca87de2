/*
 * Maps rows of the VW_ASSOC_ORG_PAPEIS view, one per role tied to an organization. Each row
 * carries the role's name, description and type, so a listing needs no further lookups.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos papéis associados a cada organização.
 */
@Entity
@Table(name = "VW_ASSOC_ORG_PAPEIS")
public class ViewAssociacaoOrgPapeisHBTO implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after recompiles, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The view's string PK is the entity id. Hibernate returns one instance per id within a
	 * session, so two rows sharing a PK would show as one.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "NOM_PERFIL")
	private String nomPerfil;

	@Column(name = "DES_PERFIL")
	private String desPerfil;

	@Column(name = "TIPO")
	private String tipo;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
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
}
