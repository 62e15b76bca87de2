package br.com.eldavo.framework.gui.presentation.managedbean.page.configurador;

import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;

/**
 * Classe Interface para salvar, recuperar e deletar dados sobre as configurações de uma página
 * 
 *
 */
public interface IConfiguradorPagina {

	/**
	 * Deleta a configuracaoPaginaTO passada como parâmetro.
	 * @param pConfiguracaoPaginaTO {@link ConfiguracaoPaginaTO}
	 */
	void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO);

	/**
	 * Recupera a configuracaoPaginaTO do usuario logado.
	 */
	void recuperarConfiguracao();

	/**
	 * Monta a configuracaoPaginaTO do usuario logado e a salva.
	 */
	void salvarConfiguracao();
}
