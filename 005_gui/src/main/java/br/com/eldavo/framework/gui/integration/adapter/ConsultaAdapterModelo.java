/*
 * Produces made-up result rows so screens can run without a database, picking the data set by the
 * view name. "ASSOCIACAO" and "DESASSOCIACAO" use lists held in public static fields. Each list is
 * generated on its first call, guarded by a static Boolean flag, so later calls hand back the same
 * map instances. Any other view gets freshly built rows on each call. The counting,
 * record-completion and hierarchy methods return null. All of this static state is shared by every
 * instance.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Title:</b> ConsultaAdapterModelo.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Classe de modelo que gera registros fictícios para as consultas.
 * </p>
 * 
 */
public class ConsultaAdapterModelo implements IConsulta {

	/**
	 * The same list object is returned on each later search, so changes callers make to its maps
	 * persist from one call to the next.
	 */
	public static List<Map<String, Object>> registrosAssociados;

	public static List<Map<String, Object>> registrosDesassociados;

	/**
	 * True until the first association search runs. Setting it back to true makes the next search
	 * rebuild the list.
	 */
	public static Boolean executaPesquisaAssoc = true;

	public static Boolean executaPesquisaDesassoc = true;

	/**
	 * @return the registrosAssociados
	 */
	public static List<Map<String, Object>> getRegistrosAssociados() {
		return registrosAssociados;
	}

	/**
	 * @return the registrosDesassociados
	 */
	public static List<Map<String, Object>> getRegistrosDesassociados() {
		return registrosDesassociados;
	}

	/**
	 * @param pRegistrosAssociados
	 *            the registrosAssociados to set
	 */
	public static void setRegistrosAssociados(List<Map<String, Object>> pRegistrosAssociados) {
		// While the flag is false, the list set here is exactly what later association searches
		// return.
		registrosAssociados = pRegistrosAssociados;
	}

	/**
	 * @param pRegistrosDesassociados
	 *            the registrosDesassociados to set
	 */
	public static void setRegistrosDesassociados(List<Map<String, Object>> pRegistrosDesassociados) {
		registrosDesassociados = pRegistrosDesassociados;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#completarRegistro(java.util.Map)
	 */
	public Map<String, Object> completarRegistro(Map<String, Object> pRegistro) {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#contaRegistrosConsulta(java.lang.String,
	 *      java.util.List, java.util.List)
	 */
	public Integer contaRegistrosConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes,
	        List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		return null;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#executaConsulta(java.lang.String, java.util.List, int,
	 *      java.util.List)
	 */
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes,
	        int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) {

		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		// The constant is compared first, so a null pVisao falls through to the default data set.
		if ("ASSOCIACAO".equals(pVisao)) {
			dados = pesquisaAssoc(pNumMaxRegistros);

		} else if ("DESASSOCIACAO".equals(pVisao)) {
			dados = pesquisaDesAssoc(pNumMaxRegistros);

		} else {
			dados = pesquisaPadrao(pNumMaxRegistros);
		}

		return dados;
	}

	/**
	 * @param pNumMaxRegistros
	 *            Quantidade registros.
	 * @return Registros encontrados.
	 */
	private List<Map<String, Object>> pesquisaAssoc(Integer pNumMaxRegistros) {
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		if (executaPesquisaAssoc) {
			
			Map<String, Object> registro = new HashMap<String, Object>();
			// The bound is inclusive and capped at 5: pNumMaxRegistros 3 yields rows for i = 0..3,
			// four rows in all, and any value above 5 yields six rows.
			for (int i = 0; i <= (pNumMaxRegistros > 5 ? 5 : pNumMaxRegistros); i++) {
				registro = new HashMap<String, Object>();
				registro.put("campoCodigo", new Long(i * 1));
				registro.put("campo2", "Valor assoc 2 - valor: " + i * 2);
				registro.put("campo3", "Valor assoc 3 - valor: " + i * 3);
				registro.put("campo4", "Valor assoc 4 - valor: " + i * 4);

				registro.put("identificadorRegistro", "Código - " + i * 1);
				// The pk gets the suffix "Assoc", such as "2Assoc", so it stays distinct from the
				// "Desassoc" rows with the same index.
				registro.put("pk", new Long(i * 1) + "Assoc");
				dados.add(registro);
			}
			
			// Clearing the flag and storing the list makes every later call reuse these same rows.
			executaPesquisaAssoc = false;
			registrosAssociados = dados;
		} else {
			// Removing the "selected" key from each stored row drops any selection left on it by
			// an earlier use.
			for (Map<String, Object> registro : registrosAssociados) {
				registro.remove("selected");
			}
			
			dados = registrosAssociados;
		}
		return dados;
	}

	/**
	 * @param pNumMaxRegistros
	 *            Quantidade registros.
	 * @return Registros encontrados.
	 */
	private List<Map<String, Object>> pesquisaDesAssoc(Integer pNumMaxRegistros) {
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		if (executaPesquisaDesassoc) {
			
			Map<String, Object> registro = new HashMap<String, Object>();
			// Capped at 15 with an inclusive bound, so at most sixteen rows are built.
			for (int i = 0; i <= (pNumMaxRegistros > 15 ? 15 : pNumMaxRegistros); i++) {
				registro = new HashMap<String, Object>();
				
				registro.put("campoCodigo", new Long(i * 1));
				registro.put("campo2", "Valor Desassoc 2 - valor: " + i * 2);
				registro.put("campo3", "Valor Desassoc 3 - valor: " + i * 3);
				registro.put("campo4", "Valor Desassoc 4 - valor: " + i * 4);
				
				registro.put("identificadorRegistro", "Código - " + i * 1);
				registro.put("pk", new Long(i * 1) + "Desassoc");
				dados.add(registro);
			}
			executaPesquisaDesassoc = false;
			registrosDesassociados = dados;
		} else {
			// The stored rows lose their "selected" key here just as in pesquisaAssoc.
			for (Map<String, Object> registro : registrosDesassociados) {
				registro.remove("selected");
			}
			dados = registrosDesassociados;
		}
		return dados;
	}

	/**
	 * @param pNumMaxRegistros
	 *            Quantidade registros.
	 * @return Registros encontrados.
	 */
	private List<Map<String, Object>> pesquisaPadrao(Integer pNumMaxRegistros) {
		List<Map<String, Object>> dados = new ArrayList<Map<String, Object>>();
		Map<String, Object> registro = new HashMap<String, Object>();
		// Capped at 200 with an inclusive bound, so at most 201 rows; a fresh list is built on
		// every call.
		for (int i = 0; i <= (pNumMaxRegistros > 200 ? 200 : pNumMaxRegistros); i++) {
			registro = new HashMap<String, Object>();

			registro.put("campo1", "Tst Campo 1 - valor: " + i * 1);
			registro.put("campo2", "Tst Campo 2 - valor: " + i * 2);
			registro.put("campo3", "Tst Campo 3 - valor: " + i * 3);
			registro.put("campo4", "<b>Tst Campo 4</b> - valor: " + i * 4);
			registro.put("campo5", "Tst Campo 5 - valor: " + i * 5);
			// campo11 and campo10 hold the same value in every row, while the other fields scale
			// with the index i.
			registro.put("campo11", new BigDecimal("0.50"));
			registro.put("campo12", new BigDecimal(i * 5));
			registro.put("campo6", new Long(i * 5));
			registro.put("campo10", new FormatedTimestamp("2008-10-10 12:00:00"));

			registro.put("campoPk", String.valueOf(i));
			registro.put("pk", String.valueOf(i));
			// Every row is marked with "S" under "filhos".
			registro.put("filhos", "S");

			dados.add(registro);
		}
		return dados;
	}

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#recuperaFilhosHierarquia(br.com.eldavo.framework.gui.to.PaginaTO,
	 *      java.util.Map)
	 */
	public List<Map<String, Object>> recuperaFilhosHierarquia(PaginaTO pPaginaTO, Map<String, Object> pRegistro)
	        throws ConsultaException {
		return null;
	}
}
