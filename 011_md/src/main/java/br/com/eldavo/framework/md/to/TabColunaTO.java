package br.com.eldavo.framework.md.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Coluna descrita no dicionário do modelo de dados (MD_TAB_COLUNA), ligada à sua tabela pela
 * coluna NOME_TABELA.
 */
@Entity
@Table(name = "MD_TAB_COLUNA")
public class TabColunaTO implements IHibernateTO, ITransferObject {

	private static final long serialVersionUID = 1L;

	/** Identificador. */
	private Long id;
	/** Tabela da coluna. */
	private TabelaTO tabelaTO;
	/** Nome da coluna no banco de dados. */
	private String nome;
	/** Título. */
	private String titulo;
	/** Chave do bundle do título. */
	private String chaveBundle;
	/** Controle de histórico (ex.: OBRIGATORIO). */
	private String ctrlHistorico;

	@Column(name = "CHAVE_BUNDLE", length = 100)
	public String getChaveBundle() {
		return chaveBundle;
	}

	@Column(name = "CTRL_HISTORICO", length = 20)
	public String getCtrlHistorico() {
		return ctrlHistorico;
	}

	@Id
	@Column(name = "ID", nullable = false, precision = 15, scale = 0)
	public Long getId() {
		return id;
	}

	@Column(name = "NOME", nullable = false, length = 128)
	public String getNome() {
		return nome;
	}

	/**
	 * {@inheritDoc}
	 */
	@Transient
	public Integer getObjVersion() {
		return null;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "NOME_TABELA", nullable = false)
	public TabelaTO getTabelaTO() {
		return tabelaTO;
	}

	@Column(name = "TITULO", length = 100)
	public String getTitulo() {
		return titulo;
	}

	public void setChaveBundle(String pChaveBundle) {
		this.chaveBundle = pChaveBundle;
	}

	public void setCtrlHistorico(String pCtrlHistorico) {
		this.ctrlHistorico = pCtrlHistorico;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setId(Object pId) {
		this.id = (Long) pId;
	}

	public void setNome(String pNome) {
		this.nome = pNome;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setObjVersion(Integer pObjVersion) {
		// Sem controle de versão.
	}

	public void setTabelaTO(TabelaTO pTabelaTO) {
		this.tabelaTO = pTabelaTO;
	}

	public void setTitulo(String pTitulo) {
		this.titulo = pTitulo;
	}

}
