/*
 * Persists one history entry in HA_HISTORICO: which record (idRegistro) of which table was
 * maintained, when, by whom and for which organization. The maintenance type is a single character
 * and free-form detail goes in a LOB. Entries form a tree through the HIST_ID column: histId holds
 * the parent's id, getPai resolves that parent, and getFilhos loads every row pointing back at
 * this one, both eagerly. Both relations are read-only on HIST_ID, so the link is stored only by
 * setting histId. Entries sort by dhManutencao.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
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
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@SuppressWarnings("serial")
@Entity
@Table(name="HA_HISTORICO")
public class HistoricoTO implements IHibernateTO, ITransferObject, Comparable<HistoricoTO> {

	private Long id;
	private HistoricoTO pai;
	private Long histId;
	private Long vigId;
	private String tipoManutencao;
	private String idRegistro;
	private String orgId;
	private String solicitante;
	private Timestamp dhManutencao;
	private String tabelaNome;
	private String compNome;
	private String funcionalidade;
	private String regra;
	private String detalheManutencao;
    /**
     * Starts as an empty list so a new entry can receive children before it is loaded. setFilhos
     * replaces the list reference itself.
     */
    private List<HistoricoTO> filhos = new ArrayList<HistoricoTO>();
	
	/**
	 * Sorts ascending by maintenance timestamp. Both entries must have dhManutencao set, because a
	 * null on either side ends in a NullPointerException from Timestamp.
	 */
	public int compareTo(HistoricoTO pO) {
		return this.dhManutencao.compareTo(pO.getDhManutencao());
	}	
	
	@Column(name="COMP_NOME", nullable=false, length=30)
	public String getCompNome() {
		return this.compNome;
	}
	@Lob
	@Column(name="DETALHE_MANUTENCAO")
	public String getDetalheManutencao() {
		return this.detalheManutencao;
	}
	
	@Column(name="DH_MANUTENCAO", nullable=false, length=11)
	public Timestamp getDhManutencao() {
		return this.dhManutencao;
	}
	
	/**
	 * Cascading all operations means that saving or deleting an entry also saves or deletes its
	 * loaded children. Each child's HIST_ID still comes from its own histId.
	 */
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER, 
			targetEntity=br.com.eldavo.framework.ha.to.HistoricoTO.class)
	@JoinColumn(name="HIST_ID", insertable=false, updatable=false)	
	public List<HistoricoTO> getFilhos() {
		return this.filhos;
	}
	
	@Column(name="FUNCIONALIDADE", length=100)
	public String getFuncionalidade() {
		return this.funcionalidade;
	}
	
	@Column(name="HIST_ID")
	public Long getHistId() {
		return this.histId;
	}
	
	@Id
	@SequenceGenerator(name="ID", sequenceName="HA_HISTORICO_ID_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="ID")
	@Column(name="ID", unique=true, nullable=false, precision=15, scale=0)
	public Long getId() {
		return this.id;
	}
	
	@Column(name="ID_REGISTRO", nullable=false, length=300)	
	public String getIdRegistro() {
		return this.idRegistro;
	}
	
	/**
	 * Always null and not mapped, so entries carry no optimistic-lock version.
	 */
	@Transient
	public Integer getObjVersion() {
		return null;
	}
	
	@Column(name="ORG_ID", nullable=false, length=20)
	public String getOrgId() {
		return this.orgId;
	}
	
	/**
	 * Resolves the row whose ID equals this row's HIST_ID. A null histId leaves pai null.
	 */
	@OneToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="HIST_ID", insertable=false, updatable=false)
	public HistoricoTO getPai() {
		return this.pai;
	}
	
	@Column(name="REGRA", length=100)
	public String getRegra() {
		return this.regra;
	}	
	
	@Column(name="SOLICITANTE", nullable=false, length=20)
	public String getSolicitante() {
		return this.solicitante;
	}
	
	@Column(name="TABELA_NOME", nullable=false, length=50)
	public String getTabelaNome() {
		return this.tabelaNome;
	}
	
	/**
	 * Holds a one-character code, since the column length allows no more than one character.
	 */
	@Column(name="TIPO_MANUTENCAO", nullable=false, length=1)
	public String getTipoManutencao() {
		return this.tipoManutencao;
	}	

	@Column(name="VIG_ID", nullable=false, precision=15, scale=0)
	public Long getVigId() {
		return this.vigId;
	}	

	public void setCompNome(String compNome) {
		this.compNome = compNome;
	}

	public void setDetalheManutencao(String detalheManutencao) {
		this.detalheManutencao = detalheManutencao;
	}

	public void setDhManutencao(Timestamp dhManutencao) {
		this.dhManutencao = dhManutencao;
	}

	public void setFilhos(List<HistoricoTO> haHistoricoHBTOs) {
		this.filhos = haHistoricoHBTOs;
	}

	public void setFuncionalidade(String funcionalidade) {
		this.funcionalidade = funcionalidade;
	}

	public void setHistId(Long pHistId) {
		this.histId = pHistId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setId(Object pObj) {
		this.id = (Long) pObj;
		
	}

	/**
	 * Accepts any Serializable key and stores its text form; for example, a Long 42 becomes "42".
	 * A null argument becomes the text "null" rather than null.
	 */
	public void setIdRegistro(Serializable idRegistro) {
		this.idRegistro = String.valueOf(idRegistro);
	}

	public void setObjVersion(Integer pObjVersion) {
		// Não implementado.
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPai(HistoricoTO haHistoricoHBTO) {
		this.pai = haHistoricoHBTO;
	}

	public void setRegra(String regra) {
		this.regra = regra;
	}

	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}

	public void setTabelaNome(String tabelaNome) {
		this.tabelaNome = tabelaNome;
	}

	public void setTipoManutencao(String tipoManutencao) {
		this.tipoManutencao = tipoManutencao;
	}

	public void setVigId(Long vigId) {
		this.vigId = vigId;
	}
}
