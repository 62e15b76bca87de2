/*
 * Declares an empty class with no members or behaviour.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia;

public class HierarquiGridImplDefault {

}
