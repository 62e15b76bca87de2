/*
 * Loads the page through the default loader and then queues an informational message. The message
 * is added even when the loader returns null.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class CarregaPaginaTesteAdapter extends CarregadorPaginaAdapter {
  
  public PaginaTO getPagina(String pCodigo) {
    PaginaTO retorno = super.getPagina(pCodigo);
    MensagensUtil.addMessage("Passou pelo carregador de página customizado !", 
        MensagensUtil.MessageSeverity.Info);
    return retorno;
  };
}
