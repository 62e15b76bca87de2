package br.com.eldavo.framework.validador.loader.dao.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.validador.loader.to.ResultCampoObrigatorioTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 
 * <p>
 * View Hibernate para trazer todos campos não nullables da sua base
 * </p>
 * 
 * 
 */
@Entity
@Table(name = "VALIDADOR_CAMPO_OBRIGATORIO")
public class ValidadorCampoObrigatorioHBTO extends ResultCampoObrigatorioTO implements IHibernateTO
{

	private static final long	serialVersionUID	= 3078051366175371092L;

	/**
	 * Mapping annotations sit on the getters, so JPA reads and writes these fields through the
	 * getters and setters.
	 */
	private String				nomeTabela;

	private String				nomeColuna;

	/**
	 * Construtor
	 */
	public ValidadorCampoObrigatorioHBTO()
	{
		super();
	}

	/**
	 * Construtor
	 * @param nomeTabela
	 * @param nomeColuna
	 */
	public ValidadorCampoObrigatorioHBTO(String nomeTabela, String nomeColuna){
		super();
		this.nomeTabela = nomeTabela;
		this.nomeColuna = nomeColuna;
	}

	/**
	 * @return nomeColuna
	 */
	@Override
	@Id()
	@Column(name = "NOME_COLUNA", nullable = false, length = 30)
	public String getNomeColuna()
	{
		return nomeColuna;
	}

	/**
	 * @return nomeTabela
	 */
	@Override
	@Column(name = "NOME_TABELA", nullable = false, length = 30)
	public String getNomeTabela()
	{
		return nomeTabela;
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
	 * @param nomeTabela
	 */
	@Override
	public void setNomeTabela(String nomeTabela)
	{
		this.nomeTabela = nomeTabela;
	}

	/**
	 * @return sempre null
	 */
	@Transient
	public Object getId()
	{
		// Not mapped; the entity identity is the column name from getNomeColuna, so this id and
		// its setter carry nothing.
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
		// Not mapped, so rows have no version column and setObjVersion discards its value.
		return null;
	}

	/**
	 * Não faz nada.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}

}
