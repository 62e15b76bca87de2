package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Visão das organizações para a página da hierarquia de organizações: cada organização (id) com a
 * sua organização pai (idPai, e a própria pai, que a pesquisa da hierarquia sobe até a raiz) e a
 * chave (pk) da linha.
 */
@Entity
@Table(name = "VW_T_SEC_DOMINIO_HIERARQUIA")
public class ViewTSecDominioHierarquiaHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "PK")
	private String pk;

	@Id
	@Column(name = "ID")
	private Long id;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	@Column(name = "ID_PAI")
	private Long idPai;

	@Column(name = "NOM_DOMINIO_PAI")
	private String nomDominioPai;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PAI", insertable = false, updatable = false)
	private ViewTSecDominioHierarquiaHBTO pai;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public String getNomDominio() {
		return nomDominio;
	}

	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	public Long getIdPai() {
		return idPai;
	}

	public void setIdPai(Long pIdPai) {
		this.idPai = pIdPai;
	}

	public String getNomDominioPai() {
		return nomDominioPai;
	}

	public void setNomDominioPai(String pNomDominioPai) {
		this.nomDominioPai = pNomDominioPai;
	}

	public ViewTSecDominioHierarquiaHBTO getPai() {
		return pai;
	}

	public void setPai(ViewTSecDominioHierarquiaHBTO pPai) {
		this.pai = pPai;
	}
}
