package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PaginaAssociacaoUsuarioOrgMB;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaExecucaoEmLote;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The association page of a user's organizations (a sub-page of the user's page, its
 * organizations to associate below it) and the batch page that blocks users, opened by the seeded
 * administrator as the menu opens them.
 */
public class PaginasAssociacaoLoteTest extends AbstractPortalTest {

	private final Registry registry = new Registry();

	@Before
	public void abrirSessaoAdministrador() {
		contexto.conectarAdministrador("admin");
	}

	/**
	 * The organizations the administrator may give the user selected in the page (those he
	 * administers and those they maintain, named with their parents, without those the user already
	 * has) lists a new organization under the second one; associated (recorded by the page's
	 * association adapter, with who did it), it leaves that list; chosen in the page's own grid, its
	 * dissociation is first asked in a pop-up and done when confirmed.
	 */
	@Test
	public void associarEDesassociarOrganizacaoDoUsuario() throws Exception {
		String login = criarUsuario("t10assoc", null);
		TSecDominioHBTO organizacao = incluirOrganizacao(login);
		String orgPk = String.valueOf(organizacao.getCodDominio());

		PaginaListaDetalhe usuarios = (PaginaListaDetalhe) abrirDoMenu("tCtrlUsuAssocUsuarioOrg");
		contexto.novaRequisicao();
		usuarios.getDadosPagina().selecionaRegistro(login, true);
		PaginaAssociacao associadas = (PaginaAssociacao) ((GrupoPagina) usuarios.getAgrupadorSubTela()
				.getGrupoSelecionado()).getSubPagina();
		assertTrue(associadas instanceof PaginaAssociacaoUsuarioOrgMB);
		assertEquals(2, associadas.getDadosPagina().getDados().size());
		PaginaAssociacao disponiveis = associadas.getPaginaDesassociada();
		assertEquals(null, registro(disponiveis, String.valueOf(FILIAL)));
		assertEquals("Administração da Instância > Filial > Organização " + login,
				registro(disponiveis, orgPk).get("nomDominio"));

		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", orgPk);
		disponiveis.getGrid().selecionaRegistro();
		assertTrue(associadas.isAssociacaoHabilitada());
		// the request's transaction, as SessionPerViewFilter opens it
		TransacaoUtil.begin();
		try {
			associadas.associar();
		} finally {
			TransacaoUtil.commit();
		}
		assertEquals(3, associadas.getDadosPagina().getDados().size());
		assertEquals(null, registro(disponiveis, orgPk));
		List<TSecUsuarioDominioHBTO> associacao = associacao(login, organizacao.getCodDominio());
		assertEquals(1, associacao.size());
		assertEquals("admin", associacao.get(0).getResponsavel());

		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", login + "|#|" + orgPk);
		associadas.getGrid().selecionaRegistro();
		associadas.desassociar();
		assertTrue(PopupGenerico.getCurrentInstance().isVisivel());
		assertEquals("../../ctrl-usu/popupDesassociacaoOrgUsuario.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		assertEquals(1, associacao(login, organizacao.getCodDominio()).size());
		((PaginaAssociacaoUsuarioOrgMB) associadas).confirmacaoDesassociar();
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		assertTrue(associacao(login, organizacao.getCodDominio()).isEmpty());
		assertEquals(2, associadas.getDadosPagina().getDados().size());
		assertEquals("Administração da Instância > Filial > Organização " + login,
				registro(disponiveis, orgPk).get("nomDominio"));
	}

	/**
	 * A user who administers no organization is offered none to associate, not every one.
	 */
	@Test
	public void usuarioSemOrganizacaoAdministradaNaoVeOrganizacoesDisponiveis() throws Exception {
		String login = criarUsuario("t35assoc", null);
		incluirOrganizacao(login);
		contexto.conectarAdministrador(login);
		PaginaListaDetalhe usuarios = (PaginaListaDetalhe) abrirDoMenu("tCtrlUsuAssocUsuarioOrg");
		contexto.novaRequisicao();
		usuarios.getDadosPagina().selecionaRegistro(login, true);
		PaginaAssociacao associadas = (PaginaAssociacao) ((GrupoPagina) usuarios.getAgrupadorSubTela()
				.getGrupoSelecionado()).getSubPagina();
		assertEquals(2, associadas.getDadosPagina().getDados().size());
		assertTrue(associadas.getPaginaDesassociada().getDadosPagina().getDados().isEmpty());
	}

	/**
	 * Blocking the selected users blocks the other user and refuses the administrator himself.
	 */
	@Test
	public void bloquearUsuariosEmLote() throws Exception {
		String login = criarUsuario("t10lote", null);
		PaginaExecucaoEmLote pagina = (PaginaExecucaoEmLote) abrirDoMenu("tCtrlUsuBloqueioUsuarioLote");
		for (String pk : new String[] {login, "admin"}) {
			contexto.getParametros().put("rowPK", pk);
			pagina.getGrid().selecionaRegistro();
		}
		contexto.novaRequisicao();
		for (Servico servico : pagina.getServicos().getServicos()) {
			if ("sBloquearUsuarios".equals(servico.getNome())) {
				servico.executaServico();
			}
		}
		assertEquals("S", usuario(login).getIndBloqueado());
		assertEquals("N", usuario("admin").getIndBloqueado());
		assertTrue(temMensagem("ctrl_usu_lote_msg_proprioUsuario", "admin"));
		assertFalse(temMensagem("ctrl_usu_lote_msg_bloqueados"));
	}

	/**
	 * Opened from the menu, the batch page's paginator counts the pages of the users it lists before
	 * their rows are drawn; "next" is active only when there is a second page.
	 */
	@Test
	public void paginaEmLoteAbreComAsPaginasContadas() throws Exception {
		PaginaExecucaoEmLote pagina = (PaginaExecucaoEmLote) abrirDoMenu("tCtrlUsuBloqueioUsuarioLote");
		int usuarios = pagina.getDadosPagina().getDados().size();
		int paginas = (usuarios - 1) / pagina.getGrid().getRegistrosPorPagina() + 1;
		assertTrue(usuarios > 0);
		assertEquals(Integer.valueOf(paginas), pagina.getGrid().getGridPaginador().getQtdTotalRegistros());
		assertEquals(paginas > 1, pagina.getGrid().getGridPaginador().isProximoAtivo());
	}

	private AbstractPagina abrirDoMenu(String pCodigo) throws Exception {
		AbstractPagina pagina = SessionManager.getCurrentInstance().recuperaNovaPagina(pCodigo, true);
		NavigationService.getInstance().openPage(pagina);
		pagina.openFromMainMenu();
		return pagina;
	}

	/**
	 * @return a new organization under (and maintained by) Filial, named after the login
	 */
	private TSecDominioHBTO incluirOrganizacao(String pLogin) {
		TSecDominioHBTO organizacao = new TSecDominioHBTO();
		organizacao.setNomDominio("Organização " + pLogin);
		organizacao.setTipoOrg(TipoOrgEnum.RESUMO);
		organizacao.setCodDominioPai(FILIAL);
		organizacao.setCodDominioMantenedor(FILIAL);
		registry.getDAOGenerico(TSecDominioHBTO.class, Long.class).incluir(organizacao);
		return organizacao;
	}

	private Map<String, Object> registro(PaginaAssociacao pPagina, String pPk) {
		for (Map<String, Object> registro : pPagina.getDadosPagina().getDados()) {
			if (pPk.equals(String.valueOf(registro.get("pk")))) {
				return registro;
			}
		}
		return null;
	}

	private List<TSecUsuarioDominioHBTO> associacao(String pLogin, Long pCodDominio) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pLogin);
		exemplo.setCodDominio(pCodDominio);
		return registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).buscarPorExemplo(exemplo);
	}

	private TSecUsuarioHBTO usuario(String pLogin) {
		return registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).buscarPorId(pLogin);
	}
}
