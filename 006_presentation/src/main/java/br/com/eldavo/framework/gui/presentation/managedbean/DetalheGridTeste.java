/*
 * Builds a small HTML fragment for a grid row's detail view, embedding that row's campo5 value in
 * bold.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.IDetalheGrid;

import java.util.Map;

public class DetalheGridTeste implements IDetalheGrid {

	public DetalheGridTeste() {}
	
	public String recuperaHtmlDetalheGrid(Map<String, Object> pRegistro) {
		// A missing campo5 key is concatenated as the text null.
		return "teste 12345 <br/> " +
			   " Campo 5 igual = <b>" + pRegistro.get("campo5") + "</b> <br/> teste 717171";
	}

}
