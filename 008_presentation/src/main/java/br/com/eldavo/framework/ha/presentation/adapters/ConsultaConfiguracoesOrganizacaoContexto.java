/*
 * Supplies a grid query with the configuration records of the session user's organization, fetched
 * through the configuration service and flattened into one map per record. The organization is
 * read from the session on every call, so the rows follow whoever is logged in at that moment.
 */
package br.com.eldavo.framework.ha.presentation.adapters;

import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaConfiguracoesOrganizacaoContexto implements IConsulta {

	private final static Logger logger = Logger.getLogger(ConsultaConfiguracoesOrganizacaoContexto.class, "SYN-HA");

	public Map<String, Object> completarRegistro(Map<String, Object> pRegistro) {
		return pRegistro;
	}

	public Integer contaRegistrosConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		return null;
	}

	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros,
			List<OrdenacaoCampoTO> pOrdenacoes) {
		List<Map<String, Object>> listaConfiguracoes = new ArrayList<Map<String, Object>>();
		// The session user's domain code is the organization key passed to the service; a session
		// with no real user reports the literal text checked just below.
		String organizacaoCodigo =
				SessionManager.getCurrentInstance().getUsuario().getCodDominio();

		if ("SEM USU\u00C1RIO".equals(organizacaoCodigo)) {
			// Sem usuário logado: considera a organização principal do sistema
			organizacaoCodigo = "1";
		}

		IConfiguracaoServices confServices = AbstractConfiguracaoServicesFactory.getInstance()
				.getService();
		// Each ConfiguracaoTO becomes exactly one row, in the order the service returns them; an
		// empty service list gives an empty result list, never null.
		List<ConfiguracaoTO> configuracoes = confServices.buscarConfiguracoesPorOrg(organizacaoCodigo);
		for(ConfiguracaoTO configuracao : configuracoes) {
			Map<String, Object> registro = new HashMap<String, Object>();
			registro.put("dtInicial", configuracao.getDtInicial());
			registro.put("dtFinal", configuracao.getDtFinal());
			registro.put("solicitante", configuracao.getSolicitante());
			registro.put("id", configuracao.getId());
			// pk is the id followed by "#", so id 42 gives "42#"; a null id gives "null#" through
			// string concatenation.
			registro.put("pk", configuracao.getId() + "#");
			listaConfiguracoes.add(registro);
		}
		
		return listaConfiguracoes;
	}



}
