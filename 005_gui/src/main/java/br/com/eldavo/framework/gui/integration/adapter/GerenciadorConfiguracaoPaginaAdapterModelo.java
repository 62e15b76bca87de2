/*
 * Keeps page configurations in a static in-memory list shared by every instance, keyed by the pair
 * of page code and user. salvar replaces the entry for an existing pair or appends a new one.
 * recuperar returns the first entry for a pair, or null, and deletar leaves the list unchanged.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorConfiguracaoPagina;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorConfiguracaoPaginaException;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;

import java.util.ArrayList;
import java.util.List;

public class GerenciadorConfiguracaoPaginaAdapterModelo implements IGerenciadorConfiguracaoPagina {
  private static List<ConfiguracaoPaginaTO> listConfiguracaoPaginaTO = new ArrayList<ConfiguracaoPaginaTO>();

  public GerenciadorConfiguracaoPaginaAdapterModelo() {
  }

  public void deletar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) throws GerenciadorConfiguracaoPaginaException {
  }

  public ConfiguracaoPaginaTO recuperar(String pCodigoPagina, String pUsuario) {
    ConfiguracaoPaginaTO retorno = null;
    for (ConfiguracaoPaginaTO configuracaoPaginaTO : listConfiguracaoPaginaTO) {
      // Stored entries need a non-null page code and user, since equals is called on them; a null
      // argument simply never matches.
      if (configuracaoPaginaTO.getTelaCodigo().equals(pCodigoPagina) && configuracaoPaginaTO.getUsuario().equals(pUsuario)) {
        retorno = configuracaoPaginaTO;
        break;
      }
    }
    
    return retorno;
  }

  public void salvar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
    int indice = -1;
    for (int i=0; i <listConfiguracaoPaginaTO.size(); i++) {
      ConfiguracaoPaginaTO configuracaoPaginaTO = listConfiguracaoPaginaTO.get(i);
      if (configuracaoPaginaTO.getTelaCodigo().equals(pConfiguracaoPaginaTO.getTelaCodigo()) && configuracaoPaginaTO.getUsuario().equals(pConfiguracaoPaginaTO.getUsuario())) {
        indice = i;
        break; 
      }
    }
    
    // Example: saving (page A, user u1) twice leaves one entry, with the second save overwriting
    // the first at its index.
    if (indice >= 0) {
      listConfiguracaoPaginaTO.set(indice, pConfiguracaoPaginaTO);
    } else {
      listConfiguracaoPaginaTO.add(pConfiguracaoPaginaTO);
    }
  }
}
