/*
 * Enumerates five persistence actions as plain constants, with no fields or methods.
 */
package br.com.eldavo.framework.gui.to;

public enum TipoPersistencia {
	
	INCLUSAO,
	ALTERACAO,
	EXCLUSAO,
	INCLUSAO_ALTERACAO,
	INFO_CONTEXTO
}
