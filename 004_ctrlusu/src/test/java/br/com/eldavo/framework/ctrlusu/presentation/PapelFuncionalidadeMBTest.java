/*
 * Drives the role-permission tree page end to end through the portal test context. A new user's
 * role is found by name, and an administrator holding the three permission rights logs in. The
 * administrator opens that role's tree from the role list, checks one node, saves, and reads back
 * the node's path and history. The session is then cleared so the new user can log in and the menu
 * pages can be compared. Page actions are separated by contexto.novaRequisicao() calls, and the
 * private search helper finds a tree node by permission id.
 */
package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PapelFuncionalidadeMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.barraservicos.BotaoSalvarPermissoes;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.ModuloTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.AbstractGrupo;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.ctrlusu.presentation.util.OrgContextoUtil;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The permission tree of a role (PapelFuncionalidadeMB, page tCtrlUsuPermissoesPapel), opened
 * from the role page tCtrlUsuPapel by an administrator of the instance's organization allowed to
 * change role permissions.
 */
public class PapelFuncionalidadeMBTest extends AbstractPortalTest {

	/** tCtrlUsuPapel.Listar, tCtrlUsuPermissoesPapel.Listar and .Alterar; tCtrlUsuOrganizacao.Listar. */
	private static final Long LISTAR_PAPEIS = 31L, LISTAR_PERMISSOES = 41L, ALTERAR_PERMISSOES = 43L, LISTAR_ORGS = 21L;

	/**
	 * A new user's role is given "list organizations" in the tree: the clicked permission shows its
	 * place in the tree and the grant in its history, and the user then logs in to a menu with only
	 * that page.
	 */
	@Test
	public void darPermissaoAoPapelDeUmNovoUsuario() throws Exception {
		String novo = criarUsuarioComAcesso("t12novo");
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil("papel " + novo);
		// The lookup relies on the role being named "papel " plus the login, the form criarPapel
		// builds; get(0) throws if no role has that name.
		Long papel = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo).get(0).getIdePerfil();
		// The administrator gets list-roles and both permission rights but not LISTAR_ORGS, so the
		// grant checked later is visibly the new user's alone.
		String administrador = criarUsuarioComAcesso("t12adm", LISTAR_PAPEIS, LISTAR_PERMISSOES, ALTERAR_PERMISSOES);
		tornarAdministradorInstancia(administrador);
		assertEquals("toPortal", login(administrador, administrador));
		OrgContextoUtil.trocarOrganizacaoConexto("1");

		contexto.novaRequisicao();
		PaginaListaDetalhe papeis = (PaginaListaDetalhe) contexto.abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		// Rows are keyed by the role id as a string; the first group of the detail area is the one
		// whose image click must make PapelFuncionalidadeMB the current page, as the cast below
		// expects.
		papeis.getDadosPagina().selecionaRegistro(papel.toString(), true);
		AbstractGrupo permissoes = papeis.getAgrupadorSubTela().getAbstractGrupos().get(0);
		permissoes.executaImagem();

		PapelFuncionalidadeMB pagina = (PapelFuncionalidadeMB) AbstractPagina.getCurrentInstance();
		assertEquals(papel, pagina.getIdePerfil());
		// With the alter right the tree must be editable; otherwise checking a node would mean
		// nothing.
		assertFalse(pagina.isSomenteLeitura());
		no(pagina, LISTAR_ORGS).setChecked(true);
		contexto.novaRequisicao();
		new BotaoSalvarPermissoes().actionButton();
		// selecionarPermissao reads the permission from the request parameter idePermissao, so it
		// must be put there first.
		contexto.getParametros().put("idePermissao", LISTAR_ORGS.toString());
		pagina.selecionarPermissao();
		assertEquals("Controle de Usuários > Organizações > Listar", pagina.getDescPermissao());
		// Exactly one history entry, an "I" action recorded under the administrator's login, shows
		// the save wrote one grant.
		assertEquals(1, pagina.getHistorico().size());
		assertEquals("I", pagina.getHistorico().get(0).getAcao());
		assertEquals(administrador, pagina.getHistorico().get(0).getResponsavel());

		// Clearing the session drops the administrator before the second login.
		contexto.getSessao().clear();
		assertEquals("toPortal", login(novo, novo));
		OrgContextoUtil.trocarOrganizacaoConexto("1");
		// Only the granted organization list appears; user and role pages stay out because the
		// role has nothing else.
		List<String> paginasMenu = paginasDoMenu();
		assertTrue(paginasMenu.contains("tCtrlUsuOrganizacao"));
		assertFalse(paginasMenu.contains("tCtrlUsuUsuario"));
		assertFalse(paginasMenu.contains("tCtrlUsuPapel"));
		assertEquals(novo, SessionManager.getCurrentInstance().getUsuario().getCodigo());
	}

	/**
	 * Walks the tree in preorder via getNextNode, which returns null past the last node, and casts
	 * every user object, the root's included, to ModuloTO; an unknown id ends in an AssertionError
	 * naming it.
	 */
	private ModuloTO no(PapelFuncionalidadeMB pPagina, Long pId) {
		for (DefaultMutableTreeNode no = (DefaultMutableTreeNode) pPagina.getModel().getRoot(); no != null; no = no.getNextNode()) {
			if (pId.equals(((ModuloTO) no.getUserObject()).getId())) {
				return (ModuloTO) no.getUserObject();
			}
		}
		throw new AssertionError("permissão " + pId + " fora da árvore");
	}
}
