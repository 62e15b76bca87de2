/*
 * Builds the default search filter for a page as one codDominio IN condition holding the domains
 * of every organization associated with the logged-in user. getCondicoesPadrao takes the user code
 * from the session, fetches the associated organizations through the service interface, and copies
 * their domain codes in list order into a Long array. The LOV, menu, popup and sub-page hooks
 * return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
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

public class CondicaoPadraoOrgsAssociadasUsuLogadoCondition extends AbstractCondicaoPagina {

	/**
	 * Monta a condição padrão do tipo IN com código dos domínios
	 * :DOM1,DOM2... das organizações associadas a determinado usuário.
	 * 
	 * @param pPagina
	 * @return lista de condições
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		Long[] conditionIn = null;
		// The service is used through its interface, with no cast to a concrete class.
		IOrganizacaoServices organizacaoServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
		String codUsuario = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		// The list must not be null, as size() is called on it directly; an empty list yields a
		// zero-length array handed to the IN condition, with no fallback value.
		List<OrganizacaoTO> organizacoes = organizacaoServices.recuperaOrgsAssociadas(codUsuario);
		conditionIn = new Long[organizacoes.size()];
		for (int i = 0; i < organizacoes.size(); i++) {
			conditionIn[i] = organizacoes.get(i).getCodDominio();
		}
		CondicaoWherePaginaTO condicaoDominiosAssociados = this.criaCondicaoWherePaginaTO(pPagina,
				"codDominio", Operador.In, false, false, false, conditionIn);
		// The returned list always holds exactly this one condition.
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		retorno.add(condicaoDominiosAssociados);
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
