/*
 * Drives a tree-shaped grid on top of GridPadrao, where rows are maps in the page's data list
 * carrying nivelTree (depth), expandTree (expanded flag) and pk. A click sends the rowPK request
 * parameter to processaHierarquiaGrid, which toggles that row. Expanding fetches the children
 * through the IHierarquiaGrid chosen by HierarquiaGridProxy, splices them in after the row and
 * reloads the list, and collapsing removes the rows beneath it. Each expansion is also recorded in
 * the nested map mapChavesExpand, which refazHierarquia replays after retiraNiveisDados has
 * flattened the list or a new record was added. Drag and drop reparents a row through alteraNivel
 * after checking it is not dropped on itself or on a descendant.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.api.IHierarquiaGrid;
import br.com.eldavo.framework.gui.integration.exception.HierarquiaException;
import br.com.eldavo.framework.gui.integration.proxy.HierarquiaGridProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoOrdenacaoFiltro;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.OrdenacoFiltroServices;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.PesquisaHierarquica;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.dragdrop.DragEvent;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Grid padrão sistema com expansão hierarquica
 */
public class GridHierarquico extends GridPadrao implements IGridHierarquico {

	private static final Logger LOGGER = Logger.getLogger(GridHierarquico.class, "FRAMEWORK GUI-JSF");

	/**
	 * Default icon paths, used by the getters below only when the page configuration leaves the
	 * matching image blank.
	 */
	private static final String NOME_IMAGEM_EXPAND = "/gui/images/openedFile.gif";

	private static final String NOME_IMAGEM_FECHADO = "/gui/images/closedFile.gif";

	private static final String NOME_IMAGEM_FOLHA = "/gui/images/tree_document.gif";

	/**
	 * Chosen per page by HierarquiaGridProxy in the constructor; it loads child rows and performs
	 * reparenting.
	 */
	private IHierarquiaGrid hierarquiaGrid;

	/**
	 * Tree of expanded row keys: each key is the pk of an expanded row, and its value holds, in
	 * the same shape, the expanded rows directly beneath it. Top-level keys are root rows.
	 * retiraNiveisDados leaves this map as it is, so refazHierarquia can reopen the same branches.
	 */
	private final Map<String, Map> mapChavesExpand = new HashMap<String, Map>();

	/**
	 * @param pPaginaPadrao -
	 */
	public GridHierarquico(final AbstractPaginaPadrao pPaginaPadrao) {
		// GridPadrao's constructor runs first; then a hierarchical page without its own condition
		// class gets CondicaoPadraoHierarquia, before the hierarchy implementation is loaded.
		super(pPaginaPadrao);
		// Carrega a condição de consulta da hierarquia
		if (Validator.isBlankOrNull(pPaginaPadrao.getPaginaTO().getCondicaoPadraoClass()) && pPaginaPadrao.isGridHierarquico()) {
			pPaginaPadrao.getPaginaTO().setCondicaoPadraoClass(CondicaoPadraoHierarquia.class.getName());
		}
		this.carregaHierarquiaGrid();
	}

	/**
	 * @param pMapChaves -
	 * @param pRowPkPai -
	 * @param pRowPk -
	 */
	private void adicionaMapExpand(final Map<String, Map> pMapChaves, final String pRowPkPai, final String pRowPk) {
		// With no parent, the key is added at this level. Otherwise it goes under the parent if
		// the parent is a key here, and if not, every child map is searched recursively. Example:
		// with {A:{B:{}}}, adding C under B gives {A:{B:{C:{}}}}. If the parent is found nowhere,
		// nothing is recorded, and an existing key keeps its subtree.
		if (pRowPkPai == null) {
			if (pMapChaves.get(pRowPk) == null) {
				pMapChaves.put(pRowPk, new HashMap<String, Map>());
			}
		} else {
			if (pMapChaves.get(pRowPkPai) != null) {
				final Map mapPai = pMapChaves.get(pRowPkPai);
				if (mapPai.get(pRowPk) == null) {
					mapPai.put(pRowPk, new HashMap<String, Map>());
				}
			} else {
				final Iterator<Map.Entry<String, Map>> itMapchaves = pMapChaves.entrySet().iterator();
				while (itMapchaves.hasNext()) {
					final Map.Entry<String, Map> registro = itMapchaves.next();
					this.adicionaMapExpand(registro.getValue(), pRowPkPai, pRowPk);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void alteraNivel(final DragEvent pEvent) {
		// Trata somente o evento de soltura (drop) do registro
		if (pEvent.getEventType() == 3) {
			// Recuperando os registros onde foi solto e o que foi movido
			final Map<String, Object> registroPai = (Map<String, Object>) pEvent.getTargetDropValue();
			final Map<String, Object> registroFilho = (Map<String, Object>) pEvent.getTargetDragValue();
			// Skips drops onto the row's current parent: the move goes ahead when the dragged row
			// is a root, or when the target has an id different from the dragged row's idPai.
			if ((registroFilho.get("idPai") == null) || (((registroPai.get("id") != null) && !registroFilho.get("idPai").equals(registroPai.get("id"))))) {
				if (this.validaAlteracaoDeNivel(registroPai, registroFilho)) {
					// The try covers only the reparenting call. On HierarquiaException the error
					// is logged and shown, and the search is still redone afterwards, so the grid
					// reloads either way.
					try {
						this.hierarquiaGrid.alterarNivelHierarquia(this.getPagina().getPaginaTO(), registroPai, registroFilho);
					} catch (final HierarquiaException e) {
						final StringBuilder errMsg = new StringBuilder();
						errMsg.append("Exceção durante alteração de nível no GridHierarquico: " + registroFilho.get("identificadorRegistro").toString() + " / " + e.getMessage());
						GridHierarquico.LOGGER.error(errMsg, e);
						// Adiciona a mensagem no contexto
						MensagensUtil.addMessagesAplicacaoException(e);
					}
					// Refaz a pesquisa para apresentar a nova estrutura
					this.getPagina().getPesquisa().refazPesquisa();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void carregaHierarquiaGrid() {
		if (GridHierarquico.LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("Verificando instância da ITF IHierarquiaGrid para a página: " + this.getPaginaPadrao().getPaginaTO().getCodigo());
			GridHierarquico.LOGGER.debug(logMsg);
		}
		// Identifica qual a classe de implementação GridHierarquico que será utilizada
		this.hierarquiaGrid = HierarquiaGridProxy.getInstance(this.getPaginaPadrao().getPaginaTO());
	}

	public String getNomeIconeExpandido() {
		// Each icon getter returns the page's configured image path, or the default constant when
		// that setting is blank or null.
		return (Validator.isBlankOrNull(this.getPaginaPadrao().getPaginaTO().getImgIconeExpandido()) ? GridHierarquico.NOME_IMAGEM_EXPAND : this.getPaginaPadrao().getPaginaTO()
				.getImgIconeExpandido());
	}

	public String getNomeIconeFechado() {
		return (Validator.isBlankOrNull(this.getPaginaPadrao().getPaginaTO().getImgIconeFechado()) ? GridHierarquico.NOME_IMAGEM_FECHADO : this.getPaginaPadrao().getPaginaTO().getImgIconeFechado());
	}

	public String getNomeIconeFolha() {
		return (Validator.isBlankOrNull(this.getPaginaPadrao().getPaginaTO().getImgFolha()) ? GridHierarquico.NOME_IMAGEM_FOLHA : this.getPaginaPadrao().getPaginaTO().getImgFolha());
	}

	/**
	 * @return Retorno
	 */
	@Override
	public boolean isConfiguracaoColuna() {
		// True only when indHierarquico is exactly "N"; a null or any other value gives false.
		return (((this.getPagina().getPaginaTO().getIndHierarquico() != null) && ("N".equals(this.getPagina().getPaginaTO().getIndHierarquico()))));
	}

	public boolean isDraggable() {
		// Drag and drop is enabled only when the page's dragAndDrop flag is exactly "S".
		return "S".equals(this.getPaginaPadrao().getPaginaTO().getDragAndDrop());
	}

	/**
	 * @return Retorno
	 */
	@Override
	public boolean isFiltroDesabilitado() {
		// Always true, so the inherited filter stays off for every hierarchical grid.
		return true;
	}

	/**
	 * @param pRegistroPai -
	 * @param pRegistroFilho -
	 */
	@SuppressWarnings("unchecked")
	private void montaMensagemValidacaoHierarquia(final Map<String, Object> pRegistroPai, final Map<String, Object> pRegistroFilho) {
		// The bundle key hierarquia_msg_validacaoNivel receives the dragged row's identifier first
		// and the target's second; both values are cast to String.
		final MensagemBundle mb = new MensagemBundle("Alteração de nível não permitida, registro  '" + pRegistroFilho.get("identificadorRegistro") + "', não pode ser filho do registro '" + pRegistroPai.get("identificadorRegistro") + "'",
				"hierarquia_msg_validacaoNivel", (String) pRegistroFilho.get("identificadorRegistro"), (String) pRegistroPai.get("identificadorRegistro"));
		MensagensUtil.addMessage(mb, MensagensUtil.MessageSeverity.Error);
	}

	public void processaHierarquiaGrid() {
		// Entry point for the expand/collapse click: the row key comes from the rowPK request
		// parameter, and an expansion is recorded in mapChavesExpand.
		final String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rowPK");
		this.processaHierarquiaGrid(rowPk, true);
	}

	/**
	 * @param pRowPk -
	 */
	private void processaHierarquiaGrid(final String pRowPk, final boolean pRefazChavesHierarquia) {
		if (GridHierarquico.LOGGER.isDebugEnabled()) {
			final StringBuilder logMsg = new StringBuilder();
			logMsg.append("PK da linha para visualizar detalhe: " + pRowPk);
			GridHierarquico.LOGGER.debug(logMsg);
		}
		Map<String, Object> registro = null;
		// A blank key or the literal text "null" leaves registro null; the index is then -1, the
		// level 0, and the collapse branch runs.
		if (!Validator.isBlankOrNull(pRowPk) && !"null".equals(pRowPk)) {
			registro = this.getPaginaPadrao().getDadosPagina().getRegistro(pRowPk);
		}
		// A row without nivelTree is treated as a root at level 0.
		final Integer nivelPai = ((registro != null) && (registro.get("nivelTree") != null) ? (Integer) registro.get("nivelTree") : 0);
		// Obtém a lista de registros
		final List<Map<String, Object>> dadosLista = new ArrayList<Map<String, Object>>();
		// Works on a copy of the list, which carregaDados hands back to the page at the end.
		dadosLista.addAll(this.getPaginaPadrao().getDadosPagina().getDados());
		final int indiceAtual = this.recuperaIndiceRegistro(dadosLista, registro);
		// Condicionalmente identifica se precisa inserir ou remover uma lista
		if ((registro != null) && (registro.get("expandTree") == null)) {
			final List<Map<String, Object>> registrosFilhos = this.recuperaRegistrosHierarquia(registro, nivelPai);
			// Recuperando campos de ordenação
			final boolean possuiOrdenacao = this.getPaginaPadrao().getDadosPagina().getOrdenacaoFiltro().possuiOrdenacao();
			if (possuiOrdenacao) {
				final List<ICampoOrdenacaoFiltro> camposFiltro = this.getPaginaPadrao().getDadosPagina().getOrdenacaoFiltro().getCampos();
				// Children are sorted by the grid's active sort fields before insertion, so the
				// subtree follows the same order as the rest of the grid.
				OrdenacoFiltroServices.ordena(camposFiltro, registrosFilhos);
			}
			// Recuperando a rowPk do Pai para refazer o controle da estrutura da hierarquia
			final String pkPai = this.recuperaRowPkPai(dadosLista, indiceAtual, nivelPai);
			// Replays from refazHierarquia pass false, since the key is already in the map.
			if (pRefazChavesHierarquia) {
				this.adicionaMapExpand(this.mapChavesExpand, pkPai, pRowPk);
			}
			// Insere a nova lista na posição adequada
			dadosLista.addAll(indiceAtual + 1, registrosFilhos);
			// Expande o registro pai
			registro.put("expandTree", Boolean.TRUE);
		} else {
			// Remove Lista
			final List<Map<String, Object>> remocao = this.recuperaListaExclusaoHierarquia(indiceAtual, nivelPai, dadosLista);
			// Removes the rows collected below the parent; the removeMapExpand call that follows
			// then drops the parent's key together with its whole subtree of saved expansions.
			dadosLista.removeAll(remocao);
			if (registro != null) {
				// Retraindo o registro pai
				registro.put("expandTree", null);
			}
			// Refazer a estrutura de registros hierárquicos
			this.removeMapExpand(this.mapChavesExpand, pRowPk);
		}
		// Recarrega os dados na memória do servidor
		this.getPaginaPadrao().getDadosPagina().carregaDados(dadosLista, Boolean.valueOf(false), Boolean.FALSE);
	}

	/**
	 * @param pDadosLista -
	 * @param pRegistro -
	 * @return Retorno
	 */
	private int recuperaIndiceRegistro(final List<Map<String, Object>> pDadosLista, final Map<String, Object> pRegistro) {
		// Returns the position of the first row whose pk equals the given row's pk, or -1 when the
		// row is null or not in the list.
		int retorno = -1;
		int cont = 0;
		if (pRegistro != null) {
			for (final Map<String, Object> registroLista : pDadosLista) {
				if (registroLista.get("pk").equals(pRegistro.get("pk"))) {
					retorno = cont;
					break;
				}
				cont++;
			}
		}
		return retorno;
	}

	/**
	 * @param pIndiceAtual -
	 * @param pNivelPai -
	 * @param pDadosLista -
	 * @return Retorno
	 */
	private List<Map<String, Object>> recuperaListaExclusaoHierarquia(final Integer pIndiceAtual, final Integer pNivelPai, final List<Map<String, Object>> pDadosLista) {
		// Inicializando variaveis
		Integer nivelRegistro = null;
		// Scans from the row after the parent, collecting rows deeper than the parent, and stops
		// once it has read a row at the parent's own level or reached the end. Example: with the
		// parent at index 2, level 1, and rows 3 to 5 at levels 2, 3 and 1, rows 3 and 4 are
		// collected and the scan ends at 5. With index -1 the scan starts at row 0.
		Integer indiceAtual = pIndiceAtual + 1;
		final List<Map<String, Object>> remocao = new ArrayList<Map<String, Object>>();
		while (!pNivelPai.equals(nivelRegistro) && (indiceAtual < pDadosLista.size())) {
			// A missing nivelTree counts as level 0.
			nivelRegistro = (pDadosLista.get(indiceAtual).get("nivelTree") == null ? 0 : (Integer) pDadosLista.get(indiceAtual).get("nivelTree"));
			if (nivelRegistro > pNivelPai) {
				remocao.add(pDadosLista.get(indiceAtual));
			}
			indiceAtual = indiceAtual + 1;
		}
		return remocao;
	}

	/**
	 * @param pIdPai -
	 * @return Retorno
	 */
	private Map<String, Object> recuperaRegistroPai(final Long pIdPai) {
		// Linear scan of the loaded rows by id; if several match, the last one wins, and null
		// means no loaded row has that id.
		Map<String, Object> retorno = null;
		for (final Map<String, Object> registroLista : this.getDadosPagina().getDados()) {
			if (registroLista.get("id").equals(pIdPai)) {
				retorno = registroLista;
			}
		}
		return retorno;
	}

	/**
	 * @param pRegistro -
	 * @return Retorno
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> recuperaRegistroPai(final Map<String, Object> pRegistro) {
		Map<String, Object> registroPai = null;
		try {
			// Turns the bean in the row's pai entry into a property map via commons-beanutils, so
			// the parent can be read with the same keys as a row. Any failure is logged and
			// rethrown as SistemaException.
			registroPai = PropertyUtils.describe(pRegistro.get("pai"));
		} catch (final Exception e) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar recuperar o Pai do registro selecionado - ");
			errMsg.append(e.getMessage());
			GridHierarquico.LOGGER.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		return registroPai;
	}

	/**
	 * Método utilizado para recuperar lista de registros
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> recuperaRegistrosHierarquia(final Map<String, Object> pRegistro, final Integer pNivelPai) {
		// Recuperando os filhos do registro
		// A recuperação levará em consideração a regra informada
		// pelo desenvolvedor na ITF
		List<Map<String, Object>> registrosFilhos = new ArrayList<Map<String, Object>>();
		// Realizando a consulta dos itens filhos
		if (this.getPagina().getPesquisa() instanceof PesquisaHierarquica) {
			// When the hierarchical search has custom conditions, the children are looked up in
			// getPaisFilhos under the parent's id. A null or empty entry still falls through to
			// the query below.
			final PesquisaHierarquica pesquisaHierarquica = (PesquisaHierarquica) this.getPagina().getPesquisa();
			// Verificando se foram informadas condições de consulta customizadas
			if (pesquisaHierarquica.existemCondicoesConsultaCustomizadas()) {
				registrosFilhos = (List<Map<String, Object>>) pesquisaHierarquica.getPaisFilhos().get(pRegistro.get("id"));
			}
		}
		// Verificando se precisa executar a consulta para os filhos
		if ((registrosFilhos == null) || (registrosFilhos.isEmpty())) {
			final List<CondicaoWherePaginaTO> condicoesConsulta = this.getPagina().getPesquisa().getWhere().getCondicoesConsulta();
			final List<OrdenacaoCampoTO> camposOrdenacao = this.getPagina().getPesquisa().getPagina().getDadosPagina().getCamposDeOrdenacao();
			// Otherwise the children are queried through the hierarchy implementation, using the
			// search's current where conditions and sort fields and passing the parent row.
			registrosFilhos = this.hierarquiaGrid.recuperaRegistrosGrid(condicoesConsulta, 0, camposOrdenacao, this.getPagina().getPaginaTO(), pRegistro);
		}
		if ((registrosFilhos != null) && !registrosFilhos.isEmpty()) {
			for (final Map<String, Object> registroFilho : registrosFilhos) {
				// Only rows without a level are annotated: the level becomes the parent's level
				// plus one, and qtdImagens holds that many copies of the parent's level. Example:
				// a parent at level 1 gives nivelTree 2 and qtdImagens [1, 1]. Rows that already
				// carry a level keep their values.
				if (registroFilho.get("nivelTree") == null) {
					// Atribui o nivel
					registroFilho.put("nivelTree", pNivelPai + 1);
					final List<Integer> imagens = new ArrayList<Integer>();
					for (int i = 0; i <= pNivelPai; i++) {
						imagens.add(pNivelPai);
					}
					registroFilho.put("qtdImagens", imagens);
				}
				// Rows that report children start collapsed.
				if ((registroFilho.get("qtdFilhos") != null) && ((Integer) registroFilho.get("qtdFilhos")) > 0) {
					registroFilho.put("expandTree", null);
				}
			}
		}
		return registrosFilhos;
	}

	/**
	 * @param pDadosLIsta -
	 * @param pIndiceFilho -
	 * @param pNivel -
	 * @return Retorno
	 */
	private String recuperaRowPkPai(final List<Map<String, Object>> pDadosLIsta, final Integer pIndiceFilho, final Integer pNivel) {
		String retorno = null;
		// Walks back from the given index for the nearest expanded row exactly one level above
		// pNivel. Example: expanding a level-2 row at index 7 returns the pk of the closest
		// expanded level-1 row at or before index 7. For pNivel 0 it looks for level -1, so it
		// returns null.
		for (int i = pIndiceFilho; i >= 0; i--) {
			final Map<String, Object> registro = pDadosLIsta.get(i);
			final Integer nivelPai = (registro.get("nivelTree") == null ? 0 : (Integer) registro.get("nivelTree"));
			if ((registro.get("expandTree") != null) && (Boolean) registro.get("expandTree")) {
				if (nivelPai.equals(pNivel - 1)) {
					retorno = (String) registro.get("pk");
					break;
				}
			}
		}
		return retorno;
	}

	public void refazHierarquia() {
		this.refazHierarquia(this.mapChavesExpand);
	}

	/**
	 * @param pMapChavesHierarquia -
	 */
	@SuppressWarnings("unchecked")
	private void refazHierarquia(final Map<String, Map> pMapChavesHierarquia) {
		// Refaz a hierarquia c/base no mapa de processamento
		final XStream xStream = new XStream();
		// The map is deep-copied through an XStream round trip, so the loop iterates a snapshot
		// while processaHierarquiaGrid may remove keys from mapChavesExpand.
		final String mapXml = xStream.toXML(pMapChavesHierarquia);
		final Map<String, Map> chavesCopy = (Map<String, Map>) xStream.fromXML(mapXml);
		final Iterator<Map.Entry<String, Map>> itMapChaves = chavesCopy.entrySet().iterator();
		while (itMapChaves.hasNext()) {
			final Map.Entry<String, Map> registro = itMapChaves.next();
			// Each key is toggled before its children are replayed, so the child rows are already
			// in the list when their own keys are processed. The toggle expands only rows whose
			// expandTree is unset; an already expanded row would be collapsed instead.
			this.processaHierarquiaGrid(registro.getKey(), false);
			this.refazHierarquia(registro.getValue());
		}
	}

	/**
	 * @param pRegistro -
	 */
	@Override
	public void refazHierarquiaIncluindoRegistro(final Map<String, Object> pRegistro) {
		try {
			// A record with no pai is a root: no keys are added, and only the replay runs.
			if (pRegistro.get("pai") != null) {
				// Recuperando o pai do registro
				Map<String, Object> registroPai = this.recuperaRegistroPai(pRegistro);
				// Criando o mapa de keys
				Map<String, Map> novaChave = new HashMap<String, Map>();
				Map<String, Map> chaveAntiga = new HashMap<String, Map>();
				// Walks up from the direct parent, wrapping the map built so far under each
				// ancestor's pk, until it reaches the ancestor that has no pai. Example: record R
				// with parent P, whose parent G has no pai, gives {P:{}}, stored as
				// mapChavesExpand[G]. When the direct parent has no pai, the stored map is empty.
				while (registroPai.get("pai") != null) {
					novaChave = new HashMap<String, Map>();
					// Adicional o id e a chave antiga
					novaChave.put((String) registroPai.get("pk"), chaveAntiga);
					// Joga a nova chave para contorno da estrutura
					chaveAntiga = novaChave;
					registroPai = (Map<String, Object>) PropertyUtils.describe(registroPai.get("pai"));
				}
				// The topmost ancestor must be in the loaded list for the replay to find and
				// expand it, so it is appended when absent.
				if (this.recuperaIndiceRegistro(this.getPagina().getDadosPagina().getDados(), registroPai) == -1) {
					this.getPagina().getDadosPagina().getDados().add(registroPai);
				}
				// Por fim atribui a chave ao registro pai do registro clicado
				this.mapChavesExpand.put((String) registroPai.get("pk"), novaChave);
			}
			// Refaz a hierarquia completa
			this.refazHierarquia();
		} catch (final Exception e) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante abertura da estrutura da arvore para registro novo incluído.");
			GridHierarquico.LOGGER.error(errMsg, e);
			throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
		}
	}

	/**
	 * @param pMapChaves -
	 * @param pRowPk -
	 */
	private void removeMapExpand(final Map<String, Map> pMapChaves, final String pRowPk) {
		// Removes the key at the level that holds it, dropping its subtree; when the key is not at
		// this level, every child map is searched. An absent key changes nothing.
		if (pMapChaves.get(pRowPk) == null) {
			final Iterator<Map.Entry<String, Map>> itMapchaves = pMapChaves.entrySet().iterator();
			while (itMapchaves.hasNext()) {
				final Map.Entry<String, Map> registro = itMapchaves.next();
				this.removeMapExpand(registro.getValue(), pRowPk);
			}
		} else {
			pMapChaves.remove(pRowPk);
		}
	}

	/**
	 * Remove todos os níveis dos dados retornados
	 */
	@Override
	public void retiraNiveisDados() {
		final List<Map<String, Object>> pDados = this.getPaginaPadrao().getDadosPagina().getDados();
		// Acts only while the grid is active: it removes each row with a level above 0 from the
		// live list and marks the remaining rows collapsed. mapChavesExpand is not touched here.
		if (this.getPaginaPadrao().isGridAtivo()) {
			final List<Map<String, Object>> exclusao = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < pDados.size(); i++) {
				final Map<String, Object> registro = pDados.get(i);
				if (((registro.get("nivelTree") != null) && ((Integer) registro.get("nivelTree")) > 0)) {
					exclusao.add(registro);
				} else {
					registro.put("expandTree", null);
				}
			}
			pDados.removeAll(exclusao);
		}
	}

	/**
	 * @param pRegistroPai -
	 * @param pRegistroFilho -
	 * @return Retorno
	 */
	@SuppressWarnings("unchecked")
	private boolean validaAlteracaoDeNivel(final Map<String, Object> pRegistroPai, final Map<String, Object> pRegistroFilho) {
		// Inicializando variável de retorno
		boolean retorno = true;
		// Verificando se o registro está sendo movido para ele mesmo ou para um descendente
		if (pRegistroFilho.get("id").equals(pRegistroPai.get("id"))) {
			// Dropping a row on itself is refused, and the validation message is added.
			retorno = false;
			this.montaMensagemValidacaoHierarquia(pRegistroPai, pRegistroFilho);
		}
		// Verificando se o pai possui pai
		if (retorno && (pRegistroPai.get("idPai") != null)) {
			// Climbs the target's ancestors through idPai, looking each one up among the loaded
			// rows, and repeats the identity test, so dropping onto any descendant of the dragged
			// row also fails. Example: dragging A onto C, where C's idPai is B and B's idPai is A,
			// fails when the climb reaches A.
			final Map<String, Object> registroPai = this.recuperaRegistroPai((Long) pRegistroPai.get("idPai"));
			retorno = this.validaAlteracaoDeNivel(registroPai, pRegistroFilho);
		}
		return retorno;
	}
}
