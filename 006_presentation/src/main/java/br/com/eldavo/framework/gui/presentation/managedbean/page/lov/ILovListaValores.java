/*
 * Lets a LOV supply its value list as JSF SelectItem entries, produced by getListaValores from the
 * page passed in.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import java.util.List;

import javax.faces.model.SelectItem;

public interface ILovListaValores
{

  /**
   * Method getListaValores.
   * 
   * @param pPagina AbstractPaginPadrao
   * @return List
   */
  List<SelectItem> getListaValores(AbstractPaginaPadrao pPagina);
}
