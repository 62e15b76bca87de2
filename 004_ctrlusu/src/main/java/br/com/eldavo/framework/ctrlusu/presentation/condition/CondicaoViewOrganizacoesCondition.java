package br.com.eldavo.framework.ctrlusu.presentation.condition;

import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewTSecDominioAdminHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewTSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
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
 * Chooses which view mapping the page reads from, based on whether the logged-in user is an
 * instance administrator.
 */
public class CondicaoViewOrganizacoesCondition extends AbstractCondicaoPagina {

	/**
	 * Se o usuário logado não for administrador de instância, é criada condição padrão
	 * para considerar na view ViewTSecDominioHBTO somente as organizações que ele
	 * tem acesso.
	 * 
	 * @param pPagina
	 * @return lista de condições
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();
		String codUsuario = SessionManager.getCurrentInstance().getUsuario().getCodigo();
		IUsuarioServices usuarioServices = AbstractUsuarioServicesFactory.getInstance().getService();
		// This method also changes pPagina through setNomeMapa, so it must run before the page's
		// query is built, not only to collect conditions.
		if (usuarioServices.verificarUsuarioAdmInstancia(codUsuario)) {
			// Instance administrators get the admin view and no condition. The method returns an
			// empty list, not null.
			pPagina.getPaginaTO().setNomeMapa(ViewTSecDominioAdminHBTO.class.getName());
		} else {
			pPagina.getPaginaTO().setNomeMapa(ViewTSecDominioHBTO.class.getName());
			// Other users get the general view, limited to rows whose codLogin equals their own
			// user code; required, so that a value typed in the LOV is checked within them too.
			CondicaoWherePaginaTO condicao = this.criaCondicaoWherePaginaTO(pPagina, "codLogin", Operador.Igual,
					true, false, false, codUsuario);
			retorno.add(condicao);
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
