/*
 * Two constants naming the initial selection mode: last or first record.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

public enum ModoSelecaoInicialEnum {

	ULTIMO_REGISTRO, PRIMEIRO_REGISTRO;

}
