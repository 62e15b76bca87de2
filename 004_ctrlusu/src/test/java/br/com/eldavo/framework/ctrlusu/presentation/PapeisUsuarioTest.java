package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.util.OrgContextoUtil;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;
import java.util.Map;


import org.junit.Test;

/**
 * The page that gives a user roles (tCtrlUsuAssocUsuarioPapel: the user's roles in his
 * organizations below the user, the roles he may still be given below them), opened from the menu by
 * the seeded administrator.
 */
public class PapeisUsuarioTest extends AbstractPortalTest {

	/** The seeded role "Consulta", of the second organization, which lists organizations there. */
	private static final Long CONSULTA = Long.valueOf(2L);

	/**
	 * A new user of the second organization is given its role "Consulta" there (named with the
	 * organization's parents, recorded with who did it and from which page); it leaves the roles he
	 * may be given, and he then logs in, in that organization, to a menu with the organizations page
	 * and not the users page.
	 */
	@Test
	public void darPapelAoNovoUsuario() throws Exception {
		String login = criarUsuarioComAcesso("t12dpapel");
		contexto.conectarAdministrador("admin");
		PaginaListaDetalhe usuarios = (PaginaListaDetalhe) SessionManager.getCurrentInstance().recuperaNovaPagina(
				"tCtrlUsuAssocUsuarioPapel", true);
		NavigationService.getInstance().openPage(usuarios);
		usuarios.openFromMainMenu();
		contexto.novaRequisicao();
		usuarios.getDadosPagina().selecionaRegistro(login, true);
		PaginaAssociacao associados = (PaginaAssociacao) ((GrupoPagina) usuarios.getAgrupadorSubTela()
				.getGrupoSelecionado()).getSubPagina();
		assertEquals(1, associados.getDadosPagina().getDados().size());
		PaginaAssociacao disponiveis = associados.getPaginaDesassociada();
		String pk = login + "|#|" + CONSULTA + "|#|" + FILIAL;
		assertEquals("Administração da Instância > Filial", registro(disponiveis, pk).get("nomDominio"));

		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", pk);
		disponiveis.getGrid().selecionaRegistro();
		// the request's transaction, as SessionPerViewFilter opens it
		TransacaoUtil.begin();
		try {
			associados.associar();
		} finally {
			TransacaoUtil.commit();
		}
		assertEquals(2, associados.getDadosPagina().getDados().size());
		assertEquals(null, registro(disponiveis, pk));
		TSecUsuarioPerfilHBTO exemplo = new TSecUsuarioPerfilHBTO();
		exemplo.setCodLogin(login);
		exemplo.setIdePerfil(CONSULTA);
		exemplo.setCodDominio(FILIAL);
		List<TSecUsuarioPerfilHBTO> papel = new Registry().getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class)
				.buscarPorExemplo(exemplo);
		assertEquals(1, papel.size());
		assertEquals("admin", papel.get(0).getResponsavel());
		assertEquals(usuarios.getTituloPagina(), papel.get(0).getOrigem());

		contexto.getSessao().clear();
		assertEquals("toPortal", login(login, login));
		OrgContextoUtil.trocarOrganizacaoConexto(FILIAL.toString());
		List<String> paginasMenu = paginasDoMenu();
		assertTrue(paginasMenu.contains("tCtrlUsuOrganizacao"));
		assertFalse(paginasMenu.contains("tCtrlUsuUsuario"));
	}

	private Map<String, Object> registro(PaginaAssociacao pPagina, String pPk) {
		for (Map<String, Object> registro : pPagina.getDadosPagina().getDados()) {
			if (pPk.equals(String.valueOf(registro.get("pk")))) {
				return registro;
			}
		}
		return null;
	}
}
