/*
 * Filters and relabels the query behind a user/role association screen. When the requested view is
 * the disassociation view, recuperaCondicaoDesassociacao reads the active association page and
 * returns up to two conditions: an equality filter on the preselected login and a NotIn filter
 * excluding profile/domain pairs already associated. executaConsulta appends the non-null ones to
 * the caller's pCondicoes, runs the inherited query, and localizarPaisArvoreOrganizacoes then
 * rewrites each row's nomDominio into its organization path.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewAssociacaoUsuarioOrgHBTO;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.AbstractGrupo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * Consulta usuarios associados a papel
 * 
 * 
 */
public class ConsultaUsuarioPapel extends ConsultaAdapter {
	
	/**
	 * Used only to log a failure of the name-path walk before it is rethrown.
	 */
	private static Logger logger = Logger.getLogger(ConsultaUsuarioPapel.class, "FRAMEWORK GUI-JSF");

	@Override
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		
		// Exact match on the fully qualified view class name; other views, including null, get no
		// extra filters.
		if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoUsuPapeisHBTO".equals(pVisao)) {
			List<CondicaoWherePaginaTO> condicoes = recuperaCondicaoDesassociacao();
			
			// Entries are null when their data is absent, and the list is empty when no
			// association page is found, so only real conditions are added.
			for (CondicaoWherePaginaTO condicao : condicoes) {
				if (condicao != null) {
					pCondicoes.add(condicao);
				} 
				
			}
			
		}
		
		// Filters must be in pCondicoes before this call; the returned rows are relabeled in place
		// and the same list is returned.
		List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);
		
		//buscar os pais das organizacoes associados ao usuario
		localizarPaisArvoreOrganizacoes(retorno);
		
		return retorno;		
	}
	

	/**
	 * Adicionar a nomenclatura da arvore de organizacoes seguindo o seguinte fluxo:
	 * 
	 * E1 > E2 > E2 
	 * 
	 * @param pUsuarioOrganizacao
	 */
	@SuppressWarnings("unchecked")
	private void localizarPaisArvoreOrganizacoes(List<Map<String, Object>> pUsuarioOrganizacao) {
		
		// Example: a row named C with pai B, whose pai A has no pai, ends as "A > B > C", since
		// each ancestor is inserted at the front.
		for (Map<String, Object> registro : pUsuarioOrganizacao) {
			
			try {
				
				StringBuilder nomesConcatenados = new StringBuilder();
				
				// A null name is appended as the text "null".
				nomesConcatenados.append((String)registro.get("nomDominio"));
				
				Object valor = registro.get("pai");
				
				// Ends only at a null pai, so every parent chain must terminate.
				while (valor != null) {
					// Anything not of the view type is cast to TSecDominioHBTO; another type
					// throws ClassCastException, rethrown as SistemaException below.
					if (valor instanceof ViewAssociacaoUsuarioOrgHBTO) {
						nomesConcatenados.insert(0, ((ViewAssociacaoUsuarioOrgHBTO)valor).getNomDominio() + " > ");
					} else {
						nomesConcatenados.insert(0, ((TSecDominioHBTO)valor).getNomDominio() + " > ");
					}
					// PropertyUtils reads pai by its getter, working for either parent type.
					valor = PropertyUtils.getProperty(valor, "pai");
				}
				
				// Overwrites the name in the row map the caller receives.
				registro.put("nomDominio", nomesConcatenados.toString());
				
			} catch (Exception e) {
				// Any failure stops the query: logged with its cause, then rethrown so no list is
				// returned.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante o describe para localizar ancestrais das organizações associados ao usuário");
				logger.error(errMsg, e);
				throw new SistemaException(errMsg.toString(), e);
			}
		}
			
	}	
	
	/**
	 * gera a condicao para desassociar usuario/papel aonde excluimos os pares perfil/dominio que ja estao associados ao usuario
	 * 
	 */
	@SuppressWarnings("unchecked")
	private List<CondicaoWherePaginaTO> recuperaCondicaoDesassociacao() 
	{		
		List<CondicaoWherePaginaTO> listaCondicoes = new ArrayList<CondicaoWherePaginaTO>();
		
		CondicaoWherePaginaTO cond = null;
		// Both stay null when their data is absent; executaConsulta skips null entries.
		CondicaoWherePaginaTO condLogin = null;

		//recupera a sub tela ativa
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
		// A container page yields the association page through its selected sub-screen group; any
		// other group leaves the container, and no conditions follow.
		if (!(paginaCorrente instanceof PaginaAssociacao)) {
			AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
			if (grupo instanceof GrupoPagina) {
				// a sub pagina do grupo selecionado e a pagina de associacao
				paginaCorrente = (AbstractPaginaPadrao)((GrupoPagina) grupo).getSubPagina();
			}
		}
		if (paginaCorrente instanceof PaginaAssociacao) {

			PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;
						 
			// Built only when the parent reference carries codLogin, restricting candidates to
			// that login by equality.
			if (pPaginaOrigem.getReferenciaPai().get("codLogin") != null) {
			
				condLogin = new CondicaoWherePaginaTO();
				condLogin.setVisivel(true);
				condLogin.setEditavel(false);
				condLogin.setRequerido(false);
				condLogin.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("codLogin"));
				condLogin.setOperadorCondicao(Operador.Igual);
				condLogin.setValor(pPaginaOrigem.getReferenciaPai().get("codLogin"));
					
			}
			
			String[] conditionNotIn = null;
			
			// With no rows already associated, cond stays null and nothing is excluded.
			if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
				
				//recuperamos todos os pares perfil/dominio que estao associados ao usuario para impedir a duplicidade
				conditionNotIn = new String[pPaginaOrigem.getDadosPagina().getDados().size()];
				
				List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();
				
				for (int i = 0; i < registroOrigem.size(); i++) {
					// Keys join profile and domain with "|#|", the format perfilDominio values
					// must share for the exclusion to match. Example: rows (3, 7) and (5, 9) give
					// {"3|#|7", "5|#|9"}. Both values become text by concatenation, a null one as
					// "null".
					conditionNotIn[i] = registroOrigem.get(i).get("idePerfil") + "|#|" + registroOrigem.get(i).get("codDominio");
				}
				
				cond = new CondicaoWherePaginaTO();
				cond.setVisivel(true);
				cond.setEditavel(false);
				cond.setRequerido(false);
				cond.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("perfilDominio"));
				cond.setOperadorCondicao(Operador.NotIn);
				cond.setValor(conditionNotIn);
			}

			// Added in this order; executaConsulta appends them in the same order after dropping
			// nulls.
			listaCondicoes.add(cond);
			listaCondicoes.add(condLogin);
		}
		return listaCondicoes;
	}

}
