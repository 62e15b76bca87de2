package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

/**
 * Definição das máscaras padrão que podem ser definidas para um campo.
 */
public enum Mascara {
	/**
	 * valor is the text stored in the TO and used as the component class. factory maps it back, so
	 * a new constant needs a matching branch there.
	 */
	CAPITALIZE("capitalize", "Capitalizar palavras"),
	CAPITALIZELETTERS("capitalizeLetters", "Capitalizar somente letras"),
	INPUTLETTERS("inputLetters", "Somente letras"),
	INPUTNUMBERS("inputNumbers", "Somente números"),
	LOWERALL("lowerAll", "Somente minúsculas"),
	LOWERLETTERS("lowerLetters", "Somente letras minúsculas"),
	UPPERALL("upperAll", "Somente maiúsculas"),
	UPPERLETTERS("upperLetters", "Somente letras maiúsculas");

	private String valor;
	private String label;

	/**
	 * Informa a máscara correspondente ao valor existente no TO que define o componente.
	 * 
	 * @param pValor
	 *          (java.lang.String) - Descrição da máscara no TO.
	 * @return (br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.Mascara) - Máscara correspondente.
	 */
	public static Mascara factory(String pValor)
		{
		// A null or unrecognised value returns null rather than a default mask.
		Mascara retorno = null;
		if (pValor != null)
			{
			// Matching is exact and case-sensitive, so the branch order does not matter.
			if (pValor.equals("capitalize"))
				{
				retorno = Mascara.CAPITALIZE;
				}
			else if (pValor.equals("capitalizeLetters"))
				{
				retorno = Mascara.CAPITALIZELETTERS;
				}
			else if (pValor.equals("inputLetters"))
				{
				retorno = Mascara.INPUTLETTERS;
				}
			else if (pValor.equals("inputNumbers"))
				{
				retorno = Mascara.INPUTNUMBERS;
				}
			else if (pValor.equals("lowerAll"))
				{
				retorno = Mascara.LOWERALL;
				}
			else if (pValor.equals("upperAll"))
				{
				retorno = Mascara.UPPERALL;
				}
			else if (pValor.equals("lowerLetters"))
				{
				retorno = Mascara.LOWERLETTERS;
				}
			else if (pValor.equals("upperLetters"))
				{
				retorno = Mascara.UPPERLETTERS;
				}
			}
		return retorno;
		}

	/**
	 * Constutor privado, feito assim para impedir a criação de uma instância fora deste enum.
	 * 
	 * @param pValor
	 *          (java.lang.String) - Valor que representa esta máscara. Será usado como classe do componente.
	 * @param pLabel
	 *          (java.lang.String) - Rótulo que será exibido para o usuário na configuração da máscara.
	 */
	private Mascara(String pValor, String pLabel)
		{
		this.valor = pValor;
		this.label = pLabel;
		}

	/**
	 * Informa o rótulo que será exibido para o usuário na configuração da máscara.
	 * 
	 * @return (java.lang.String) - Rótulo.
	 */
	public String getLabel()
		{
		return this.label;
		}

	/**
	 * Informa o valor que representa a máscara.
	 * 
	 * @return (java.lang.String) - Valor.
	 */
	public String getValor()
		{
		return this.valor;
		}

}
