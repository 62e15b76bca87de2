package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcel;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.util.ImportExportExcelUtil;
import br.com.eldavo.framework.gui.util.LovUtil;
import br.com.eldavo.framework.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Adapter que abstrai a biblioteca de geração de arquivos Excel
 * (Apache POI).
 */
public class GeradorArquivoExcelAdapter implements IGeradorArquivoExcel {

	private static final Logger LOGGER = Logger.getLogger(GeradorArquivoExcelAdapter.class, "FRAMEWORK GUI-JSF");

	// formatos, por situação de edição, para campos exibidos como inteiro
	private CellStyle[] formatoLongInteger;

	// formatos, por situação de edição, para campos texto
	private CellStyle[] formatoText;

	// formatos, por situação de edição, para campos data
	private CellStyle[] formatoDate;

	// formatos, por situação de edição, para campos data e hora
	private CellStyle[] formatoDateTime;

	// formatos, por situação de edição, para o rótulo de campos não obrigatórios
	private CellStyle[] formatoNaoObrigatorio;

	// formatos, por situação de edição, para o rótulo de campos obrigatórios
	private CellStyle[] formatoObrigatorio;

	// formato com quebra de linha, usado no texto explicativo das colunas
	private CellStyle formatoWrapText;

	// cor padrão da célula
	private static final short COR_CELULA_PADRAO = IndexedColors.WHITE.getIndex();

	// cor da célula para campos que não podem ser editados em tela -
	// normalmente ID e dados
	// de controle.
	private static final short COR_CELULA_CAMPO_NAO_EDITAVEL = IndexedColors.LIGHT_YELLOW.getIndex();

	// cor da célula para campos editáveis somente na inclusão
	private static final short COR_CELULA_CAMPO_EDITAVEL_INCLUSAO = IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex();

	// cor da célula para campos editáveis na alteração e na inclusão
	private static final short COR_CELULA_CAMPO_EDITAVEL_ALTERACAO = IndexedColors.TAN.getIndex();

	// cor da fonte utilizada no cabeçalho da coluna
	// obrigatória.
	private static final short COR_CELULA_CAMPO_OBRIGATORIO = IndexedColors.RED.getIndex();

	// cor da fonte utilizada no cabeçalho da coluna
	// não obrigatória.
	private static final short COR_CELULA_CAMPO_OPCIONAL = IndexedColors.DARK_BLUE.getIndex();

	/**
	 * Calcula a largura apropriada da coluna (campo), conforme o tipo do campo.
	 * 
	 * @param pCampo
	 *            Metadado do campo.
	 * @return Largura da coluna que representa o campo.
	 */
	protected int calcularLarguraColuna(CampoPaginaTO pCampo) {

		// Widths are in 1/256 of a character. 13000 is about 50 characters for text, 6000 about 23
		// for numbers, and 7000 about 27 for dates.
		int largura = ImportExportExcelUtil.LARGURA_COLUNA_TEXTO;

		if (TipoCampo.BigDecimal == pCampo.getTipo() || TipoCampo.Long == pCampo.getTipo()
				|| TipoCampo.Integer == pCampo.getTipo()) {

			largura = ImportExportExcelUtil.LARGURA_COLUNA_NUMERICA;

		} else if (TipoCampo.Date == pCampo.getTipo() || TipoCampo.DateTime == pCampo.getTipo()) {

			largura = ImportExportExcelUtil.LARGURA_COLUNA_DATA;
		}

		return largura;

	}

	/**
	 * Cria as linhas de cabeçalho da planilha: códigos dos campos (linha 0,
	 * oculta), identificação da tela (linha 1, oculta), texto explicativo (linha
	 * 10) e rótulos (linha 11).
	 * 
	 * @param pPlanilha
	 * @param pCampos
	 */
	protected void criarColunas(Sheet pPlanilha, List<CampoPaginaTO> pCampos) {

		// Row layout: 0 holds the hidden field codes, 1 the hidden screen identification, 10 the
		// hint and 11 the labels. Data starts at row 12, so popularPlanilha must use the same
		// numbers.
		Row codigosRow = pPlanilha.createRow(ImportExportExcelUtil.LINHA_NOMES_CAMPOS_PLANILHA_EXCEL);
		Row rotulosRow = pPlanilha.createRow(ImportExportExcelUtil.LINHA_ROTULO_CAMPOS_PLANILHA_EXCEL);
		Row descricaoRow = pPlanilha.createRow(ImportExportExcelUtil.LINHA_DESCRICAO_CAMPOS_PLANILHA_EXCEL);
		Row telaRow = pPlanilha.createRow(ImportExportExcelUtil.LINHA_CODIGO_TELA_PLANILHA_EXCEL);

		// não exibe a linha com o código interno do campo na tela para o usuário
		codigosRow.setHeight((short) 0);
		// A height of 0 hides the row while its values stay in the file for import.
		telaRow.setHeight((short) 0);

		for (int i = 0; i < pCampos.size(); i++) {

			CampoPaginaTO campo = pCampos.get(i);

			LOGGER.debug("Criando cabeçalho da coluna " + campo.getRotulo());

			if (campo.getCtrlEditavel() == null) {

				// Same default as in obterCelulaFormatada. It must run before the label style
				// lookup, which indexes the arrays by this value.
				campo.setCtrlEditavel(3);
			}

			// Preenche o código do campo - dado interno, usado para importação
			Cell codigoColuna = codigosRow.createCell(i);
			codigoColuna.setCellValue(campo.getCodigo());

			// Preenche o rótulo do campo
			Cell rotuloColuna = rotulosRow.createCell(i);
			rotuloColuna.setCellValue(campo.getRotulo());
			// Only "S", in any case, marks the field as required. Null or any other value uses the
			// optional style. The style index follows the edit situation: 0 is not editable, 1 is
			// editable only on inclusion, 2 is editable on alteration and inclusion, and 3 is the
			// default.
			rotuloColuna.setCellStyle("S".equalsIgnoreCase(campo.getIndRequerido()) ? formatoObrigatorio[campo
					.getCtrlEditavel()] : formatoNaoObrigatorio[campo.getCtrlEditavel()]);

			// Preenche o texto explicativo para o campo desta coluna
			Cell descricaoColuna = descricaoRow.createCell(i);
			descricaoColuna.setCellValue(montarHintColuna(campo));
			descricaoColuna.setCellStyle(formatoWrapText);

			Cell identificadorTela = telaRow.createCell(i);
			// Written as "code|label" of the field's page. getPaginaTO() must not be null.
			identificadorTela.setCellValue(campo.getPaginaTO().getCodigo() + "|" + campo.getPaginaTO().getRotulo());

			// Configura a largura da coluna conforme o tipo do campo
			pPlanilha.setColumnWidth(i, calcularLarguraColuna(campo));

			// Despite the variable name inside it, isColunaOculta returns true for "objVersion"
			// and "pk", so those columns are hidden.
			pPlanilha.setColumnHidden(i, isColunaOculta(campo));

		} // fim - loop entre os campos

		LOGGER.debug("Cabeçalhos criados com sucesso");

	}

	/**
	 * Cria uma fonte Arial com a altura, o peso e a cor informados.
	 * 
	 * @param pWb
	 * @param pHeight
	 * @param pBold
	 * @param pColor
	 * @return Fonte criada no workbook.
	 */
	private Font criarFonte(Workbook pWb, short pHeight, short pBold, short pColor) {

		Font font = pWb.createFont();
		font.setFontName("Arial");
		// A height of zero or less falls back to 10 points.
		font.setFontHeightInPoints(pHeight > 0 ? pHeight : (short) (10));
		font.setBoldweight(pBold);
		font.setColor(pColor);

		return font;
	}

	/**
	 * Gera o arquivo Excel com as planilhas informadas, a partir do template
	 * (quando informado).
	 */
	public ByteArrayOutputStream gerarArquivo(List<PlanilhaTO> pPlanilhas, String pTemplate) {

		if (LOGGER.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando a geração do arquivo Excel...");
			LOGGER.debug(logMsg);
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {

			Workbook workbook;

			// Carrega o template a ser utilizado
			if (Validator.isBlankOrNull(pTemplate)) {

				// sem template: pasta de trabalho nova, no formato Excel 97 (.xls)
				workbook = new HSSFWorkbook();

			} else {

				InputStream templateStream = FileUtil.loadResourceStream(pTemplate);

				if (templateStream == null) {

					throw new InfraEstruturaException("Não foi possível gerar o arquivo para exportação. "
							+ "O Template utilizado não foi encontrado.");
				}

				try {
					workbook = WorkbookFactory.create(templateStream);
				} finally {
					templateStream.close();
				}

			}

			// Styles belong to the workbook that created them. They must be built for this
			// workbook before any sheet is populated. These fields are overwritten on each
			// generation.
			inicializarArrayDeFormatos(workbook);

			// loop entre as planilhas, que podem ser múltiplas: todas são obtidas antes de
			// popular a primeira, pois cada uma acrescenta ao fim a sua planilha oculta de
			// validação, que não deve ocupar a posição de uma planilha seguinte
			List<Sheet> sheets = new ArrayList<Sheet>(pPlanilhas.size());
			for (int i = 0; i < pPlanilhas.size(); i++) {

				PlanilhaTO planilha = pPlanilhas.get(i);

				// no template padrão, a primeira planilha é reservada; as demais
				// são usadas a partir da segunda posição
				if ("template_default_exportacao_importacao.xls".equals(pTemplate)) {

					sheets.add(obterSheet(workbook, planilha.getNome(), i + 1));

				} else {

					sheets.add(obterSheet(workbook, planilha.getNome(), i));
				}
			}

			for (int i = 0; i < pPlanilhas.size(); i++) {

				popularPlanilha(sheets.get(i), pPlanilhas.get(i).getColunas(), pPlanilhas.get(i).getDados());
			}

			LOGGER.debug("Linhas adicionadas com sucesso. Fechado Workbook");

			// grava o workbook no buffer em memória
			workbook.write(os);

		} catch (Exception e) {

			LOGGER.error("Erro ao gerar planilha para Excel...", e);
			throw new InfraEstruturaException(e);
		}

		return os;
	}

	/**
	 * Gera o arquivo Excel contendo uma única planilha.
	 */
	public ByteArrayOutputStream gerarArquivo(PlanilhaTO pPlanilha, String pTemplate) {

		// The single-sheet case wraps the sheet in a list. The template rules are the same,
		// including the offset of the default template.
		List<PlanilhaTO> planilhas = new ArrayList<PlanilhaTO>(1);
		planilhas.add(pPlanilha);

		return gerarArquivo(planilhas, pTemplate);
	}

	/**
	 * Cria, no workbook informado, os formatos usados nas células.
	 * 
	 * @param pWb
	 */
	private void inicializarArrayDeFormatos(Workbook pWb) {

		formatoLongInteger = obterFormatoColunaTipoIntegerELong(pWb);
		formatoText = obterFormatoColunaTipoText(pWb);
		formatoDate = obterFormatoColunaTipoDate(pWb);
		formatoDateTime = obterFormatoColunaTipoDateTime(pWb);
		formatoNaoObrigatorio = obterFormatoColunaOpcional(pWb);
		formatoObrigatorio = obterFormatoColunaObrigatoria(pWb);
		formatoWrapText = obterFormatoWrapText(pWb);
	}

	/**
	 * Verifica se a coluna deve ser oculta (campos de controle "objVersion" e
	 * "pk").
	 * 
	 * @param pCampo
	 * @return true se a coluna deve ser oculta.
	 */
	protected boolean isColunaOculta(CampoPaginaTO pCampo) {

		boolean colunaVisivel = false;

		if ("objVersion".equalsIgnoreCase(pCampo.getCodigo()) || "pk".equalsIgnoreCase(pCampo.getCodigo())) {

			colunaVisivel = true;
		}

		return colunaVisivel;
	}

	/**
	 * Monta o texto padrão para ser utilizado como "hint" de cada uma das colunas
	 * (atributos).
	 * 
	 * @param pCampo
	 *            Metadado referente ao atributo, campo de tela representado pela
	 *            coluna.
	 * @return Texto a ser utilizado como "hint" da coluna.
	 */
	protected String montarHintColuna(CampoPaginaTO pCampo) {

		// A null hint starts the text empty, so the type lines below begin with a line break.
		StringBuilder comentarioColuna = new StringBuilder((String) DataUtil.nvl(pCampo.getHint(), ""));

		// verifica se possui LOV decorrente de combo fixo, pois sendo assim, não
		// deve ser incluída nenhuma mensagem de tipo e tamanho do campo, pois neste
		// caso o usuário fornecerá o rótulo e não o código, cujo tamanho pode ser
		// superior ao tamanho do campo.
		if (!LovUtil.getInstance().possuiLovComboFixo(pCampo)) {

			comentarioColuna.append("\nTipo: ");

			if (TipoCampo.BigDecimal == pCampo.getTipo()) {

				comentarioColuna.append("Decimal");
				comentarioColuna.append("\nFormato: ");

				// The integer part is tamanho minus qtdDecimais, so tamanho counts the decimals
				// too. With size 10 and 2 decimals, the integer part is 8 places.
				int qtdDecimais = pCampo.getQtdDecimais() != null ? pCampo.getQtdDecimais() : 2;
				comentarioColuna.append(DataUtil.lPad("0", pCampo.getTamanho() - qtdDecimais, '0'));

				comentarioColuna.append(".");
				comentarioColuna.append(DataUtil.lPad("0", qtdDecimais, '0'));

			} else if (TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo()) {

				comentarioColuna.append("Inteiro");
				comentarioColuna.append("\nTamanho: ");
				comentarioColuna.append(pCampo.getTamanho());
				comentarioColuna.append(" números.");

			} else if (TipoCampo.String == pCampo.getTipo()) {

				comentarioColuna.append("Texto");
				comentarioColuna.append("\nTamanho: ");
				comentarioColuna.append(pCampo.getTamanho());
				comentarioColuna.append(" caracteres.");

			} else if (TipoCampo.Date == pCampo.getTipo()) {

				comentarioColuna.append("Data");
				comentarioColuna.append("\nFormatos: DD/MM/YYYY ou YYYY-MM-DD");

			} else if (TipoCampo.DateTime == pCampo.getTipo()) {

				comentarioColuna.append("Data e Hora");
				comentarioColuna.append("\nFormatos: DD/MM/YYYY HH:MM:SS.F ou YYYY-MM-DD HH:MM:SS.F");
			}
		}

		return comentarioColuna.toString();
	}

	/**
	 * Obter uma célula para o tipo representado pela coluna na planilha.
	 * 
	 * @param pCampo
	 *            Metadado referente ao atributo, campo de tela.
	 * @param pValor
	 *            Valor obtido do atributo e que deve ser atribuído à célula da linha
	 *            referente ao registro e da coluna referente ao campo.
	 * @param pLinha
	 * @param pColuna
	 * @return Célula associada ao valor já com o formato EXCEL adequado ao tipo do
	 *         campo.
	 */
	protected Cell obterCelulaFormatada(CampoPaginaTO pCampo, Object pValor, Row pLinha, int pColuna) {

		Cell retorno = pLinha.createCell(pColuna);

		// A null ctrlEditavel is set to 3 (white) on the shared field metadata, so later calls see
		// 3. Values other than 0 to 3 would index past the four-element style arrays.
		if (pCampo.getCtrlEditavel() == null) {

			pCampo.setCtrlEditavel(3);
		}

		// Blank cells still get the type style, so rows filled by hand show the edit color and the
		// date or number format.
		if (pValor == null) {

			retorno.setCellType(Cell.CELL_TYPE_BLANK);

			// Numbers of size 16 or more fall through to the text style, because a double keeps
			// only about 15 significant digits. The same size limit must be kept in the non-null
			// branch below, so blank and filled cells of a column get the same style.
			if (TipoCampo.BigDecimal == pCampo.getTipo() && pCampo.getTamanho() < 16) {

				retorno.setCellStyle(obterFormatoColunaTipoBigDecimal(pCampo, pLinha));

			} else if ((TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo())
					&& pCampo.getTamanho() < 16) {

				retorno.setCellStyle(formatoLongInteger[pCampo.getCtrlEditavel()]);

			} else if (TipoCampo.Date == pCampo.getTipo()) {

				retorno.setCellStyle(formatoDate[pCampo.getCtrlEditavel()]);

			} else if (TipoCampo.DateTime == pCampo.getTipo()) {

				retorno.setCellStyle(formatoDateTime[pCampo.getCtrlEditavel()]);

			} else {

				retorno.setCellStyle(formatoText[pCampo.getCtrlEditavel()]);
			}

		} else {

			if (TipoCampo.BigDecimal == pCampo.getTipo() && pCampo.getTamanho() < 16) {

				retorno.setCellType(Cell.CELL_TYPE_NUMERIC);
				retorno.setCellValue(((Number) pValor).doubleValue());
				retorno.setCellStyle(obterFormatoColunaTipoBigDecimal(pCampo, pLinha));

			} else if ((TipoCampo.Long == pCampo.getTipo() || TipoCampo.Integer == pCampo.getTipo())
					&& pCampo.getTamanho() < 16) {

				retorno.setCellType(Cell.CELL_TYPE_NUMERIC);
				retorno.setCellValue(((Number) pValor).doubleValue());
				retorno.setCellStyle(formatoLongInteger[pCampo.getCtrlEditavel()]);

			} else if (TipoCampo.Date == pCampo.getTipo()) {

				retorno.setCellType(Cell.CELL_TYPE_NUMERIC);
				// The Date is stored as a numeric serial value and only shows as a date because of
				// the date style.
				retorno.setCellValue((Date) pValor);
				retorno.setCellStyle(formatoDate[pCampo.getCtrlEditavel()]);

			} else if (TipoCampo.DateTime == pCampo.getTipo()) {

				retorno.setCellType(Cell.CELL_TYPE_NUMERIC);
				retorno.setCellValue((Date) pValor);
				retorno.setCellStyle(formatoDateTime[pCampo.getCtrlEditavel()]);

			} else {

				// Every type not handled above is written as String.valueOf(pValor), and that
				// includes numbers of size 16 or more.
				retorno.setCellType(Cell.CELL_TYPE_STRING);
				retorno.setCellValue(String.valueOf(pValor));
				retorno.setCellStyle(formatoText[pCampo.getCtrlEditavel()]);
			}

		}

		return retorno;

	}

	protected CellStyle[] obterFormatoColunaObrigatoria(Workbook pWb) {

		CellStyle style = pWb.createCellStyle();
		// The four styles follow ctrlEditavel order: not editable (yellow), inclusion (blue),
		// alteration (tan), default (white). The order must stay the same in every array builder.
		style.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OBRIGATORIO));
		style.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style1 = pWb.createCellStyle();
		style1.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OBRIGATORIO));
		style1.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style2 = pWb.createCellStyle();
		style2.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OBRIGATORIO));
		style2.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style3 = pWb.createCellStyle();
		style3.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OBRIGATORIO));
		style3.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);

		return new CellStyle[] { style, style1, style2, style3 };
	}

	protected CellStyle[] obterFormatoColunaOpcional(Workbook pWb) {

		CellStyle style = pWb.createCellStyle();
		style.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OPCIONAL));
		style.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style1 = pWb.createCellStyle();
		style1.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OPCIONAL));
		style1.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style2 = pWb.createCellStyle();
		style2.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OPCIONAL));
		style2.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style3 = pWb.createCellStyle();
		style3.setFont(criarFonte(pWb, (short) 10, Font.BOLDWEIGHT_BOLD, COR_CELULA_CAMPO_OPCIONAL));
		style3.setWrapText(true);
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);

		return new CellStyle[] { style, style1, style2, style3 };
	}

	/**
	 * Obtém o formato associado ao tipo numérico decimal (BigDecimal), o qual irá
	 * configurar a célula com alguns aspectos visuais de acordo com a situação do
	 * campo.
	 * 
	 * @param pCampo
	 *            Informação do campo, a partir do qual extraímos a quantidade
	 *            de casas decimais.
	 * @param pLinha
	 *            Linha da planilha referente ao registro. Esta informação será
	 *            usada para extrair o Workbook associado (para poder criar o
	 *            estilo).
	 * @return Estilo da célula configurado de acordo com a situação do campo e do
	 *         seu tipo.
	 */
	protected CellStyle obterFormatoColunaTipoBigDecimal(CampoPaginaTO pCampo, Row pLinha) {

		// With 3 decimals, removing "00" from "#,##0.00" leaves "#,##0.", and three zeros are
		// appended to give "#,##0.000". A null qtdDecimais keeps two decimals.
		String formato = "#,##0.00";

		if (pCampo.getQtdDecimais() != null) {

			if (pCampo.getQtdDecimais().equals(0)) {

				formato = "#,##0.##";

			} else {

				formato = formato.replace("00", "");

				for (int i = 0; i < pCampo.getQtdDecimais(); i++) {

					formato += "0";
				}

			}

		}

		// A new style is added to the workbook on every call, which means once per BigDecimal
		// cell, including the blank rows.
		CellStyle style = pLinha.getSheet().getWorkbook().createCellStyle();
		DataFormat cellFormat = pLinha.getSheet().getWorkbook().createDataFormat();

		short cor;

		// A null ctrlEditavel or an unknown value falls back to white here, instead of failing
		// like the array lookups do.
		if (pCampo.getCtrlEditavel() == null) {

			cor = COR_CELULA_PADRAO;

		} else {

			switch (pCampo.getCtrlEditavel()) {

			case 0:
				cor = COR_CELULA_CAMPO_NAO_EDITAVEL;
				break;
			case 1:
				cor = COR_CELULA_CAMPO_EDITAVEL_INCLUSAO;
				break;
			case 2:
				cor = COR_CELULA_CAMPO_EDITAVEL_ALTERACAO;
				break;
			default:
				cor = COR_CELULA_PADRAO;
			}
		}

		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(cor);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setDataFormat(cellFormat.getFormat(formato));

		return style;
	}

	protected CellStyle[] obterFormatoColunaTipoDate(Workbook pWb) {

		DataFormat dateFormat = pWb.createDataFormat();
		CellStyle style = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setDataFormat(dateFormat.getFormat("dd/MM/yyyy"));

		CellStyle style1 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style1.setDataFormat(dateFormat.getFormat("dd/MM/yyyy"));

		CellStyle style2 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style2.setDataFormat(dateFormat.getFormat("dd/MM/yyyy"));

		CellStyle style3 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style3.setDataFormat(dateFormat.getFormat("dd/MM/yyyy"));

		return new CellStyle[] { style, style1, style2, style3 };
	}

	protected CellStyle[] obterFormatoColunaTipoDateTime(Workbook pWb) {

		DataFormat dateFormat = pWb.createDataFormat();

		CellStyle style = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style.setDataFormat(dateFormat.getFormat("dd/MM/yyyy HH:mm:ss"));

		CellStyle style1 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style1.setDataFormat(dateFormat.getFormat("dd/MM/yyyy HH:mm:ss"));

		CellStyle style2 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style2.setDataFormat(dateFormat.getFormat("dd/MM/yyyy HH:mm:ss"));

		CellStyle style3 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style3.setDataFormat(dateFormat.getFormat("dd/MM/yyyy HH:mm:ss"));

		return new CellStyle[] { style, style1, style2, style3 };
	}

	protected CellStyle[] obterFormatoColunaTipoIntegerELong(Workbook pWb) {

		CellStyle style = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style1 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style2 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);

		CellStyle style3 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);

		return new CellStyle[] { style, style1, style2, style3 };
	}

	protected CellStyle[] obterFormatoColunaTipoText(Workbook pWb) {

		CellStyle style = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style);
		style.setFillForegroundColor(COR_CELULA_CAMPO_NAO_EDITAVEL);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		// "@" is Excel's text format, so values typed into these cells stay text, for example
		// keeping leading zeros.
		style.setDataFormat(HSSFDataFormat.getBuiltinFormat("@"));

		CellStyle style1 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style1);
		style1.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_INCLUSAO);
		style1.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style1.setDataFormat(HSSFDataFormat.getBuiltinFormat("@"));

		CellStyle style2 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style2);
		style2.setFillForegroundColor(COR_CELULA_CAMPO_EDITAVEL_ALTERACAO);
		style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style2.setDataFormat(HSSFDataFormat.getBuiltinFormat("@"));

		CellStyle style3 = pWb.createCellStyle();
		ImportExportExcelUtil.getInstance().ajustarBordaCelula(style3);
		style3.setFillForegroundColor(COR_CELULA_PADRAO);
		style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
		style3.setDataFormat(HSSFDataFormat.getBuiltinFormat("@"));

		return new CellStyle[] { style, style1, style2, style3 };
	}

	private CellStyle obterFormatoWrapText(Workbook pWorkbook) {

		CellStyle style = pWorkbook.createCellStyle();
		style.setWrapText(true);

		return style;
	}

	/**
	 * Obtém a planilha do índice informado, renomeando-a, ou cria uma nova
	 * planilha nessa posição.
	 * 
	 * @param pWorkbook
	 * @param pNomeSheet
	 * @param pIndiceSheet
	 * @return Planilha a ser populada.
	 */
	protected Sheet obterSheet(Workbook pWorkbook, String pNomeSheet, int pIndiceSheet) {

		// Excel does not allow '/' in sheet names, so it is replaced by '_'.
		String nomeSheet = pNomeSheet.replaceAll("/", "_");
		Sheet retorno;

		// (reaproveita e renomeia a planilha já existente no índice informado)
		if (pWorkbook.getNumberOfSheets() > pIndiceSheet) {

			retorno = pWorkbook.getSheetAt(pIndiceSheet);
			pWorkbook.setSheetName(pIndiceSheet, nomeSheet);

		} else {

			retorno = pWorkbook.createSheet(nomeSheet);
			// A newly created sheet goes to the end of the workbook, so it is moved to the
			// requested index.
			pWorkbook.setSheetOrder(nomeSheet, pIndiceSheet);
		}

		return retorno;
	}

	/**
	 * Popular a planilha com os dados dos registros, decorrentes do resultado de
	 * uma busca ou adicionado manualmente durante a edição.
	 * 
	 * @param pPlanilha
	 *            Planilha atualmente sendo populada.
	 * @param pCampos
	 *            Informação de campos que serão exportados, associados à ordem de
	 *            exibição das colunas (ordem que representa as suas respectivas
	 *            posições).
	 * @param pRegistros
	 *            Registros obtidos a partir da pesquisa (exportação dos dados
	 *            na tela) para que sejam exportados.
	 */
	protected void popularPlanilha(Sheet pPlanilha, List<CampoPaginaTO> pCampos, List<Map<String, Object>> pRegistros) {

		criarColunas(pPlanilha, pCampos);

		// Data starts right below the label row (11). Rows 2 to 9 are never created here.
		int linha = ImportExportExcelUtil.PRIMEIRA_LINHA_DADOS_PLANILHA_EXCEL;

		// Loop entre os registros - dados a serem exportados para a planilha
		for (Map<String, Object> registro : pRegistros) {

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Adicionando linha à planilha: ");
				LOGGER.debug(registro.toString());
			}

			Row row = pPlanilha.createRow(linha);

			// Loop entre cada um dos campos
			for (int j = 0; j < pCampos.size(); j++) {

				CampoPaginaTO campo = pCampos.get(j);
				Object valor = null;

				// campos com LOV de combo fixo são exportados pelo rótulo
				if (LovUtil.getInstance().possuiLovComboFixo(campo)) {

					// A fixed-combo value is read as a String code and exported as its label,
					// matching the hint that asks the user for the label. A missing code leaves
					// the cell blank.
					if (registro.get(campo.getCodigo()) != null) {

						valor = LovUtil.getInstance().obterRotulo(campo.getLovTO(),
								(String) registro.get(campo.getCodigo()));
					}

				} else {

					valor = registro.get(campo.getCodigo());
				}

				obterCelulaFormatada(campo, valor, row, j);

			}

			linha++;
		}

		int ultimaLinha = linha;

		// Permitir a inclusão de, a princípio, mais 100 registros (manualmente):
		for (int i = linha; i < (linha + ImportExportExcelUtil.QTD_LINHAS_ADICIONAIS_PLANILHA_EXCEL) && i < ImportExportExcelUtil.MAXIMO_LINHAS_PLANILHA_EXCEL; i++) {

			// Extra empty rows are created for manual inclusion, up to 100, and are included in
			// the range given to the combo validation.
			Row row = pPlanilha.createRow(i);

			for (int j = 0; j < pCampos.size(); j++) {

				CampoPaginaTO campo = pCampos.get(j);
				obterCelulaFormatada(campo, null, row, j);
			}

			ultimaLinha++;

		}

		// ultimaLinha ends one past the last created row, so the value passed is the last row
		// index. For example, 3 records fill rows 12 to 14 and blank rows 15 to 114, so
		// ultimaLinha is 115 and 114 is passed. With no records, rows 12 to 111 are created and
		// 111 is passed.
		ImportExportExcelUtil.getInstance().adicionarValidacaoCombo(pPlanilha, pCampos, (ultimaLinha - 1));

	}

}
