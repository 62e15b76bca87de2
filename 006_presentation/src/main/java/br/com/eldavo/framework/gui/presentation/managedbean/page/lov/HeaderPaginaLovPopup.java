package br.com.eldavo.framework.gui.presentation.managedbean.page.lov;

import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaLovPopup;

/**
 * Classe auxiliar para fornecer atributos para escrita do html.
 * @class HeaderPaginaLovPopup
 *
 */
public class HeaderPaginaLovPopup
{

  /**
   * Página pai que executa o popup.
   */
  private final PaginaLovPopup pagina;

  /**
   * @param pPagina Página onde está o popup.
   */
  public HeaderPaginaLovPopup(PaginaLovPopup pPagina)
  {
    // The page is fixed at construction, so a header always belongs to one page.
    this.pagina = pPagina;
  }

  /**
   * @return A pagina
   */
  public PaginaLovPopup getPagina()
  {
    return pagina;
  }

}
