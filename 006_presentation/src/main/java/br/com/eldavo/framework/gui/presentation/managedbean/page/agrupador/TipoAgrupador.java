/*
 * Chooses where Agrupador loads groups from: page group definitions or sub-list navigations.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

public enum TipoAgrupador {
    DETALHE,
    SUBTELA;
}
