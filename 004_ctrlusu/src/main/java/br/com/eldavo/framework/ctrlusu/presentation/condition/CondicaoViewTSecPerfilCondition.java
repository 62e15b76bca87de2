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

/**
 * Limits profiles to domain 0 plus the administered domains. Users outside the instance
 * administrator's domain are also limited to role types E and G.
 */
public class CondicaoViewTSecPerfilCondition extends AbstractCondicaoPagina {

	/**
	 * Monta a condição padrão do tipo IN com código dos domínios
	 * :DOM1,DOM2... das organizações administradas por determinado usuário.
	 * Se o domínio do usuário logado não for o da organização administradora
	 * de instância, um novo filtro é adicionado para considerar somente os
	 * papéis dos tipos E e G.
	 * 
	 * @param pPagina
	 * @return lista de condições
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {

		Long[] conditionIn = null;
		CondicaoWherePaginaTO condicaoDominiosAdministradores = null;
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

		OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
		OrganizacaoServicesImpl os = (OrganizacaoServicesImpl) of.getService();

		List<OrganizacaoTO> lista = os.recuperarOrgsAdministradoras(SessionManager.getCurrentInstance().getUsuario()
				.getCodigo());

		if (lista != null && !lista.isEmpty()) {
			// soma 1 pois irão ser considerados os perfis do domínio 0
			// (organização de instância)
			conditionIn = new Long[lista.size() + 1];
			// Domain 0 is always in the array, so the domain condition is never empty. Example:
			// administering domains 5 and 7 gives {0, 5, 7}. Administering none gives {0}.
			conditionIn[0] = 0L;
			for (int i = 0; i < lista.size(); i++) {
				conditionIn[i + 1] = lista.get(i).getCodDominio();
			}
		} else {
			// lista de organizações é vazia, ou seja, o usuário não administra
			// nenhuma
			// organização. Nesse caso, deverão ser considerados somente os
			// perfis da
			// organização de instância (domínio 0)
			conditionIn = new Long[1];
			conditionIn[0] = 0L;
		}

		// filtro para considerar perfis de determinados domínios
		condicaoDominiosAdministradores = this.criaCondicaoWherePaginaTO(pPagina,
				"codDominio", Operador.In, false, false, false, conditionIn);

		// caso o usuário logado não pertença ao domínio da org administradora de instância
		OrganizacaoTO orgAdministradoraInstancia = os.recuperaOrgAdministradoraInstancia();
		// recuperaOrgAdministradoraInstancia and its code must be non-null here. The user's domain
		// is converted with Long.valueOf so that equals compares two Long values.
		if (!orgAdministradoraInstancia.getCodDominio()
				.equals(Long.valueOf(SessionManager.getCurrentInstance().getUsuario().getCodDominio()))) {
			// filtro para considerar somente papéis do tipo E (papéis de organização)
			// e G (papéis genéricos)
			String[] condicao = new String[] { "E", "G" };
			CondicaoWherePaginaTO condicaoPapeis = this.criaCondicaoWherePaginaTO(pPagina, "tipo",
					Operador.In, false, false, false, condicao);
			// When both conditions apply, the role-type condition is added before the domain
			// condition.
			retorno.add(condicaoPapeis);
		}

		// The domain condition is always added, so the list has one or two entries and is never
		// null.
		retorno.add(condicaoDominiosAdministradores);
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
