/*
 * Builds Excel workbooks that let a user list records to delete, and turns a filled request into a
 * scheduled deletion job. gerarArquivo loads a template workbook and hands each data sheet to
 * popularPlanilha, which writes the header rows (criarColunas), formats the blank input cells
 * (formatarCelula) and adds drop-down validation (adicionarValidacaoCombo). The fonts are cached
 * in two instance fields; the generation methods set them back to null so the next workbook gets
 * fonts of its own. excluirPlanilha builds a request through getSolicitacao and schedules it, and
 * validarArquivo hands an uploaded file to the deletion service.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados;
import br.com.eldavo.framework.gui.services.ExclusaoViaPlanilhaServicesFactory;
import br.com.eldavo.framework.gui.services.IExclusaoViaPlanilhaServices;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.gui.util.ImportExportExcelUtil;
import br.com.eldavo.framework.gui.util.LovUtil;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * One instance keeps font state in its fields between the steps of a generation, so the steps must
 * run in order on that instance.
 */
public class GeradorArquivoExcelExclusaoDadosAdapter implements IGeradorArquivoExcelExclusaoDados {

    private static final Logger LOGGER =
                    Logger.getLogger(GeradorArquivoExcelExclusaoDadosAdapter.class, "FRAMEWORK GUI-JSF");

    /**
     * Cached fonts created through the current sheet's workbook; null means the next gerar call
     * creates a new one.
     */
    Font fontPadrao;
    Font fontPadraoRotuloCampos;

    /**
     * Cria a planilha oculta com os valores das listas fixas e adiciona a validacao de combo nas colunas.
     */
    protected void adicionarValidacaoCombo(Sheet pPlanilha, List<CampoPaginaTO> pCampos) {
        Workbook workbook = pPlanilha.getWorkbook();
        // The first call uses the plain sheet name; later calls on the same workbook append "_"
        // plus the target sheet's index, e.g. "ValidationData_2", so sheet and range names stay
        // distinct.
        String sufixo = workbook.getSheet("ValidationData") == null ? "" : "_" + workbook.getSheetIndex(pPlanilha);
        Sheet validationSheet = workbook.createSheet("ValidationData" + sufixo);
        // The sheet is hidden by its own index. Hidden state 2 is POI's "very hidden", which
        // Excel's unhide menu does not list.
        validationSheet.getWorkbook().setSheetHidden(workbook.getSheetIndex(validationSheet), 2);
        // Column index coluna is shared: the values for a field go into the same column of the
        // hidden sheet, and the named range gets that number.
        for (int coluna = 0; coluna < pCampos.size(); coluna++) {
            CampoPaginaTO campo = pCampos.get(coluna);

            if (LovUtil.getInstance().possuiLovComboFixo(campo)) {
                List<ValorLovTO> listaValores = campo.getLovTO().getListaValores();
                // Value i goes to row i of the hidden sheet; a blank label leaves its cell empty
                // but still counts inside the range.
                for (int i = 0; i < listaValores.size(); i++) {
                    if (!Validator.isBlankOrNull(listaValores.get(i).getRotulo())) {
                        // Cria as celulas necessarias
                        if (validationSheet.getRow(i) == null) {
                            validationSheet.createRow(i);
                        }
                        validationSheet.getRow(i).createCell(coluna).setCellValue(listaValores.get(i).getRotulo());
                    }
                }
                // The drop-down covers the field's column from the first data row through row 112,
                // inclusive on both ends.
                CellRangeAddressList rangeAValidar = new CellRangeAddressList(ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL, 112, coluna, coluna);

                // Cria Novo Range
                CellRangeAddress cellRange = new CellRangeAddress(0, listaValores.size() - 1, coluna, coluna);

                // A workbook name points at the absolute hidden range, e.g. validation2 ->
                // 'ValidationData'!$C$1:$C$3, and the list constraint then refers to it by that
                // name.
                Name namedRange = validationSheet.getWorkbook().createName();
                namedRange.setNameName("validation" + coluna + sufixo);
                String sb = obterCellRangeAddressAbsolute(cellRange);
                namedRange.setRefersToFormula("'ValidationData" + sufixo + "'!" + sb);

                DataValidationConstraint constraint = pPlanilha.getDataValidationHelper()
                                .createFormulaListConstraint("validation" + coluna + sufixo);
                DataValidation dataValidation = pPlanilha.getDataValidationHelper()
                                .createValidation(constraint, rangeAValidar);
                dataValidation.setSuppressDropDownArrow(false);
                pPlanilha.addValidationData(dataValidation);

            }
        }
    }

    /**
     * @param pCellStyle
     *            Estilo
     */
    private void ajustarBordaCelula(CellStyle pCellStyle) {
        // Thin borders on all four sides, shared by data cells and field-label cells.
        pCellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        pCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        pCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        pCellStyle.setBorderTop(CellStyle.BORDER_THIN);
    }

    /**
     * Calcula a largura da coluna em função das características do campo.
     * 
     * @param pCampo
     *            {@link CampoPaginaTO} utilizado para o cálculo da largura.
     * @return largura a ser utilizada.
     */
    protected int calcularLarguraColuna(CampoPaginaTO pCampo) {
        // Integer and decimal types use the numeric width, Date and DateTime use the date width,
        // and any other type keeps the text width.
        int largura = ImportExportExcelUtil.LARGURA_COLUNA_TEXTO; // Utiliza largura padrao
        if (TipoCampo.BigDecimal == pCampo.getTipo() || TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo()) {
            largura = ImportExportExcelUtil.LARGURA_COLUNA_NUMERICA; // Seleciona a largura padrao para numeros
        } else if (TipoCampo.Date == pCampo.getTipo() || TipoCampo.DateTime == pCampo.getTipo()) {
            largura = ImportExportExcelUtil.LARGURA_COLUNA_DATA; // Seleciona a largura padrao para datas
        }
        return largura;
    }

    /**
     * Cria as linhas de cabecalho da planilha.
     */
    protected void criarColunas(Sheet pPlanilha, List<CampoPaginaTO> pCampos) {
        // Cabecalhos das colunas
        Row rowNomeCampos = pPlanilha.createRow(ImportExportExcelUtil.LINHA_NOMES_CAMPOS_PLANILHA_EXCEL);
        // Four header rows: field codes, labels, descriptions, and the row holding the page code;
        // the row indexes come from ImportExportExcelUtil.
        Row rowRotuloCampos = pPlanilha.createRow(ImportExportExcelUtil.LINHA_ROTULO_CAMPOS_PLANILHA_EXCEL);
        Row rowDescricaoCampos = pPlanilha.createRow(ImportExportExcelUtil.LINHA_DESCRICAO_CAMPOS_PLANILHA_EXCEL);

        // Linha para guardar o codigo do CRUD importado
        Row rowCodigoTelas = pPlanilha.createRow(ImportExportExcelUtil.LINHA_CODIGO_TELA_PLANILHA_EXCEL);

        // Cria as celulas necessarias do cabecalho.
        for (int i = 0; i < pCampos.size(); i++) {
            CampoPaginaTO campo = pCampos.get(i);
            LOGGER.debug("Criando cabeçalho da coluna " + campo.getRotulo());

            // The code row holds the field code, and the label gets " [Igual a]" added after it.
            rowNomeCampos.createCell(i).setCellValue(campo.getCodigo());
            rowRotuloCampos.createCell(i).setCellValue(campo.getRotulo() + " [Igual a]");
            rowDescricaoCampos.createCell(i);
            rowDescricaoCampos.getCell(i).setCellValue(montarHintColuna(campo));

            // Formata o cabecalho de descricao dos campos
            CellStyle cellStyle = pPlanilha.getWorkbook().createCellStyle();
            cellStyle.setFont(gerarFontPadrao(pPlanilha));
            cellStyle.setWrapText(true);

            rowDescricaoCampos.getCell(i).setCellStyle(cellStyle);

            // Idem para os rotulos dos campos.
            CellStyle cellStyleRotuloCampos = pPlanilha.getWorkbook().createCellStyle();
            ajustarBordaCelula(cellStyleRotuloCampos);
            cellStyleRotuloCampos.setFont(gerarFontPadraoRotuloCampos(pPlanilha));

            rowRotuloCampos.getCell(i).setCellStyle(cellStyleRotuloCampos);

            // Ajusta a largura daa coluna
            pPlanilha.setColumnWidth(i, calcularLarguraColuna(campo));

            // Oculta as colunas de controle
            pPlanilha.setColumnHidden(i, isColunaOculta(campo));

        }
        // Preenche o codigo do CRUD para futura validacao.
        String codigoTela = pCampos.get(0).getPaginaTO().getCodigo() + "|" + pCampos.get(0).getPaginaTO().getRotulo();
        rowCodigoTelas.createCell(0).setCellValue(codigoTela);

        // Oculta os cabeçalhos.
        rowNomeCampos.setHeight((short) 0);
        rowCodigoTelas.setHeight((short) 0);
        // Clearing the cached fonts makes the next sheet or workbook create fonts in its own
        // workbook.
        fontPadrao = null;
        fontPadraoRotuloCampos = null;
        LOGGER.debug("Cabeçalhos criados com sucesso");
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados#excluirPlanilha(br.com.eldavo.
     * framework.gui.to.RequisicaoExclusaoExcelTO)
     */
    public String excluirPlanilha(RequisicaoExclusaoExcelTO pReq) throws AplicacaoException {

        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando a execução do método excluirPlanilha.");
            LOGGER.debug(logMsg);
        }

        IGerenciadorSolicitacaoServices solicitacaoServices =
                        AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();

        // Any failure while building the request arrives here as an AplicacaoException.
        SolicitacaoExecucaoTO solicitacao = getSolicitacao(pReq);

        List<JobTO> jobs = solicitacaoServices.agendarSolicitacao(solicitacao);

        // Only the first scheduled job's id is returned, as a string; an empty job list would make
        // get(0) throw.
        String retorno = String.valueOf(jobs.get(0).getId());

        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Finalizada a execução do método excluirPlanilha. Execução Bem Sucedida, gerado JOB ");
            logMsg.append(retorno);
            LOGGER.debug(logMsg);
        }
        return retorno;
    }

    /**
     * Cria e formata a celula conforme o tipo do campo.
     */
    protected void formatarCelula(Sheet pPlanilha, CampoPaginaTO pCampo, int pLinha, int pColuna) {
        // The row is created only if missing, because the same row is filled one column at a time.
        if (pPlanilha.getRow(pLinha) == null) {
            pPlanilha.createRow(pLinha);
        }
        Row row = pPlanilha.getRow(pLinha);

        Cell cell = row.createCell(pColuna);

        // Each cell gets a new style with the default font and borders; the number format depends
        // on the field type.
        CellStyle cellStyle = pPlanilha.getWorkbook().createCellStyle();
        cellStyle.setFont(gerarFontPadrao(pPlanilha));
        ajustarBordaCelula(cellStyle);

        // BigDecimal cells use the format from obterFormatoCampoBigDecimal, e.g. "#,##0.000" for
        // three decimals.
        if (TipoCampo.BigDecimal == pCampo.getTipo()) {
            String formato = obterFormatoCampoBigDecimal(pCampo);
            cellStyle.setDataFormat(pPlanilha.getWorkbook().createDataFormat().getFormat(formato));
            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
        } else if (TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo()) {
            cellStyle.setDataFormat(pPlanilha.getWorkbook().createDataFormat().getFormat("0"));
            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
        } else if (TipoCampo.Date == pCampo.getTipo()) {
            cellStyle.setDataFormat(pPlanilha.getWorkbook().createDataFormat().getFormat("dd/MM/yyyy"));
        } else if (TipoCampo.DateTime == pCampo.getTipo()) {
            cellStyle.setDataFormat(pPlanilha.getWorkbook().createDataFormat().getFormat("dd/MM/yyyy HH:mm:ss"));
        } else {
            // Any type not tested above, String included, is formatted as text.
            cellStyle.setDataFormat(pPlanilha.getWorkbook().createDataFormat().getFormat("text"));
            cell.setCellType(Cell.CELL_TYPE_STRING);
        }
        cell.setCellStyle(cellStyle);
        // The cell is left with an empty string as its value, so it exists blank but keeps the
        // style.
        cell.setCellValue("");
    }

    /*
     * (non-Javadoc)
     * @see br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados
     * #gerarArquivo(java.util.List, java.lang.String)
     */
    @Override
    public ByteArrayOutputStream gerarArquivo(List<PlanilhaTO> pPlanilhas, String pNomeTemplate) {
        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando a geração do arquivo Excel...");
            LOGGER.debug(logMsg);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream fi = null;
        try {

            // A blank template name throws inside the try, so the catch below wraps it a second
            // time in InfraEstruturaException.
            if (Validator.isBlankOrNull(pNomeTemplate)) {
                throw new InfraEstruturaException(
                                "Não foi possível gerar o arquivo para exportação. O Template utilizado não foi encontrado.");
            }
            fi = FileUtil.loadResourceStream(pNomeTemplate);
            Workbook wb = WorkbookFactory.create(fi);

            for (int i = 0; i < pPlanilhas.size(); i++) {
                PlanilhaTO planilha = pPlanilhas.get(i);

                // Sheet 0 of the template is left as it is; list entry i fills template sheet i+1
                // and renames it, so the template needs at least one more sheet than the list has
                // entries.
                Sheet sheet = wb.getSheetAt(i + 1);

                wb.setSheetName(i + 1, planilha.getNome());

                popularPlanilha(sheet, planilha.getColunas());

            }
            LOGGER.debug("Linhas adicionadas com sucesso. Fechado Workbook");

            // Closing a ByteArrayOutputStream does not discard its bytes, so the caller can still
            // read the returned stream.
            wb.write(os);
            os.close();

            return os;
        } catch (Exception e) {
            LOGGER.error("Erro ao gerar planilha para Excel...", e);
            // Any failure, whether template loading, a missing sheet or a write error, becomes an
            // InfraEstruturaException; the finally block still closes the template stream.
            throw new InfraEstruturaException(e);
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    LOGGER.error("Erro ao fechar o template da planilha...", e);
                }
            }
        }

    }

    /* (non-Javadoc)
     * @see br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados#gerarArquivo(br.com.eldavo.framework.gui.to.PlanilhaTO, java.lang.String)
     */
    public ByteArrayOutputStream gerarArquivo(PlanilhaTO pPlanilha, String pNomeTemplate) {
        // Wraps one sheet in a list of size 1 and uses the list version, so the sheet goes into
        // template sheet 1.
        List<PlanilhaTO> planilhas = new ArrayList<PlanilhaTO>(1);
        planilhas.add(pPlanilha);
        return gerarArquivo(planilhas, pNomeTemplate);
    }

    /**
     * @param pPlanilha
     *            Planilha
     * @return Font
     */
    private Font gerarFontPadrao(Sheet pPlanilha) {
        // The font is created once and reused until a caller sets the field to null; its
        // properties are set again on every call.
        if (fontPadrao == null) {
            fontPadrao = pPlanilha.getWorkbook().createFont();
        }
        fontPadrao.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        fontPadrao.setColor(Font.COLOR_NORMAL);
        fontPadrao.setFontName("Arial");
        fontPadrao.setFontHeightInPoints((short) 10);
        return fontPadrao;
    }

    /**
     * @param pPlanilha
     *            Planilha
     * @return Font
     */
    private Font gerarFontPadraoRotuloCampos(Sheet pPlanilha) {
        if (fontPadraoRotuloCampos == null) {
            fontPadraoRotuloCampos = pPlanilha.getWorkbook().createFont();
        }
        fontPadraoRotuloCampos.setBoldweight(Font.BOLDWEIGHT_BOLD);
        fontPadraoRotuloCampos.setColor((short) 18);
        fontPadraoRotuloCampos.setFontName("Arial");
        fontPadraoRotuloCampos.setFontHeightInPoints((short) 10);
        return fontPadraoRotuloCampos;
    }

    /**
     * @param pReq
     *            RequisicaoExclusaoExcelTO
     * @return SolicitacaoExecucaoTO
     * @throws AplicacaoException
     *             Erro de Negocio
     */
    public SolicitacaoExecucaoTO getSolicitacao(RequisicaoExclusaoExcelTO pReq) throws AplicacaoException {
        SolicitacaoExecucaoTO solicitacao = null;
        try {
            // The process definition supplies the process id and the list of parameter definitions
            // used below.
            DefinicaoProcessoTO processoTO =
                            new IntegracaoGerprocAdapter().inicializar().getDefinicaoProcessoExclusao();

            IGerenciadorSolicitacaoServices solicitacaoServices =
                            AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();

            solicitacao = solicitacaoServices.newSolicitacaoTO();
            // Scheduling and request times both use the request date, and the type IMEDIATA is set
            // explicitly.
            solicitacao.setDhAgendamento(pReq.getDataRequisicao());
            solicitacao.setDhSolicitacao(pReq.getDataRequisicao());
            solicitacao.setOrgId(pReq.getUsuarioRequisicao().getCodDominio());
            solicitacao.setPrcId(processoTO.getId());
            solicitacao.setSolicitante(pReq.getUsuarioRequisicao().getCodigo());
            solicitacao.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);

            ParametroSolicitacaoTO parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
            // Parameters are matched by position in the definition: 0 gets the whole request
            // object, 1 the user's domain code, 2 the page code. This needs at least three
            // parameters, in that order.
            parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(0));
            parametroSolicitao.setValor(pReq);
            solicitacao.adicionarParametro(parametroSolicitao);

            parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
            parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(1));
            parametroSolicitao.setValor(pReq.getUsuarioRequisicao().getCodDominio());
            solicitacao.adicionarParametro(parametroSolicitao);

            parametroSolicitao = solicitacaoServices.newParametroSolicitacaoTO();
            parametroSolicitao.setParametroProcesso((ParametroProcessoTO) processoTO.getParametros().get(2));
            parametroSolicitao.setValor(pReq.getPagina().getCodigo());
            solicitacao.adicionarParametro(parametroSolicitao);
        }
        catch (Exception e) {
            // Any exception, runtime ones included, is wrapped with its own message.
            throw new AplicacaoException(e.getMessage(), e);
        }

        return solicitacao;
    }

    /**
     * Indica se a coluna deve ser oculta.
     * 
     * @param pCampo
     *            {@link CampoPaginaTO} para verificação.
     * @return indicador de coluna oculta.
     */
    protected boolean isColunaOculta(CampoPaginaTO pCampo) {
        // The result is true for the codes objVersion and pk, ignoring case, and false for
        // everything else.
        boolean colunaVisivel = false;
        if ("objVersion".equalsIgnoreCase(pCampo.getCodigo()) || "pk".equalsIgnoreCase(pCampo.getCodigo())) {
            colunaVisivel = true;
        }
        return colunaVisivel;
    }

    /**
     * @param pCampo
     *            Campo pagina
     * @return String
     */
    protected String montarHintColuna(CampoPaginaTO pCampo) {
        // The hint starts with the field's own hint, or an empty string if it is null.
        StringBuilder comentarioColuna = new StringBuilder((String) DataUtil.nvl(pCampo.getHint(), ""));
        // Fields with a fixed combo get only their hint, since their value comes from the
        // drop-down.
        if (!LovUtil.getInstance().possuiLovComboFixo(pCampo)) {
            comentarioColuna.append("\nTipo: ");
            if (TipoCampo.BigDecimal == pCampo.getTipo()) {
                comentarioColuna.append("Decimal");
                comentarioColuna.append("\nFormato: ");
                // The mask shows tamanho minus qtdDecimais integer digits and qtdDecimais decimal
                // digits; e.g. tamanho 10 and 2 decimals give eight zeros, ".", then two zeros.
                // Both values must be non-null.
                comentarioColuna.append(DataUtil.lPad("0",
                                pCampo.getTamanho().intValue() - pCampo.getQtdDecimais().intValue(), '0'));
                comentarioColuna.append(".");
                comentarioColuna.append(DataUtil.lPad("0", pCampo.getQtdDecimais().intValue(), '0'));
            }
            else if (TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo()) {
                comentarioColuna.append("Inteiro");
                comentarioColuna.append("\nTamanho: ");
                comentarioColuna.append(pCampo.getTamanho());
                comentarioColuna.append(" números.");
            }
            else if (TipoCampo.String == pCampo.getTipo()) {
                comentarioColuna.append("Texto");
                comentarioColuna.append("\nTamanho: ");
                comentarioColuna.append(pCampo.getTamanho());
                comentarioColuna.append(" caracteres.");
            }
            else if (TipoCampo.Date == pCampo.getTipo()) {
                comentarioColuna.append("Data");
                comentarioColuna.append("\nFormatos: DD/MM/YYYY ou YYYY-MM-DD");
            }
            else if (TipoCampo.DateTime == pCampo.getTipo()) {
                comentarioColuna.append("Data e Hora");
                comentarioColuna.append("\nFormatos: DD/MM/YYYY HH:MM:SS.F ou YYYY-MM-DD HH:MM:SS.F");
            }
        }
        return comentarioColuna.toString();
    }

    /**
     * Retorna o endereço absoluto de uma coluna ex. $A$1:$A$10
     * 
     * @param pCellRange
     *            Celula
     * @return String
     */
    private String obterCellRangeAddressAbsolute(CellRangeAddress pCellRange) {
        // formatAsString gives relative text such as "C1:C5"; each side is split into letters and
        // digits so that "$" can be put before each, giving "$C$1:$C$5".
        String range = pCellRange.formatAsString();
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

    /**
     * Obtem o formato da exibic&atilde;o do campo.
     * 
     * @param pCampo
     *            {@link CampoPaginaTO} para obtenc&atilde;o do formato da exibic&atilde;o
     * @return formato de exibic&atilde;o do campo.
     */
    private String obterFormatoCampoBigDecimal(CampoPaginaTO pCampo) {
        // A null qtdDecimais keeps "#,##0.00"; zero gives "#,##0.##" (optional decimals).
        String formato = "#,##0.00";
        if (pCampo.getQtdDecimais() != null) {
            if (pCampo.getQtdDecimais().equals(Integer.valueOf(0))) {
                formato = "#,##0.##";
            }
            else {
                // Removing "00" leaves "#,##0." and then one 0 is added per decimal, e.g. 3 gives
                // "#,##0.000".
                formato = formato.replace("00", "");
                for (int i = 0; i < pCampo.getQtdDecimais(); i++) {
                    formato += "0";
                }
            }
        }
        return formato;
    }

    /**
     * Popula uma planilha.
     * 
     * @param pPlanilha
     *            Planilha de destino da informac&atilde;o.
     * @param pCampos
     *            Campos para extracao dos dados.
     */
    protected void popularPlanilha(Sheet pPlanilha, List<CampoPaginaTO> pCampos) {
        // The headers must be written first, because criarColunas clears both cached fonts when it
        // finishes.
        criarColunas(pPlanilha, pCampos);
        int linhaInicio = ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL;
        for (int j = 0; j < pCampos.size(); j++) {
            CampoPaginaTO campo = pCampos.get(j);
            // Cells are filled column by column from the first data row up to row 111, or to the
            // sheet limit if that is lower.
            for (int i = linhaInicio; i < 112 && i < ImportExportExcelUtil.MAXIMO_LINHAS_PLANILHA_EXCEL; i++) {
                formatarCelula(pPlanilha, campo, i, j);
            }
        }
        // Only the plain font is reset here, because formatarCelula uses just that one.
        fontPadrao = null;
        adicionarValidacaoCombo(pPlanilha, pCampos);
    }

    /*
     * (non-Javadoc)
     * @see br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcelExclusaoDados#validarArquivo(java.io.InputStream, br.com.eldavo.framework.gui.to.PaginaTO)
     */
    @Override
    public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws ExclusaoExcelException {
        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando a execução do método validarArquivo.");
            LOGGER.debug(logMsg);
        }

        // Validation is handed entirely to the deletion service, and any ExclusaoExcelException it
        // throws passes through unchanged.
        IExclusaoViaPlanilhaServices service = ExclusaoViaPlanilhaServicesFactory.getService();

        service.validarArquivo(pArquivo, pPaginaDestino);

        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Finalizada a execução do método validarArquivo. Execução Bem Sucedida.");
            LOGGER.debug(logMsg);
        }
    }
}
