/*
 * Four visibility constants, each with an integer code and a label. The labels are translated
 * through BundleResolver once, when the enum class initialises, so they stay in the language
 * active at that moment. factory maps 0 to 3 to the matching constant, and null or any other value
 * to null.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.gui.util.BundleResolver;

public enum Visivel {

	NAO_VISIVEL(0,   BundleResolver.traduzBundle("visivel_lbl_naoVisivel")) ,
	VISIVEL_NO_INSERT(1, BundleResolver.traduzBundle("visivel_lbl_insert")),
	VISIVEL_NO_UPDATE(2, BundleResolver.traduzBundle("visivel_lbl_update")),
	VISIVEL_NO_INSERT_E_UPDATE(3, BundleResolver.traduzBundle("visivel_lbl_insertUpdate"));

	private Integer valor;

	private String label;

	public static Visivel factory(Integer pValue) {

		Visivel retorno = null;

		if (pValue != null) {
			if (pValue.intValue() == 0)
				retorno = NAO_VISIVEL;
			else if (pValue.intValue() == 1)
				retorno =  VISIVEL_NO_INSERT;
			else  if (pValue.intValue() == 2)
					retorno =  VISIVEL_NO_UPDATE;
			else  if (pValue.intValue() == 3)
				retorno =  VISIVEL_NO_INSERT_E_UPDATE;
		}
		return retorno;
	}

	Visivel(Integer pValor, String pLabel) {
		valor = pValor;
		label = pLabel;
	}

	public String getLabel() {
		return label;
	}

	public Integer getValor() {
		return valor;
	}
}
