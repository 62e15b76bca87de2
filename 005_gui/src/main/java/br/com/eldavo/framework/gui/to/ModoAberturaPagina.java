package br.com.eldavo.framework.gui.to;

/**
 * Enumerado com os tipos de abertura de página.
 */
public enum ModoAberturaPagina {
	
	/** Modo menu. */
	MENU,
	/** Modo subpágina. */
	SUBPAGINA,
	/** Modo lista de valores. */
	LOV,
	/** Modo popup. */
	POPUP;

}
