package br.com.eldavo.framework.md.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Tabela descrita no dicionário do modelo de dados (MD_TABELA): título, chave de bundle, controle
 * de histórico, identificador funcional, componente e tabela pai na hierarquia.
 * <p>
 * O nome de entidade é o nome completo da classe, pois o histórico (br.com.eldavo.framework.ha.to)
 * também mapeia uma classe TabelaTO.
 * </p>
 */
@Entity(name = "br.com.eldavo.framework.md.to.TabelaTO")
@Table(name = "MD_TABELA")
public class TabelaTO implements IHibernateTO, ITransferObject {

	private static final long serialVersionUID = 1L;

	/** Nome da tabela no banco de dados. */
	private String nome;
	/** Título. */
	private String titulo;
	/** Chave do bundle do título. */
	private String chaveBundle;
	/** Controle de histórico (ex.: OBRIGATORIO). */
	private String ctrlHistorico;
	/** Identificador funcional do registro. */
	private String identificadorFuncional;
	/** Código do componente ao qual a tabela pertence. */
	private String codigoComponente;
	/** Nome da tabela pai na hierarquia. */
	private String tabelaPai;

	@Column(name = "CHAVE_BUNDLE", length = 100)
	public String getChaveBundle() {
		return chaveBundle;
	}

	@Column(name = "COMP_CODIGO", length = 30)
	public String getCodigoComponente() {
		return codigoComponente;
	}

	@Column(name = "CTRL_HISTORICO", length = 20)
	public String getCtrlHistorico() {
		return ctrlHistorico;
	}

	/**
	 * {@inheritDoc}
	 */
	@Transient
	public Object getId() {
		return nome;
	}

	@Column(name = "IDENTIFICADOR_FUNCIONAL", length = 255)
	public String getIdentificadorFuncional() {
		return identificadorFuncional;
	}

	@Id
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

	@Column(name = "TABELA_PAI", length = 128)
	public String getTabelaPai() {
		return tabelaPai;
	}

	@Column(name = "TITULO", length = 100)
	public String getTitulo() {
		return titulo;
	}

	public void setChaveBundle(String pChaveBundle) {
		this.chaveBundle = pChaveBundle;
	}

	public void setCodigoComponente(String pCodigoComponente) {
		this.codigoComponente = pCodigoComponente;
	}

	public void setCtrlHistorico(String pCtrlHistorico) {
		this.ctrlHistorico = pCtrlHistorico;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setId(Object pId) {
		this.nome = (String) pId;
	}

	public void setIdentificadorFuncional(String pIdentificadorFuncional) {
		this.identificadorFuncional = pIdentificadorFuncional;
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

	public void setTabelaPai(String pTabelaPai) {
		this.tabelaPai = pTabelaPai;
	}

	public void setTitulo(String pTitulo) {
		this.titulo = pTitulo;
	}

}
