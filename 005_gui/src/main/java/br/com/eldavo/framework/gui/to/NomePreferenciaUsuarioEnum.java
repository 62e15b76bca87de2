/*
 * Five plain enum constants, with no fields or methods of their own.
 */
package br.com.eldavo.framework.gui.to;

public enum NomePreferenciaUsuarioEnum {

	PAGINA_INICIAL,
	
	TAMANHO_FONTE,
	
	ESTADO_INICIAL_MENU,
	
	ESTADO_INICIAL_ARVORE_MENU,
	
	MANTER_ESTADO_MENU

}
