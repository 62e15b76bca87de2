/*
 * Builds an Excel file from the page bean stored in the session and sends it back as a download.
 * GET and POST run the same path: the "currentPageBean" session attribute is read and one sheet is
 * built from that page's grid columns and data rows. The proxy renders the sheet into a byte
 * buffer using a template name. The buffer is then streamed as an .xls attachment named after the
 * page title. Subclasses change the columns, rows or template by overriding recuperaCampos,
 * recuperaDados or getNomeTemplate.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.proxy.GeradorArquivoExcelProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GeradorExcelGridPadraoServlet extends HttpServlet {

	private static final long serialVersionUID = -7592212930220255549L;

	private static Logger logger = Logger.getLogger(GeradorExcelPaginaListaDetalheServlet.class, "FRAMEWORK GUI-JSF");

	/**
	 * Delegates to doPost, so a GET request produces the same file as a POST.
	 */
	protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) {
		doPost(pReq, pResp);
	}

	protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) {
		gerarPlanilhaExcel(pReq, pResp);
	}
	
	/**
	 * Sets the content type and headers before copying the buffer, because writing the body can
	 * commit the response and later headers would be lost. Any IOException is logged and rethrown
	 * as InfraEstruturaException, so the success debug message runs only after a complete write.
	 */
	private void escreverResultadoResponse(HttpServletResponse pResp, ByteArrayOutputStream pBos, String pNomeArquivo) {
	    pResp.setContentType("application/vnd.ms-excel");
		try {
			// o título da página pode ter acentos: o nome vai também codificado (RFC 5987), que os navegadores preferem
			pResp.setHeader("Content-Disposition", "attachment;filename=\"" + pNomeArquivo + ".xls\";filename*=UTF-8''"
					+ URLEncoder.encode(pNomeArquivo + ".xls", "UTF-8").replace("+", "%20"));
			// writeTo copies the whole buffer to the servlet stream in one call. Closing a
			// ByteArrayOutputStream afterwards has no effect on its content.
			pBos.writeTo(pResp.getOutputStream());
			pBos.flush();
			pBos.close();
		} catch (IOException e) {
			logger.error("Erro ao escrever no response planilha Excel gerada.", e);
			throw new InfraEstruturaException(e);
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Response atualizado com o conteúdo da planilha.");
			logger.debug(logMsg);
		}
	}

	/**
	 * Public entry point that subclasses reuse through doPost. When the session holds no page, the
	 * method only logs and returns, leaving the response without a body or an error status.
	 */
	public void gerarPlanilhaExcel(HttpServletRequest pReq,
			HttpServletResponse pResp) {
		AbstractPaginaPadrao pagina = (AbstractPaginaPadrao) pReq.getSession().getAttribute("currentPageBean");
		if (pagina == null) {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Não foi possível recuperar Página da Session. Geração de arquivo Excel não realizada.");
				logger.debug(logMsg);
			}
		} else {
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Solicitando a geração da planilha ");
				logMsg.append(pagina.getTituloPagina() + ".xls");
				logger.debug(logMsg);
			}
			// The proxy is obtained for the page's TO. The template name comes from the
			// overridable hook, so a subclass can switch layout without touching this flow.
			ByteArrayOutputStream bos = GeradorArquivoExcelProxy.getInstance(
					pagina.getPaginaTO()).gerarArquivo(
					recuperarPlanilhas(pagina), this.getNomeTemplate());
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Planilha gerada com sucesso... Escrevendo no Response...");
				logger.debug(logMsg);
			}
			escreverResultadoResponse(pResp, bos, pagina.getTituloPagina());
		}

	}
	
	protected String getNomeTemplate() {
		return "template_default_grid.xls";
	}

	/**
	 * Columns follow the grid's field order, skipping any field whose code equals "orgId" ignoring
	 * case. For example, grid codes [ORGID, nome, valor] give columns [nome, valor]. An empty grid
	 * gives an empty list.
	 */
	protected List<CampoPaginaTO> recuperaCampos(AbstractPaginaPadrao pPaginaPadrao) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recuperado da session Página: ");
			logMsg.append(pPaginaPadrao.getTituloPagina());
			logger.debug(logMsg);
		}

		List<CampoPaginaTO> campos = new ArrayList<CampoPaginaTO>();

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Montando lista de colunas (campos) que farão parte da planilha");
			logger.debug(logMsg);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg
					.append("A planilha está sendo gerada a partir da Lista, po");
			logMsg
					.append("       rtanto exibo somente as colunas disponíveis (visíveis) no GRID");
			logger.debug(logMsg);
		}

		List<GridCampo> listGridCampo = pPaginaPadrao.getGrid().getCamposGrid();
		for (GridCampo gridCampo : listGridCampo) {
			if (!"orgId".equalsIgnoreCase(gridCampo.getCampoPaginaTO().getCodigo())) {
				campos.add(gridCampo.getCampoPaginaTO());
			}
		}

		return campos;

	}

	/**
	 * Returns the list held by the page's data object directly. A subclass can override this to
	 * export other rows or none.
	 */
	protected List<Map<String, Object>> recuperaDados(AbstractPaginaPadrao pPaginaPadrao) {
		return pPaginaPadrao.getDadosPagina().getDados();

	}

	/**
	 * Always returns a list with exactly one sheet. Its columns and rows come from the two hooks
	 * and its name is the page title.
	 */
	protected List<PlanilhaTO> recuperarPlanilhas(AbstractPaginaPadrao pPaginaPadrao) {
		List<PlanilhaTO> retorno = new ArrayList<PlanilhaTO>();

		PlanilhaTO planilhaTO = new PlanilhaTO();
		
		planilhaTO.setColunas(this.recuperaCampos(pPaginaPadrao));
		planilhaTO.setDados(this.recuperaDados(pPaginaPadrao));
		planilhaTO.setNome(pPaginaPadrao.getTituloPagina());
		retorno.add(planilhaTO);

		return retorno;
	}

}
