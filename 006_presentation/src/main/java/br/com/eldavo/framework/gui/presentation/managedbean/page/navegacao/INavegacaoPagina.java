package br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao;

import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Navigation options of a page, offered as a list and as select items, together with the value
 * currently chosen in the navigation select box.
 */
public interface INavegacaoPagina {

	/**
	 * Obtem todas as navegacoes
	 *
	 * @return navegacoes
	 */
	List<Navegacao> getNavegacoes();

	/**
	 * Obtem todas as navegacoes
	 *
	 * @return itens de navegacoes, nome exibido e o codigo
	 */
	List<SelectItem> getNavegacoesItens();

	/**
	 * Obtem o valor da nagegacao
	 *
	 * @return valorNavegacao
	 */
	String getValorNavegacao();

	/**
	 * Se existe navegacoes
	 *
	 * @return existeNavegacao
	 */
	boolean isExisteNavegacao();

	/**
	 * Reseta o valor da navegacao
	 */
	void resetValorNavegacao();

	/**
	 * Altera a lista de navegacoes
	 *
	 * @param pNavegacoes navegacoes
	 */
	void setNavegacoes(List<Navegacao> pNavegacoes);

	/**
	 * Altera o valor da navegacao
	 *
	 * @param pValorNavegacao valor da navegacao
	 */
	void setValorNavegacao(String pValorNavegacao);

}
