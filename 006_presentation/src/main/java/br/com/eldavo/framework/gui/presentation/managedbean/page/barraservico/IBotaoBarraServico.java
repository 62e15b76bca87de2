package br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico;

/**
 * Abstracao de um  icone a ser apresentado na barra superior de servicos
 *
 */
public interface IBotaoBarraServico {
	/**
	 * Executa aao do botao
	 */
	void actionButton();

	/**
	 * Texto de dica do botao
	 */
	String getHint();

	/**
	 * Nome do icone
	 */
	String getNomeImagem();

	/**
	 * Icone quando desabilitado
	 */
	String getNomeImagemDesabilitada();

	/**
	 * Identifica e retorna se o botao deve ser desabilitado de acordo com a regra da Classe que implementa esta interface.
	 * @return True para Desabilitado e False para Habilitado.
	 */
	boolean isDesabilitado();

	/**
	 * retorna se deve renderizar o botao
	 */
	boolean isRenderedButton();
}
