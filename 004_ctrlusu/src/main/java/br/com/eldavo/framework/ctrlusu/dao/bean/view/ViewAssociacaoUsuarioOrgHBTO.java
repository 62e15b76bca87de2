/*
 * Maps rows of the VW_ASSOC_USUARIO_ORG view, one per user tied to an organization. Each row has
 * the user's and organization's names, the organization's type and parent, and the administrator
 * flag of the link. The login, organization and flag columns match those of
 * TSecUsuarioDominioHBTO, with the names added.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Visão dos pares usuário/organização associados.
 */
@Entity
@Table(name = "VW_ASSOC_USUARIO_ORG")
public class ViewAssociacaoUsuarioOrgHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The string PK is the id; rows that share it collapse into one instance per session.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	/**
	 * Eager fetch: each row loads its parent organization. insertable and updatable false mean
	 * this mapping never writes COD_DOMINIO_PAI.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
	private TSecDominioHBTO pai;

	/**
	 * Read by constant name; a value that does not match a TipoOrgEnum constant makes the row fail
	 * to load.
	 */
	@Column(name = "TIPO_ORG")
	@Enumerated(EnumType.STRING)
	private TipoOrgEnum tipoOrg;

	/**
	 * Text flag; comparing with "S".equals(...) stays safe when the column is null.
	 */
	@Column(name = "IND_ADMINISTRADOR")
	private String indAdministrador;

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

	public TipoOrgEnum getTipoOrg() {
		return tipoOrg;
	}

	public void setTipoOrg(TipoOrgEnum pTipoOrg) {
		this.tipoOrg = pTipoOrg;
	}

	public String getIndAdministrador() {
		return indAdministrador;
	}

	public void setIndAdministrador(String pIndAdministrador) {
		this.indAdministrador = pIndAdministrador;
	}
}
