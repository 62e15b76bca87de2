package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Title:</b> ConsultaTesteAdapter.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Permite adicionar os eventos a mais a consulta.
 * </p>
 * 
 */
public class ConsultaTesteAdapter extends ConsultaAdapter {

	/**
	 * @see br.com.eldavo.framework.gui.integration.api.IConsulta#executaConsulta(java.lang.String, java.util.List, int,
	 *      java.util.List)
	 */
	@Override
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes,
	        int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		// Recupera
		List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);

		// Apenas adiciona uma mensagem promovendo a especialização.
		MensagensUtil.addMessage("Passou pela implementação de teste", MensagensUtil.MessageSeverity.Info);

		// Reached only when the parent query succeeded. If super throws, no info message is added
		// and the exception propagates unchanged.
		return retorno;
	}

}
