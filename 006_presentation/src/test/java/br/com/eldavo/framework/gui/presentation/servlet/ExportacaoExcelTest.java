package br.com.eldavo.framework.gui.presentation.servlet;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.replay;
import static org.junit.Assert.assertEquals;

import br.com.eldavo.framework.gui.integration.proxy.GeradorArquivoExcelProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.PlanilhaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The roles page (tCtrlUsuPapel) of the seeded administrator exported to Excel by the servlet its
 * export pop-up links to, as the browser asks it, through GeradorArquivoExcelProxy and the default
 * adapter with template_default_grid.xls.
 */
public class ExportacaoExcelTest {

	private ContextoJsfTeste contexto;

	@Before
	public void abrirSessaoAdministrador() {
		contexto = new ContextoJsfTeste();
		contexto.conectarAdministrador("admin");
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * The sheet is named after the page, its hidden first row holds the grid's field codes, row 11 their
	 * labels, and the rows the search found follow from row 12 in the grid's order.
	 */
	@Test
	public void exportaOsRegistrosDaLista() throws Exception {
		AbstractPaginaPadrao pagina = (AbstractPaginaPadrao) contexto.abrirDoMenu("tCtrlUsuPapel");

		Workbook arquivo = new HSSFWorkbook(new ByteArrayInputStream(exportar(pagina,
				new GeradorExcelPaginaListaDetalheServlet())));
		Sheet planilha = arquivo.getSheetAt(0);
		assertEquals("Papéis", planilha.getSheetName());
		assertEquals("nomPerfil", planilha.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Papel", planilha.getRow(11).getCell(1).getStringCellValue());
		List<Map<String, Object>> dados = pagina.getDadosPagina().getDados();
		for (int i = 0; i < dados.size(); i++) {
			assertEquals(dados.get(i).get("nomPerfil"), planilha.getRow(12 + i).getCell(1).getStringCellValue());
		}
	}

	/**
	 * Without a template the adapter writes the sheet into a new workbook.
	 */
	@Test
	public void semTemplateGeraPastaNova() throws Exception {
		PaginaTO paginaTO = new PaginaTO();
		paginaTO.setCodigo("tSemTemplate");
		CampoPaginaTO campo = new CampoPaginaTO();
		campo.setCodigo("nome");
		campo.setRotulo("Nome");
		campo.setTipo(TipoCampo.String);
		campo.setTamanho(20);
		campo.setPaginaTO(paginaTO);
		List<CampoPaginaTO> campos = new ArrayList<CampoPaginaTO>();
		campos.add(campo);
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		dados.add(Collections.<String, Object>singletonMap("nome", "um"));

		Workbook arquivo = new HSSFWorkbook(new ByteArrayInputStream(GeradorArquivoExcelProxy.getInstance(paginaTO)
				.gerarArquivo(new PlanilhaTO("Dados", campos, dados), null).toByteArray()));
		assertEquals("Dados", arquivo.getSheetName(0));
		assertEquals("um", arquivo.getSheetAt(0).getRow(12).getCell(0).getStringCellValue());
	}

	/**
	 * @return The file the servlet writes for the session whose current page is the one informed.
	 */
	public static byte[] exportar(AbstractPagina pPagina, GeradorExcelGridPadraoServlet pServlet) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		HttpSession sessao = niceMock(HttpSession.class);
		expect(sessao.getAttribute("currentPageBean")).andStubReturn(pPagina);
		HttpServletRequest requisicao = niceMock(HttpServletRequest.class);
		expect(requisicao.getSession()).andStubReturn(sessao);
		HttpServletResponse resposta = niceMock(HttpServletResponse.class);
		expect(resposta.getOutputStream()).andStubReturn(new ServletOutputStream() {
			@Override
			public void write(int pByte) {
				bytes.write(pByte);
			}
		});
		replay(sessao, requisicao, resposta);
		pServlet.doGet(requisicao, resposta);
		return bytes.toByteArray();
	}
}
