package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaLovPopup;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Condicao;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlInputText;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import com.icesoft.faces.component.selectinputtext.SelectInputText;
import com.icesoft.faces.component.selectinputtext.TextChangeEvent;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

/**
 * The organizations page (tCtrlUsuOrganizacao) looks its parent organization up in a LOV of
 * the organizations themselves, as the browser drives it: the LOV button of a search condition
 * opens the LOV page (indexLov.jsp, lovSession), its first search lists the organizations and the
 * row picked fills the condition and closes the LOV.
 */
public class LovOrganizacaoPaiTest extends AbstractPortalTest {

	/** Listar organizações (tCtrlUsuOrganizacao.Listar) in the seeded permission tree. */
	private static final Long LISTAR_ORGANIZACOES = Long.valueOf(21L);

	/** Listar and Alterar papéis (tCtrlUsuPapel) in the seeded permission tree. */
	private static final Long LISTAR_PAPEIS = Long.valueOf(31L);

	private static final Long ALTERAR_PAPEIS = Long.valueOf(33L);

	/** Key under which ICEfaces keeps the request's JavaScript calls. */
	private static final String CHAMADAS_JAVASCRIPT = "icesoft_javascript_request_key_7698193";

	@Test
	public void organizacaoPaiEscolhidaNaLovDeUmaCondicao() throws Exception {
		String usuario = criarUsuarioComAcesso("t10lov", LISTAR_ORGANIZACOES);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao organizacoes = abrirDoMenu("tCtrlUsuOrganizacao");

		contexto.novaRequisicao();
		organizacoes.getPesquisa().getWhere().addCondicao();
		List<Condicao> condicoes = organizacoes.getPesquisa().getWhere().getCondicoes();
		Condicao condicao = condicoes.get(condicoes.size() - 1);
		condicao.campoAlterado(evento("codDominioPai"));
		condicao.operadorAlterado(evento(String.valueOf(Operador.Igual.getCodigo())));
		assertTrue(condicao.isLovPopup());
		condicao.openLovSubPage();
		assertTrue(javascript(), javascript().startsWith("javascript:openLov('indexLov.jsp'"));
		PaginaLovPopup lov = (PaginaLovPopup) contexto.getSessao().get("lovSession");

		// indexLov.jsp: the first search lists the organizations; the instance's one is picked
		contexto.novaRequisicao();
		assertTrue(lov.isPesquisaInicialExecutada());
		assertEquals("Organizações", lov.getTitulo());
		String instancia = pk(lov.getGrid().getDadosGrid(), "1");
		assertNotNull(instancia);
		contexto.getParametros().put("rowPK", instancia);
		lov.getGrid().selecionaRegistro();
		assertEquals(Long.valueOf(1L), condicao.getValor());
		assertTrue(javascript(), javascript().contains("closeLov();"));

		// the search finds the organizations under it
		contexto.novaRequisicao();
		organizacoes.getPesquisa().refazPesquisa();
		List<Map<String, Object>> filhas = organizacoes.getDadosPagina().getDados();
		assertNotNull(pk(filhas, String.valueOf(FILIAL)));
		assertNull(pk(filhas, "1"));
		for (Map<String, Object> filha : filhas) {
			assertEquals("1", String.valueOf(filha.get("codDominioPai")));
		}

		// "Pertence a": the LOV's multiple return stays a list, which the search splits; an emptied input is no value
		contexto.novaRequisicao();
		condicao.operadorAlterado(evento(String.valueOf(Operador.In.getCodigo())));
		condicao.setValorString("");
		assertNull(condicao.getValor());
		condicao.setValorString("1| " + FILIAL);
		organizacoes.getPesquisa().refazPesquisa();
		assertNotNull(pk(organizacoes.getDadosPagina().getDados(), String.valueOf(FILIAL)));
	}

	/**
	 * The roles page (tCtrlUsuPapel), editing the user's role: typing part of an organization's name
	 * suggests the names (auto-complete); saving a name that does not exist stops with a message;
	 * saving an existing one stores the organization's code along.
	 */
	@Test
	public void organizacaoDoPapelDigitadaComSugestoesEValidadaPelaLov() throws Exception {
		String usuario = criarUsuarioComAcesso("t10lvd", LISTAR_PAPEIS, ALTERAR_PAPEIS);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao papeis = abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", pkPapel(papeis, "papel " + usuario));
		papeis.getGrid().selecionaRegistro();
		((PainelDadosListaDetalhe) papeis.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		CampoDetalhe nome = papeis.getDetalhe().getRegistroCorrente().get("nomDominio");
		assertTrue(nome.isLovPopup() && nome.isAutoComplete());

		contexto.novaRequisicao();
		TextChangeEvent texto = new TextChangeEvent(new SelectInputText(), null, "Fil");
		texto.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
		nome.lovValueChangeListener(texto);
		List<String> sugestoes = new ArrayList<String>();
		for (SelectItem sugestao : nome.getSugestoesLov()) {
			sugestoes.add(sugestao.getLabel());
		}
		assertTrue(sugestoes.toString(), sugestoes.contains("Filial"));
		assertFalse(sugestoes.toString(), sugestoes.contains("Administração da Instância"));

		contexto.novaRequisicao();
		nome.setValor("Matriz Inexistente");
		papeis.getPersistencia().salvar();
		assertTrue(contexto.getTextosMensagens().toString(),
				contexto.getTextosMensagens().toString().contains("Matriz Inexistente"));
		assertEquals("1", String.valueOf(papeis.getDadosPagina().getRegistroSelecionado().get("codDominio").getValor()));

		contexto.novaRequisicao();
		nome.setValor("Filial");
		papeis.getPersistencia().salvar();
		assertEquals(String.valueOf(FILIAL), String.valueOf(papeis.getDadosPagina().getRegistroSelecionado().get("codDominio").getValor()));
		assertEquals("Filial", papeis.getDadosPagina().getRegistroSelecionado().get("nomDominio").getValor());
	}

	/**
	 * A user who administers Filial without administering the instance: the organization typed for
	 * the role is checked among his own organizations, as the LOV lists them; Filial, administered by
	 * others too, is one match, and the instance's organization is refused.
	 */
	@Test
	public void organizacaoDigitadaValidadaEntreAsDoUsuario() throws Exception {
		String usuario = criarUsuarioComAcesso("t25lov", LISTAR_PAPEIS, ALTERAR_PAPEIS);
		tornarAdministrador(usuario, FILIAL);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao papeis = abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", pkPapel(papeis, "Consulta"));
		papeis.getGrid().selecionaRegistro();
		((PainelDadosListaDetalhe) papeis.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		CampoDetalhe nome = papeis.getDetalhe().getRegistroCorrente().get("nomDominio");

		contexto.novaRequisicao();
		nome.setValor("Administração da Instância");
		papeis.getPersistencia().salvar();
		assertTrue(contexto.getTextosMensagens().toString(),
				contexto.getTextosMensagens().toString().contains(StringEscapeUtils.escapeHtml("Administração da Instância")));

		contexto.novaRequisicao();
		nome.setValor("Filial");
		papeis.getPersistencia().salvar();
		assertFalse(contexto.getTextosMensagens().toString(), contexto.getTextosMensagens().toString().contains("Mais de um"));
		assertEquals(String.valueOf(FILIAL), String.valueOf(papeis.getDadosPagina().getRegistroSelecionado().get("codDominio").getValor()));
	}

	private static String pkPapel(AbstractPaginaPadrao pPapeis, String pNome) {
		for (Map<String, Object> linha : pPapeis.getDadosPagina().getDados()) {
			if (pNome.equals(linha.get("nomPerfil"))) {
				return (String) linha.get("pk");
			}
		}
		return null;
	}

	private AbstractPaginaPadrao abrirDoMenu(String pCodigo) throws Exception {
		contexto.novaRequisicao();
		return (AbstractPaginaPadrao) contexto.abrirDoMenu(pCodigo);
	}

	private ValueChangeEvent evento(Object pNovoValor) {
		ValueChangeEvent evento = new ValueChangeEvent(new HtmlInputText(), null, pNovoValor);
		evento.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
		return evento;
	}

	private String javascript() {
		return String.valueOf(contexto.getExternalContext().getRequestMap().get(CHAMADAS_JAVASCRIPT));
	}

	/**
	 * @return The key (pk) of the row of the given organization, or null when none lists it.
	 */
	private static String pk(List<Map<String, Object>> pLinhas, String pCodDominio) {
		for (Map<String, Object> linha : pLinhas) {
			if (pCodDominio.equals(String.valueOf(linha.get("codDominio")))) {
				return (String) linha.get("pk");
			}
		}
		return null;
	}
}
