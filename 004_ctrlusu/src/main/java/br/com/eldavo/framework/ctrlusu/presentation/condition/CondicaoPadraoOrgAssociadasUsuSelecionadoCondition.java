/*
 * Restricts a page to the organizations associated with the user selected on the parent page. The
 * default hook reads codLogin from the parent reference and asks the organization service for that
 * user's associated organizations. Their codDominio values become a codDominio IN condition; when
 * the service returns null or nothing, the condition is IN with a single null value instead. The
 * sub-page, popup, list-of-values and menu hooks return null.
 */
package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CondicaoPadraoOrgAssociadasUsuSelecionadoCondition extends AbstractCondicaoPagina {

	/**
	 * Restringe às organizações associadas ao usuário selecionado na página pai.
	 * 
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPadrao(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {

        // Filled only when the service returns at least one organization.
        Long[] conditionIn = null;
        List<CondicaoWherePaginaTO> retorno = null;
        
        OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
        // The factory's service is cast to the concrete implementation, so a factory returning
        // another implementation fails here with ClassCastException.
        OrganizacaoServicesImpl os = (OrganizacaoServicesImpl)of.getService();
        
        // Login of the user chosen on the parent page; a missing key yields null, which is passed
        // to the service unchanged.
        String usuarioSelecionado = (String) pPagina.getReferenciaPai().get("codLogin");
		List<OrganizacaoTO> lista = os.recuperaOrgsAssociadas(usuarioSelecionado);
		
		// When the association list is null or empty the condition is IN (null), which matches no
		// domain.
		if (lista != null && !lista.isEmpty()){
			conditionIn = new Long[lista.size()];
			for (int i=0; i<lista.size(); i++){
				// One slot per organization, in list order; organizations with domains 10 and 20
				// yield codDominio IN (10, 20).
				conditionIn[i] = lista.get(i).getCodDominio();
			}
			
			// The first flag is false here, while the sub-page filters in this package pass true.
			CondicaoWherePaginaTO condicaoDominiosAdministradores = criaCondicaoWherePaginaTO(pPagina, "codDominio", Operador.In,
					false, false, false, conditionIn);
		 
			retorno = new ArrayList<CondicaoWherePaginaTO>();
			retorno.add(condicaoDominiosAdministradores);
		} else {
			// A fresh list is built in each branch, so the method always returns a non-null list
			// with exactly one condition.
			retorno = new ArrayList<CondicaoWherePaginaTO>();
			retorno.add(criaCondicaoWherePaginaTO(pPagina, "codDominio", Operador.In, false, false, false,
					new Long[] { null }));
		}

		return retorno;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesSubPagina(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		// Null: sub-pages get no extra filter from this class.
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPopup(java.util.Map, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pWhereClause,
			AbstractPaginaPadrao pPaginaOrigem, AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaLov(br.com.eldavo.framework.gui.to.CampoPaginaTO, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoOrigem, AbstractPaginaPadrao pPaginaOrigem,
			AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina#getCondicoesPaginaMenu(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPaginaDestino) {
		return null;
	}
}
