/*
 * Lists the organizations associated with the logged-in user as rows for a query screen, without
 * using the view, conditions, limit or ordering it receives. Each organization's name is first
 * replaced by its full ancestor path. Each row then gets "orgNome", "orgId" and a "pk" key. The
 * deploy-type parameter decides whether the service lookup is narrowed to TipoOrgEnum.RESUMO.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaOrganizacaoContexto extends ConsultaAdapter {

    private static Logger logger = Logger.getLogger(ConsultaOrganizacaoContexto.class, "FRAMEWORK GUI-JSF");
    
    @Override
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) {
		List<Map<String, Object>> listaOrgs = new ArrayList<Map<String, Object>>();
        String usuCodigo = SessionManager.getCurrentInstance().getUsuario().getCodigo();

     // Configuração identificando se deve aplicar regra de negócio ao associar organização.
        Boolean isWarDeployed = "WAR".equalsIgnoreCase(Config.getInstance().buscarParametro("ctrlusu.deploy.type"));
        IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
        // The "ctrlusu.deploy.type" parameter equal to "WAR", ignoring case, passes RESUMO. Any
        // other value, or a null one (equalsIgnoreCase(null) is false), passes null.
        List<OrganizacaoTO> organizacoesAssociadas = orgServices.recuperaOrgsAssociadas(usuCodigo, isWarDeployed ? TipoOrgEnum.RESUMO : null);
        for (OrganizacaoTO organicaoTO : organizacoesAssociadas) {
            Map<String,Object> registro = new HashMap<String, Object>();

            // The helper renames the same TO through setNomDominio and returns it, so the object
            // obtained from the service is changed in place.
            organicaoTO = localizarPaisArvoreOrganizacoes(organicaoTO);
            
            registro.put("orgNome", organicaoTO.getNomDominio());
            registro.put("orgId"  , organicaoTO.getCodDominio());
            // The pk is the domain code followed by the "|#|" separator; code 15 gives "15|#|".
            registro.put("pk", organicaoTO.getCodDominio() + "|#|");
            listaOrgs.add(registro);
        }
		return listaOrgs;
	}
	
    /**
	   * Retorna no atributo nome lista de nomes organizações concantenando o nome de todas organizações pais.  
	   * 
	   * @param pOrganizacaoTO organização na qual se deseja recuperar a hierarquia de pais
	   * @return a própria organização, com o nome contendo a árvore de organizações ex. (pai1 > pai2 > pai3 > filho1 > netto ...)
	   */
	private OrganizacaoTO localizarPaisArvoreOrganizacoes(OrganizacaoTO pOrganizacaoTO) {
		// The path is built by prepending each ancestor in turn. A child "C" whose parent is "B",
		// whose parent is "A", yields "C", then "B > C", then "A > B > C". The walk stops at the
		// first null getPai().
		StringBuilder nomesConcatenados = new StringBuilder();
		try {

			nomesConcatenados.append(pOrganizacaoTO.getNomDominio());
			OrganizacaoTO valor = pOrganizacaoTO.getPai();

			while (valor != null) {
				nomesConcatenados.insert(0, valor.getNomDominio() + " > ");
				valor = valor.getPai();
			}
			pOrganizacaoTO.setNomDominio(nomesConcatenados.toString());
			return pOrganizacaoTO;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante localização da hierarquia de árvore das organizações");
			
			logger.error(errMsg, e);
			// Any exception in the walk is logged and rethrown as SistemaException, so one failing
			// organization aborts the whole listing.
			throw new SistemaException(errMsg.toString(), e);
		}
	}
}
