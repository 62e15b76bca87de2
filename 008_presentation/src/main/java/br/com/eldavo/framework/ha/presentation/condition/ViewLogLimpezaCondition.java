package br.com.eldavo.framework.ha.presentation.condition;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.AbstractCondicaoPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * <code>ViewLogLimpezaCondition</code> - Classe que define o adapter de condições
 * de uma página.
 * 
 * 
 */
public class ViewLogLimpezaCondition extends AbstractCondicaoPagina {
	/** identifica em que classe se expos o erro. */
	private static final Logger logger = Logger.getLogger(ViewLogLimpezaCondition.class, "SYN-HA");


	/**
	 * Método responsavel por atualizar as condições da página Pesquisa
	 * 
	 * @param Pagina: Nome da Página.
	 */
	@Override
	public List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina) {
		List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

		// Needs a current session with a user. Its domain code limits the log to one organization.
		String organizacaoAtiva = SessionManager.getCurrentInstance().getUsuario().getCodDominio();

		// When the session reports the "SEM USUÁRIO" marker instead of a domain code, the filter
		// uses orgId "1", so the query still gets a concrete value.
		if ("SEM USU\u00c1RIO".equals(organizacaoAtiva)) {
			organizacaoAtiva = "1";
		}

		CondicaoWherePaginaTO condicaoOrgAtiva = this.criaCondicaoWherePaginaTO(pPagina, "orgId", Operador.Igual, false, false, false, organizacaoAtiva);
		retorno.add(condicaoOrgAtiva);

		return retorno;
	}


	/**
	 * Método responsavel por atualizar as condições da LOV
	 * 
	 * @param Pagina: Nome da página.
	 * @param PaginaPai: Pagina pai(página que chamou a lov).
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampo, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		// Only the search page is filtered. The LOV, menu, popup and subpage hooks all return
		// null, not an empty list.
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições do menu
	 * 
	 * @param Pagina: Nome da Página.
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPagina) {
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições do POPUP
	 * 
	 * @param Pagina: Nome da Página.
	 * @param PaginaPai: Pagina pai(página que chamou a lov).
	 */
	public List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		return null;
	}


	/**
	 * Método responsavel por atualizar as condições das subpáginas
	 * 
	 * @param Pagina: Nome da Página.
	 */
	public List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina, AbstractPaginaPadrao pPaginaPai) {
		return null;
	}

}
