/*
 * Opening modes a test navigation may request for its last page.
 */
package br.com.eldavo.framework.gui.presentation.url;

public enum ModoAbertura {

	INCLUSAO, ALTERACAO, LISTA, DETALHE;

}
