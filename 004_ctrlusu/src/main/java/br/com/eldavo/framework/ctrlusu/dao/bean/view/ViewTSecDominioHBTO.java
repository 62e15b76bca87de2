/*
 * Maps each row of the VW_T_SEC_DOMINIO view to an entity keyed by the string pk. Each row pairs a
 * login with an organization, giving the organization's code and name, its parent's code and name,
 * the parent as an eagerly loaded TSecDominioHBTO, the maintaining organization's code and the
 * type as text. The parent column is mapped both as a number and as an association, and the
 * accessors only copy fields.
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
 * Visão das organizações que cada usuário (codLogin) administra ou que uma organização
 * administrada por ele mantém.
 */
@Entity
@Table(name = "VW_T_SEC_DOMINIO")
public class ViewTSecDominioHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is PK and not COD_DOMINIO because codLogin is part of each row, so one organization
	 * may appear in rows for different logins; pk must differ between such rows, or Hibernate
	 * merges them into one instance.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	/**
	 * This plain column and the pai association share COD_DOMINIO_PAI. The association is
	 * read-only, which is what lets Hibernate accept the double mapping, so only this field is
	 * writable.
	 */
	@Column(name = "COD_DOMINIO_PAI")
	private Long codDominioPai;

	@Column(name = "NOM_DOMINIO_PAI")
	private String nomDominioPai;

	/**
	 * Filled eagerly from the same column as codDominioPai; the two are not kept in step in memory
	 * after either setter is called.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
	private TSecDominioHBTO pai;

	@Column(name = "COD_DOMINIO_MANTENEDOR")
	private Long codDominioMantenedor;

	/** O nome do TipoOrgEnum, como o texto que a página mostra e pesquisa. */
	@Column(name = "TIPO_ORG")
	private String tipoOrg;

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

	public Long getCodDominioPai() {
		return codDominioPai;
	}

	public void setCodDominioPai(Long pCodDominioPai) {
		this.codDominioPai = pCodDominioPai;
	}

	public String getNomDominioPai() {
		return nomDominioPai;
	}

	public void setNomDominioPai(String pNomDominioPai) {
		this.nomDominioPai = pNomDominioPai;
	}

	public TSecDominioHBTO getPai() {
		return pai;
	}

	public void setPai(TSecDominioHBTO pPai) {
		this.pai = pPai;
	}

	public Long getCodDominioMantenedor() {
		return codDominioMantenedor;
	}

	public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
		this.codDominioMantenedor = pCodDominioMantenedor;
	}

	public String getTipoOrg() {
		return tipoOrg;
	}

	public void setTipoOrg(String pTipoOrg) {
		this.tipoOrg = pTipoOrg;
	}
}
