/*
 * Maps the APPREF_PAI table as a JPA entity that owns a list of ApprefFilhoHBTO children through
 * the PAI_ID join column. Cascade ALL on that list means persisting, merging or removing a parent
 * applies the same operation to its children, and the parent side writes each child's PAI_ID. The
 * audit fields required by IAuditavel are @Transient, so only ID, NOME and SOBRENOME are stored
 * besides the link. Annotations on getters give property access.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "APPREF_PAI")
public class ApprefPaiHBTO implements IHibernateTO, ITransferObject, IAuditavel
{
	private Long id;
	private String sobrenome;
	private String nome;
	/**
	 * Starts as an empty list so children can be added to a new parent without a null check;
	 * setFilhos can still replace it with null.
	 */
	private List<ApprefFilhoHBTO> filhos = new ArrayList<ApprefFilhoHBTO>();
	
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

	/**
	 * The join column is declared on this side with insertable and updatable true, so Hibernate
	 * fills PAI_ID on each child from this list. nullable false means a child must have a parent.
	 * EAGER fetch loads every child with the parent.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, targetEntity = ApprefFilhoHBTO.class)
	@JoinColumn(name = "PAI_ID", insertable = true, updatable = true, nullable = false)
	public List<ApprefFilhoHBTO> getFilhos()
	{
		return filhos;
	}

	@Transient
	public String getFuncionalidade()
	{
		return funcionalidade;
	}

	/**
	 * allocationSize 1 means each new parent takes one value from SEQ_PAI_ID.
	 */
	@Id
	@SequenceGenerator(name = "SEQ_PAI_ID", sequenceName = "SEQ_PAI_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "SEQ_PAI_ID")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId()
	{
		return id;
	}

	@Column(name = "NOME", nullable = false, length = 20)
	public String getNome()
	{
		return nome;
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

	@Column(name = "SOBRENOME", nullable = false, length = 20)
	public String getSobrenome()
	{
		return sobrenome;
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

	public void setFilhos(List<ApprefFilhoHBTO> apprefFilhoHBTOs)
	{
		// The caller's list itself is stored, so later edits to that list change this entity's
		// children.
		filhos = apprefFilhoHBTOs;
	}

	public void setFuncionalidade(String pNewVal)
	{
		funcionalidade = pNewVal;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setId(Object pObj)
	{
		// The cast accepts null or a Long; any other type throws ClassCastException.
		this.id = (Long) pObj;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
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

	public void setRegra(String pNewVal)
	{
		regra = pNewVal;
	}

	public void setResponsavel(String pNewVal)
	{
		responsavel = pNewVal;
	}

	public void setSobrenome(String sobrenome)
	{
		this.sobrenome = sobrenome;
	}
}
