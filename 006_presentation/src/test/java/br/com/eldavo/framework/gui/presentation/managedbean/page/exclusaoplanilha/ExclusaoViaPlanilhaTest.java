/*
 * Deletes roles through the spreadsheet flow from end to end and checks what the delete job leaves
 * behind. Each test gets a new JSF context signed in as the administrator, and it is released
 * after the test; the Hibernate session factory is started once for the class. The main test
 * inserts three roles and downloads the page's delete layout through the servlet with mocked
 * request objects. It then fills and trims the sheet, uploads it through the pop-up, reads the job
 * number from the messages and waits for the job. The second test schedules the delete process
 * directly with an empty request.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.replay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.LogJobTO;
import br.com.eldavo.framework.gerproc.job.to.ResumoProcessamentoInfTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gerproc.test.GerenciadorProcessosTest;
import br.com.eldavo.framework.gui.integration.adapter.IntegracaoGerprocAdapter;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.servlet.GeradorExcelExclusaoPadraoServlet;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;

import com.icesoft.faces.component.inputfile.FileInfo;
import com.icesoft.faces.component.inputfile.InputFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.event.ActionEvent;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rows listed in a spreadsheet are deleted from the roles page (tCtrlUsuPapel) of the seeded
 * administrator: its delete layout comes from the servlet, the filled sheet is uploaded in the pop-up and
 * sent to the delete job of the process manager, on the shipped schema.
 */
public class ExclusaoViaPlanilhaTest {

	/**
	 * Result services of the process manager, used to read a finished job's attachments, logs and
	 * summary.
	 */
	private final IGerenciadorResultadoServices resultado = AbstractGerenciadorResultadoServicesFactory.getInstance().getService();

	private ContextoJsfTeste contexto;

	@BeforeClass
	public static void iniciar() {
		// Started once for the class, before any DAO call made by the role helpers or the page.
		HibernateUtil.iniciarSessionFactory();
	}

	@Before
	public void abrirSessaoAdministrador() {
		// A new context per test, so each test starts from its own requests and messages.
		contexto = new ContextoJsfTeste();
		contexto.conectarAdministrador("admin");
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * The sheet lists two roles by name, the second on its last row, and between them a row whose code
	 * is not a number: both roles are deleted, a third one is kept, the job ends critical and its
	 * DetalheExclusao.txt reports the bad row; the summary counts the three rows.
	 */
	@Test
	public void excluiOsRegistrosListadosNaPlanilha() throws Exception {
		// The time-based suffix keeps these names apart from those of other runs on the same
		// schema, so the name lookups below find these roles.
		String prefixo = "junit-xls-" + (System.nanoTime() % 100000000L);
		incluirPapel(prefixo + "-a");
		incluirPapel(prefixo + "-b");
		// The third role stays out of the sheet and must survive the job.
		incluirPapel(prefixo + "-c");

		PaginaListaDetalhe pagina = (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuPapel");
		// Checked first, since the rest of the test goes through this feature of the page.
		assertTrue(pagina.isExclusaoViaPlanilhaAtiva());

		contexto.novaRequisicao();
		pagina.getExclusaoViaPlanilha().abrirPopup();
		assertEquals("/gui/exclusaoPlanilha/popupExportImport.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());

		Workbook planilha = WorkbookFactory.create(new ByteArrayInputStream(baixarLeiaute(pagina)));
		// The data sheet is the second one (index 1); its row 0 holds the field codes that
		// preencher searches.
		Sheet dados = planilha.getSheetAt(1);
		// Rows are zero-based here, while the job's report counts from one. So the bad code at
		// index 13 is reported as Linha 14, and the second role at index 14 as Linha 15.
		preencher(dados, 12, "nomPerfil", prefixo + "-a");
		preencher(dados, 13, "idePerfil", "abc");
		preencher(dados, 14, "nomPerfil", prefixo + "-b");
		// The user keeps only the rows he filled.
		for (int i = dados.getLastRowNum(); i > 14; i--) {
			// Walking down from the last row leaves the indexes still to visit unchanged as rows
			// go. After the loop, index 14 is the sheet's last row.
			dados.removeRow(dados.getRow(i));
		}
		// Written to a real temporary file, because the upload component hands the bean a File;
		// deleteOnExit removes it when the JVM ends.
		File arquivo = File.createTempFile("exclusao", ".xls");
		arquivo.deleteOnExit();
		OutputStream saida = new FileOutputStream(arquivo);
		planilha.write(saida);
		saida.close();

		contexto.novaRequisicao();
		// Builds the state of a finished upload (status SAVED), as the ICEfaces InputFile gives it
		// to the listener.
		FileInfo info = new FileInfo();
		info.setStatus(InputFile.SAVED);
		info.setFile(arquivo);
		info.setSize(arquivo.length());
		InputFile componente = new InputFile();
		componente.setFileInfo(info);
		pagina.getExclusaoViaPlanilha().uploadFile(new ActionEvent(componente));
		// The bean keeps the uploaded file's name as the selected one.
		assertEquals(arquivo.getName(), pagina.getExclusaoViaPlanilha().getArquivoSelecionado());

		contexto.novaRequisicao();
		((ExclusaoViaPlanilha) pagina.getExclusaoViaPlanilha()).abrirPopupContexto();
		// Confirming closes the pop-up and schedules the job; the scheduling message carries the
		// job number in the form JOB (n).
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		String mensagem = contexto.getTextosMensagens().toString();
		// For example, a message containing JOB (57) yields group 1 = 57, the id waited on below.
		Matcher job = Pattern.compile("JOB \\((\\d+)\\)").matcher(mensagem);
		assertTrue(mensagem, job.find());

		Long jobId = Long.valueOf(job.group(1));
		// CONCLUIDO_CRITICA means the job finished with criticism, here for the row whose code is
		// abc.
		assertEquals(SituacaoJob.CONCLUIDO_CRITICA, GerenciadorProcessosTest.aguardarFim(jobId).getSituacao());
		assertNull(papel(prefixo + "-a"));
		assertNull(papel(prefixo + "-b"));
		assertNotNull(papel(prefixo + "-c"));
		List<AnexoGeradoTO> anexos = resultado.buscarAnexos(jobId);
		assertEquals(1, anexos.size());
		assertEquals("DetalheExclusao.txt", anexos.get(0).getTitulo());
		String detalhe = new String(anexos.get(0).getConteudo());
		assertTrue(detalhe, detalhe.contains("Linha 14 / Status Processamento da Linha: ERRO"));
		assertTrue(detalhe, detalhe.contains("Linha 15 / Status Processamento da Linha: SUCESSO"));
		List<ResumoProcessamentoInfTO> resumo = resultado.buscarResumoProcessamento(jobId);
		assertEquals(1, resumo.size());
		// The summary counts each data row read, the failed one included: rows 12, 13 and 14 give
		// 3.
		assertEquals("3", resumo.get(0).getValor());
	}

	/** A request of the delete process without its spreadsheet request fails the job with its message. */
	@Test
	public void requisicaoSemPlanilhaFalha() throws Exception {
		// The adapter is used only to find the delete process definition and its first parameter.
		IntegracaoGerprocAdapter integracao = new IntegracaoGerprocAdapter().inicializar();
		IGerenciadorSolicitacaoServices solicitacoes = AbstractGerenciadorSolicitacaoServicesFactory.getInstance().getService();
		SolicitacaoExecucaoTO solicitacao = solicitacoes.newSolicitacaoTO();
		solicitacao.setPrcId(integracao.getDefinicaoProcessoExclusao().getId());
		solicitacao.setOrgId("1");
		solicitacao.setSolicitante("admin");
		solicitacao.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);
		ParametroSolicitacaoTO parametro = solicitacoes.newParametroSolicitacaoTO();
		parametro.setParametroProcesso(integracao.getDefinicaoProcessoExclusao().getParametros().get(0));
		// An empty request carries no sheet, no page and no requesting user, which the job
		// refuses.
		parametro.setValor(new RequisicaoExclusaoExcelTO());
		solicitacao.adicionarParametro(parametro);

		// The first scheduled job returned is the one waited on.
		Long jobId = solicitacoes.agendarSolicitacao(solicitacao).get(0).getId();

		assertEquals(SituacaoJob.FALHA, GerenciadorProcessosTest.aguardarFim(jobId).getSituacao());
		// Any log line carrying the refusal text is enough; |= keeps the flag true once it is
		// found.
		boolean registrado = false;
		for (LogJobTO log : resultado.buscarLogs(jobId)) {
			registrado |= log.getMensagem().contains("não informa a planilha, a página ou o usuário solicitante");
		}
		assertTrue(registrado);
	}

	/** The page's delete layout as GeradorExcelExclusaoPadraoServlet writes it for the session's page. */
	private static byte[] baixarLeiaute(AbstractPagina pPagina) throws Exception {
		// Nice mocks return defaults for any call that is not stubbed. The three stubs here give
		// the servlet the page from the session and a stream to write to.
		HttpSession sessao = niceMock(HttpSession.class);
		expect(sessao.getAttribute(AbstractPagina.SESSION_IDENTIFIER)).andStubReturn(pPagina);
		HttpServletRequest requisicao = niceMock(HttpServletRequest.class);
		expect(requisicao.getSession()).andStubReturn(sessao);
		final ByteArrayOutputStream conteudo = new ByteArrayOutputStream();
		HttpServletResponse resposta = niceMock(HttpServletResponse.class);
		// Each byte the servlet writes lands in the buffer that is returned below; the stream
		// overrides only write(int).
		expect(resposta.getOutputStream()).andStubReturn(new ServletOutputStream() {
			@Override
			public void write(int pByte) {
				conteudo.write(pByte);
			}
		});
		// replay switches the mocks from recording to answering; before it, the stubs are not
		// returned.
		replay(sessao, requisicao, resposta);
		new GeradorExcelExclusaoPadraoServlet().gerarPlanilhaExcel(requisicao, resposta);
		return conteudo.toByteArray();
	}

	/** Writes the value in the column of the field, whose code the layout's first (hidden) row holds. */
	private static void preencher(Sheet pDados, int pLinha, String pCampo, String pValor) {
		// Row 0 of the layout holds the field codes, and the value goes in the column whose code
		// equals pCampo. For example, nomPerfil finds the role-name column. The target row and
		// cell must already exist in the layout.
		Row codigos = pDados.getRow(0);
		for (int coluna = 0; coluna < codigos.getLastCellNum(); coluna++) {
			if (pCampo.equals(codigos.getCell(coluna).getStringCellValue())) {
				pDados.getRow(pLinha).getCell(coluna).setCellValue(pValor);
				return;
			}
		}
		// A field missing from the layout fails the test at once, with its code as the message.
		throw new IllegalArgumentException(pCampo);
	}

	private static void incluirPapel(String pNome) {
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil(pNome);
		// Type and organization are fixed values; only the name differs between the roles this
		// test creates.
		papel.setTipo("E");
		papel.setCodDominio(Long.valueOf(1L));
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
	}

	private static TSecPerfilHBTO papel(String pNome) {
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(pNome);
		List<TSecPerfilHBTO> papeis = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo);
		// Lookup by example on the name gives null when nothing matches, and otherwise the first
		// match.
		return papeis.isEmpty() ? null : papeis.get(0);
	}
}
