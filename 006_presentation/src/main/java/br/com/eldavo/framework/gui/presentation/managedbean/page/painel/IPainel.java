/*
 * Contract for a screen panel: the JSP it includes and whether it renders.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.painel;

public interface IPainel {

    String getJspName();

    boolean isRendered();
}
