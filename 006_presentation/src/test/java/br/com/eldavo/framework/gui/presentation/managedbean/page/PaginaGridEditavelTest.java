package br.com.eldavo.framework.gui.presentation.managedbean.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.CampoGridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.PersistenciaGridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editable grid: the roles page as an editable grid (tCtrlUsuPapelGridEditavel), opened from the
 * menu by the seeded administrator, on the shipped schema.
 */
public class PaginaGridEditavelTest {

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
	 * New rows, one left with its required name empty (refused with its message) and one filled
	 * (inserted); the inserted role changed in its row and saved; then deleted after the
	 * confirmation pop-up; a role in use refused.
	 */
	@Test
	public void incluiAlteraEExcluiNaGrid() throws Exception {
		String nome = "junit-grid-" + (System.nanoTime() % 100000000L);
		PaginaGridEditavel pagina = abrirPagina();
		GridEditavel grid = (GridEditavel) pagina.getGrid();

		contexto.novaRequisicao();
		pagina.getPersistencia().preparaParaInclusao();
		List<Map<String, Object>> dados = pagina.getDadosPagina().getDados();
		Map<String, CampoGridEditavel> semNome = campos(dados.get(0));
		semNome.get("desPerfil").setValorString("sem nome");
		semNome.get("tipo").setValorString("E");
		Map<String, CampoGridEditavel> novo = campos(dados.get(1));
		novo.get("nomPerfil").setValorString(nome);
		novo.get("tipo").setValorString("E");
		// The browser posts back an input left alone as it showed it (no value shows empty).
		String mostrado = novo.get("desPerfil").getValorString();
		novo.get("desPerfil").setValorString(mostrado == null ? "" : mostrado);

		contexto.novaRequisicao();
		// In the request's transaction, as SessionPerViewFilter runs it.
		TransacaoUtil.begin();
		pagina.getPersistencia().salvar();
		TransacaoUtil.commit();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "editableGrid_lbl_erroInclusao",
				"1", false, BundleResolver.traduzBundle(new MensagemBundle("", "msg_campo_obrigatorio", "Papel")), false)));
		TSecPerfilHBTO papel = papel(nome);
		assertNotNull(papel);
		assertEquals("E", papel.getTipo());
		assertNull(papel.getDesPerfil());
		// The refused row is still there; its link cancels it.
		String recusada = (String) dados.get(0).get("pk");
		assertTrue(recusada.startsWith("INCLUSAO_"));
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", recusada);
		grid.cancelarInclusao();
		assertNull(pagina.getDadosPagina().getRegistro(recusada));

		Map<String, Object> linha = linha(pagina, nome);
		assertNotNull(linha);
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", (String) linha.get("pk"));
		grid.selecionaRegistro();
		campos(linha(pagina, nome)).get("desPerfil").setValorString("alterado na grid");
		contexto.novaRequisicao();
		pagina.getPersistencia().salvar();
		assertEquals("alterado na grid", papel(nome).getDesPerfil());
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());

		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", (String) linha(pagina, nome).get("pk"));
		grid.preparaExclusao();
		assertEquals("confirmaExclusao.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		contexto.novaRequisicao();
		pagina.getPersistencia().excluiRegistro();
		assertNull(papel(nome));
		assertNull(linha(pagina, nome));

		// The seeded role "Consulta", held by a user, is refused with its message and stays.
		pagina.getPesquisa().refazPesquisa();
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", "2");
		grid.preparaExclusao();
		contexto.novaRequisicao();
		TransacaoUtil.begin();
		pagina.getPersistencia().excluiRegistro();
		TransacaoUtil.commit();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "validacao_msg_CHILD")));
		assertNotNull(new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorId(Long.valueOf(2L)));
		assertNotNull(pagina.getDadosPagina().getRegistro("2"));
	}

	/**
	 * Opened from the menu, the page lists the roles (its definition searches on opening); new rows
	 * cancelled leave the roles listed, without a message of deletion.
	 */
	@Test
	public void abreListandoOsPapeisECancelaLinhasNovasSemMensagem() throws Exception {
		PaginaGridEditavel pagina = abrirPagina();
		assertNotNull(linha(pagina, "Administrador"));
		int papeis = pagina.getDadosPagina().getDados().size();

		contexto.novaRequisicao();
		pagina.getPersistencia().preparaParaInclusao();
		contexto.novaRequisicao();
		((PersistenciaGridEditavel) pagina.getPersistencia()).cancelarEdicao();
		assertEquals(papeis, pagina.getDadosPagina().getDados().size());
		assertFalse(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_sucessoExclusao")));
	}

	/**
	 * @return True when a message of the request shows the text of the message.
	 */
	private boolean temMensagem(MensagemBundle pMensagem) {
		String texto = StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(pMensagem));
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.endsWith(" " + texto)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A row changed and not saved stops the search with the pending-change pop-up; saving from it
	 * writes the change and closes it, and a save it refuses does not ask again in its own request.
	 */
	@Test
	public void pesquisaComAlteracaoPendentePerguntaSeGrava() throws Exception {
		String nome = "junit-pend-" + (System.nanoTime() % 100000000L);
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil(nome);
		papel.setTipo("E");
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		PaginaGridEditavel pagina = abrirPagina();
		pagina.getPesquisa().refazPesquisa();

		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", (String) linha(pagina, nome).get("pk"));
		pagina.getGrid().selecionaRegistro();
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());
		campos(linha(pagina, nome)).get("desPerfil").setValorString("pendente");
		contexto.novaRequisicao();
		pagina.getPesquisa().refazPesquisa();
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		assertTrue(popup.isVisivel());
		assertEquals("verificaPendenciaRegistro.jspx", popup.getJspCorrente());

		contexto.novaRequisicao();
		pagina.getVerificadorPendencia().gravarPendenciasRegistro();
		assertEquals("pendente", papel(nome).getDesPerfil());
		assertFalse(popup.isVisivel());
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());

		// refused (no name): not asked again in the same request, still pending in the next
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", (String) linha(pagina, nome).get("pk"));
		pagina.getGrid().selecionaRegistro();
		campos(linha(pagina, nome)).get("nomPerfil").setValorString("");
		contexto.novaRequisicao();
		TransacaoUtil.begin();
		pagina.getVerificadorPendencia().gravarPendenciasRegistro();
		TransacaoUtil.commit();
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());
		contexto.novaRequisicao();
		assertTrue(pagina.getVerificadorPendencia().isPendenciaRegistro());
	}

	private PaginaGridEditavel abrirPagina() throws Exception {
		return (PaginaGridEditavel) contexto.abrirDoMenu("tCtrlUsuPapelGridEditavel");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, CampoGridEditavel> campos(Map<String, Object> pLinha) {
		return (Map<String, CampoGridEditavel>) pLinha.get(TipoPersistencia.INCLUSAO_ALTERACAO.toString());
	}

	private static Map<String, Object> linha(AbstractPaginaPadrao pPagina, String pNome) {
		for (Map<String, Object> linha : pPagina.getDadosPagina().getDados()) {
			if (pNome.equals(linha.get("nomPerfil"))) {
				return linha;
			}
		}
		return null;
	}

	private static TSecPerfilHBTO papel(String pNome) {
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(pNome);
		List<TSecPerfilHBTO> papeis = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo);
		return papeis.isEmpty() ? null : papeis.get(0);
	}
}
