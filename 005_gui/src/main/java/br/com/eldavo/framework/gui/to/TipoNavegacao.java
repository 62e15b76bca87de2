package br.com.eldavo.framework.gui.to;

/**
 * Enum dos tipos de Navegacao
 * 
 **/
public enum TipoNavegacao {
	/**
	 * Renaming a constant changes its name() and valueOf() value, and reordering changes its
	 * ordinal().
	 */
	ASSOCIACAO,

	NAVEGACAO;

}
