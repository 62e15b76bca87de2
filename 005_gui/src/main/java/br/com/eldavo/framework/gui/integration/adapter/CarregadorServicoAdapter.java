/*
 * Loads the general services from the definitions repository by asking for every definition of
 * type SERVICO_GERAL as ServicoTO objects. The list is returned exactly as the repository gives
 * it.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.ICarregadorServicos;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.screendefinition.runtime.domain.model.TipoDefinicao;
import br.com.eldavo.screendefinition.shared.Registry;

import java.util.List;

public class CarregadorServicoAdapter implements ICarregadorServicos {

  @Override
  public List<ServicoTO> carregaServicosGerais() {
    // The logger is fetched on each call instead of being held in a static field.
    Logger logger = Logger.getLogger(CarregadorServicoAdapter.class, "FRAMEWORK GUI-JSF");
    StringBuilder logMsg;
    if(logger.isDebugEnabled()) {
      logMsg = new StringBuilder();
      logger.debug("Iniciando processo de pesquisa de serviços gerais");
      logger.debug(logMsg);
    }
    // No filtering or sorting is done here, so callers get the repository's order.
    List<ServicoTO> retorno = Registry.repositorioDeDefinicoes.buscarObjetosPorTipo(TipoDefinicao.SERVICO_GERAL, ServicoTO.class);
    return retorno; 
  }

}
