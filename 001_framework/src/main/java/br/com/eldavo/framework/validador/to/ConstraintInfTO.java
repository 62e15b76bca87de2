/*
 * Holds the field names for one entry of a constraint: the origin field and, optionally, the field
 * it references. ConstraintTO collects these entries through adicionarConstraintInf.
 */
package br.com.eldavo.framework.validador.to;

public class ConstraintInfTO
{
	private String nomeCampoOrigem;
	private String nomeCampoReferenciado;

	public ConstraintInfTO()
	{

	}

	/**
	 * Leaves nomeCampoReferenciado null; use the two-argument form to set both names.
	 */
	public ConstraintInfTO(String pNomeCampoOrigem)
	{
		nomeCampoOrigem = pNomeCampoOrigem;
	}

	public ConstraintInfTO(String pNomeCampoOrigem, String pNomeCampoReferenciado)
	{
		nomeCampoOrigem = pNomeCampoOrigem;
		nomeCampoReferenciado = pNomeCampoReferenciado;
	}

	public String getNomeCampoOrigem()
	{
		return nomeCampoOrigem;
	}

	public String getNomeCampoReferenciado()
	{
		return nomeCampoReferenciado;
	}

	public void setNomeCampoOrigem(String pNomeCampoOrigem)
	{
		nomeCampoOrigem = pNomeCampoOrigem;
	}

	public void setNomeCampoReferenciado(String pNomeCampoReferenciado)
	{
		nomeCampoReferenciado = pNomeCampoReferenciado;
	}
}
