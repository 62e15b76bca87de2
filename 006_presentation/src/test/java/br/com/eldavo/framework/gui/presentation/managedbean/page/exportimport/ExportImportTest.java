/*
 * Imports roles from a spreadsheet through the page's import pop-up and checks the outcome. Each
 * test opens a JSF context as the administrator and releases it after. A sheet is exported from
 * the page in its re-import layout, filled by field code and saved to a temporary file. It is then
 * sent through importar, which uploads in one request, confirms in the next inside a transaction
 * and returns the job number read from the messages. The first test waits for that job and reads
 * its report; the second switches the page to the synchronous importer and reads the messages.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gerproc.job.services.AbstractGerenciadorResultadoServicesFactory;
import br.com.eldavo.framework.gerproc.job.services.IGerenciadorResultadoServices;
import br.com.eldavo.framework.gerproc.job.to.AnexoGeradoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.test.GerenciadorProcessosTest;
import br.com.eldavo.framework.gui.integration.adapter.ImportadorArquivoExcelSyncAdapter;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.servlet.ExportacaoExcelTest;
import br.com.eldavo.framework.gui.presentation.servlet.GeradorExcelExportImportServlet;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import com.icesoft.faces.component.inputfile.FileInfo;
import com.icesoft.faces.component.inputfile.InputFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rows imported from Excel into the roles page (tCtrlUsuPapel) of the seeded administrator. The
 * sheet the export pop-up gives for re-import is filled as a user would and sent through the import
 * pop-up (ExportImport), which validates it and hands it to the process manager's job
 * ProcessoImportacaoExcel, on the shipped schema.
 */
public class ExportImportTest {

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
	 * A file that is no workbook is refused; the filled sheet changes a role, adds one (its
	 * organization given by name, its type by label) and reports the row without a name: the
	 * job ends with criticism and its DetalheImportacao.txt tells row by row.
	 */
	@Test
	public void importaPeloJob() throws Exception {
		// The time-based suffix keeps these names apart from those of other runs, so the lookups
		// by name find these roles.
		String nome = "junit-imp-" + (System.nanoTime() % 100000000L);
		// Committed before the page opens, so the export lists this role and the sheet has a row
		// to change.
		TSecPerfilHBTO existente = incluirPapel(nome + "-alt");
		PaginaListaDetalhe pagina = abrirPagina();
		IExportImport exportImport = pagina.getExportImport();

		File texto = File.createTempFile("importacao", ".xls");
		texto.deleteOnExit();
		FileOutputStream saida = new FileOutputStream(texto);
		saida.write("não é uma planilha".getBytes("UTF-8"));
		saida.close();
		// A file that is not a workbook gets no JOB message, so importar returns the empty string;
		// the refusal comes as a message instead.
		assertEquals("", importar(exportImport, texto));
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("exportImport_msg_notXls"));

		Workbook arquivo = planilhaParaReimportacao(pagina);
		Sheet dados = arquivo.getSheetAt(1);
		// The sheet index of the exported role, found by exact name from row 12 on.
		int linhaExistente = linhaDoPapel(dados, existente.getNomPerfil());
		// Only the instruction and the description are set; a null leaves the exported cell as it
		// was.
		preencher(dados, linhaExistente, "Alteração", null, "alterado pela planilha", null, null);
		// Exported rows start at index 12, one for each row of the page's data, so this is the
		// first free row. With 5 roles shown, rows 12 to 16 hold them and 17 is the new row.
		int linhaNova = 12 + pagina.getDadosPagina().getDados().size();
		preencher(dados, linhaNova, "Inclusão", nome + "-inc", null, "Organização", "Filial");
		// With no name, this row must fail with the required-field message for Papel.
		preencher(dados, linhaNova + 1, "Inclusão", null, "sem nome", "Organização", null);
		// importar returns the number as text; an empty result would fail in Long.valueOf below.
		String job = importar(exportImport, gravar(arquivo));

		JobTO jobTO = GerenciadorProcessosTest.aguardarFim(Long.valueOf(job));
		assertEquals(SituacaoJob.CONCLUIDO_CRITICA, jobTO.getSituacao());
		List<AnexoGeradoTO> anexos = resultados().buscarAnexos(jobTO.getId());
		assertEquals("DetalheImportacao.txt", anexos.get(0).getTitulo());
		String detalhe = new String(anexos.get(0).getConteudo(), "UTF-8");
		// The report counts rows from one, hence the +1 on each sheet index.
		assertTrue(detalhe, detalhe.contains("Linha " + (linhaExistente + 1) + " / Status Importacao: SUCESSO"));
		assertTrue(detalhe, detalhe.contains("Linha " + (linhaNova + 1) + " / Status Importacao: SUCESSO"));
		assertTrue(detalhe, detalhe.contains("Linha " + (linhaNova + 2) + " / Status Importacao: ERRO\n"
				+ "\tMensagem Processamento: " + BundleResolver.traduzBundle(new MensagemBundle("", "msg_campo_obrigatorio", "Papel"))));
		assertEquals("alterado pela planilha", papel(existente.getNomPerfil()).getDesPerfil());
		TSecPerfilHBTO incluido = papel(nome + "-inc");
		assertNotNull(incluido);
		// the roles page's audit adapter writes a new role in the organization of the user's context
		assertEquals(Long.valueOf(1L), incluido.getCodDominio());
		assertEquals("E", incluido.getTipo());
	}

	/**
	 * A page that names the synchronous importer gets its rows written at once and the rows in error
	 * as messages.
	 */
	@Test
	public void importacaoSincronaInformaAsLinhasComErro() throws Exception {
		String nome = "junit-imps-" + (System.nanoTime() % 100000000L);
		PaginaListaDetalhe pagina = abrirPagina();
		Workbook arquivo = planilhaParaReimportacao(pagina);
		int linhaNova = 12 + pagina.getDadosPagina().getDados().size();
		preencher(arquivo.getSheetAt(1), linhaNova, "Inclusão", nome, null, "Genérico", "Filial");
		preencher(arquivo.getSheetAt(1), linhaNova + 1, "Inclusão", null, "sem nome", "Genérico", null);
		// the page's definition may be the cached one other tests open: named for this import only
		pagina.getPaginaTO().setImportacaoAdapter(ImportadorArquivoExcelSyncAdapter.class.getName());
		try {
			importar(pagina.getExportImport(), gravar(arquivo));
		} finally {
			pagina.getPaginaTO().setImportacaoAdapter(null);
		}

		// The synchronous import writes the good row at once, so it can be found without waiting
		// for a job.
		assertNotNull(papel(nome));
		String mensagens = contexto.getTextosMensagens().toString();
		// Messages are read HTML-escaped, so the expected text is escaped the same way. The row is
		// counted from one: the unnamed row at index linhaNova + 1 is reported as linhaNova + 2.
		assertTrue(mensagens, mensagens.contains(StringEscapeUtils.escapeHtml("Linha " + (linhaNova + 2) + " - "
				+ BundleResolver.traduzBundle(new MensagemBundle("", "msg_campo_obrigatorio", "Papel")))));
	}

	private PaginaListaDetalhe abrirPagina() throws Exception {
		return (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuPapel");
	}

	private static Workbook planilhaParaReimportacao(PaginaListaDetalhe pPagina) throws Exception {
		// The bytes that the re-import export servlet writes for the page, read back as an HSSF
		// (.xls) workbook.
		return new HSSFWorkbook(new ByteArrayInputStream(ExportacaoExcelTest.exportar(pPagina,
				new GeradorExcelExportImportServlet())));
	}

	/**
	 * Opens the import pop-up, uploads the file and imports it in the request's transaction, as
	 * SessionPerViewFilter runs it.
	 *
	 * @return The job number the success message gives, or "" when there is no such message.
	 */
	private String importar(IExportImport pExportImport, File pArquivo) {
		// The pop-up is opened and the file uploaded in one request; confirming runs in the next,
		// as the browser sends them.
		contexto.novaRequisicao();
		pExportImport.abrirPopupImportacao();
		FileInfo info = new FileInfo();
		info.setStatus(InputFile.SAVED);
		info.setFile(pArquivo);
		info.setSize(pArquivo.length());
		InputFile componente = new InputFile();
		componente.setFileInfo(info);
		pExportImport.uploadFile(new ActionEvent(componente));
		contexto.novaRequisicao();
		// The confirm step runs between begin and commit, so what it stores is committed before
		// the test reads it.
		TransacaoUtil.begin();
		((ExportImport) pExportImport).abrirPopupContexto();
		TransacaoUtil.commit();
		// The first message holding JOB ( gives the number between its last '(' and last ')': a
		// message ending in JOB (42) returns 42.
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.contains("JOB (")) {
				return mensagem.substring(mensagem.lastIndexOf('(') + 1, mensagem.lastIndexOf(')'));
			}
		}
		return "";
	}

	private static int linhaDoPapel(Sheet pDados, String pNome) {
		int coluna = coluna(pDados, "nomPerfil");
		// Data rows start at index 12, and the name is matched exactly in the nomPerfil column.
		for (int i = 12; i <= pDados.getLastRowNum(); i++) {
			if (pNome.equals(pDados.getRow(i).getCell(coluna).getStringCellValue())) {
				return i;
			}
		}
		throw new AssertionError(pNome + " não exportado");
	}

	/**
	 * pValores follows the order of campos and needs all five entries; a null skips its cell so
	 * the exported value stays. The row must already exist in the sheet.
	 */
	private static void preencher(Sheet pDados, int pLinha, String... pValores) {
		String[] campos = {"ctrlInstrucao", "nomPerfil", "desPerfil", "tipo", "nomDominio"};
		Row linha = pDados.getRow(pLinha);
		for (int i = 0; i < campos.length; i++) {
			if (pValores[i] != null) {
				linha.getCell(coluna(pDados, campos[i])).setCellValue(pValores[i]);
			}
		}
	}

	private static int coluna(Sheet pDados, String pCampo) {
		// Row 0 holds the field codes, and the first column whose code equals pCampo is returned.
		Row codigos = pDados.getRow(0);
		for (int i = 0; i < codigos.getLastCellNum(); i++) {
			if (pCampo.equals(codigos.getCell(i).getStringCellValue())) {
				return i;
			}
		}
		throw new AssertionError(pCampo + " não exportado");
	}

	/**
	 * Written to a temporary file because the upload hands the bean a File; deleteOnExit removes
	 * it when the JVM ends.
	 */
	private static File gravar(Workbook pArquivo) throws Exception {
		File arquivo = File.createTempFile("importacao", ".xls");
		arquivo.deleteOnExit();
		FileOutputStream saida = new FileOutputStream(arquivo);
		pArquivo.write(saida);
		saida.close();
		return arquivo;
	}

	private boolean temMensagem(String pChave) {
		String texto = StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(new MensagemBundle("", pChave)));
		for (String mensagem : contexto.getTextosMensagens()) {
			// Matched on the end after a space, since other text comes before the message's own
			// text; the expected text is escaped as the messages are.
			if (mensagem.endsWith(" " + texto)) {
				return true;
			}
		}
		return false;
	}

	private static IGerenciadorResultadoServices resultados() {
		return AbstractGerenciadorResultadoServicesFactory.getInstance().getService();
	}

	private static TSecPerfilHBTO incluirPapel(String pNome) {
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil(pNome);
		papel.setTipo("E");
		papel.setCodDominio(Long.valueOf(1L));
		TransacaoUtil.begin();
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		TransacaoUtil.commit();
		return papel;
	}

	private static TSecPerfilHBTO papel(String pNome) {
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(pNome);
		List<TSecPerfilHBTO> papeis = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo);
		// Gives null when no role has this name, and otherwise the first match.
		return papeis.isEmpty() ? null : papeis.get(0);
	}
}
