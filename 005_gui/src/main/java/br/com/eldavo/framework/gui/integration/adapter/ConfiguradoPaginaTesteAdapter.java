/*
 * Queues an informational message on every save, then saves the page configuration through the
 * inherited logic unchanged.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;

public class ConfiguradoPaginaTesteAdapter extends GerenciadorConfiguracaoPaginaAdapter {
  
  @Override
  public void salvar (ConfiguracaoPaginaTO pConfiguracaoPaginaTO){
    MensagensUtil.addMessage("Passou pelo configurador de página customizado !", 
        MensagensUtil.MessageSeverity.Info);
    super.salvar (pConfiguracaoPaginaTO);
  };
}
