/*
 * Tests for GeradorArquivoExcelAdapter. Each test describes columns with PaginaTO, CampoPaginaTO
 * and LovTO objects and supplies rows as maps keyed by column code, and the adapter renders them
 * into a workbook from the named template. The last two tests parse the generated bytes back with
 * HSSFWorkbook and assert on specific cells. Their helpers, coluna and gerar, build a sheet with a
 * single column and no rows, so anything those tests assert on is written from the column
 * description alone.
 */
package br.com.eldavo.framework.gui.integration.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.gui.integration.adapter.GeradorArquivoExcelAdapter;
import br.com.eldavo.framework.gui.integration.api.IGeradorArquivoExcel;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.ValorLovTO;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;

/**
 * The first two tests assert nothing. Each writes a generated .xls built from
 * template_default_exportacao_importacao.xls. The current time in milliseconds in the file name
 * keeps runs from overwriting each other. IO errors are only printed.
 */
public class GeradorArquivoExcelAdapterTest {

	@Test
	public void testGerarArquivoListOfPlanilhaTO() {
		IGeradorArquivoExcel geradorDados = new GeradorArquivoExcelAdapter();
		List<PlanilhaTO> planilhas = new ArrayList<PlanilhaTO>();	
		PaginaTO paginaCampos = new PaginaTO();
		paginaCampos.setCodigo("PAGINA_TESTE");
		// Two passes yield two PlanilhaTO entries, named "Dados do GRID de Teste1" and "Dados do
		// GRID de Teste2".
		for(int k = 0; k < 2; k++){
			//Criando um LOV básico!	
			LovTO lovBasico = new LovTO();
			lovBasico.setCodigo("XXX");
			lovBasico.setTipo(TipoLov.COMBO);
			List<ValorLovTO> valoresLov = new ArrayList<ValorLovTO>();
			for(int i = 0; i < 10; i++){
				// Ten values, VALOR0 through VALOR9, all carrying the same label "ROTULO1".
				valoresLov.add(new ValorLovTO(lovBasico, "VALOR" + i, "ROTULO1"));
			}
			lovBasico.setListaValores(valoresLov);
			
			List<CampoPaginaTO> colunas = new ArrayList<CampoPaginaTO>();
			for(int i = 0; i < 10; i++){
				CampoPaginaTO coluna = new CampoPaginaTO();
				coluna.setCodigo("COLUNA " + (i+1));
				// Even indexes 0, 2, 4, 6 and 8 (COLUNA 1, 3, 5, 7, 9) are required and, below,
				// get the combo LOV; the odd ones are optional free text.
				coluna.setIndRequerido(i%2==0?"S":"N");
				coluna.setRotulo("Rótulo da COLUNA " + (i+1));
				coluna.setTipo(TipoCampo.String);
				coluna.setHint("Hint da COLUNA " + (i+1));
				if(i%2==0){
					coluna.setLovTO(lovBasico);
				}
				coluna.setPaginaTO(paginaCampos);
				colunas.add(coluna);
			}
			// Index 3, "COLUNA 4", is renamed objVersion. The row maps still use the key "COLUNA
			// 4", so no row value is keyed "objVersion".
			colunas.get(3).setCodigo("objVersion");
			paginaCampos.setCampos(colunas);
			List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
			// 20 rows, each with a value for all ten original column codes.
			for(int i = 0; i < 20; i++){
				Map<String, Object> dado = new HashMap<String, Object>();
				for(int j = 0; j < 10; j++){
					dado.put("COLUNA " + (j+1), "VALOR DA COLUNA " + (j+1) + " NA LINHA " + (i+1));
				}
				dados.add(dado);
			}
			planilhas.add(new PlanilhaTO("Dados do GRID de Teste" + (k+1), colunas, dados));
		}
		try {
			// The bytes from gerarArquivo are written to a file under the fixed D:/ path.
			FileUtil.criarArquivo("D:/teste_planilha" + System.currentTimeMillis() + ".xls", geradorDados.gerarArquivo(planilhas, "template_default_exportacao_importacao.xls").toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Test
	public void testGerarArquivoPlanilhaTO() {
		IGeradorArquivoExcel geradorDados = new GeradorArquivoExcelAdapter();
		PaginaTO paginaCampos = new PaginaTO();
		paginaCampos.setCodigo("PAGINA_TESTE");
		List<CampoPaginaTO> colunas = new ArrayList<CampoPaginaTO>();	
		LovTO lovBasico = new LovTO();
		lovBasico.setCodigo("XXX");
		lovBasico.setTipo(TipoLov.COMBO);
		List<ValorLovTO> valoresLov = new ArrayList<ValorLovTO>();
		valoresLov.add(new ValorLovTO(lovBasico, "S", "SIM"));
		valoresLov.add(new ValorLovTO(lovBasico, "N", "NÃO"));
		lovBasico.setListaValores(valoresLov);
		
		CampoPaginaTO colunaDecimal = new CampoPaginaTO();
		colunaDecimal.setCodigo("COLUNA1");
		colunaDecimal.setIndRequerido("S");
		colunaDecimal.setRotulo("Rótulo da COLUNA 1");
		colunaDecimal.setTipo(TipoCampo.BigDecimal);
		colunaDecimal.setHint("Hint da COLUNA 1");
		colunaDecimal.setTamanho(10);
		// Size 10 with 4 decimal places for the BigDecimal column.
		colunaDecimal.setQtdDecimais(4);
		colunaDecimal.setPaginaTO(paginaCampos);
		colunas.add(colunaDecimal);
		
		CampoPaginaTO colunaLong = new CampoPaginaTO();
		colunaLong.setCodigo("COLUNA2");
		colunaLong.setIndRequerido("N");
		colunaLong.setRotulo("Rótulo da COLUNA 2");
		colunaLong.setTipo(TipoCampo.Long);
		colunaLong.setHint("Hint da COLUNA 2");
		colunaLong.setTamanho(8);
		colunaLong.setPaginaTO(paginaCampos);
		colunas.add(colunaLong);
		
		CampoPaginaTO colunaInteger = new CampoPaginaTO();
		colunaInteger.setCodigo("COLUNA3");
		colunaInteger.setIndRequerido("S");
		colunaInteger.setRotulo("Rótulo da COLUNA 3");
		colunaInteger.setTipo(TipoCampo.Integer);
		colunaInteger.setHint("Hint da COLUNA 3");
		colunaInteger.setTamanho(5);
		colunaInteger.setPaginaTO(paginaCampos);
		colunas.add(colunaInteger);
		
		CampoPaginaTO colunaDate = new CampoPaginaTO();
		colunaDate.setCodigo("COLUNA4");
		colunaDate.setIndRequerido("N");
		colunaDate.setRotulo("Rótulo da COLUNA 4");
		colunaDate.setTipo(TipoCampo.Date);
		colunaDate.setHint("Hint da COLUNA 4");
		colunaDate.setTamanho(8);
		colunaDate.setPaginaTO(paginaCampos);
		colunas.add(colunaDate);
		
		CampoPaginaTO colunaDateTime = new CampoPaginaTO();
		colunaDateTime.setCodigo("COLUNA5");
		colunaDateTime.setIndRequerido("S");
		colunaDateTime.setRotulo("Rótulo da COLUNA 5");
		colunaDateTime.setTipo(TipoCampo.DateTime);
		colunaDateTime.setHint("Hint da COLUNA 5");
		colunaDateTime.setTamanho(16);
		colunaDateTime.setPaginaTO(paginaCampos);
		colunas.add(colunaDateTime);
		
		CampoPaginaTO colunaString = new CampoPaginaTO();
		colunaString.setCodigo("COLUNA6");
		colunaString.setIndRequerido("N");
		colunaString.setRotulo("Rótulo da COLUNA 6");
		colunaString.setTipo(TipoCampo.String);
		colunaString.setHint("Hint da COLUNA 6");
		colunaString.setTamanho(40);
		colunaString.setPaginaTO(paginaCampos);
		colunas.add(colunaString);
		
		paginaCampos.setCampos(colunas);
		
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < 10; i++){
			Map<String, Object> dado = new HashMap<String, Object>();
			for(int j = 0; j < 10; j++){
				// Even j gets "S" or "N"; nextInt(10) > 5 holds for 6 to 9, so "S" has a 4-in-10
				// chance. A new Random is created for each cell.
				if(j%2==0){
					Random random = new Random();
					if(random.nextInt(10) > 5){
						dado.put("COLUNA " + (j+1), "S");
					}else{
						dado.put("COLUNA " + (j+1), "N");
					}
				}else{
					dado.put("COLUNA " + (j+1), "VALOR DA COLUNA " + (j+1) + " NA LINHA " + (i+1));
				}
			}
			dados.add(dado);
		}
		try {
			FileUtil.criarArquivo("D:/teste_planilha" + System.currentTimeMillis() + ".xls", geradorDados.gerarArquivo(new PlanilhaTO("Dados do GRID de Teste", colunas, dados), "template_default_exportacao_importacao.xls").toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Um combo de um único valor (a instrução de quem só pode incluir, por exemplo) leva o seu rótulo
	 * à planilha oculta de validação.
	 */
	@Test
	public void comboDeUmUnicoValor() throws IOException {
		LovTO lov = new LovTO();
		lov.setCodigo("XXX");
		lov.setTipo(TipoLov.COMBO);
		List<ValorLovTO> valores = new ArrayList<ValorLovTO>();
		valores.add(new ValorLovTO(lov, "I", "Inclusão"));
		lov.setListaValores(valores);
		CampoPaginaTO coluna = coluna(TipoCampo.String, 15);
		coluna.setLovTO(lov);

		Workbook arquivo = gerar(coluna);

		// Row 0, cell 0 of the sheet named "ValidationData" must hold the label "Inclusão", not
		// the stored value "I".
		assertEquals("Inclusão", arquivo.getSheet("ValidationData").getRow(0).getCell(0).getStringCellValue());
	}

	/**
	 * Um decimal sem casas decimais informadas é exportado com duas, como na sua célula.
	 */
	@Test
	public void decimalSemCasasDecimais() throws IOException {
		// No setQtdDecimais call, so the adapter has to supply the default of two decimal places.
		Workbook arquivo = gerar(coluna(TipoCampo.BigDecimal, 10));

		// Reads the hint from the second sheet, row index 10, first cell. With size 10 and two
		// decimal places, 10 - 2 = 8 integer digits give "00000000.00".
		String hint = arquivo.getSheetAt(1).getRow(10).getCell(0).getStringCellValue();
		assertTrue(hint, hint.endsWith("Formato: 00000000.00"));
	}

	/**
	 * Builds one column coded COLUNA1 on a fresh page, with no required flag, hint or LOV; callers
	 * add a LOV where they need one.
	 */
	private static CampoPaginaTO coluna(TipoCampo pTipo, int pTamanho) {
		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo("PAGINA_TESTE");
		CampoPaginaTO coluna = new CampoPaginaTO();
		coluna.setCodigo("COLUNA1");
		coluna.setRotulo("Rótulo da COLUNA 1");
		coluna.setTipo(pTipo);
		coluna.setTamanho(pTamanho);
		coluna.setPaginaTO(pagina);
		return coluna;
	}

	/**
	 * Renders a one-column sheet named "Dados" with an empty row list, then parses the bytes as an
	 * .xls workbook so assertions run against the real output. IOException propagates and fails
	 * the test.
	 */
	private static Workbook gerar(CampoPaginaTO pColuna) throws IOException {
		List<CampoPaginaTO> colunas = new ArrayList<CampoPaginaTO>();
		colunas.add(pColuna);
		PlanilhaTO planilha = new PlanilhaTO("Dados", colunas, new ArrayList<Map<String, Object>>());
		return new HSSFWorkbook(new ByteArrayInputStream(new GeradorArquivoExcelAdapter().gerarArquivo(planilha,
				"template_default_exportacao_importacao.xls").toByteArray()));
	}

}
