package br.com.eldavo.framework.ha.integration.adapter;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * VwTabelasHBTO.java
 */
@Entity
@Table(name = "VW_TABELAS")
public class VwTabelasHBTO implements IHibernateTO, ITransferObject {

	/** Nome. */
	private String nome;
	/** Titulo. */
	private String titulo;
	/** Controle Historico. */
	private String ctrlHistorico;
	/** Tabela Pai. */
	private String tabelaPai;

	/** Tabelas filhas. */
	private Set<VwTabelasHBTO> filhas;

	/** Campos. */
	private Set<TabColunaTO> campos;

	/** Construtor VwTabelasHBTO. */
	public VwTabelasHBTO() {
		super();
		// Both sets start empty so a new instance can be filled without null checks; setFilhas and
		// setCampos may still replace them with anything, null included.
		this.filhas = new HashSet<VwTabelasHBTO>();
		this.campos = new HashSet<TabColunaTO>();
	}

	/**
	 * @return the campos
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, targetEntity = TabColunaTO.class)
	@JoinColumn(name = "NOME_TABELA")
	public Set<TabColunaTO> getCampos() {
		// Joined on NOME_TABELA and fetched eagerly; cascade ALL carries saves and deletes of a
		// table on to its columns.
		return campos;
	}

	/**
	 * @return the ctrlHistorico
	 */
	@Column(name = "CTRL_HISTORICO", length = 20)
	public String getCtrlHistorico() {
		return ctrlHistorico;
	}

	/**
	 * @return the filhas
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, targetEntity = VwTabelasHBTO.class)
	@JoinColumn(name = "TABELA_PAI")
	public Set<VwTabelasHBTO> getFilhas() {
		// Self-reference through TABELA_PAI, the same column tabelaPai maps; eager fetching loads
		// the whole subtree below each table.
		return filhas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transient
	public Object getId() {
		// Always null; the mapped key is nome, which setId writes.
		return null;
	}

	/**
	 * @return the nome
	 */
	@Id
	@Column(name = "NOME", length = 128)
	public String getNome() {
		return nome;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transient
	public Integer getObjVersion() {
		// Always null, and setObjVersion discards its argument, so this entity carries no version
		// value.
		return null;
	}

	/**
	 * @return the tabelaPai
	 */
	@Column(name = "TABELA_PAI", length = 128)
	public String getTabelaPai() {
		return tabelaPai;
	}

	/**
	 * @return the titulo
	 */
	@OrderBy
	@Column(name = "TITULO", length = 100)
	public String getTitulo() {
		return titulo;
	}

	/**
	 * @param haTabCampoHBTOs
	 *            the campos to set
	 */
	public void setCampos(Set<TabColunaTO> haTabCampoHBTOs) {
		this.campos = haTabCampoHBTOs;
	}

	/**
	 * @param ctrlHistorico
	 *            the ctrlHistorico to set
	 */
	public void setCtrlHistorico(String ctrlHistorico) {
		this.ctrlHistorico = ctrlHistorico;
	}

	/**
	 * @param pFilhas
	 *            the filhas to set
	 */
	public void setFilhas(Set<VwTabelasHBTO> pFilhas) {
		this.filhas = pFilhas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setId(Object pId) {
		// A non-String id throws ClassCastException; null clears nome.
		this.nome = (String) pId;

	}

	/**
	 * @param nome
	 *            the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setObjVersion(Integer pObjVersion) {
		// Do nothing
	}

	/**
	 * @param tabelaPai
	 *            the tabelaPai to set
	 */
	public void setTabelaPai(String tabelaPai) {
		this.tabelaPai = tabelaPai;
	}

	/**
	 * @param titulo
	 *            the titulo to set
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

}
