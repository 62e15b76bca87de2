package br.com.eldavo.framework.gui.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.ControleInstrucao;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.ValorLovTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Utilitário para exportação de dados para planilhas no excel e importação de dados de planilhas
 * do excel.
 */
public class ImportExportExcelUtil {

    /**
     * Indica o índice da planilha no arquivo excel onde contém os dados informados pelo usuário para
     * importação.
     */
    public static final int INDICE_PLANILHA_DADOS_IMPORTACAO = 1;
    
    /**
     * Stateless singleton shared by all callers.
     */
    private static final ImportExportExcelUtil INSTANCE = new ImportExportExcelUtil();

    public static final String CODIGO_CAMPO_CTRL_INSTRUCAO = "ctrlInstrucao";
    public static final String CODIGO_CAMPO_PK = "pk";
    /**
     * Row indices are zero-based: data starts on the thirteenth sheet row, with field codes in row
     * 0 and labels in row 11.
     */
    public static final int PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL = 12;
    public static final int LINHA_DESCRICAO_CAMPOS_PLANILHA_EXCEL = 10;
    public static final int LINHA_CODIGO_TELA_PLANILHA_EXCEL = 1;
    public static final int LINHA_NOMES_CAMPOS_PLANILHA_EXCEL = 0;
    public static final int LINHA_ROTULO_CAMPOS_PLANILHA_EXCEL = 11;
    /**
     * Row limit of the .xls format used by the default template.
     */
    public static final int MAXIMO_LINHAS_PLANILHA_EXCEL = 65536;
    public static final int QTD_LINHAS_ADICIONAIS_PLANILHA_EXCEL = 100;
    public static final int LARGURA_COLUNA_NUMERICA = 6000;
    public static final int LARGURA_COLUNA_TEXTO = 13000;
    public static final int LARGURA_COLUNA_DATA = 7000;
    public static final String ROTULO_CAMPO_CTRL_INSTRUCAO = "Instrução";
    public static final String NOME_ARQUIVO_TAMPLATE_PADRAO = "template_default_exportacao_importacao.xls";

    
    public static ImportExportExcelUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Construtor privado.
     */
    private ImportExportExcelUtil() {

    }
    
    /**
     * Adiciona campo Pk a lista de campos informada.
     *
     * @param pCampos lista de campos
     */
    public void adicionarCampoPk(List<CampoPaginaTO> pCampos) {
        // pCampos must be non-empty; the page is taken from the first field. The key column is
        // appended last, marked as required, hidden and not editable.
        CampoPaginaTO campoPK = new CampoPaginaTO();
        campoPK.setCodigo(ImportExportExcelUtil.CODIGO_CAMPO_PK);
        campoPK.setRotulo(ImportExportExcelUtil.CODIGO_CAMPO_PK);
        campoPK.setHint("Define a pk do registro");
        campoPK.setTipo(TipoCampo.String);
        campoPK.setPaginaTO(pCampos.get(0).getPaginaTO());
        campoPK.setTamanho(50);
        campoPK.setIndRequerido("S");
        campoPK.setCtrlEditavel(0);
        campoPK.setCtrlVisivel(0);
        pCampos.add(campoPK);
    }
    
    /**
     * Adiciona campo de controle de instrução de incl./alteração a lista de campos informada.
     *
     * @param pCampos lista de campos
     * @param pUsuarioPodeIncluir Indicador de que o usuário possui privilégio de inclusão de dados para a página.
     * @param pUsuarioPodeAlterar Indicador de que o usuário possui privilégio de alteração de dados para a página.
     * 
     */
    public void adicionarCtrlInstrucao(List<CampoPaginaTO> pCampos, final boolean pUsuarioPodeIncluir, final boolean pUsuarioPodeAlterar) {
        // Only actions the user is allowed to perform are offered. With neither permission the
        // list is empty, so no dropdown validation is added for this column.
        LovTO lov = new LovTO();
        lov.setCodigo("LOV Controle de Instrução");
        lov.setTipo(TipoLov.COMBO);
        List<ValorLovTO> valores = new ArrayList<ValorLovTO>(2);
        if (pUsuarioPodeAlterar) {
        	valores.add(new ValorLovTO(lov, ControleInstrucao.ALTERACAO.getRotuloInstrucao(), ControleInstrucao.ALTERACAO.getRotuloInstrucao()));
        }
        if (pUsuarioPodeIncluir) {
        	valores.add(new ValorLovTO(lov, ControleInstrucao.INCLUSAO.getRotuloInstrucao(), ControleInstrucao.INCLUSAO.getRotuloInstrucao()));
        }
        lov.setListaValores(valores);

        CampoPaginaTO ctrlInstrucao = new CampoPaginaTO();
        ctrlInstrucao.setCodigo(ImportExportExcelUtil.CODIGO_CAMPO_CTRL_INSTRUCAO);
        ctrlInstrucao.setRotulo(ImportExportExcelUtil.ROTULO_CAMPO_CTRL_INSTRUCAO);
        ctrlInstrucao
                .setHint("Define a a ação a ser executada no registro. Os valores permitidos são Inclusão (Registro será incluído) ou Alteração (Registro será alterado). Quando não preenchida, a linha será ignorada.");
        ctrlInstrucao.setTipo(TipoCampo.String);
        ctrlInstrucao.setPaginaTO(pCampos.get(0).getPaginaTO());
        ctrlInstrucao.setLovTO(lov);
        ctrlInstrucao.setTamanho(15);
        ctrlInstrucao.setIndRequerido("S");
        // Inserted at index 0 so the instruction becomes the first column. This shifts every other
        // field's list index, and list index is used as the sheet column.
        pCampos.add(0, ctrlInstrucao);
    }
    
    /**
     * Adiciona validação de combo ao campo nas células informadas.
     *
     * @param pPlanilha planilha do excel
     * @param pCampos lista de campos
     * @param pUltimaLinhaAValidar última linha onde será adicionada a validação do combo
     */
    public void adicionarValidacaoCombo(final Sheet pPlanilha, List<CampoPaginaTO> pCampos, int pUltimaLinhaAValidar) {

        // One ValidationData sheet, and one set of names, per data sheet: the first is named
        // ValidationData, those of later data sheets of the same workbook take the data sheet's
        // index as suffix (e.g. ValidationData_2 and validation0_2).
        String sufixo = pPlanilha.getWorkbook().getSheet("ValidationData") == null ? ""
                : "_" + pPlanilha.getWorkbook().getSheetIndex(pPlanilha);
        Sheet validationSheet = pPlanilha.getWorkbook().createSheet("ValidationData" + sufixo);

        int validationSheetIndex = validationSheet.getWorkbook().getSheetIndex(validationSheet.getSheetName());
        // State 2 is "very hidden": users cannot unhide the sheet from the Excel interface.
        validationSheet.getWorkbook().setSheetHidden(validationSheetIndex, 2);

        // The list position is the column both here and on ValidationData. Each combo's labels go
        // in that column, one per row from row 0.
        for (int coluna = 0; coluna < pCampos.size(); coluna++) {

            CampoPaginaTO campo = pCampos.get(coluna);

            if (LovUtil.getInstance().possuiLovComboFixo(campo)) {

                List<ValorLovTO> listaValores = campo.getLovTO().getListaValores();
                for (int i = 0; i < listaValores.size(); i++) {
                    // A blank label leaves its cell empty, but the range below still spans every
                    // value.
                    if (Validator.isBlankOrNull(listaValores.get(i).getRotulo()) == false) {

                        if (validationSheet.getRow(i) == null) {
                            validationSheet.createRow(i);
                        }
                        validationSheet.getRow(i).createCell(coluna).setCellValue(listaValores.get(i).getRotulo());
                    }
                }

                // The dropdown applies from the first data row to pUltimaLinhaAValidar, inclusive.
                CellRangeAddressList rangeAValidar = new CellRangeAddressList(ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL,
                        pUltimaLinhaAValidar, coluna, coluna);
                // For example, three values in column 2 give C1:C3.
                CellRangeAddress cellRange = new CellRangeAddress(0, listaValores.size() - 1, coluna, coluna);

                Name namedRange = validationSheet.getWorkbook().createName();
                // One name per column, e.g. "validation2"; the list constraint refers to it by
                // name.
                namedRange.setNameName("validation" + coluna + sufixo);
                StringBuilder sb = new StringBuilder();

                sb.append(obterCellRangeAddressAbsolute(cellRange));

                // Absolute reference, so the list does not shift relative to the validated cell.
                namedRange.setRefersToFormula("'ValidationData" + sufixo + "'!" + sb);

                DataValidationConstraint constraint = pPlanilha.getDataValidationHelper().createFormulaListConstraint("validation" + coluna + sufixo);
                DataValidation dataValidation = pPlanilha.getDataValidationHelper().createValidation(constraint, rangeAValidar);

                // false keeps the in-cell dropdown arrow visible.
                dataValidation.setSuppressDropDownArrow(false);
                pPlanilha.addValidationData(dataValidation);
            }
        }
    }

    /**
     * Insere bordas na célula informada.
     *
     * @param pCellStyle estilo da célula
     */
    public void ajustarBordaCelula(CellStyle pCellStyle) {
        pCellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        pCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        pCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        pCellStyle.setBorderTop(CellStyle.BORDER_THIN);
    }

    /**
     * Obtém absoluto CellRangeAddress absoluto.
     *
     * @param pCellRange range de células
     * @return CellRange formatado como absoluto
     */
    private String obterCellRangeAddressAbsolute(CellRangeAddress pCellRange) {
        // Turns "C1:C3" into "$C$1:$C$3" by splitting at ":" and separating letters from digits.
        String range = pCellRange.formatAsString();
        if (range.indexOf(":") < 0) {
            range = range + ":" + range;
        }
        String left = range.substring(0, range.indexOf(":"));
        String right = range.substring(range.indexOf(":") + 1);
        String leftAlpha = left.replaceAll("[0-9]", "");
        String leftNum = left.replaceAll("[^0-9]", "");
        String rightAlpha = right.replaceAll("[0-9]", "");
        String rightNum = right.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        sb.append("$").append(leftAlpha);
        sb.append("$").append(leftNum);
        sb.append(":");
        sb.append("$").append(rightAlpha);
        sb.append("$").append(rightNum);
        return sb.toString();
    }

}
