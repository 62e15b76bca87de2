/*
 * Describes one table constraint: its name, owning table, kind, optional referenced table, cascade
 * flag and the ConstraintInfTO field pairs it covers. The kind is stored as a TipoConstraint but
 * is read and written as its name string.
 */
package br.com.eldavo.framework.validador.to;

import java.util.ArrayList;
import java.util.List;

public class ConstraintTO
{
	public enum TipoConstraint
	{
		FK, PK, UK, NOT_NULL, CHILD;
	}

	private boolean cascade;

	private List<ConstraintInfTO> constraintInfs;

	private String nome;

	private String nomeTabela;

	private String nomeTabelaReferenciada;

	private TipoConstraint tipo;

	// Construtores

	public ConstraintTO()
	{

	}

	/**
	 * Only this constructor allocates constraintInfs, so after the empty one, call
	 * setConstraintInfs before adicionarConstraintInf.
	 */
	public ConstraintTO(String pNomeTabela, String pNome, TipoConstraint pTipo, String pNomeTabelaReferenciada, boolean pCascade)
	{
		nomeTabela = pNomeTabela;
		nome = pNome;
		tipo = pTipo;
		cascade = pCascade;
		constraintInfs = new ArrayList<ConstraintInfTO>();
		nomeTabelaReferenciada = pNomeTabelaReferenciada;
	}

	// Metodos

	public void adicionarConstraintInf(ConstraintInfTO pConstraintInfTO)
	{
		constraintInfs.add(pConstraintInfTO);
	}

	public List<ConstraintInfTO> getConstraintInfs()
	{
		// Returns the held list itself, so a caller's edits change this constraint.
		return constraintInfs;
	}

	public String getNome()
	{
		return nome;
	}

	public String getNomeTabela()
	{
		return nomeTabela;
	}

	public String getNomeTabelaReferenciada()
	{
		return nomeTabelaReferenciada;
	}

	public String getTipo()
	{
		// Yields, for example, "FK" for TipoConstraint.FK.
		return tipo.name();
	}

	public boolean isCascade()
	{
		return cascade;
	}

	public void setCascade(boolean newVal)
	{
		cascade = newVal;
	}

	public void setConstraintInfs(List<ConstraintInfTO> newVal)
	{
		constraintInfs = newVal;
	}

	public void setNome(String newVal)
	{
		nome = newVal;
	}

	public void setNomeTabela(String newVal)
	{
		nomeTabela = newVal;
	}

	public void setNomeTabelaReferenciada(String pNomeTabelaReferenciada)
	{
		nomeTabelaReferenciada = pNomeTabelaReferenciada;
	}

	public void setTipo(String newVal)
	{
		// Needs an exact constant name such as "NOT_NULL"; valueOf throws IllegalArgumentException
		// for other text, such as "fk".
		tipo = TipoConstraint.valueOf(newVal);
	}
}
