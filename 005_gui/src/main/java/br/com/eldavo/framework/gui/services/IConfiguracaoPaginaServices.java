/*
 * Page-configuration service contract: fetch the configuration for a page and a user name, and
 * save or delete a given configuration. None of its methods declares a checked exception.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

public interface IConfiguracaoPaginaServices {

	ConfiguracaoPaginaTO recuperarConfiguracao(PaginaTO pagina, String usuario);
	
	void salvarConfiguracao(ConfiguracaoPaginaTO configuracaoPagina);
	
	void deletarConfiguracao(ConfiguracaoPaginaTO configuracaoPagina);
}
