/*
 * Produces the workbook used to export data for later import, reusing the request flow it inherits
 * through gerarPlanilhaExcel. It swaps in its own template and rebuilds the column list. Fields
 * come from a newly loaded copy of the page, their editable flags are reconciled with their
 * visibility, they are sorted, and then instruction and key columns are added through
 * ImportExportExcelUtil. The single sheet pairs those columns with the rows returned by the
 * inherited recuperaDados.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorPaginaProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Editavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Visivel;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.util.ImportExportExcelUtil;
import br.com.eldavo.framework.logger.Logger;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementa a geração do Arquivo excel para ser utilizado na funcionalidade de Exportar Importar
 * de Excel.
 */
public class GeradorExcelExportImportServlet extends GeradorExcelGridPadraoServlet {

    private static final long serialVersionUID = -7592212930220255549L;

    private final Logger logger = Logger.getLogger(GeradorExcelExportImportServlet.class,
        "FRAMEWORK GUI-JSF");

    /**
     * Both methods defer to gerarPlanilhaExcel, so GET and POST produce the same file.
     */
    @Override
    protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) {
        doPost(pReq, pResp);
    }

    @Override
    protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) {
        gerarPlanilhaExcel(pReq, pResp);
    }

    @Override
    protected String getNomeTemplate() {
        return "template_default_exportacao_importacao.xls";
    }

    @Override
    protected List<CampoPaginaTO> recuperaCampos(AbstractPaginaPadrao pPaginaPadrao) {
        /*
         * Recupera uma nova instância da página, para que os ajustes nos campos não alterem
         * a página que está atualmente na session.
         */

        CarregadorPaginaProxy carregadorProxy = CarregadorPaginaProxy.getInstance();

        PaginaTO paginaPadrao = null;
        try {
            // A CarregadorPaginaException is logged and rethrown as SistemaException, so no file
            // is produced without the page definition.
            paginaPadrao = carregadorProxy.getPaginaCompleta(pPaginaPadrao.getCodigoPagina());
        } catch (CarregadorPaginaException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao recuperar nova página para preparar o layout da exportação Excel.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }

        List<CampoPaginaTO> pCampos = new ArrayList<CampoPaginaTO>();

        List<CampoPaginaTO> listCampoRenderizado = paginaPadrao.getCampos();

        for (CampoPaginaTO campoRenderizado : listCampoRenderizado) {

            // The organisation field never becomes a column, whatever its case.
            if ("orgId".equalsIgnoreCase(campoRenderizado.getCodigo())) {
                continue;
            }

            // The rules below run in this order, and each one sees the result of the one before
            // it, so a field can be narrowed twice. They assume getCtrlEditavel and getCtrlVisivel
            // are non-null. Example: a field editable on insert and update but not visible at all
            // becomes editable on update here, then not editable at the next rule.
            if (campoRenderizado.getCtrlEditavel().equals(Editavel.EDITAVEL_NO_INSERT_E_UPDATE.getValor())
                && !campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE.getValor())) {

                // Example: a field editable on insert and update but visible only on insert
                // becomes editable only on insert, which the insert rule below then keeps.
                if (campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_INSERT.getValor())) {
                    campoRenderizado.setCtrlEditavel(Editavel.EDITAVEL_NO_INSERT.getValor());
                } else {
                    campoRenderizado.setCtrlEditavel(Editavel.EDITAVEL_NO_UPDATE.getValor());
                }
            }

            // A field editable only on update that is not shown on update loses editability.
            if (campoRenderizado.getCtrlEditavel().equals(Editavel.EDITAVEL_NO_UPDATE.getValor())
                && !campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_UPDATE.getValor())
                && !campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE.getValor())) {

                campoRenderizado.setCtrlEditavel(Editavel.NAO_EDITAVEL.getValor());
            }

            // Mirror of the update rule: a field editable only on insert but not shown on insert
            // loses editability.
            if (campoRenderizado.getCtrlEditavel().equals(Editavel.EDITAVEL_NO_INSERT.getValor())
                && !campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_INSERT.getValor())
                && !campoRenderizado.getCtrlVisivel().equals(Visivel.VISIVEL_NO_INSERT_E_UPDATE.getValor())) {

                campoRenderizado.setCtrlEditavel(Editavel.NAO_EDITAVEL.getValor());
            }

            // A hidden field ends up not editable, whatever the earlier rules set.
            if (campoRenderizado.getCtrlVisivel().equals(Visivel.NAO_VISIVEL.getValor())) {
                campoRenderizado.setCtrlEditavel(Editavel.NAO_EDITAVEL.getValor());
            }

            /*
             * Campo depedentes campo gatilho sempre não serão editaveis
             */
            if (!Validator.isBlankOrNull(campoRenderizado.getLovCampoGatilho())) {
                // This runs last, so the value 3 overrides whatever the rules above chose for any
                // field that has a trigger field.
                campoRenderizado.setCtrlEditavel(3);
            }

            pCampos.add(campoRenderizado);
        }

        // Sorts by CampoPaginaTO's natural ordering through the backport Collections class, so the
        // field order from the page definition is not kept.
        Collections.sort(pCampos);

        // Each flag is true only for "S" in any case; any other value, including null, counts as
        // false.
        ImportExportExcelUtil.getInstance()
            .adicionarCtrlInstrucao(pCampos, "S".equalsIgnoreCase(paginaPadrao.getIndInclusao()),
                "S".equalsIgnoreCase(paginaPadrao.getIndAlteracao()));

        // These additions happen after sorting, so the sort does not move the columns they add.
        ImportExportExcelUtil.getInstance().adicionarCampoPk(pCampos);

        return pCampos;
    }

    @Override
    protected List<PlanilhaTO> recuperarPlanilhas(AbstractPaginaPadrao pPaginaPadrao) {

        List<PlanilhaTO> retorno = new ArrayList<PlanilhaTO>();

        PlanilhaTO planilhaTO = new PlanilhaTO();
        // Columns are built first, so the fresh page definition is loaded before recuperaDados
        // reads the rows.
        planilhaTO.setColunas(recuperaCampos(pPaginaPadrao));
        planilhaTO.setDados(recuperaDados(pPaginaPadrao));
        planilhaTO.setNome(pPaginaPadrao.getTituloPagina());

        retorno.add(planilhaTO);

        return retorno;
    }

}
