package br.com.eldavo.framework.atualizador.presentation.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.atualizador.presentation.managedbean.ImportPacoteMB;
import br.com.eldavo.framework.atualizador.test.AtualizadorServicesTest;
import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.gerproc.job.to.SituacaoJob;
import br.com.eldavo.framework.gerproc.test.GerenciadorProcessosTest;
import br.com.eldavo.framework.gui.integration.adapter.CarregadorPaginaAdapter;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import com.icesoft.faces.component.inputfile.FileInfo;
import com.icesoft.faces.component.inputfile.InputFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.event.ActionEvent;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The update package import page (tAtualizadorImportacao) of the seeded administrator: a package is
 * uploaded and imported, its job applied by the process manager; the upload's error messages, the
 * clear-cache button and the start redirect to the page.
 */
public class ImportPacoteMBTest {

	private ContextoJsfTeste contexto;

	@BeforeClass
	public static void iniciar() {
		HibernateUtil.iniciarSessionFactory();
	}

	@Before
	public void abrirSessaoAdministrador() {
		contexto = new ContextoJsfTeste();
		contexto.conectarAdministrador("admin");
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	private ImportPacoteMB abrirPagina() throws Exception {
		return (ImportPacoteMB) SessionManager.getCurrentInstance().recuperaNovaPagina("tAtualizadorImportacao", true);
	}

	/** The upload of ice:inputFile as its action listener receives it. */
	private static ActionEvent upload(int pStatus, File pArquivo, long pTamanho) {
		FileInfo info = new FileInfo();
		info.setStatus(pStatus);
		info.setFile(pArquivo);
		info.setSize(pTamanho);
		InputFile componente = new InputFile();
		componente.setFileInfo(info);
		return new ActionEvent(componente);
	}

	/** The page's message of the bundle key, as MensagensUtil shows it. */
	private static String mensagem(String pChave) {
		return StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(pChave));
	}

	private void assertMensagem(String pChave) {
		List<String> textos = contexto.getTextosMensagens();
		assertEquals(textos.toString(), 1, textos.size());
		assertTrue(textos.get(0), textos.get(0).endsWith(mensagem(pChave)));
	}

	@Test
	public void importarPacote() throws Exception {
		ImportPacoteMB pagina = abrirPagina();
		File arquivo = AtualizadorServicesTest.gerarArquivoPacote("W29-a", "W29-b", "W29-c");

		pagina.uploadFile(upload(InputFile.SAVED, arquivo, arquivo.length()));
		assertEquals(arquivo.getName(), pagina.getArquivoSelecionado());
		contexto.novaRequisicao();
		pagina.importarArquivo();

		String texto = contexto.getTextosMensagens().get(0);
		Matcher job = Pattern.compile("JOB \\((\\d+)\\)").matcher(texto);
		assertTrue(texto, job.find());
		assertEquals(SituacaoJob.CONCLUIDO_SUCESSO, GerenciadorProcessosTest.aguardarFim(Long.parseLong(job.group(1))).getSituacao());
		assertEquals(Arrays.asList("W29-a", "W29-b", "W29-c"), AtualizadorServicesTest.recebidos("W29-"));
	}

	/**
	 * An empty file (ICEfaces' UNKNOWN_SIZE) gets its message; importing with nothing uploaded, or a
	 * file that is not a .syn package, gets the not-a-package message.
	 */
	@Test
	public void arquivoVazioOuNaoSyn() throws Exception {
		ImportPacoteMB pagina = abrirPagina();

		pagina.uploadFile(upload(InputFile.UNKNOWN_SIZE, null, 0));
		assertMensagem("import_msg_emptyFile");
		assertNull(pagina.getArquivoSelecionado());

		contexto.novaRequisicao();
		pagina.importarArquivo();
		assertMensagem("import_msg_notSYNFile");

		File texto = File.createTempFile("pacote", ".txt");
		texto.deleteOnExit();
		contexto.novaRequisicao();
		pagina.uploadFile(upload(InputFile.SAVED, texto, 0));
		pagina.importarArquivo();
		assertMensagem("import_msg_notSYNFile");
	}

	/** The toolbar's clear-cache button empties the page definitions' cache. */
	@Test
	public void limparCache() throws Exception {
		ImportPacoteMB pagina = abrirPagina();
		ICache cache = CacheFactory.getInstance().recuperaCache(CarregadorPaginaAdapter.CODIGO_CACHE);
		assertNotNull(cache.recuperar("tAtualizadorImportacao"));

		pagina.getItensBarraFerramenta().get(0).getBotoes().get(0).actionButton();

		assertNull(cache.recuperar("tAtualizadorImportacao"));
		assertMensagem("msg_cache_limpado_com_sucesso");
	}

	/**
	 * The portal's first page of a session, while no page definition is stored (the stored ones are
	 * deleted in a transaction undone at the end) nor shipped (the class loader's folders hidden),
	 * is the import page, with its message.
	 */
	@Test
	public void redirecionamentoInicial() throws Exception {
		ClassLoader aplicacao = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(aplicacao) {
			@Override
			public Enumeration<URL> getResources(String pNome) throws IOException {
				return pNome.isEmpty() ? Collections.<URL>emptyEnumeration() : super.getResources(pNome);
			}
		});
		TransacaoUtil.begin();
		try {
			HibernateUtil.getSession().createSQLQuery("DELETE FROM SD_DEFINICAO").executeUpdate();

			assertEquals("../../atualizador/importPacote.jspx", Portal.getCurrentInstance().getJspPagina());
			assertEquals("tAtualizadorImportacao", AbstractPagina.getCurrentInstance().getCodigoPagina());
			assertMensagem("atualizador_msg_redirecionamento");
		} finally {
			TransacaoUtil.rollback();
			Thread.currentThread().setContextClassLoader(aplicacao);
		}
	}

	/** With the shipped page definitions (none stored), the portal opens without the redirect. */
	@Test
	public void definicoesDistribuidasSemRedirecionamento() throws Exception {
		String jsp = Portal.getCurrentInstance().getJspPagina();
		assertFalse(jsp, "../../atualizador/importPacote.jspx".equals(jsp));
		assertTrue(contexto.getTextosMensagens().toString(), contexto.getTextosMensagens().isEmpty());
	}
}
