/*
 * Drives the roles list-detail page as the seeded administrator, through a test JSF context, and
 * checks both the page and the database. Each test opens the page from the menu and runs every
 * user action in a fresh simulated request. It then checks the request's messages, the detail's
 * state and pop-up, and the stored role read back through the generic DAO. Saves and deletions run
 * between TransacaoUtil.begin and commit, as the request's filter would run them. The context is
 * created before each test and released after it.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Detail: the roles list-detail page (tCtrlUsuPapel) of the seeded administrator, on the
 * shipped schema; each save runs in the request's transaction, as SessionPerViewFilter runs it.
 */
public class PaginaListaDetalheEdicaoTest {

	/** Seeded role "Consulta", held by the seeded user "usuario". */
	private static final String PAPEL_EM_USO = "2";

	/**
	 * Created anew for each test in abrirSessaoAdministrador and released in fecharContexto.
	 */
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
	 * A new role saved without its required name is refused with the field's message; with it, it is
	 * inserted and shown; changed in the detail, it is updated; a role in use may not be deleted
	 * (the data-model dictionary finds the tables that reference it), the new one is, after the
	 * confirmation pop-up.
	 */
	@Test
	public void incluiAlteraEExcluiPeloDetalhe() throws Exception {
		// Keeps at most the last eight digits of nanoTime (123456789012 gives
		// "junit-det-56789012"), so a clash with a role left by another run is unlikely.
		String nome = "junit-det-" + (System.nanoTime() % 100000000L);
		PaginaListaDetalhe pagina = abrirPagina();

		novaRequisicao();
		pagina.getPersistencia().preparaParaInclusao();
		assertEquals(EstadoPaginaDetalhe.EDICAO, pagina.getDetalhe().getEstadoPagina());
		// nomPerfil is left unset, so this save is refused with the required-field message for
		// "Papel" and the detail stays in EDICAO.
		campo(pagina, "tipo").setValor("E");
		campo(pagina, "codDominio").setValor(Long.valueOf(1L));
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_campo_obrigatorio", "Papel")));
		assertEquals(EstadoPaginaDetalhe.EDICAO, pagina.getDetalhe().getEstadoPagina());

		novaRequisicao();
		// The same unsaved record is completed in a new request and saved again, this time as an
		// insertion.
		campo(pagina, "nomPerfil").setValor(nome);
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_sucessoInclusao")));
		assertEquals(EstadoPaginaDetalhe.CONSULTA, pagina.getDetalhe().getEstadoPagina());
		TSecPerfilHBTO papel = papel(nome);
		assertNotNull(papel);
		assertEquals(nome, pagina.getDadosPagina().getRegistroSelecionado().get("nomPerfil").getValor());

		novaRequisicao();
		((PainelDadosListaDetalhe) pagina.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		campo(pagina, "desPerfil").setValor("alterado no detalhe");
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_sucessoAlteracao")));
		assertEquals("alterado no detalhe", papel(nome).getDesPerfil());

		novaRequisicao();
		// The role in use is refused before any confirmation: no pop-up shows, and the message
		// names the table that references it.
		pagina.getDadosPagina().selecionaRegistro(PAPEL_EM_USO, true);
		pagina.getPersistencia().abrirDelete();
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		String mensagem = contexto.getTextosMensagens().toString();
		assertTrue(mensagem, mensagem.contains("T_SEC_USUARIO_PERFIL"));
		assertNotNull(new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorId(Long.valueOf(PAPEL_EM_USO)));

		novaRequisicao();
		// Records are selected by their key as text, here the generated ide of the role inserted
		// above.
		pagina.getDadosPagina().selecionaRegistro(String.valueOf(papel.getIdePerfil()), true);
		pagina.getPersistencia().abrirDelete();
		assertTrue(PopupGenerico.getCurrentInstance().isVisivel());
		assertEquals("confirmaExclusao.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		assertEquals(BundleResolver.traduzBundle("lbl_confirmDelete"), pagina.getPersistencia().getMensagemExclusao());
		novaRequisicao();
		// Only the confirmed deletion writes, so only this step needs the transaction.
		TransacaoUtil.begin();
		pagina.getPersistencia().excluiRegistro();
		TransacaoUtil.commit();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_sucessoExclusao")));
		assertNull(papel(nome));
	}

	/**
	 * A change left in the detail stops the search with the pending-change pop-up; saving from it
	 * writes the change, closes it and lets the next check pass.
	 */
	@Test
	public void pesquisaComDetalheAlteradoPerguntaSeGrava() throws Exception {
		String nome = "junit-detp-" + (System.nanoTime() % 100000000L);
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil(nome);
		papel.setTipo("E");
		papel.setCodDominio(Long.valueOf(1L));
		// Written through the generic DAO, outside the page, before the page is opened.
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		PaginaListaDetalhe pagina = abrirPagina();

		novaRequisicao();
		pagina.getDadosPagina().selecionaRegistro(String.valueOf(papel.getIdePerfil()), true);
		((PainelDadosListaDetalhe) pagina.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		// Entering edit mode alone leaves nothing pending; only the field change below does.
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());
		campo(pagina, "desPerfil").setValor("pendente");
		novaRequisicao();
		// With a change pending, the search is stopped and the pending-change pop-up is shown
		// instead.
		pagina.getPesquisa().refazPesquisa();
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		assertTrue(popup.isVisivel());
		assertEquals("verificaPendenciaRegistro.jspx", popup.getJspCorrente());

		novaRequisicao();
		TransacaoUtil.begin();
		pagina.getVerificadorPendencia().gravarPendenciasRegistro();
		// The pending state is already cleared inside the transaction, before the commit.
		assertFalse(pagina.getVerificadorPendencia().isPendenciaRegistro());
		TransacaoUtil.commit();
		assertEquals("pendente", papel(nome).getDesPerfil());
		assertFalse(popup.isVisivel());
	}

	private void novaRequisicao() {
		contexto.novaRequisicao();
	}

	/**
	 * Wraps the save in its own transaction, as the request's filter would.
	 */
	private static void salvar(AbstractPaginaPadrao pPagina) {
		TransacaoUtil.begin();
		pPagina.getPersistencia().salvar();
		TransacaoUtil.commit();
	}

	/**
	 * The field of that name in the detail's current record, the one the form edits.
	 */
	private static CampoDetalhe campo(AbstractPaginaPadrao pPagina, String pNome) {
		return pPagina.getDetalhe().getRegistroCorrente().get(pNome);
	}

	/**
	 * @return True when a message of the request shows the text of the message.
	 */
	private boolean temMensagem(MensagemBundle pMensagem) {
		// The text is HTML-escaped because the message texts are compared in that form. The match
		// is on the end after a space, so any prefix before the text is accepted.
		String texto = StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(pMensagem));
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.endsWith(" " + texto)) {
				return true;
			}
		}
		return false;
	}

	private PaginaListaDetalhe abrirPagina() throws Exception {
		// The page code opened from the menu must build a PaginaListaDetalhe, or this cast fails.
		return (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuPapel");
	}

	/**
	 * Searches by example on the name alone and returns the first match, or null once the role is
	 * deleted.
	 */
	private static TSecPerfilHBTO papel(String pNome) {
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(pNome);
		List<TSecPerfilHBTO> papeis = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo);
		return papeis.isEmpty() ? null : papeis.get(0);
	}
}
