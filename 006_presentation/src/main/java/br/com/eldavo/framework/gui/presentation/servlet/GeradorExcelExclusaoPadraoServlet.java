/*
 * Streams an Excel workbook built from the page bean stored in the session under
 * "currentPageBean". gerarPlanilhaExcel reads that bean and asks recuperarPlanilhas for sheet
 * descriptions: one sheet named after the page title, with the page's fields as columns. It passes
 * them with the template name to GeradorArquivoExcelExclusaoProxy and writes the returned bytes as
 * a download. getNomeTemplate, recuperaCampos and recuperarPlanilhas are protected, so subclasses
 * can change the template, columns or sheets while reusing the same flow.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.proxy.GeradorArquivoExcelExclusaoProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GeradorExcelExclusaoPadraoServlet extends HttpServlet {
    private static final long serialVersionUID = 3841262447266249079L;

    private static Logger logger = Logger.getLogger(GeradorExcelExclusaoPadraoServlet.class,
        "FRAMEWORK GUI-JSF");

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) {
        doPost(pReq, pResp);
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) {

        gerarPlanilhaExcel(pReq, pResp);
    }

    /**
     * Headers are set before the body is written. A page titled "Clientes" downloads as
     * "Clientes.xls". An IOException while writing is logged and rethrown as
     * InfraEstruturaException.
     */
    private void escreverResultadoResponse(HttpServletResponse pResp, ByteArrayOutputStream pBos,
        String pNomeArquivo) {
        pResp.setContentType("application/vnd.ms-excel");
        pResp.setHeader("Content-Disposition", "attachment;filename=\"" + pNomeArquivo + ".xls" + "\"");
        try {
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

    public void gerarPlanilhaExcel(HttpServletRequest pReq, HttpServletResponse pResp) {
        // getSession() creates a session when none exists, and the attribute is then null. A bean
        // of another type under this key makes the cast throw ClassCastException.
        AbstractPaginaPadrao pagina =
            (AbstractPaginaPadrao) pReq.getSession().getAttribute("currentPageBean");
        // Without a page bean nothing is written to the response; the only trace is a debug log
        // message.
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
            ByteArrayOutputStream bos = null;

            // The sheet descriptions are built first. The proxy chosen for the page's PaginaTO
            // then renders them with the template into an in-memory buffer.
            bos =
                    GeradorArquivoExcelExclusaoProxy.getInstance(pagina.getPaginaTO()).gerarArquivo(
                        recuperarPlanilhas(pagina), getNomeTemplate());

            if (logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Planilha gerada com sucesso... Escrevendo no Response...");
                logger.debug(logMsg);
            }

            // The page title doubles as the download file name.
            escreverResultadoResponse(pResp, bos, pagina.getTituloPagina());
        }
    }

    /**
     * Recuperar Template para geração da planilha.<BR>
     * Sobrescreva caso queira utilizar um arquivo de template específico.
     * 
     * @return String - Nome do template que deverá ser utilizado para escrever a planilha.
     */
    protected String getNomeTemplate() {
        return "template_default_exportacao_exclusao_planilha.xls";
    }

    /**
     * Keeps the page's fields in their existing order and drops any whose code is "orgId" in any
     * letter case, such as "ORGID". The result is a new list, so the page's own field list is left
     * untouched.
     */
    protected List<CampoPaginaTO> recuperaCampos(AbstractPaginaPadrao pPaginaPadrao) {

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Recuperado da session Página: ");
            logMsg.append(pPaginaPadrao.getTituloPagina());
            logger.debug(logMsg);
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Montando lista de colunas (campos) que farão parte da planilha");
            logger.debug(logMsg);
        }

        List<CampoPaginaTO> retorno = new ArrayList<CampoPaginaTO>();

        for (CampoPaginaTO campo : pPaginaPadrao.getPaginaTO().getCampos()) {
            if (!("orgId".equalsIgnoreCase(campo.getCodigo()))) {
                retorno.add(campo);
            }
        }
        return retorno;
    }

    /**
     * Builds a single sheet whose columns come from recuperaCampos, so overriding that method also
     * changes this sheet. No data rows are set here.
     */
    protected List<PlanilhaTO> recuperarPlanilhas(AbstractPaginaPadrao pPaginaPadrao) {

        List<PlanilhaTO> retorno = new ArrayList<PlanilhaTO>();

        PlanilhaTO planilhaTO = new PlanilhaTO();
        planilhaTO.setColunas(recuperaCampos(pPaginaPadrao));
        planilhaTO.setNome(pPaginaPadrao.getTituloPagina());

        retorno.add(planilhaTO);

        return retorno;
    }

}
