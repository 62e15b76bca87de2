/*
 * Enumerates six page kinds as plain constants, with no fields or methods.
 */
package br.com.eldavo.framework.gui.to;

public enum TipoPagina {
	
	LIST_DETAIL,
	DETAIL,
	EDITABLE_GRID,
	ASSOCIATION,
	EXECUCAO_EM_LOTE,
	CUSTOM
}
