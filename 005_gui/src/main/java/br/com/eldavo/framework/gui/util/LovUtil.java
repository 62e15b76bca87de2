package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.ValorLovTO;

/**
 * Utilitários para manipulação dos objetos TO de LOVs.
 *
 */
public class LovUtil {

	/**
	 * Stateless singleton shared by all callers.
	 */
	private static final LovUtil INSTANCE = new LovUtil();

	public static LovUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Construtor privado.
	 */
	private LovUtil() {

	}

	/**
	 * Localiza e obtém o rótulo associado a um valor, em lovs de combo.
	 *
	 * @param pLov lov a ser pesquisada
	 * @param pValor valor pesquisado
	 * @return rótulo associado ao valor encontrado ou null caso nenhum valor seja encontrado
	 */
	public String obterRotulo(LovTO pLov, String pValor) {

		// Stays null when the LOV is null, is not COMBO, has no values, or nothing matches.
		String retorno = null;

		if ((pLov != null) && (TipoLov.COMBO == pLov.getTipo()) && (pLov.getListaValores() != null) && (pLov.getListaValores().isEmpty() == false)) {

			for (ValorLovTO valorLOV : pLov.getListaValores()) {

				// Match is case-insensitive and the first match wins. Every value must be
				// non-null; a null pValor never matches.
				if (valorLOV.getValor().equalsIgnoreCase(pValor)) {
					retorno = valorLOV.getRotulo();
					break;
				}
			}
		}

		return retorno;
	}

	/**
	 * Localiza e obtém o valor associado a um rótulo, em lovs de combo.
	 *
	 * @param pLov lov a ser pesquisada
	 * @param pRotulo rótulo pesquisado
	 * @return valor associado ao rótulo encontrado ou null caso nenhuma rótulo seja encontrado
	 */
	public String obterValor(LovTO pLov, String pRotulo) {

		String retorno = null;

		if ((pLov != null) && (TipoLov.COMBO == pLov.getTipo()) && (pLov.getListaValores() != null) && (pLov.getListaValores().isEmpty() == false)) {

			for (ValorLovTO valorLOV : pLov.getListaValores()) {

				// Same rules as obterRotulo, matching on the label instead; every label must be
				// non-null.
				if (valorLOV.getRotulo().equalsIgnoreCase(pRotulo)) {
					retorno = valorLOV.getValor();
					break;
				}
			}
		}
		return retorno;
	}

	/**
	 * Indica se campo possui um combo fixo (LOV de tipo combo com uma lista de valores) associado.
	 *
	 * @param pCampo campo a ser validado
	 * @return Verdadeiro caso o campo possua um combo fixo associado e falso caso contrário
	 */
	public boolean possuiLovComboFixo(CampoPaginaTO pCampo) {
		// pCampo must be non-null. Returns true only for a COMBO LOV with a non-empty value list.
		return (pCampo.getLovTO() != null) && (TipoLov.COMBO == pCampo.getLovTO().getTipo()) && (pCampo.getLovTO().getListaValores() != null)
				&& (pCampo.getLovTO().getListaValores().isEmpty() == false);
	}
}
