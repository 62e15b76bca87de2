/*
 * Filters and relabels the query behind a user/profile association screen. executaConsulta checks
 * whether the requested view is the disassociation view, and only then asks
 * recuperaCondicaoDesassociacao for conditions, which it appends to the caller's own pCondicoes
 * list. The helper reads the active association page from
 * AbstractPaginaPadrao.getCurrentInstance(): a preselected profile and the login/domain pairs
 * already shown there. The inherited query then runs, and localizarPaisArvoreOrganizacoes rewrites
 * each returned row's nomDominio into its full organization path before the list is returned.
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
 * Consulta tela de associacao para usuario e perfil, onde serao filtrados os perfis disponiveis na tela de desassociacao
 * 
 * 
 */
public class ConsultaPerfilUsuario extends ConsultaAdapter {
	
	/**
	 * Shared by all instances; used for the per-query debug trace and for logging a name-path
	 * failure before it is rethrown.
	 */
	private static Logger logger = Logger.getLogger(ConsultaPerfilUsuario.class, "FRAMEWORK GUI-JSF");

	@Override
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		
		// The guard skips building the message when debug output is off.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando a query para visão: " + pVisao);
			logger.debug(logMsg);			
		}
		
		// Exact match on the fully qualified view class name; any other view, including null, runs
		// the query without the extra filters.
		if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoPapeisUsuHBTO".equals(pVisao)) {
			List<CondicaoWherePaginaTO> condicoes = recuperaCondicaoDesassociacao();
			
			// The helper can return null entries (no preselected profile, or no rows yet on the
			// association page), and an empty list when no association page is found, so only real
			// conditions reach the inherited query.
			for (CondicaoWherePaginaTO condicao : condicoes) {
				if (condicao != null) {
					pCondicoes.add(condicao);
				} 
				
			}
			
		}
		
		// The filters must already be in pCondicoes here; the rows returned are then relabeled in
		// place and the same list is handed back.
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
		
		// Each row's name becomes its ancestor path, root first. Example: a row named C whose pai
		// is B, whose pai is A with no pai: inserting B gives "B > C", then A gives "A > B > C".
		for (Map<String, Object> registro : pUsuarioOrganizacao) {
			
			try {
				
				StringBuilder nomesConcatenados = new StringBuilder();
				
				// A null name is appended as the text "null"; a non-String value fails the cast
				// and ends in the catch below.
				nomesConcatenados.append((String)registro.get("nomDominio"));
				
				Object valor = registro.get("pai");
				
				// The walk stops only at a null pai, so every parent chain must end.
				while (valor != null) {
					// Any pai that is not the view type is cast to TSecDominioHBTO; another type
					// throws ClassCastException, turned into SistemaException below.
					if (valor instanceof ViewAssociacaoUsuarioOrgHBTO) {
						nomesConcatenados.insert(0, ((ViewAssociacaoUsuarioOrgHBTO)valor).getNomDominio() + " > ");
					} else {
						nomesConcatenados.insert(0, ((TSecDominioHBTO)valor).getNomDominio() + " > ");
					}
					// PropertyUtils reads pai by its getter, so the same step works for either
					// parent type.
					valor = PropertyUtils.getProperty(valor, "pai");
				}
				
				// Overwrites the name inside the row map the caller receives.
				registro.put("nomDominio", nomesConcatenados.toString());
				
			} catch (Exception e) {
				// Any failure aborts the whole query: the error is logged with its cause and
				// rethrown as SistemaException, so no list is returned even if earlier rows were
				// already relabeled.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante o describe para localizar ancestrais das organizações associados ao usuário");
				logger.error(errMsg, e);
				throw new SistemaException(errMsg.toString(), e);
			}
		}
			
	}	
	
	/**
	 * gera a condicao para desassociar perfis de usuario/organizacao aonde excluimos os pares usuario/dominio que ja estao associados ao perfil
	 * 
	 */
	@SuppressWarnings("unchecked")
	private List<CondicaoWherePaginaTO> recuperaCondicaoDesassociacao() 
	{		
		// Returned empty when no association page is found.
		List<CondicaoWherePaginaTO> listaCondicoes = new ArrayList<CondicaoWherePaginaTO>();
		
		CondicaoWherePaginaTO cond = null;
		
		//recupera a sub tela ativa
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
		// When the current page is a container, the association page is taken from the sub-screen
		// group currently selected; any other kind of group leaves the container, and the check
		// below then yields no conditions.
		if (!(paginaCorrente instanceof PaginaAssociacao)) {
			AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
			if (grupo instanceof GrupoPagina) {
				// a sub pagina do grupo selecionado e a pagina de associacao
				paginaCorrente = (AbstractPaginaPadrao)((GrupoPagina) grupo).getSubPagina();
			}
		}
		if (paginaCorrente instanceof PaginaAssociacao) {

			PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;
		
			CondicaoWherePaginaTO condPerfil = null;
			
			//se existir um perfil preenchido (fluxo pre selecao do perfil) filtra pelo perfil em questao
			if (pPaginaOrigem.getReferenciaPai().get("idePerfil") != null) {				 
			
				// Built only when the parent reference carries idePerfil, restricting candidates
				// to that profile with an equality filter on the idePerfil field of the
				// disassociated page.
				condPerfil = new CondicaoWherePaginaTO();
				condPerfil.setVisivel(true);
				condPerfil.setEditavel(false);
				condPerfil.setRequerido(false);
				condPerfil.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("idePerfil"));
				condPerfil.setOperadorCondicao(Operador.Igual);
				condPerfil.setValor(pPaginaOrigem.getReferenciaPai().get("idePerfil"));
			
		
			}
			
			String[] conditionNotIn = null;
			
			// With no rows on the association page, cond stays null and no exclusion is sent.
			if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
				
				//recuperamos todos os pares login/dominio que estao associados ao perfil para impedir a duplicidade
				conditionNotIn = new String[pPaginaOrigem.getDadosPagina().getDados().size()];
				
				List<Map<String, Object>> registroOrigem = pPaginaOrigem.getDadosPagina().getDados();
				
				for (int i = 0; i < registroOrigem.size(); i++) {
					// Each key joins login and domain with "|#|", so usudominio values must use
					// the same format for the exclusion to match. Example: rows (u1, 7) and (u2,
					// 9) give {"u1|#|7", "u2|#|9"}. codLogin must be a String for the cast;
					// codDominio becomes text by concatenation.
					conditionNotIn[i] = (String)registroOrigem.get(i).get("codLogin") + "|#|" + registroOrigem.get(i).get("codDominio");
				}
				
				cond = new CondicaoWherePaginaTO();
				cond.setVisivel(true);
				cond.setEditavel(false);
				cond.setRequerido(false);
				cond.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("usudominio"));
				cond.setOperadorCondicao(Operador.NotIn);
				cond.setValor(conditionNotIn);
			}

			// Either entry may be null here; executaConsulta drops nulls before use.
			listaCondicoes.add(condPerfil);
			listaCondicoes.add(cond);
		}
		return listaCondicoes;
	}

}
