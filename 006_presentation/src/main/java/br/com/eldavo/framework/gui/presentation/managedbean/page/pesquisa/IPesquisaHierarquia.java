/*
 * Extends the search contract with a refazPesquisa overload that takes a parameter map.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import java.util.Map;

public interface IPesquisaHierarquia extends IPesquisa {

	void refazPesquisa(Map<String, Object> pParametros);
}
