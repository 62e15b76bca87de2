/*
 * Reuses the parent export but overrides the data lookup to return a fresh empty list, so no page
 * rows are supplied whatever the page holds.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeradorExcelLeiautePadraoServlet extends GeradorExcelExportImportServlet {

	private static final long serialVersionUID = 7891468005127251007L;

	@Override
	protected List<Map<String, Object>> recuperaDados(AbstractPaginaPadrao pPaginaPadrao) {
		return new ArrayList<Map<String, Object>>();

	}
}
