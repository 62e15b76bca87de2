/*
 * Describes a watched table in HA_TABELA and ties the other mapped types together. It owns its
 * fields (CampoTO), relationship rows (RelacionamentoTO) and screen links (TelaTabelaTO), all
 * joined on TABELA_NOME and loaded eagerly, plus a parent and child tables linked through
 * TABELA_NOME_PAI. nome is the primary key, so the join columns of all these relations hold table
 * names, not the numeric id. Fields and child tables live in TreeSets ordered by compareTo, so
 * entries with the same nome collapse into one.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.HashSet;
import java.util.Set;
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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

/**
 * TO com a estrutura das tabelas a serem observadas.
 * 
 * 
 */
@Entity(name = "br.com.eldavo.framework.ha.to.TabelaTO")
@Table(name = "HA_TABELA", uniqueConstraints = { @UniqueConstraint(columnNames = "ID") })
public class TabelaTO implements IHibernateTO, ITransferObject, Comparable<TabelaTO> {

	private String nome;
	private TabelaTO pai;
	private String tabelaNomePai;
	private Long id;
	private String titulo;
	private String chaveBundle;
	private String identificadorFuncional;
	// Starts empty so children can be added before loading. The set is sorted by nome through
	// compareTo.
	private SortedSet<TabelaTO> filhas = new TreeSet<TabelaTO>();
	private String ctrlHistorico;
	private String compNome;
	// Starts null, unlike the other collections, so callers must check it before iterating until
	// it is set or loaded.
	private Set<RelacionamentoTO> relacionamentos = null;
	private SortedSet<CampoTO> campos = new TreeSet<CampoTO>();
	private Set<TelaTabelaTO> telasTabelas = new HashSet<TelaTabelaTO>();

	// Follows the same rule as CampoTO: -1 when the argument or this nome is null, otherwise nome
	// order, so "CLIENTE" comes before "PEDIDO". Equal names give 0, which a sorted set treats as
	// the same table.
	@Override
	public int compareTo(TabelaTO pOutraTabela) {
		int retorno = -1;
		if ((pOutraTabela != null) && (this.nome != null)) {
			retorno = this.getNome().compareTo(pOutraTabela.getNome());
		}
		return retorno;
	}

	// Unlike filhas, the join column is writable here, so the cascade also writes TABELA_NOME on
	// each field row from this table's nome. The NATURAL sort keeps the loaded set in
	// CampoTO.compareTo order.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, targetEntity = br.com.eldavo.framework.ha.to.CampoTO.class)
	@JoinColumn(name = "TABELA_NOME")
	@Sort(type = SortType.NATURAL)
	public SortedSet<CampoTO> getCampos() {
		return this.campos;
	}

	@Column(name = "CHAVE_BUNDLE", nullable = false, length = 100)
	public String getChaveBundle() {
		return this.chaveBundle;
	}

	@Column(name = "COMP_NOME", nullable = false, length = 30)
	public String getCompNome() {
		return this.compNome;
	}

	@Column(name = "CTRL_HISTORICO", nullable = false, length = 20)
	public String getCtrlHistorico() {
		return this.ctrlHistorico;
	}

	// Child tables are the HA_TABELA rows whose TABELA_NOME_PAI equals this nome. They are sorted by
	// nome and cascade like campos.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, targetEntity = br.com.eldavo.framework.ha.to.TabelaTO.class)
	@JoinColumn(name = "TABELA_NOME_PAI", insertable = false, updatable = false)
	@Sort(type = SortType.NATURAL)
	public SortedSet<TabelaTO> getFilhas() {
		return this.filhas;
	}

	// This is not the identifier: the value is mapped as an ordinary unique, non-null column,
	// while nome carries @Id.
	@SequenceGenerator(name = "ID", sequenceName = "HA_TABELA_ID_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId() {
		return this.id;
	}

	@Column(name = "IDENTIFICADOR_FUNCIONAL", nullable = false)
	public String getIdentificadorFuncional() {
		return this.identificadorFuncional;
	}

	@Id
	@Column(name = "NOME", unique = true, nullable = false, length = 100)
	public String getNome() {
		return this.nome;
	}

	@Transient
	public Integer getObjVersion() {
		return null;
	}

	// Resolves the row whose nome equals TABELA_NOME_PAI. The column is read-only here, so the
	// parent link is written through tabelaNomePai.
	@OneToOne(fetch = FetchType.EAGER, targetEntity = br.com.eldavo.framework.ha.to.TabelaTO.class)
	@JoinColumn(name = "TABELA_NOME_PAI", insertable = false, updatable = false)
	public TabelaTO getPai() {
		return this.pai;
	}

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, targetEntity = br.com.eldavo.framework.ha.to.RelacionamentoTO.class)
	@JoinColumn(name = "TABELA_NOME", insertable = false, updatable = false)
	public Set<RelacionamentoTO> getRelacionamentos() {
		return this.relacionamentos;
	}

	// Writable copy of the parent's nome. Setting pai alone does not change the stored parent.
	@Column(name = "TABELA_NOME_PAI")
	public String getTabelaNomePai() {
		return this.tabelaNomePai;
	}

	/**
	 * @return the telasTabelas
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, targetEntity = br.com.eldavo.framework.ha.to.TelaTabelaTO.class)
	@JoinColumn(name = "TABELA_NOME")
	public Set<TelaTabelaTO> getTelasTabelas() {
		return telasTabelas;
	}

	@Column(name = "TITULO", nullable = false, length = 100)
	public String getTitulo() {
		return this.titulo;
	}

	public void setCampos(SortedSet<CampoTO> haTabCampoHBTOs) {
		this.campos = haTabCampoHBTOs;
	}

	public void setChaveBundle(String chaveBundle) {
		this.chaveBundle = chaveBundle;
	}

	public void setCompNome(String compNome) {
		this.compNome = compNome;
	}

	public void setCtrlHistorico(String ctrlHistorico) {
		this.ctrlHistorico = ctrlHistorico;
	}

	public void setFilhas(SortedSet<TabelaTO> pFilhas) {
		this.filhas = pFilhas;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setId(Object pObj) {
		this.id = (Long) pObj;
	}

	public void setIdentificadorFuncional(String identificadorFuncional) {
		this.identificadorFuncional = identificadorFuncional;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setObjVersion(Integer pObjVersion) {
	}

	public void setPai(TabelaTO haTabelaHBTO) {
		this.pai = haTabelaHBTO;
	}

	public void setRelacionamentos(Set<RelacionamentoTO> relacionamento) {
		this.relacionamentos = relacionamento;
	}

	public void setTabelaNomePai(String pTabelaNomePai) {
		this.tabelaNomePai = pTabelaNomePai;
	}

	/**
	 * @param haTelaTabelaHBTOs
	 *            the telasTabelas to set
	 */
	public void setTelasTabelas(Set<TelaTabelaTO> haTelaTabelaHBTOs) {
		this.telasTabelas = haTelaTabelaHBTOs;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
