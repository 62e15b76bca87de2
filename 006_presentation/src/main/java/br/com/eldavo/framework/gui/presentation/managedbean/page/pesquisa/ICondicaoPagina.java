/*
 * Declares the methods a page bean implements to supply its search conditions as
 * CondicaoWherePaginaTO lists, one per way the page is opened: by default, as a LOV, from the
 * menu, as a popup or as a sub-page.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;

import java.util.List;
import java.util.Map;

/**
 * Contrato para todos os beans de páginas definirem suas condições de pesquisa.
 * 
 */
public interface ICondicaoPagina {

	List<CondicaoWherePaginaTO> getCondicoesPadrao(AbstractPaginaPadrao pPagina);

	/**
	 * Besides both pages, the LOV variant receives the field whose LOV is being opened.
	 */
	List<CondicaoWherePaginaTO> getCondicoesPaginaLov(CampoPaginaTO pCampoPaginaTO, AbstractPaginaPadrao pPagina,
			AbstractPaginaPadrao pPaginaOrigem);

	List<CondicaoWherePaginaTO> getCondicoesPaginaMenu(AbstractPaginaPadrao pPagina);

	/**
	 * The popup and sub-page variants also receive a parameter map.
	 */
	List<CondicaoWherePaginaTO> getCondicoesPopup(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina,
			AbstractPaginaPadrao pPaginaOrigem);

	List<CondicaoWherePaginaTO> getCondicoesSubPagina(Map<String, Object> pParametros, AbstractPaginaPadrao pPagina,
			AbstractPaginaPadrao pPaginaOrigem);

}
