/*
 * Builds the default filter for a user listing page, depending on whether the logged-in user is
 * the instance administrator. The administrator gets only usuarioLogado = "0". Any other user gets
 * codDominio IN (0 plus the administered domains) when they administer something, and always
 * usuarioLogado IN ("0", own code). getCondicoesPadrao is fully overridden without calling the
 * parent, so maintained organizations are not added here.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getCondicoesPopup is not overridden, so the parent's version, which returns null, applies.
 */
public class CondicaoViewUsuarioCondition extends CondicaoPadraoOrgsAdministradorasCondition {

	/**
	 * Se for administrador de instância, é criada uma condição padrão com usuarioLogado igual a "0".
	 * Qualquer outro usuário pode ver somente os usuários das organizações que ele administra.
	 * 
	 * @param pPagina
	 * @return lista de condições
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		IUsuarioServices us = AbstractUsuarioServicesFactory.getInstance().getService();
		String usuLogado = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		// The same session user code drives both the admin check and, in the else branch, the
		// organization lookup and the usuarioLogado values.
		if (us.verificarUsuarioAdmInstancia(usuLogado)) {
			CondicaoWherePaginaTO condicaoUsuarioSelecionado = this.criaCondicaoWherePaginaTO(
					pPagina, "usuarioLogado", Operador.Igual, true, false, false, "0");
			retorno.add(condicaoUsuarioSelecionado);
		} else {
			Long[] conditionIn = null;

			OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
			OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();

			List<OrganizacaoTO> lista = os.recuperarOrgsAdministradoras(usuLogado);

			// A user who administers no organization gets no codDominio condition at all, so only
			// the usuarioLogado filter below restricts the listing.
			if (lista != null && !lista.isEmpty()) {
				// One extra slot puts domain 0 first: administering domains 5 and 7 gives [0, 5,
				// 7].
				conditionIn = new Long[lista.size() + 1];
				conditionIn[0] = 0L;
				for (int i = 0; i < lista.size(); i++) {
					conditionIn[i + 1] = lista.get(i).getCodDominio();
				}

				CondicaoWherePaginaTO condicaoDominiosAdministradores = this.criaCondicaoWherePaginaTO(
						pPagina, "codDominio", Operador.In, false, false, false, conditionIn);
				retorno.add(condicaoDominiosAdministradores);
			}

			// considera usuarioLogado igual a "0" ou ao código do usuário logado
			String[] conditionInUsuario = new String[2];
			conditionInUsuario[0] = "0";
			conditionInUsuario[1] = usuLogado;

			// This condition is added even when the user administers nothing, so a
			// non-administrator always gets at least this filter, placed last in the list.
			CondicaoWherePaginaTO condicaoUsuarioSelecionado = this.criaCondicaoWherePaginaTO(
					pPagina, "usuarioLogado", Operador.In, true, false, false, conditionInUsuario);
			retorno.add(condicaoUsuarioSelecionado);
		}
		return retorno;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
}
