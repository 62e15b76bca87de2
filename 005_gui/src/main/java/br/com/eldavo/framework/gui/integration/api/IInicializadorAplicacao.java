/*
 * Contract with a single no-argument initialization hook that returns nothing.
 */
package br.com.eldavo.framework.gui.integration.api;

public interface IInicializadorAplicacao {
	public void inicializar();
}
