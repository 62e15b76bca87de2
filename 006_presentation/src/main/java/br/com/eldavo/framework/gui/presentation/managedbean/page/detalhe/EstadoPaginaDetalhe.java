package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe;

/**
 * Representar o estado da página em relação ao estado atual de interação do usuário com o detalhe da página.
 */
public enum EstadoPaginaDetalhe {
	/**
	 * CONSULTA is read-only; EDICAO allows edits and fires field listeners.
	 */
	CONSULTA, EDICAO;

}
