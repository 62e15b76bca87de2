/*
 * Marks a definition as either TELA or SERVICO_GERAL; it carries no data.
 */
package br.com.eldavo.framework.gui.to;

public enum TipoDefinicao {
	TELA
	,SERVICO_GERAL
}
