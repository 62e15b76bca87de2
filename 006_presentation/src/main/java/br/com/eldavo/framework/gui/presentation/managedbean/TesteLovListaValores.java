/*
 * Provides a fixed list of choices for a list-of-values field: five SelectItems, aaa to eee, each
 * with the same string as value and label. The page argument is not consulted.
 */
package br.com.eldavo.framework.gui.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.ILovListaValores;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class TesteLovListaValores implements ILovListaValores {

	public List<SelectItem> getListaValores(
			AbstractPaginaPadrao pAbstractPaginaPadrao) {
		
		// A fresh list is built on every call, so changes a caller makes do not carry over to
		// later calls.
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem("aaa", "aaa"));
		retorno.add(new SelectItem("bbb", "bbb"));
		retorno.add(new SelectItem("ccc", "ccc"));
		retorno.add(new SelectItem("ddd", "ddd"));
		retorno.add(new SelectItem("eee", "eee"));
		return retorno;
	}

}
