/*
 * Wraps the default association step. Each call to associar first queues an informational user
 * message, then runs the inherited association unchanged and lets any
 * GerenciadorAssociacaoException pass through.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;

import java.util.Map;

public class AssociacaoTesteAdapter extends GerenciadorAssociacaoAdapter {
  
  public void associar(Map<String, Object> pRegistro, Map<String, Object> pRegistroPai, String pNomeTO, String pNomeFabrica ) throws GerenciadorAssociacaoException {
    MensagensUtil.addMessage("Passou pela associação de página customizado !", 
        MensagensUtil.MessageSeverity.Info);
    super.associar(pRegistro,  pRegistroPai,  pNomeTO, pNomeFabrica);
  };
}
