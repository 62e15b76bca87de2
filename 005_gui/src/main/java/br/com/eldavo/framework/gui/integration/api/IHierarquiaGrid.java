/*
 * Contract for a hierarchical grid: it loads rows under a parent reference with conditions, a
 * start value and ordering, and moves a record to another level.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.HierarquiaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.util.List;
import java.util.Map;

public interface IHierarquiaGrid {

	public List<Map<String, Object>> recuperaRegistrosGrid(
			List<CondicaoWherePaginaTO> condicoes, Integer desde,
			List<OrdenacaoCampoTO> order, PaginaTO paginaTO,
			Map<String, Object> refPai);

	/**
	 * Takes the record being moved and the destination record; failures surface as
	 * HierarquiaException.
	 */
	public void alterarNivelHierarquia(PaginaTO paginaTO, Map<String, Object> registro, Map<String, Object> registroDestino) throws HierarquiaException;
	
}
