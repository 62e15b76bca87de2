/*
 * Maps the APPREF_FILHO table as a JPA entity that is the child side of a many-to-one link to
 * ApprefPaiHBTO. Only ID, NOME_FILHO and PAI_ID are persisted; the audit fields kept for
 * IAuditavel are marked @Transient and exist only in memory. Because the mapping annotations sit
 * on the getters, the entity uses property access, so every getter that lacks @Transient is read
 * as a column.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "APPREF_FILHO")
public class ApprefFilhoHBTO implements IHibernateTO, ITransferObject, IAuditavel
{
	private Long id;
	private ApprefPaiHBTO meuPai;
	private String nomeFilho;
	private Long paiId;
	// Atributos de Auditoria.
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

	@Transient
	public String getFuncionalidade()
	{
		return funcionalidade;
	}

	/**
	 * With allocationSize 1, each insert takes exactly one value from SEQ_FILHO_ID, so stored ids
	 * follow the sequence one to one.
	 */
	@Id
	@SequenceGenerator(name = "SEQ_FILHO_ID", sequenceName = "SEQ_FILHO_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "SEQ_FILHO_ID")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId()
	{
		return id;
	}

	/**
	 * Loading a child also loads its parent eagerly, and that parent's eager filhos list then
	 * loads all of its siblings.
	 */
	@ManyToOne(fetch = FetchType.EAGER, targetEntity = ApprefPaiHBTO.class)
	@JoinColumn(name = "PAI_ID", nullable = false, insertable = false, updatable = false)
	public ApprefPaiHBTO getMeuPai()
	{
		return meuPai;
	}

	@Column(name = "NOME_FILHO", nullable = false, length = 20)
	public String getNomeFilho()
	{
		return nomeFilho;
	}

	/**
	 * Somente para teste.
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

	@Column(name = "PAI_ID", nullable = false, insertable = false, updatable = false)
	public Long getPaiId()
	{
		return paiId;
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

	public void setAuditavelProps(AuditavelProps pProps)
	{
		properties = pProps;
	}

	public void setComponente(String pNewVal)
	{
		componente = pNewVal;
	}

	public void setDhSolicitacao(Timestamp pNewVal)
	{
		dhSolicitacao = pNewVal;
	}

	public void setFuncionalidade(String pNewVal)
	{
		funcionalidade = pNewVal;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	/**
	 * The cast accepts null or a Long; any other type throws ClassCastException.
	 */
	public void setId(Object pObj)
	{
		this.id = (Long) pObj;
	}

	public void setMeuPai(ApprefPaiHBTO apprefPaiHBTO)
	{
		meuPai = apprefPaiHBTO;
	}

	public void setNomeFilho(String nomeFilho)
	{
		this.nomeFilho = nomeFilho;
	}

	/**
	 * The argument is discarded, so getObjVersion keeps returning null.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}

	public void setOrgId(String pNewVal)
	{
		orgId = pNewVal;
	}

	public void setPaiId(Long pPaiId)
	{
		paiId = pPaiId;
	}

	public void setRegra(String pNewVal)
	{
		regra = pNewVal;
	}

	public void setResponsavel(String pNewVal)
	{
		responsavel = pNewVal;
	}
}
