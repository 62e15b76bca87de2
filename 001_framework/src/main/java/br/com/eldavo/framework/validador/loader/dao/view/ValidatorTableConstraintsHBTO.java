/*
 * Maps each row of the VALIDATOR_TABLE_CONSTRAINTS view to a ResultConstraintTO, so the
 * constraints DAO can return rows typed as the parent class. One row describes one column of one
 * constraint: the constraint name and two-letter type, the owning table and column, the referenced
 * table and column, and a cascade flag. A constraint over several columns spans several rows. The
 * JPA annotations, @Id included, sit on the getters, so Hibernate reads and writes this state
 * through the accessors rather than through the fields.
 */
package br.com.eldavo.framework.validador.loader.dao.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.validador.loader.to.ResultConstraintTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * View Hibernate com as constraints das tabelas da base
 * 
 */
@Entity
@Table(name = "VALIDATOR_TABLE_CONSTRAINTS")
public class ValidatorTableConstraintsHBTO extends ResultConstraintTO implements IHibernateTO
{

	private String	nomeConstraint;

	private String	tipoConstraint;

	private String	nomeTabela;

	private String	nomeColuna;

	private String	nomeTabelaReferenciada;

	private String	nomeColunaReferenciada;

	/**
	 * Cascade flag of one character; the loader treats only an exact "S" as cascading.
	 */
	private String	indCascade;

	/**
	 * Primary key for Hibernate; the seven-argument constructor does not set it, so it stays null
	 * until setIdentificador is called.
	 */
	private String	identificador;

	/**
	 * Construtor
	 */
	public ValidatorTableConstraintsHBTO() {
		super();
	}

	/**
	 * Construtor
	 * 
	 * @param nomeConstraint
	 * @param tipoConstraint
	 * @param nomeTabela
	 * @param nomeColuna
	 * @param nomeTabelaReferenciada
	 * @param nomeColunaReferenciada
	 * @param indCascade
	 */
	public ValidatorTableConstraintsHBTO(String nomeConstraint, String tipoConstraint, String nomeTabela, String nomeColuna, String nomeTabelaReferenciada, String nomeColunaReferenciada, String indCascade) {
		super();
		this.nomeConstraint = nomeConstraint;
		this.tipoConstraint = tipoConstraint;
		this.nomeTabela = nomeTabela;
		this.nomeColuna = nomeColuna;
		this.nomeTabelaReferenciada = nomeTabelaReferenciada;
		this.nomeColunaReferenciada = nomeColunaReferenciada;
		this.indCascade = indCascade;
	}

	/**
	 * @return identificador
	 */
	@Override
	@Id()
	@Column(name = "IDENTIFICADOR")
	public String getIdentificador()
	{
		return identificador;
	}

	/**
	 * @return indCascade
	 */
	@Override
	@Column(name = "IND_CASCADE", length = 1)
	public String getIndCascade()
	{
		return indCascade;
	}

	/**
	 * @return nomeColuna
	 */
	@Override
	@Column(name = "NOME_COLUNA", length = 4000)
	public String getNomeColuna()
	{
		return nomeColuna;
	}

	/**
	 * @return nomeColunaReferenciada
	 */
	@Override
	@Column(name = "NOME_COLUNA_REFERENCIADA", length = 4000)
	public String getNomeColunaReferenciada()
	{
		// Pairs with nomeColuna on the same row; the loader stores both in one ConstraintInfTO.
		return nomeColunaReferenciada;
	}

	/**
	 * @return nomeConstraint
	 */
	@Override
	@Column(name = "NOME_CONSTRAINT", length = 30)
	public String getNomeConstraint()
	{
		return nomeConstraint;
	}

	/**
	 * @return nomeTabela
	 */
	@Override
	@Column(name = "NOME_TABELA", length = 30)
	public String getNomeTabela()
	{
		return nomeTabela;
	}

	/**
	 * @return nomeTabelaReferenciada
	 */
	@Override
	@Column(name = "NOME_TABELA_REFERENCIADA", length = 30)
	public String getNomeTabelaReferenciada()
	{
		// Referenced table; the loader reads it only from the first row of each constraint.
		return nomeTabelaReferenciada;
	}

	/**
	 * @return tipoConstraint
	 */
	@Override
	@Column(name = "TIPO_CONSTRAINT", length = 2, nullable = false)
	public String getTipoConstraint()
	{
		// Must match the name of a ConstraintTO.TipoConstraint constant, because the loader
		// converts it with valueOf, which throws IllegalArgumentException for any other text; the
		// column is mapped as non-null.
		return tipoConstraint;
	}

	/**
	 * @param pIdentificador
	 */
	@Override
	public void setIdentificador(String pIdentificador)
	{
		this.identificador = pIdentificador;
	}

	/**
	 * @param indCascade
	 */
	@Override
	public void setIndCascade(String indCascade)
	{
		this.indCascade = indCascade;
	}

	/**
	 * @param nomeColuna
	 */
	@Override
	public void setNomeColuna(String nomeColuna)
	{
		this.nomeColuna = nomeColuna;
	}

	/**
	 * @param nomeColunaReferenciada
	 */
	@Override
	public void setNomeColunaReferenciada(String nomeColunaReferenciada)
	{
		this.nomeColunaReferenciada = nomeColunaReferenciada;
	}

	/**
	 * @param nomeConstraint
	 */
	@Override
	public void setNomeConstraint(String nomeConstraint)
	{
		this.nomeConstraint = nomeConstraint;
	}

	/**
	 * @param nomeTabela
	 */
	@Override
	public void setNomeTabela(String nomeTabela)
	{
		this.nomeTabela = nomeTabela;
	}

	/**
	 * @param nomeTabelaReferenciada
	 */
	@Override
	public void setNomeTabelaReferenciada(String nomeTabelaReferenciada)
	{
		this.nomeTabelaReferenciada = nomeTabelaReferenciada;
	}

	/**
	 * @param tipoConstraint
	 */
	@Override
	public void setTipoConstraint(String tipoConstraint)
	{
		this.tipoConstraint = tipoConstraint;
	}

	/**
	 * @return sempre null
	 */
	@Transient
	public Object getId()
	{
		// Transient, so no column is read for it; the entity's mapped key is identificador, not
		// this generic id.
		return null;
	}

	/**
	 * Não faz nada.
	 */
	public void setId(Object pId)
	{
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	@Transient
	public Integer getObjVersion()
	{
		// Transient and always null, so no version column is mapped for the view.
		return null;
	}

	/**
	 * Não faz nada.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}

}
