/*
 * Builds the default search filter for a page as one codDominio IN condition. The values are the
 * domains of the organizations the logged-in user administers, plus the organizations each of
 * those maintains. getCondicoesPadrao reads the user code from the session and asks the
 * organization service for the administered organizations, then for each one's maintained
 * organizations. It flattens the combined list into a Long array for criaCondicaoWherePaginaTO.
 * The LOV, menu, popup and sub-page hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoPadraoOrgsAdministradorasCondition extends AbstractCondicaoPagina {

	/**
	 * Monta a condição padrão do tipo IN com código dos domínios :DOM1,DOM2...
	 * das organizações administradas por determinado usuário.
	 * 
	 * @param pPagina
	 * @return lista de condições
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		Long[] conditionIn = null;
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		
		OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
		// The factory result is cast to the concrete OrganizacaoServicesImpl, so a factory
		// returning any other implementation fails here with ClassCastException.
		OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();

		List<OrganizacaoTO> lista = os.recuperarOrgsAdministradoras(SessionManager.getCurrentInstance().getUsuario()
				.getCodigo());

		// A null or empty list gives IN (null), which matches no domain: nothing is listed.
		if (lista != null && !lista.isEmpty()) {
			// Maintained organizations are gathered apart and appended after the loop, because
			// adding to lista while iterating it could throw ConcurrentModificationException. This
			// also expands only one level: for example, administering A and B, with A maintaining
			// C, gives [A, B, C], and C's own maintained organizations are not looked up.
			List<OrganizacaoTO> listaOrgsMantidas = new ArrayList<OrganizacaoTO>();
			for (OrganizacaoTO organizacaoTO : lista) {
				listaOrgsMantidas.addAll(os.recuperarOrgsMantidas(organizacaoTO));
			}
			// This mutates the list returned by the service, so it must accept addAll; an
			// organization both administered and maintained appears twice, which an IN list
			// tolerates.
			lista.addAll(listaOrgsMantidas);

			// One slot per organization in the combined list: two administered plus one maintained
			// gives a three-element array.
			conditionIn = new Long[lista.size()];
			for (int i = 0; i < lista.size(); i++) {
				conditionIn[i] = lista.get(i).getCodDominio();
			}

			CondicaoWherePaginaTO condicaoDominiosAdministradores = this.criaCondicaoWherePaginaTO(pPagina,
					"codDominio", Operador.In, false, false, false, conditionIn);

			retorno.add(condicaoDominiosAdministradores);
		} else {
			retorno.add(this.criaCondicaoWherePaginaTO(pPagina, "codDominio", Operador.In, false, false, false,
					new Long[] { null }));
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
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	@Override
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
}
