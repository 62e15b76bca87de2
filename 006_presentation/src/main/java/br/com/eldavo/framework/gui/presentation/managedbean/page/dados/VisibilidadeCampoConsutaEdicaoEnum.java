/*
 * Three visibility constants, each with an integer code and a fixed label. factory maps 0, 1 and 2
 * to the matching constant, and null or any other value to null.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

public enum VisibilidadeCampoConsutaEdicaoEnum {

	VISIVEL_EDICAO(0,   "Edição") ,
	VISIVEL_CONSULTA(1, "Consulta"),
	VISIVEL_EDICAO_CONSULTA(2, "Edicao Consulta");

	private Integer valor;

	private String label;

	public static VisibilidadeCampoConsutaEdicaoEnum factory(Integer pValue) {

		VisibilidadeCampoConsutaEdicaoEnum retorno = null;

		if (pValue != null) {
			if (pValue.intValue() == 0)
				retorno = VISIVEL_EDICAO;
			else if (pValue.intValue() == 1)
				retorno =  VISIVEL_CONSULTA;
			  else  if (pValue.intValue() == 2)
					retorno =  VISIVEL_EDICAO_CONSULTA;
		}
		return retorno;
	}

	VisibilidadeCampoConsutaEdicaoEnum(Integer pValor, String pLabel) {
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
