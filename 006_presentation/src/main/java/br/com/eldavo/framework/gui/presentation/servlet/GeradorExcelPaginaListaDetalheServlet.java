/*
 * Exports the same Excel file as its parent but picks columns by the state of the page's
 * "listaDetalhe" panel. When the detail is visible, every detail field is exported. Otherwise only
 * the grid's fields are used. Rows, template, headers and the session lookup are inherited
 * unchanged.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GeradorExcelPaginaListaDetalheServlet extends
		GeradorExcelGridPadraoServlet {

	private static final long serialVersionUID = -7592212930220255549L;

	private static Logger logger = Logger.getLogger(
			GeradorExcelPaginaListaDetalheServlet.class,
			"FRAMEWORK GUI-JSF");

	/**
	 * Redeclared with the same delegation as the parent, so GET and POST both end in
	 * gerarPlanilhaExcel.
	 */
	@Override
	protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) {
		doPost(pReq, pResp);
	}

	@Override
	protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) {
		gerarPlanilhaExcel(pReq, pResp);
	}

	/**
	 * Requires the page's panel map to hold a PainelDadosListaDetalhe under "listaDetalhe"; a
	 * missing entry fails on isDetalheVisivel. In both branches any field coded "orgId" (ignoring
	 * case) is left out. For example, with the detail visible and detail codes [orgId, nome, cpf],
	 * the columns are [nome, cpf] even if the grid shows only nome.
	 */
	@Override
	protected List<CampoPaginaTO> recuperaCampos(AbstractPaginaPadrao pPaginaPadrao) {
		List<CampoPaginaTO> pCampos = new ArrayList<CampoPaginaTO>();
		PainelDadosListaDetalhe painelDadosListaDetalhe = (PainelDadosListaDetalhe) pPaginaPadrao.getPaineis().get(
				"listaDetalhe");

		if (painelDadosListaDetalhe.isDetalheVisivel()) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg
						.append("A planilha está sendo gerada a partir do Detalhe, ");
				logMsg
						.append("portanto exibo todas as colunas disponíveis no detalhe");
				logger.debug(logMsg);
			}
			List<ICampoRenderizado> listCampoRenderizado = pPaginaPadrao
					.getDetalhe().getCamposDetalhePadrao();
			for (ICampoRenderizado campoRenderizado : listCampoRenderizado) {
				// Every detail field must be a CampoDetalhe, or this cast throws
				// ClassCastException.
				CampoDetalhe campoDetalhe = (CampoDetalhe) campoRenderizado;
				if (!"orgId".equalsIgnoreCase(campoDetalhe.getCampoPaginaTO()
						.getCodigo())) {
					pCampos.add(campoDetalhe.getCampoPaginaTO());
				}
			}
		} else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg
						.append("A planilha está sendo gerada a partir da Lista, ");
				logMsg
						.append("portanto exibo somente as colunas disponíveis (visíveis) no GRID");
				logger.debug(logMsg);
			}
			List<GridCampo> listGridCampo = pPaginaPadrao.getGrid()
					.getCamposGrid();
			for (GridCampo gridCampo : listGridCampo) {
				if (!"orgId".equalsIgnoreCase(gridCampo.getCampoPaginaTO()
						.getCodigo())) {
					pCampos.add(gridCampo.getCampoPaginaTO());
				}
			}
		}
		return pCampos;
	}
}
