/*
 * Contract with one method that supplies the menu as a String.
 */
package br.com.eldavo.framework.gui.integration.api;

public interface ICarregadorAcesso {
	public String getMenu();
}
