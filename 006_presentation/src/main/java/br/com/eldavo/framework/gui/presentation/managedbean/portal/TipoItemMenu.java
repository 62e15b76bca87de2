package br.com.eldavo.framework.gui.presentation.managedbean.portal;

/**
 * Descreve o tipo de item a ser adicionado ao menu.
 */
public enum TipoItemMenu {

	/** Item de menu que abre uma tela */
	TELA("./gui/images/menu-tela.png"),

	/** Item de menu que abre um relatório */
	RELATORIO("./gui/images/menu-relatorio.png"),
	
	/** Item de menu que executa um processo */
	PROCESSO("./gui/images/menu-processo.png"),
	
	/** Item de menu que abre um gráfico */
	GRAFICO("./gui/images/menu-grafico.png"),
	
	/** Somente um nome de agrupamento usado no menu */
	AGRUPADOR(null),
	
	/** Classifica um item não conhecido */
	INDEFINIDO("./gui/images/menu-indefinido.png"),

	/** Referência a raiz do menu */
	ROOT(null);

	/**
	 * Nome do ícone que representa este tipo de item.
	 */
	private String nomeImagem;

	/**
	 * Construtor padrão.
	 * 
	 * @param pNomeImagem
	 */
	private TipoItemMenu(String pNomeImagem) {
		// AGRUPADOR and ROOT carry a null image. Callers rendering an icon must handle null for
		// these two types.
		this.nomeImagem = pNomeImagem;
	}

	/**
	 * @return the nomeImagem
	 */
	public String getNomeImagem() {
		return nomeImagem;
	}
}
