package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.timer.Timer;
import br.com.eldavo.framework.gui.presentation.managedbean.page.timer.TimerListenerListaDetalhe;

import java.util.Map;

import org.junit.Test;

/**
 * The services bar of a page opened from the menu (a service opening another page as pop-up),
 * and its timer: a page given a timer listener has each tick of the clock (timerBean) search again,
 * so a row saved meanwhile shows up.
 */
public class BarraServicosTimerTest extends AbstractPortalTest {

	/** Key under which ICEfaces keeps the request's JavaScript calls. */
	private static final String CHAMADAS_JAVASCRIPT = "icesoft_javascript_request_key_7698193";

	/** Listar organizações (tCtrlUsuOrganizacao.Listar) in the seeded permission tree. */
	private static final Long LISTAR_ORGANIZACOES = Long.valueOf(21L);

	/**
	 * The organizations page's service opens the alerts page as pop-up (indexPopup.jsp), only while
	 * an organization is selected; the pop-up page closes through the browser.
	 */
	@Test
	public void servicoAbreAPaginaDeAlertasComoPopup() throws Exception {
		String usuario = criarUsuarioComAcesso("t10srv", LISTAR_ORGANIZACOES);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		PaginaListaDetalhe organizacoes = abrirOrganizacoes();
		assertTrue(organizacoes.isBarraGrupoFerramentasVisivel());
		Servico alertas = organizacoes.getServicos().getServicos().first();
		assertEquals("alertasOrganizacoes", alertas.getNome());

		contexto.novaRequisicao();
		organizacoes.getDadosPagina().limpaRegistroSelecionado();
		assertTrue(alertas.isDesabilitado());
		organizacoes.getDadosPagina().selecionaRegistro(0, true);
		assertFalse(alertas.isDesabilitado());

		contexto.novaRequisicao();
		alertas.executaServico();
		AbstractPagina popup = AbstractPagina.getCurrentInstancePopup();
		assertEquals("tCtrlUsuAlertaOrganizacoes", popup.getCodigoPagina());
		assertTrue(popup.isPopup());
		assertSame(organizacoes, AbstractPagina.getCurrentInstance());
		assertTrue(javascript(), javascript().endsWith("javascript:openPopup('indexPopup.jsp','450','850');"));

		contexto.novaRequisicao();
		popup.fecharPopup();
		assertEquals("closePopup();", javascript());
	}

	@Test
	public void timerPesquisaDeNovoACadaTique() throws Exception {
		String usuario = criarUsuarioComAcesso("t10tim", LISTAR_ORGANIZACOES);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		PaginaListaDetalhe organizacoes = abrirOrganizacoes();
		assertTrue(organizacoes.isBarraServicosAtiva());
		organizacoes.setTimerListener(new TimerListenerListaDetalhe(organizacoes));

		TSecDominioHBTO nova = new TSecDominioHBTO();
		nova.setNomDominio("Timer " + usuario);
		nova.setCodDominioPai(Long.valueOf(1L));
		new Registry().getDAOGenerico(TSecDominioHBTO.class, Long.class).incluir(nova);
		assertFalse(lista(organizacoes, nova.getCodDominio()));

		// a tick of the clock: the render manager takes the timer's state, the page renders it
		contexto.novaRequisicao();
		Timer timer = new Timer();
		contexto.getSessao().put(Timer.SESSION_IDENTIFIER, timer);
		timer.getState();
		timer.getExecutarTimer();
		assertTrue(lista(organizacoes, nova.getCodDominio()));
	}

	private PaginaListaDetalhe abrirOrganizacoes() throws Exception {
		contexto.novaRequisicao();
		return (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuOrganizacao");
	}

	private String javascript() {
		return String.valueOf(contexto.getExternalContext().getRequestMap().get(CHAMADAS_JAVASCRIPT));
	}

	private static boolean lista(PaginaListaDetalhe pPagina, Long pCodDominio) {
		for (Map<String, Object> linha : pPagina.getDadosPagina().getDados()) {
			if (String.valueOf(pCodDominio).equals(String.valueOf(linha.get("codDominio")))) {
				return true;
			}
		}
		return false;
	}
}
