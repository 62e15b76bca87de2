/*
 * Handles page configuration by delegating each call to the IConfiguracaoPaginaServices from the
 * AbstractConfiguracaoPaginaServicesFactory singleton. The service is fetched anew on every call
 * rather than held in a field.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IGerenciadorConfiguracaoPagina;
import br.com.eldavo.framework.gui.services.AbstractConfiguracaoPaginaServicesFactory;
import br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class GerenciadorConfiguracaoPaginaAdapter implements IGerenciadorConfiguracaoPagina {

  public void deletar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
    IConfiguracaoPaginaServices telaServices = AbstractConfiguracaoPaginaServicesFactory.getInstance().getService();
    telaServices.deletarConfiguracao(pConfiguracaoPaginaTO);
  }

  public ConfiguracaoPaginaTO recuperar(String pCodigoPagina, String pUsuario) {
    IConfiguracaoPaginaServices telaServices = AbstractConfiguracaoPaginaServicesFactory.getInstance().getService();
    
    // Only the page code is set on the PaginaTO; the service receives it together with the user to
    // find that user's configuration.
    PaginaTO paginaTO = new PaginaTO();
    paginaTO.setCodigo(pCodigoPagina);
    return telaServices.recuperarConfiguracao(paginaTO, pUsuario);
  }

  public void salvar(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
    IConfiguracaoPaginaServices telaServices = AbstractConfiguracaoPaginaServicesFactory.getInstance().getService();
    telaServices.salvarConfiguracao(pConfiguracaoPaginaTO);
  }
}
