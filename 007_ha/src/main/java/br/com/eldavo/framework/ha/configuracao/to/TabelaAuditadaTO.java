/*
 * Maps one audited table, a row of HA_TABELA_AUDITADA, linked to its configuration by VIG_ID and
 * owning a sorted set of audited columns. Mapping annotations sit on the getters. The column set
 * is written from this side, cascading every persistence operation and filling each column's
 * ENTAUD_ID. The configuracao link and vigId are read-only views of VIG_ID, which ConfiguracaoTO
 * writes. Tables compare by name.
 */
package br.com.eldavo.framework.ha.configuracao.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@Entity
@Table(name = "HA_TABELA_AUDITADA")
public class TabelaAuditadaTO
		implements IHibernateTO, ITransferObject, Comparable<TabelaAuditadaTO> {

	private Long id;

	private ConfiguracaoTO configuracao;

	private Long vigId;

	private String tabelaNome;
	
	/**
	 * Starts empty rather than null. The TreeSet orders columns by name through
	 * CampoAuditadoTO.compareTo, so adding a column whose name is already present leaves the set
	 * unchanged.
	 */
	private SortedSet<CampoAuditadoTO> camposAuditados = new TreeSet<CampoAuditadoTO>();
	
	private boolean isObrigatorio;

	
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(TabelaAuditadaTO pOutraTabela){
		// Returns -1 when the argument or either table name is null. Otherwise it uses String order
		// of table names, so tables with equal names count as duplicates in a TreeSet.
		int retorno = -1;
		
		if(pOutraTabela != null && this.tabelaNome != null && pOutraTabela.getTabelaNome() != null){
			retorno = this.getTabelaNome().compareTo(pOutraTabela.getTabelaNome());
		}
		
		return retorno;
	}
	
	/**
	 * ENTAUD_ID on HA_CAMPO_AUDITADO is written only through this join column. CampoAuditadoTO
	 * maps that column read-only, so a column gets its non-null foreign key only by being in this
	 * set when it is saved.
	 */
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER, targetEntity=br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO.class)
	@JoinColumn(name = "ENTAUD_ID", nullable = false)
    @Sort(type = SortType.NATURAL)
    public SortedSet<CampoAuditadoTO> getCamposAuditados() {
		return this.camposAuditados;
	}

	/**
	 * Read-only view of VIG_ID. Assigning another configuration here does not move the table,
	 * because ConfiguracaoTO writes that column through its own set.
	 */
	@ManyToOne(fetch = FetchType.EAGER, targetEntity=br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO.class)
	@JoinColumn(name = "VIG_ID", nullable = false, insertable = false, updatable = false)
	public ConfiguracaoTO getConfiguracao() {
		return this.configuracao;
	}

	/**
	 * allocationSize 1 makes each insert take the next value of HA_TABELA_AUDITADA_ID_SEQ
	 * directly.
	 */
	@Id
	@SequenceGenerator(name = "ID", sequenceName = "HA_TABELA_AUDITADA_ID_SEQ", allocationSize = 1) 
	@GeneratedValue(strategy=GenerationType.AUTO, generator="ID")
	@Column(name = "ID", unique = true, nullable = false, scale = 0, precision = 15)
	public Long getId() {
		return id;
	}

	@Transient
	public Integer getObjVersion() {
		return null;
	}

	@Column(name = "TABELA_NOME", nullable = false, length = 100)
	public String getTabelaNome() {
		return tabelaNome;
	}

	@Column(name = "VIG_ID", insertable = false, nullable = false, updatable = false)
	public Long getVigId() {
		return this.vigId;
	}
	
	/**
	 * Not persisted, so a reloaded table reports false until setObrigatorio is called.
	 */
	@Transient
	public boolean isObrigatorio() {
		return this.isObrigatorio;
	}

	/**
	 * Replaces the set reference itself; the passed set keeps its own comparator and contents.
	 */
	public void setCamposAuditados(SortedSet<CampoAuditadoTO> haCampoAuditadoHBTOs) {
		this.camposAuditados = haCampoAuditadoHBTOs;
	}

	public void setConfiguracao(ConfiguracaoTO pConfiguracao) {
		this.configuracao = pConfiguracao;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * The cast throws ClassCastException for anything other than a Long; null is accepted and
	 * clears the id.
	 */
	public void setId(Object pObj) {
		this.id = (Long)pObj;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nao faz nada, esta entidade nao possui controle de versao
	}
	
	public void setObrigatorio(boolean pIsObrigatorio) {
		this.isObrigatorio = pIsObrigatorio;
	}

	public void setTabelaNome(String tabelaNome) {
		this.tabelaNome = tabelaNome;
	}

	public void setVigId(Long vigId) {
		this.vigId = vigId;
	}
}
