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

import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * Consulta usuarios associados a organizacao
 * 
 * 
 */
public class ConsultaUsuarioOrganizacao extends ConsultaAdapter {
	
	/**
	 * Logger tag is shared with the other GUI-JSF query adapters.
	 */
	private static Logger logger = Logger.getLogger(ConsultaUsuarioOrganizacao.class, "FRAMEWORK GUI-JSF");

	/**
	 * Adds the exclusion filter before delegating so the query itself leaves out domains already
	 * linked to the user, then rewrites each nomDominio into its ancestor path. The caller's
	 * pCondicoes list is changed in place.
	 */
	@Override
	public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException {
		
		// adiciona na desassociacao a lista dos registros ja inclusos na associacao de organizacao
		if ("br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoUsuarioOrgHBTO".equals(pVisao)) {
			// The view is matched by its class name as a plain string, so renaming that class
			// stops this filter from being added.
			CondicaoWherePaginaTO condicao = inserirCondicaoDesassociacao();
			// Null when no association page is found or it has no rows; then the query runs
			// unfiltered.
			if (condicao != null) {
				pCondicoes.add(condicao);
			}			
		}
		
		List<Map<String, Object>> retorno = super.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);
		
		//buscar os pais das organizacoes associados ao usuario
		localizarPaisArvoreOrganizacoes(retorno);
		
		return retorno;		
	}
	
	/**
	 * gera a condicao para desassociar usuarios de organizacao aonde excluimos os ids de dominio que ja estao associados ao usuario
	 * 
	 */
	@SuppressWarnings("unchecked")
	private CondicaoWherePaginaTO inserirCondicaoDesassociacao() {
		CondicaoWherePaginaTO cond = null;
		
		//recupera a sub tela ativa
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
		// Assumes a current page exists. Otherwise the association page is taken from the selected
		// sub-screen group.
		if (!(paginaCorrente instanceof PaginaAssociacao)) {
			AbstractGrupo grupo = paginaCorrente.getAgrupadorSubTela().getGrupoSelecionado();
			if (grupo instanceof GrupoPagina) {
				// iremos adicionar a condicao para carregar somente os dominios que o usuario ja nao esta associado
				paginaCorrente = (AbstractPaginaPadrao)((GrupoPagina) grupo).getSubPagina();
			}
		}
		if (paginaCorrente instanceof PaginaAssociacao) {

			PaginaAssociacao pPaginaOrigem = (PaginaAssociacao) paginaCorrente;
		
			Long[] conditionNotIn = null;
			
			// With no rows, null is returned instead of an empty NOT IN.
			if (pPaginaOrigem.getDadosPagina().getDados().size() > 0) {
				
				//recuperamos todos os ids de dominio que estao associados ao usuario para impedir a duplicidade
				conditionNotIn = new Long[pPaginaOrigem.getDadosPagina().getDados().size()];
				
				List<Map<String, Object>> registroOrigem = (List<Map<String, Object>>)pPaginaOrigem.getDadosPagina().getDados();
				
				for (int i = 0; i < registroOrigem.size(); i++) {
					// Every codDominio must be a Long or the cast fails. The array has one entry
					// per row.
					conditionNotIn[i] = (Long) registroOrigem.get(i).get("codDominio");
				}
				
				cond = new CondicaoWherePaginaTO();
				cond.setVisivel(false);
				cond.setEditavel(false);
				cond.setRequerido(false);
				cond.setCampoPaginaTO(pPaginaOrigem.getPaginaDesassociada().getCampoTO("codDominio"));
				cond.setOperadorCondicao(Operador.NotIn);
				cond.setValor(conditionNotIn);
			}
		}
		return cond;		
		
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
		
		// Rewrites nomDominio in place. "C" with pai "B" and grandparent "A" becomes "A > B > C",
		// because each insert at position 0 puts the farther ancestor first. The walk stops only
		// at a null pai.
		for (Map<String, Object> registro : pUsuarioOrganizacao) {
			
			try {
				
				StringBuilder nomesConcatenados = new StringBuilder();
				
				nomesConcatenados.append((String)registro.get("nomDominio"));
				
				Object valor = registro.get("pai");
				
				while (valor != null) {
					// A parent may be a view row or a domain bean; any other type fails the cast.
					if (valor instanceof ViewAssociacaoUsuarioOrgHBTO) {
						nomesConcatenados.insert(0, ((ViewAssociacaoUsuarioOrgHBTO)valor).getNomDominio() + " > ");
					} else {
						nomesConcatenados.insert(0, ((TSecDominioHBTO)valor).getNomDominio() + " > ");					
					}
					valor = PropertyUtils.getProperty(valor, "pai");
				}
				
				registro.put("nomDominio", nomesConcatenados.toString());
				
			} catch (Exception e) {
				// Any failure aborts the whole query with SistemaException. Records already
				// processed keep their rewritten names.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante o describe para localizar ancestrais das organizações associados ao usuário");
				logger.error(errMsg, e);
				throw new SistemaException(errMsg.toString(), e);
			}
		}
			
	}	
	
}
