package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.timer.Timer;
import br.com.eldavo.framework.gui.presentation.managedbean.page.timer.TimerListenerListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.TipoItemMenu;

import java.util.Map;

import org.junit.Test;

/**
 * W16: the services bar of a page opened from the menu, and its timer: a page given a timer
 * listener has each tick of the clock (timerBean) search again, so a row saved meanwhile shows up.
 */
public class BarraServicosTimerTest extends AbstractPortalTest {

	/** Listar organizações (tCtrlUsuOrganizacao.Listar) in the seeded permission tree. */
	private static final Long LISTAR_ORGANIZACOES = Long.valueOf(21L);

	@Test
	public void timerPesquisaDeNovoACadaTique() throws Exception {
		String usuario = criarUsuarioComAcesso("t10tim", LISTAR_ORGANIZACOES);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		contexto.novaRequisicao();
		MenuTreeItem item = new MenuTreeItem(null, TipoItemMenu.TELA);
		item.setPageId("tCtrlUsuOrganizacao");
		NavigationService.getInstance().openPage(item);
		PaginaListaDetalhe organizacoes = (PaginaListaDetalhe) AbstractPagina.getCurrentInstance();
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

	private static boolean lista(PaginaListaDetalhe pPagina, Long pCodDominio) {
		for (Map<String, Object> linha : pPagina.getDadosPagina().getDados()) {
			if (String.valueOf(pCodDominio).equals(String.valueOf(linha.get("codDominio")))) {
				return true;
			}
		}
		return false;
	}
}
