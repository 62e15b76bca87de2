/*
 * Contract for running a named query with where conditions and ordering, for counting its rows,
 * and for completing a single result record.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;

import java.util.List;
import java.util.Map;

public interface IConsulta {

	/**
	 * Each returned row is a Map from String key to value, and desde is an int passed along with
	 * the conditions and ordering.
	 */
	public List<Map<String, Object>> executaConsulta(
			String consulta, List<CondicaoWherePaginaTO> condicoes,
			int desde, List<OrdenacaoCampoTO> order) throws ConsultaException;
	/**
	 * Takes the same query, conditions and ordering as executaConsulta, but no desde value.
	 */
	public Integer contaRegistrosConsulta(String consulta,
			List<CondicaoWherePaginaTO> condicoes, List<OrdenacaoCampoTO> order) throws ConsultaException;
	public Map<String,Object> completarRegistro(Map<String,Object> registro);
	
}
