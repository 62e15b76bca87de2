package br.com.eldavo.framework.md.to;

import java.io.Serializable;

/**
 * Coluna de uma chave estrangeira (ConstraintTO).
 */
public class ConstraintInfoTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Coluna da tabela dona da chave estrangeira. */
	private TabColunaTO tabColunaTOByIdTabCol;

	public TabColunaTO getTabColunaTOByIdTabCol() {
		return tabColunaTOByIdTabCol;
	}

	public void setTabColunaTOByIdTabCol(TabColunaTO pTabColunaTOByIdTabCol) {
		this.tabColunaTOByIdTabCol = pTabColunaTOByIdTabCol;
	}
}
