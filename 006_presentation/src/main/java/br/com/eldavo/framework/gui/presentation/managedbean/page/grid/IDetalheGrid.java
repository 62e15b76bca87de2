/*
 * Turns one grid record into HTML for the row detail; GridPadrao loads it by reflection.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import java.util.Map;

public interface IDetalheGrid {

    /**
     * Receives the row matched by rowPK; the HTML is then escaped into JavaScript.
     */
    public String recuperaHtmlDetalheGrid(final Map<String, Object> pRegistro);

}
