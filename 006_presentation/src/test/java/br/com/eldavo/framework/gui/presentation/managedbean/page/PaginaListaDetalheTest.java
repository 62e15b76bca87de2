package br.com.eldavo.framework.gui.presentation.managedbean.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorWhereProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridConfigurador;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.GridHierarquico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Condicao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.After;
import org.junit.Test;

/**
 * Search and grid of the user-control list-detail pages, opened from the menu with the shipped page
 * definitions and schema, each view's calls made as the browser makes them.
 */
public class PaginaListaDetalheTest {

	private ContextoJsfTeste contexto;

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * Search on the roles page, whose default condition (the organizations the user administers) joins
	 * each search: a condition chosen field by field; "save as" without a name refused;
	 * saved as the default; a copy of it saved as; reopened with it; the record limit; the grid's
	 * filter expression; both searches removed.
	 */
	@Test
	public void pesquisaSalvaComoPadraoComLimiteEFiltro() throws Exception {
		abrirSessao("admin");
		String nome = "junit w8 " + (System.nanoTime() % 100000000L);
		PaginaListaDetalhe pagina = abrirPagina("tCtrlUsuPapel");
		Pesquisa pesquisa = (Pesquisa) pagina.getPesquisa();

		contexto.novaRequisicao();
		pesquisa.getWhere().addCondicao();
		List<Condicao> condicoes = pesquisa.getWhere().getCondicoes();
		Condicao condicao = condicoes.get(condicoes.size() - 1);
		condicao.campoAlterado(evento("nomPerfil"));
		condicao.operadorAlterado(evento("1"));
		condicao.setValorString("Cons");
		contexto.novaRequisicao();
		pesquisa.salvarWhereComo();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_whereNomePesquisaObrigatorio"));

		contexto.novaRequisicao();
		contexto.getParametros().put("nomeNovoWhere", nome);
		contexto.getParametros().put("tornarPadrao", "true");
		pesquisa.salvarWhereComo();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_whereSucessoSalvar"));
		Long idTela = pagina.getPaginaTO().getId();
		assertEquals(nome, GerenciadorWhereProxy.getInstance().recuperarWhereDefault("admin", idTela).getWhere().getNome());
		// A page with no id (as the custom pages) has no default search.
		assertNull(GerenciadorWhereProxy.getInstance().recuperarWhereDefault("admin", null));
		// The user's condition (the page's default one is not his to save), by both lookups.
		assertEquals(1, GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), "admin", nome).getCondicoes().size());
		assertEquals(1, GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), "admin", nome, Boolean.TRUE)
				.getCondicoes().size());
		contexto.novaRequisicao();
		contexto.getParametros().put("nomeNovoWhere", nome + " copia");
		pesquisa.salvarWhereComo();
		assertEquals(1, GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), "admin", nome + " copia")
				.getCondicoes().size());

		// Reopened from the menu: the default search is chosen and run.
		pagina = abrirPagina("tCtrlUsuPapel");
		pesquisa = (Pesquisa) pagina.getPesquisa();
		assertEquals(nome, pesquisa.getWhere().getNome());
		assertFalse(pagina.getDadosPagina().getDados().isEmpty());
		for (Map<String, Object> linha : pagina.getDadosPagina().getDados()) {
			assertTrue(linha.toString(), ((String) linha.get("nomPerfil")).contains("Cons"));
		}

		contexto.novaRequisicao();
		pesquisa.getWhere().removerCondicao(pesquisa.getWhere().getCondicoesVisiveis().get(0));
		pesquisa.setNumeroRegistros(Integer.valueOf(1));
		pesquisa.refazPesquisa();
		assertEquals(1, pagina.getDadosPagina().getDados().size());
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem(new MensagemBundle("", "msg_pesquisaExcedeuRegistrosSemCount", "1", false)));

		contexto.novaRequisicao();
		pesquisa.setNumeroRegistros(Integer.valueOf(200));
		pesquisa.refazPesquisa();
		campo(pagina, "nomPerfil").alteraFiltro(new ValueChangeEvent(new UIInput(), null, "%dmin%"));
		assertFalse(pagina.getDadosPagina().getDados().isEmpty());
		for (Map<String, Object> linha : pagina.getDadosPagina().getDados()) {
			assertTrue(linha.toString(), ((String) linha.get("nomPerfil")).contains("dmin"));
		}

		// Removing a search removes its conditions too.
		contexto.novaRequisicao();
		pesquisa.whereAlterado(evento(nome + " copia|admin"));
		pesquisa.removerWhere();
		pesquisa.whereAlterado(evento(nome + "|admin"));
		pesquisa.removerWhere();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_whereSucessoRemover"));
		assertNull(GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), "admin", nome + " copia"));
		assertNull(GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), "admin", nome));
	}

	/**
	 * Search on the roles page: a search shared with all users, its owner's default, made the default
	 * of another user too, for him alone.
	 */
	@Test
	public void pesquisaCompartilhadaComoPadraoDeOutroUsuario() throws Exception {
		String dono = "w8" + (System.nanoTime() % 100000000L);
		String nome = "junit w8 " + dono;
		abrirSessao(dono);
		Pesquisa pesquisa = (Pesquisa) abrirPagina("tCtrlUsuPapel").getPesquisa();
		contexto.novaRequisicao();
		pesquisa.getWhere().addCondicao();
		List<Condicao> condicoes = pesquisa.getWhere().getCondicoes();
		Condicao condicao = condicoes.get(condicoes.size() - 1);
		condicao.campoAlterado(evento("nomPerfil"));
		condicao.operadorAlterado(evento("1"));
		condicao.setValorString("Cons");
		pesquisa.getWhere().setIndTodosUsuarios(true);
		contexto.getParametros().put("nomeNovoWhere", nome);
		contexto.getParametros().put("tornarPadrao", "true");
		pesquisa.salvarWhereComo();
		contexto.release();

		abrirSessao(dono + "b");
		PaginaListaDetalhe pagina = abrirPagina("tCtrlUsuPapel");
		pesquisa = (Pesquisa) pagina.getPesquisa();
		contexto.novaRequisicao();
		pesquisa.whereAlterado(evento(nome + "|" + dono));
		pesquisa.definirWhereDefault();
		Long idTela = pagina.getPaginaTO().getId();
		assertEquals(nome, GerenciadorWhereProxy.getInstance().recuperarWhereDefault(dono + "b", idTela).getWhere().getNome());
		assertEquals(nome, GerenciadorWhereProxy.getInstance().recuperarWhereDefault(dono, idTela).getWhere().getNome());
	}

	/**
	 * Grid of the users page: one row per page and the next page; a column sorted up then down;
	 * columns moved in the configurator and saved for the user, restored when the page opens
	 * again, while another page keeps its own layout; the organizations' hierarchy opened and
	 * closed a level down.
	 */
	@Test
	public void gridPaginadaOrdenadaConfiguradaEHierarquica() throws Exception {
		String usuario = "w9" + (System.nanoTime() % 100000000L);
		abrirSessao(usuario);
		PaginaListaDetalhe pagina = abrirPagina("tCtrlUsuUsuario");
		assertTrue(pagina.getDadosPagina().getDados().size() > 1);

		contexto.novaRequisicao();
		pagina.getGrid().setRegistrosPorPagina(Integer.valueOf(1));
		Object primeiro = pagina.getGrid().getDadosGrid().get(0).get("pk");
		assertEquals(1, pagina.getGrid().getDadosGrid().size());
		pagina.getGrid().getGridPaginador().moveParaProximaPagina();
		assertEquals(Integer.valueOf(2), pagina.getGrid().getGridPaginador().getNumeroPaginaCorrente());
		assertFalse(primeiro.equals(pagina.getGrid().getDadosGrid().get(0).get("pk")));

		contexto.novaRequisicao();
		campo(pagina, "nomUsuario").alteraOrdenacao();
		List<String> crescente = nomes(pagina);
		campo(pagina, "nomUsuario").alteraOrdenacao();
		List<String> decrescente = nomes(pagina);
		Collections.reverse(decrescente);
		assertEquals(crescente, decrescente);
		List<String> ordenados = new ArrayList<String>(crescente);
		Collections.sort(ordenados, String.CASE_INSENSITIVE_ORDER);
		assertEquals(ordenados, crescente);

		contexto.novaRequisicao();
		GridConfigurador configurador = pagina.getGrid().getGridConfigurador();
		marcar(configurador.getListaCamposAtuais(), "txtEmail");
		configurador.desassociaCampo();
		marcar(configurador.getListaCamposPossiveis(), "dtUltimoAcesso");
		configurador.associaCampo();
		pagina.getConfiguradorPagina().salvarConfiguracao();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_salvarConfiguracaoPageSucesso"));

		pagina = abrirPagina("tCtrlUsuUsuario");
		assertEquals(Arrays.asList("codLogin", "nomUsuario", "indBloqueado", "codDominio", "dtUltimoAcesso"), colunas(pagina));
		assertEquals(Integer.valueOf(1), pagina.getGrid().getRegistrosPorPagina());
		PaginaListaDetalhe outra = abrirPagina("tCtrlUsuPapel");
		assertEquals(Integer.valueOf(10), outra.getGrid().getRegistrosPorPagina());
		assertFalse(colunas(outra).contains("dtUltimoAcesso"));

		PaginaListaDetalhe hierarquia = abrirPagina("tCtrlUsuOrganizacaoHierarquia");
		assertNotNull(hierarquia.getDadosPagina().getRegistro("1"));
		assertNull(hierarquia.getDadosPagina().getRegistro("2"));
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", "1");
		((GridHierarquico) hierarquia.getGrid()).processaHierarquiaGrid();
		assertEquals(Integer.valueOf(1), hierarquia.getDadosPagina().getRegistro("2").get("nivelTree"));
		((GridHierarquico) hierarquia.getGrid()).processaHierarquiaGrid();
		assertNull(hierarquia.getDadosPagina().getRegistro("2"));
	}

	/**
	 * The initial selection (as after a cancelled insert) takes the first
	 * row shown, with the names sorted down and under a filter that hides the first row read.
	 */
	@Test
	public void selecaoInicialNoPrimeiroRegistroMostrado() throws Exception {
		abrirSessao("admin");
		PaginaListaDetalhe pagina = abrirPagina("tCtrlUsuPapel");
		assertTrue(pagina.getDadosPagina().getDados().size() > 1);
		String segundo = (String) pagina.getDadosPagina().getDados().get(1).get("nomPerfil");

		contexto.novaRequisicao();
		campo(pagina, "nomPerfil").alteraOrdenacao();
		campo(pagina, "nomPerfil").alteraOrdenacao();
		pagina.getDadosPagina().executaSelecaoInicial();
		assertEquals(Integer.valueOf(0), pagina.getDadosPagina().getIndiceCorrente());

		contexto.novaRequisicao();
		campo(pagina, "nomPerfil").alteraFiltro(new ValueChangeEvent(new UIInput(), null, segundo));
		pagina.getDadosPagina().executaSelecaoInicial();
		assertEquals(Integer.valueOf(0), pagina.getDadosPagina().getIndiceCorrente());
	}

	/**
	 * The session of a user signed in as the seeded administrator (his permissions), under the
	 * given code (his saved searches and layouts).
	 */
	private void abrirSessao(String pCodigo) {
		contexto = new ContextoJsfTeste();
		contexto.conectarAdministrador(pCodigo);
	}

	private PaginaListaDetalhe abrirPagina(String pCodigo) throws Exception {
		contexto.novaRequisicao();
		return (PaginaListaDetalhe) contexto.abrirDoMenu(pCodigo);
	}

	/**
	 * A value chosen in a view's list, as JSF delivers it to the listener.
	 */
	private static ValueChangeEvent evento(String pValor) {
		ValueChangeEvent evento = new ValueChangeEvent(new UIInput(), null, pValor);
		evento.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
		return evento;
	}

	private static GridCampo campo(AbstractPaginaPadrao pPagina, String pNome) {
		for (GridCampo campo : pPagina.getGrid().getCamposGrid()) {
			if (pNome.equals(campo.getNome())) {
				return campo;
			}
		}
		return null;
	}

	private static List<String> colunas(AbstractPaginaPadrao pPagina) {
		List<String> colunas = new ArrayList<String>();
		for (GridCampo campo : pPagina.getGrid().getCamposGrid()) {
			colunas.add(campo.getNome());
		}
		return colunas;
	}

	private static List<String> nomes(AbstractPaginaPadrao pPagina) {
		List<String> nomes = new ArrayList<String>();
		for (Map<String, Object> linha : pPagina.getDadosPagina().getDados()) {
			nomes.add((String) linha.get("nomUsuario"));
		}
		return nomes;
	}

	private static void marcar(List<GridCampo> pCampos, String pNome) {
		for (GridCampo campo : pCampos) {
			campo.setSelected(pNome.equals(campo.getNome()));
		}
	}

	private boolean temMensagem(String pChave) {
		return temMensagem(new MensagemBundle("", pChave));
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
}
