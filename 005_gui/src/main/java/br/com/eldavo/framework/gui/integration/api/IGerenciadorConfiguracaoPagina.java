/*
 * Contract for saving, deleting and retrieving a ConfiguracaoPaginaTO; each operation may throw
 * GerenciadorConfiguracaoPaginaException.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorConfiguracaoPaginaException;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;

public interface IGerenciadorConfiguracaoPagina {
    public void salvar(ConfiguracaoPaginaTO configuracao)throws GerenciadorConfiguracaoPaginaException;
    public void deletar(ConfiguracaoPaginaTO configuracao)throws GerenciadorConfiguracaoPaginaException;
    /**
     * The lookup takes the page name first, then the user name.
     */
    public ConfiguracaoPaginaTO recuperar(String nomePagina, String nomeUsuario) throws GerenciadorConfiguracaoPaginaException;
}
