/*
 * Maps an organization row of T_SEC_DOMINIO with its optional parent and maintainer codes. The
 * parent is held twice, as the raw codDominioPai and as the eagerly loaded pai entity, and both
 * read the same column. The IHibernateTO methods expose codDominio as the generic id and report no
 * version.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.IHibernateTO;
import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Organização (domínio) do controle de usuários. Uma organização pode ter uma organização pai
 * (hierarquia) e uma organização mantenedora, que a administra.
 */
@Entity
@Table(name = "T_SEC_DOMINIO")
public class TSecDominioHBTO implements Serializable, IHibernateTO {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each new organization takes the next sequence value.
	 */
	@Id
	@SequenceGenerator(name = "T_SEC_DOMINIO_SEQ", sequenceName = "T_SEC_DOMINIO_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "T_SEC_DOMINIO_SEQ")
	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "NOM_DOMINIO")
	private String nomDominio;

	@Column(name = "COD_DOMINIO_PAI")
	private Long codDominioPai;

	/**
	 * This field shares COD_DOMINIO_PAI with codDominioPai but is neither inserted nor updated.
	 * Only codDominioPai writes the link, so setPai alone changes nothing in the database. Eager
	 * fetch loads the parent, and its parent in turn, up the chain.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
	private TSecDominioHBTO pai;

	@Column(name = "COD_DOMINIO_MANTENEDOR")
	private Long codDominioMantenedor;

	/**
	 * The constant's name is stored, so renaming a TipoOrgEnum constant leaves existing rows
	 * unreadable.
	 */
	@Column(name = "TIPO_ORG")
	@Enumerated(EnumType.STRING)
	private TipoOrgEnum tipoOrg;

	@Column(name = "DT_INCLUSAO")
	private Timestamp dtInclusao;

	@Column(name = "USU_INCLUSAO")
	private String usuInclusao;

	@Column(name = "DT_ULT_ALTERACAO")
	private Timestamp dtUltAlteracao;

	@Column(name = "USU_ULT_ALTERACAO")
	private String usuUltAlteracao;

	@Column(name = "ORIGEM")
	private String origem;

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

	public TipoOrgEnum getTipoOrg() {
		return tipoOrg;
	}

	public void setTipoOrg(TipoOrgEnum pTipoOrg) {
		this.tipoOrg = pTipoOrg;
	}

	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Timestamp pDtInclusao) {
		this.dtInclusao = pDtInclusao;
	}

	public String getUsuInclusao() {
		return usuInclusao;
	}

	public void setUsuInclusao(String pUsuInclusao) {
		this.usuInclusao = pUsuInclusao;
	}

	public Timestamp getDtUltAlteracao() {
		return dtUltAlteracao;
	}

	public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
		this.dtUltAlteracao = pDtUltAlteracao;
	}

	public String getUsuUltAlteracao() {
		return usuUltAlteracao;
	}

	public void setUsuUltAlteracao(String pUsuUltAlteracao) {
		this.usuUltAlteracao = pUsuUltAlteracao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String pOrigem) {
		this.origem = pOrigem;
	}

	/**
	 * Sem coluna de versão: não há controle de concorrência otimista.
	 */
	public Integer getObjVersion() {
		return null;
	}

	/**
	 * The value is ignored, since there is no version column to hold it.
	 */
	public void setObjVersion(Integer pObjVersion) {
	}

	/**
	 * This is the same value as getCodDominio, typed as Object.
	 */
	public Object getId() {
		return codDominio;
	}

	public void setId(Object pId) {
		// A non-Long argument throws ClassCastException. A null argument clears the key.
		this.codDominio = (Long) pId;
	}
}
