/*
 * Maps rows of SYN_ITEM_NF as a test entity that also serves as a transfer object and an audit
 * source. Annotations sit on getters, so Hibernate uses property access: each getter without
 * @Transient is a column. The audit fields componente, dhSolicitacao, orgId, regra,
 * funcionalidade, responsavel and properties live only in memory. NUMERO_NF holds a plain Long
 * with no mapped association, so linking an item to a NotaFiscalTO depends only on the number the
 * caller sets.
 */
package br.com.eldavo.framework.ha.test.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.service.ITransferObject;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="SYN_ITEM_NF")
public class ItemNotaFiscalTO implements ITransferObject,IHibernateTO,IAuditavel
{
	private Long id;
	private Long numeroItem;
	private Long codProduto;
	private String ean;
	private String ncm;
	private String genero;
	private String cfop;
	private String unidade;
	private Long quantidade;
	/**
	 * BigDecimal keeps the unit value exact; the column declares no precision, so the provider
	 * default applies.
	 */
	private BigDecimal valorUnitario;
	private Long numeroNf;
	private String usuInclusao;
	private Timestamp dtInclusao;
	private String componente;
	private Timestamp dhSolicitacao;
	private String orgId;
	private String regra;
	private String funcionalidade;
	private String responsavel;
	private AuditavelProps properties;
	
	
	@Transient
	public AuditavelProps getAuditavelProps()
	{
		return properties;
	}
	/**
	 * CFOP is the only string column with a declared length (10); the other string columns use the
	 * provider default.
	 */
	@Column(name="CFOP", length=10)
	public String getCfop()
	{
		return cfop;
	}
	@Column(name="COD_PRODUTO")
	public Long getCodProduto()
	{
		return codProduto;
	}
	/**
	 * Audit fields like this one are transient, so their values are lost when the entity is
	 * reloaded.
	 */
	@Transient
	public String getComponente()
	{
		return componente;
	}
	@Transient
	public Timestamp getDhSolicitacao()
	{
		return dhSolicitacao;
	}
	@Column(name="DT_INCLUSAO")
	public Timestamp getDtInclusao()
	{
		return dtInclusao;
	}
	@Column(name="EAN")
	public String getEan()
	{
		return ean;
	}
	@Transient
	public String getFuncionalidade()
	{
		return funcionalidade;
	}
	@Column(name="GENERO")
	public String getGenero()
	{
		return genero;
	}
	/**
	 * With allocationSize 1, each insert makes one sequence call to SEQ_SYN_ITEM_NOTA_FISCAL to
	 * fill ID before the row is written.
	 */
	@Id
	@Column(name="ID")
	@SequenceGenerator(name="ID",sequenceName = "SEQ_SYN_ITEM_NOTA_FISCAL",allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,generator="ID")
	public Long getId()
	{
		return id;
	}
	@Column(name="NCM")
	public String getNcm()
	{
		return ncm;
	}
	@Column(name="NUMERO_ITEM")
	public Long getNumeroItem()
	{
		return numeroItem;
	}
	@Column(name="NUMERO_NF")
	public Long getNumeroNf()
	{
		return numeroNf;
	}
	/**
	 * No version is kept: this always returns null, and setObjVersion discards its argument.
	 */
	@Transient
	public Integer getObjVersion()
	{
		return null;
	}
	@Transient
	public String getOrgId()
	{
		return orgId;
	}
	/**
	 * A Long, so the quantity cannot hold fractional amounts.
	 */
	@Column(name="QUANTIDADE")
	public Long getQuantidade()
	{
		return quantidade;
	}
	@Transient
	public String getRegra()
	{
		return regra;
	}
	@Transient
	public String getResponsavel()
	{
		return responsavel;
	}
	@Column(name="UNIDADE")
	public String getUnidade()
	{
		return unidade;
	}
	@Column(name="USU_INCLUSAO")
	public String getUsuInclusao()
	{
		return usuInclusao;
	}
	@Column(name="VALOR_UNITARIO")
	public BigDecimal getValorUnitario()
	{
		return valorUnitario;
	}
	public void setAuditavelProps(AuditavelProps pProps)
	{
		this.properties = pProps;
	}
	public void setCfop(String cfop)
	{
		this.cfop = cfop;
	}
	public void setCodProduto(Long codProduto)
	{
		this.codProduto = codProduto;
	}
	public void setComponente(String pComponente)
	{
		this.componente = pComponente;
	}
	public void setDhSolicitacao(Timestamp pDhSolicitacao)
	{
		this.dhSolicitacao = pDhSolicitacao;
	}
	public void setDtInclusao(Timestamp pDtInclusao)
	{
		this.dtInclusao = pDtInclusao;
	}
	public void setEan(String ean)
	{
		this.ean = ean;
	}
	public void setFuncionalidade(String pFuncionalidade)
	{
		this.funcionalidade = pFuncionalidade;
	}
	public void setGenero(String genero)
	{
		this.genero = genero;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	/**
	 * The Object overload casts, so a non-Long argument throws ClassCastException, while null
	 * clears the ID.
	 */
	public void setId(Object pObj)
	{
		this.id = (Long) pObj;
	}
	public void setNcm(String ncm)
	{
		this.ncm = ncm;
	}
	public void setNumeroItem(Long numeroItem)
	{
		this.numeroItem = numeroItem;
	}
	public void setNumeroNf(Long pNumeroNf)
	{
		this.numeroNf = pNumeroNf;
	}
	/**
	 * Ignores the version, which keeps getObjVersion null.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}
	public void setOrgId(String pOrgId)
	{
		this.orgId = pOrgId;
	}
	public void setQuantidade(Long quantidade)
	{
		this.quantidade = quantidade;
	}
	public void setRegra(String pRegra)
	{
		this.regra = pRegra;
	}
	public void setResponsavel(String pResponsavel)
	{
		this.responsavel = pResponsavel;
	}
	public void setUnidade(String unidade)
	{
		this.unidade = unidade;
	}
	public void setUsuInclusao(String pUsuInclusao)
	{
		this.usuInclusao = pUsuInclusao;
	}
	public void setValorUnitario(BigDecimal valorUnitario)
	{
		this.valorUnitario = valorUnitario;
	}
	
	

}
