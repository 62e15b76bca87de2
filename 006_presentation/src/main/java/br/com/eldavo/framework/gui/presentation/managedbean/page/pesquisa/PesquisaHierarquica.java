package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.OrdenacaoDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridMultiplaSelecao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.IGridHierarquico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Classe que implementa a lógica de uma pesquisa hierarquica na grid.
 */
public class PesquisaHierarquica extends Pesquisa implements IPesquisaHierarquia {

	private static Logger logger = Logger.getLogger(PesquisaHierarquica.class, "FRAMEWORK GUI-JSF");

	/**
	 * Children of each parent, keyed by the parent's "id". It is cleared and refilled on every
	 * processaDadosGrid call, and it drives the final depth-first ordering.
	 */
	private Map<Object, List<Map<String, Object>>> paisFilhos = new HashMap<Object, List<Map<String, Object>>>();

	/**
	 * Construtor padrão da classe.
	 * 
	 * @param pPagina
	 *            - página q receberá apesquisa.
	 */
	public PesquisaHierarquica(AbstractPaginaPadrao pPagina) {
		super(pPagina);
	}

	/**
	 * Construtor padrão da classe.
	 * 
	 * @param pPagina
	 *            - página q receberá apesquisa.
	 * @param pModoAberturaPagina
	 *            - modo de abertura para a página.
	 */
	public PesquisaHierarquica(AbstractPaginaPadrao pPagina, ModoAberturaPagina pModoAberturaPagina) {
		super(pPagina, pModoAberturaPagina);
	}

	/**
	 * Construtor padrão da classe.
	 * 
	 * @param pPagina
	 *            - página q receberá apesquisa.
	 * @param pModoAberturaPagina
	 *            - modo de abertura para a página.
	 * @param pPaginaOrigem
	 *            - página de origem.
	 * @param pCampoOrgiem
	 *            - campo renderizado de origem.
	 * @param pNavegacaoPaginaTO
	 *            - navegação que abriu a página.
	 */
	public PesquisaHierarquica(AbstractPaginaPadrao pPagina, ModoAberturaPagina pModoAberturaPagina,
			AbstractPaginaPadrao pPaginaOrigem, ICampoRenderizado pCampoOrgiem, NavegacaoPaginaTO pNavegacaoPaginaTO) {
		super(pPagina, pModoAberturaPagina, pPaginaOrigem, pCampoOrgiem, pNavegacaoPaginaTO);
	}

	/**
	 * Método que adiciona um filho ao pai.
	 * 
	 * @param paisFilhos
	 *            - map de pai e filhos.
	 * @param entry
	 *            - filho.
	 * @param paiEntry
	 *            - pai.
	 */
	private void addFilho(Map<Object, List<Map<String, Object>>> paisFilhos, Map<String, Object> entry, Map<String, Object> paiEntry) {
		// Appends without checking for duplicates. Callers check contains against the result list
		// before adding a child.
		List<Map<String, Object>> filhos = paisFilhos.get(paiEntry.get("id"));
		if (filhos == null) {
			filhos = new ArrayList<Map<String, Object>>();
		}
		filhos.add(entry);
		paisFilhos.put(paiEntry.get("id"), filhos);
	}

	/**
	 * Método recursivo que adiciona os filhos da hierarquia na lista de dados da consulta.
	 * 
	 * @param pIdPai
	 *            - id do pai.
	 * @param pPaisFilhos
	 *            - mapa de pais e filhos.
	 * @param pNewDadosConsulta
	 *            - dados da consulta.
	 */
	private void adicionaFilhosRec(Object pIdPai, Map<Object, List<Map<String, Object>>> pPaisFilhos, List<Map<String, Object>> pNewDadosConsulta) {
		// Emits each child right after its parent, followed by its own subtree (pre-order).
		// Siblings are sorted in place first.
		List<Map<String, Object>> filhosMEntry = pPaisFilhos.get(pIdPai);
		if (filhosMEntry != null) {
			ordenar(filhosMEntry);
			for (Map<String, Object> f : filhosMEntry) {
				pNewDadosConsulta.add(f);
				adicionaFilhosRec(f.get("id"), pPaisFilhos, pNewDadosConsulta);
			}
		}
	}

	@Override
	protected void alteraCondicaoPadrao() {
		boolean existeCustom = existemCondicoesConsultaCustomizadas();
		// caso exista uma condição customizada deve remover a condição padrão que verifica se o campo idPai deve estar
		// vazio
		if (existeCustom) {
			// An explicit Iterator is used so that matching conditions can be removed during the
			// traversal.
			Iterator<Condicao> it = getWhere().getCondicoes().iterator();
			while (it.hasNext()) {
				Condicao c = it.next();
				// verificando se existe a condição de idPai Vazio, enviada por padrão, remove ela
				if (c.getCondicaoWherePaginaTO() != null) {
					if (c.getCondicaoWherePaginaTO().getCampoPaginaTO() != null) {
						if ("idPai".equals(c.getCondicaoWherePaginaTO().getCampoPaginaTO().getCodigo())) {
							if (Operador.Vazio.equals(c.getCondicaoWherePaginaTO().getOperadorCondicao())) {
								it.remove();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Método que verifica se um Map entry está contido em uma lista de dados.
	 * 
	 * @param pEntryA
	 *            - entry a ser validado.
	 * @param pDadosConsulta
	 *            - base de dados.
	 * @return true caso o entry seja encontrado e false caso não seja.
	 */
	private boolean contains(Map<String, Object> pEntryA, List<Map<String, Object>> pDadosConsulta) {
		// Rows are matched by "id" rather than by map equality, because ancestors are new maps
		// built by PropertyUtils.describe. pEntryA must have a non-null "id".
		boolean existe = false;
		for (Map<String, Object> eB : pDadosConsulta) {
			if (pEntryA.get("id").equals(eB.get("id"))) {
				existe = true;
				break;
			}
		}
		return existe;
	}

	/**
	 * Obtem a lista de filhos organizada pelo id do pai.
	 * 
	 * @return lista de filhos organizada pelo id do pai.
	 */
	public Map<Object, List<Map<String, Object>>> getPaisFilhos() {
		return paisFilhos;
	}

	/**
	 * Método que retorna o index de um entry em uma lista de dados.
	 * 
	 * @param pLst
	 *            - base de dados.
	 * @param pEl
	 *            - entry a ser validado.
	 * @return um inteiro que pode ser -1 para indicar que o entry não existe caso contrário, se existe, um inteiro com
	 *         o index.
	 */
	private int indexOf(List<Map<String, Object>> pLst, Map<String, Object> pEl) {
		// Returns -1 for a null or absent entry. Callers insert at idx + 1, so a missing parent
		// puts the row at position 0.
		int idx = -1;
		if (pEl != null) {
			for (int i = 0; i < pLst.size(); i++) {
				Map<String, Object> pElOther = pLst.get(i);
				if (pEl.get("id").equals(pElOther.get("id"))) {
					idx = i;
					break;
				}
			}
		}
		return idx;
	}

	@Override
	public boolean isHierarquico() {
		return true;
	}

	/**
	 * Obtem a hierarquia de um registro[pai e seus respecitvos pais].
	 * 
	 * @param pReg
	 *            - entry a ser validado.
	 * @return uma lista com a hierarquia do registro desejado.
	 * @throws Exception
	 *             - caso tenha algum problema de acesso ao registro.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> obterHierarquia(Map<String, Object> pReg) throws Exception {
		// Follows "pai" up to the root. For C under B under A it returns [A, B]: root first,
		// immediate parent last. A root row yields an empty list.
		List<Map<String, Object>> hierarquia = new ArrayList<Map<String, Object>>();
		Map<String, Object> pRegTmp = pReg;
		while (pRegTmp.get("pai") != null) {
			Object pai = pRegTmp.get("pai");
			Map<String, Object> paiDesc = PropertyUtils.describe(pai);
			hierarquia.add(paiDesc);
			pRegTmp = paiDesc;
		}
		Collections.reverse(hierarquia);
		return hierarquia;
	}

	/**
	 * Ordena uma lista de filhos baseado na ordenação já existente da consulta.
	 * 
	 * @param pLst
	 *            - lista de filhos a ser ordenada.
	 */
	private void ordenar(List<Map<String, Object>> pLst) {
		if (getPagina().getDadosPagina().getOrdenacaoFiltro().possuiOrdenacao()) {
			OrdenacaoDadosPagina.ordenar(pLst, getPagina().getDadosPagina().getOrdenacaoFiltro().getCampos());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> processaDadosGrid(List<Map<String, Object>> pDadosGrid) {
		List<Map<String, Object>> dadosConsulta = new ArrayList<Map<String, Object>>();
		// separando dados para ser exibidos com nivel zero da arvore. (Pais com ou sem filhos mas com nivel zero...)
		try {
			Map<Object, Map<String, Object>> paisNivelZero = new HashMap<Object, Map<String, Object>>();
			paisFilhos.clear();
			if (pDadosGrid != null) {
				// paisHierarquia tem todos os registro que são pais dos registros apresentados contendo todos os níveis
				// hierarquicos.
				Map<Object, Map<String, Object>> paisHierarquia = new HashMap<Object, Map<String, Object>>();

				Iterator<Map<String, Object>> it = pDadosGrid.iterator();
				while (it.hasNext()) {
					Map<String, Object> pReg = it.next();
					Object pai = pReg.get("pai");
					Map<String, Object> paiDesc = null;
					if (pai != null) {
						// Reuses an ancestor already seen for an earlier row. This relies on
						// "idPai" holding the parent's "id".
						paiDesc = paisHierarquia.get(pReg.get("idPai"));
						if (paiDesc == null) {
							// The whole chain is added so that each matching row is shown with its
							// path to the root.
							List<Map<String, Object>> hierarquia = obterHierarquia(pReg);
							for (Map<String, Object> entry : hierarquia) {
								if (!contains(entry, dadosConsulta)) {
									paisHierarquia.put(entry.get("id"), entry);
									// Ancestors that are also search results are flagged like the
									// rows themselves. Ancestors pulled in only as context are not
									// flagged.
									if (contains(entry, pDadosGrid)) {
										entry.put("matched", true);
									}
									Map<String, Object> paiEntry = paisHierarquia.get(entry.get("idPai"));
									if (entry.get("pai") != null && paiEntry != null) {
										int idxPai = indexOf(dadosConsulta, paiEntry);
										dadosConsulta.add(idxPai + 1, entry);
										addFilho(paisFilhos, entry, paiEntry);
									} else {
										dadosConsulta.add(entry);
									}
								}
							}
							// The last element is the immediate parent. The list is never empty
							// here because "pai" is set.
							paiDesc = hierarquia.get(hierarquia.size() - 1);
						}
						pReg.put("matched", true);
						if (pReg.get("qtdFilhos") != null && ((Integer) pReg.get("qtdFilhos")) > 0) {
							// Only rows with children are cached, since only they can serve as a
							// later row's parent.
							paisHierarquia.put(pReg.get("id"), pReg);
						}

						if (!contains(pReg, dadosConsulta)) {
							if (paiDesc != null) {
								int idxPai = indexOf(dadosConsulta, paiDesc);
								dadosConsulta.add(idxPai + 1, pReg);
								addFilho(paisFilhos, pReg, paiDesc);
							} else {
								dadosConsulta.add(0, pReg);
							}
						}
					} else {
						pReg.put("matched", true);
						if (!contains(pReg, dadosConsulta)) {
							dadosConsulta.add(0, pReg);
							if (pReg.get("qtdFilhos") != null && ((Integer) pReg.get("qtdFilhos")) > 0) {
								paisHierarquia.put(pReg.get("id"), pReg);
							}
						}
					}
				}
			}

			// This is empty only when the input was null or empty, and the rebuild below then
			// yields an empty list either way.
			if (dadosConsulta.isEmpty()) {
				dadosConsulta = pDadosGrid;
			} else {
				for (Map<String, Object> pReg : dadosConsulta) {
					List<Map<String, Object>> h = obterHierarquia(pReg);
					Boolean hasSon = pReg.get("qtdFilhos") != null && ((Integer) pReg.get("qtdFilhos")) > 0;
					// Depth equals the number of ancestors. For example, a grandchild of a root
					// gets nivelTree 2 and qtdImagens [2, 2].
					pReg.put("nivelTree", h.size());
					pReg.put("expandTree", hasSon);
					setQuantidadeImagens(pReg, h.size());
					if (h.size() == 0) {
						paisNivelZero.put(pReg.get("id"), pReg);
					}
				}
			}

			// The final order is rebuilt from the depth-0 rows through paisFilhos, so only rows
			// reachable that way end up in the result.
			List<Map<String, Object>> newDadosConsulta = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> paisLst = new ArrayList<Map<String, Object>>(paisNivelZero.values());
			// go through pai's
			ordenar(paisLst);
			for (Map<String, Object> paiMEntry : paisLst) {
				newDadosConsulta.add(paiMEntry);
				adicionaFilhosRec(paiMEntry.get("id"), paisFilhos, newDadosConsulta);
			}
			dadosConsulta = newDadosConsulta;

			// The count includes ancestors added for context, so the limit can be hit with fewer
			// direct matches. Over the limit, the grid gets an immutable empty list and a warning.
			if (dadosConsulta.size() > getNumeroRegistros()) {
				String msg = "A pesquisa encontrou {0} registros excedendo o máximo de {1}, por favor melhore seus critérios de filtro!";
				MensagensUtil.clearMessages();
				MensagensUtil
						.addMessage(
								BundleResolver
										.traduzBundle(new MensagemBundle(msg, "msg_pesquisaExcedeuRegistros", String.valueOf(dadosConsulta.size()), false, String
												.valueOf(getNumeroRegistros()), false)), MensagensUtil.MessageSeverity.Warning);
				dadosConsulta = Collections.EMPTY_LIST;
			}
			if (logger.isDebugEnabled()) {
				for (Map<String, Object> map : dadosConsulta) {
					logger.debug(map.get("nivelTree") + " - Descricao: " + map.get("descricao"));
				}
			}
		} catch (Exception e) {
			// Errors, for example from PropertyUtils.describe, are logged. The grid then gets an
			// immutable empty list instead of a partly built one.
			logger.error(e.getMessage(), e);
			dadosConsulta = Collections.EMPTY_LIST;
		}
		return dadosConsulta;
	}

	public void refazPesquisa(Map<String, Object> pRegistro) {
		// Selection keys are copied before the search runs so they can be reapplied afterwards.
		List<String> registrosSelecionados = new ArrayList<String>(getPagina().getDadosPagina().getChaveRegristrosSelecionados());
		super.acionaPesquisa();
		if (getPagina().getGrid() != null && getPagina().isGridAtivo() && getPagina().isGridHierarquico()) {
			((IGridHierarquico) getPagina().getGrid()).refazHierarquiaIncluindoRegistro(pRegistro);
		}
		if (!TipoPagina.ASSOCIATION.equals(getPagina().getPaginaTO().getTipo())) {
			if (!getPagina().getDadosPagina().getDados().isEmpty()) {
				if (!registrosSelecionados.isEmpty()) {
					for (String string : registrosSelecionados) {
						getPagina().getDadosPagina().selecionaRegistro(string, false);
					}
				}
			}

			if (getPagina().getDadosPagina().getRegistrosSelecionados().isEmpty() && !getPagina().getDadosPagina().getDados().isEmpty()
					&& !(getPagina().getGrid() instanceof GridMultiplaSelecao)) {
				// When nothing was reselected, single-selection grids fall back to the first row.
				getPagina().getDadosPagina().selecionaRegistro(0, true);
			}
		}
	}

	/**
	 * Método que calcula a quantidade de imagens (espaços) que devem ser atualizadas ao lado do ícone da grid
	 * hierarquica.
	 * 
	 * @param pRegistro
	 *            - seta o número de imagens na árvore.
	 * @param pNivelPai
	 *            - seta o número de imagens dos pais.
	 */
	private void setQuantidadeImagens(Map<String, Object> pRegistro, Integer pNivelPai) {
		// One entry per level, each holding the level: level 3 gives [3, 3, 3], and roots get an
		// empty list.
		List<Integer> imagens = new ArrayList<Integer>();
		for (int i = 0; i < pNivelPai; i++) {
			imagens.add(pNivelPai);
		}
		pRegistro.put("qtdImagens", imagens);
	}
}
