/*
 * Queues an informational message before returning the menu XML produced by the parent adapter.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;

public class CarregadorMenuTesteAdapter extends CarregadorAcessoAdapter {
  
  public String getMenu() {
    MensagensUtil.addMessage("Passou pelo carregador de menu customizado !", 
        MensagensUtil.MessageSeverity.Info);
    return super.getMenu();
  };
}
