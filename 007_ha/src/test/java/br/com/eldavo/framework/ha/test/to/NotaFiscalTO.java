/*
 * Maps rows of SYN_NOTA_FISCAL, keyed by NUMERO_NF, as a test entity that also serves as a
 * transfer object and an audit source. Hibernate reads the mapping from annotated getters. The
 * generic identifier methods getId and setId(Object) have no column of their own; they read and
 * write numeroNf, so framework code and the mapped key always see the same value. The audit fields
 * are transient, and the object version is never stored.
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
@Table(name="SYN_NOTA_FISCAL")
public class NotaFiscalTO implements IHibernateTO,ITransferObject,IAuditavel
{
	/**
	 * The primary key, reached both as numeroNf and through getId and setId(Object).
	 */
	private Long numeroNf;
	private Long modelo;
	private Long serie;
	private String cnpjRemetente;
	private String cnpjDestinatario;
	private BigDecimal valorIpi;
	private BigDecimal valorIcms;
	private BigDecimal valorConfins;
	private BigDecimal valorPis;
	private Long modeloFrete;
	private Long numeroFatura;
	private String infAdicionais;
	/**
	 * Set by the caller; no code here fills USU_INCLUSAO or DT_INCLUSAO automatically.
	 */
	private String usuInclusao;
	private Timestamp dtInclusao;
	private String componente;
	private Timestamp dhSolicitacao;
	private String orgId;
	private String regra;
	private String funcionalidade;
	private String responsavel;
	/**
	 * Audit properties are held only in memory; their getter is transient.
	 */
	private AuditavelProps properties;
	@Transient
	public AuditavelProps getAuditavelProps()
	{
		return properties;
	}
	/**
	 * The CNPJ columns are plain strings with no declared length and no format check.
	 */
	@Column(name="CNPJ_DESTINATARIO")
	public String getCnpjDestinatario()
	{
		return cnpjDestinatario;
	}
	
	@Column(name="CNPJ_REMETENTE")
	public String getCnpjRemetente()
	{
		return cnpjRemetente;
	}
	/**
	 * Transient audit field: kept only in memory and lost on reload.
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
	@Transient
	public String getFuncionalidade()
	{
		return funcionalidade;
	}
	
	/**
	 * Transient because the key column is already mapped by getNumeroNf; this returns the same
	 * numeroNf as an Object, which is null until a value is set or generated.
	 */
	@Transient
	public Object getId()
	{
		return this.numeroNf;
	}
	
	@Column(name="INF_ADICIONAIS")
	public String getInfAdicionais()
	{
		return infAdicionais;
	}
	
	@Column(name="MODELO")
	public Long getModelo()
	{
		return modelo;
	}
	
	@Column(name="MODELO_FRETE")
	public Long getModeloFrete()
	{
		return modeloFrete;
	}
	
	@Column(name="NUMERO_FATURA")
	public Long getNumeroFatura()
	{
		return numeroFatura;
	}
	/**
	 * A sequence value from SEQ_SYN_NOTA_FISCAL fills NUMERO_NF, one database call per insert
	 * because allocationSize is 1.
	 */
	@Id
	@Column(name="NUMERO_NF")
	@SequenceGenerator(name="ID",sequenceName = "SEQ_SYN_NOTA_FISCAL",allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,generator="ID")
	public Long getNumeroNf()
	{
		return numeroNf;
	}
	/**
	 * Always null, so there is no version column and no optimistic-lock check.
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
	@Column(name="SERIE")
	public Long getSerie()
	{
		return serie;
	}
	
	@Column(name="USU_INCLUSAO")
	public String getUsuInclusao()
	{
		return usuInclusao;
	}
	
	/**
	 * A column precision such as 8 only shapes generated DDL; BigDecimal keeps the tax amounts
	 * exact in memory.
	 */
	@Column(name="VALOR_CONFINS",precision=8)
	public BigDecimal getValorConfins()
	{
		return valorConfins;
	}
	
	@Column(name="VALOR_ICMS",precision=8)
	public BigDecimal getValorIcms()
	{
		return valorIcms;
	}
	
	@Column(name="VALOR_IPI",precision=8)
	public BigDecimal getValorIpi()
	{
		return valorIpi;
	}
	
	@Column(name="VALOR_PIS",precision=8)
	public BigDecimal getValorPis()
	{
		return valorPis;
	}
	public void setAuditavelProps(AuditavelProps pProps)
	{
		this.properties = pProps;
	}
	public void setCnpjDestinatario(String cnpjDestinatario)
	{
		this.cnpjDestinatario = cnpjDestinatario;
	}
	public void setCnpjRemetente(String cnpjRemetente)
	{
		this.cnpjRemetente = cnpjRemetente;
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
	public void setFuncionalidade(String pFuncionalidade)
	{
		this.funcionalidade = pFuncionalidade;
	}
	/**
	 * Writes the key through a cast, so a non-Long argument throws ClassCastException and null
	 * clears numeroNf.
	 */
	public void setId(Object pArg0)
	{
		this.numeroNf = (Long) pArg0;
	}
	
	public void setInfAdicionais(String infAdicionais)
	{
		this.infAdicionais = infAdicionais;
	}
	
	public void setModelo(Long modelo)
	{
		this.modelo = modelo;
	}
	public void setModeloFrete(Long modeloFrete)
	{
		this.modeloFrete = modeloFrete;
	}
	public void setNumeroFatura(Long numeroFatura)
	{
		this.numeroFatura = numeroFatura;
	}
	
	/**
	 * Sets the same field as setId(Object), typed as Long.
	 */
	public void setNumeroNf(Long numeroNf)
	{
		this.numeroNf = numeroNf;
	}
	/**
	 * Discards the version, matching getObjVersion returning null.
	 */
	public void setObjVersion(Integer pArg0)
	{
		/*
		 * Sem implementação
		 */
	}
	public void setOrgId(String pOrgId)
	{
		this.orgId = pOrgId;
	}
	public void setRegra(String pRegra)
	{
		this.regra = pRegra;
	}
	public void setResponsavel(String pResponsavel)
	{
		this.responsavel = pResponsavel;
	}
	public void setSerie(Long serie)
	{
		this.serie = serie;
	}
	public void setUsuInclusao(String pUsuInclusao)
	{
		this.usuInclusao = pUsuInclusao;
	}
	public void setValorConfins(BigDecimal valorConfins)
	{
		this.valorConfins = valorConfins;
	}
	public void setValorIcms(BigDecimal valorIcms)
	{
		this.valorIcms = valorIcms;
	}
	public void setValorIpi(BigDecimal valorIpi)
	{
		this.valorIpi = valorIpi;
	}
	public void setValorPis(BigDecimal valorPis)
	{
		this.valorPis = valorPis;
	}
	
	
	
	
}
