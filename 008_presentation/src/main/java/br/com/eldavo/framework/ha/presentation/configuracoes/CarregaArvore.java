package br.com.eldavo.framework.ha.presentation.configuracoes;

import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * <code>CarregaArvore</code>
 * Classe responsável pela criação do modelo a ser utilizado na montagem da arvore do Histórico.
 *
 */
public class CarregaArvore {
	/**
	 * Objeto da instancia.
	 */
	private static CarregaArvore carregaArvore = new CarregaArvore();

 	/** Constante do Nome do node root. */
	private static final String TAG_ROOT_NOME = "Histórico";

	/** Constante do Titulo do node root. */
	private static final String TAG_ROOT_TITULO = "Histórico";

	/**
	 * Atributo que mantem as informações do Logger.
	 */
	private static final Logger logger = Logger.getLogger(CarregaArvore.class, "SYN-HA");

	/** Cache das tabelas MD; o primeiro elemento guarda a lista carregada. */
	private static List<Object> tabelasCache = new ArrayList<Object>();



	/**
	 * Método retornar a instancia.
	 *
	 * @return instancia única do objeto.
	 */
	public static CarregaArvore getInstance() {
		// The table cache is static and shared, while models and map belong to each instance. The
		// public constructor allows instances other than this one.
		return carregaArvore;
	}

	/** Atributo do mapa da arvore. */
	private TreeMap<String, ArvoreTO> mapaArvore;

	/** Atributo do modelo. */
	private DefaultTreeModel localModel;

	/** Atributo do modelo sem campos. */
	private DefaultTreeModel localModelSemCampos;

	/**
	 * Construtor.
	 *
	 */
	public CarregaArvore() {
		this.localModel = null;
		this.localModelSemCampos = null;
		/* Início das variáveis para construção do menu do usuário. */
		this.mapaArvore = new TreeMap<String, ArvoreTO>();
	}

	/**
	 * Método que retorna o modelo da arvore.
	 *
	 * @return modelo da arvore.
	 */
	public DefaultTreeModel getArvore() {
		return this.getArvore(false);
	}

	/**
	 * Método que recupera o modelo da arvore.
	 *
	 * @param pModeloSemCampos modelo sem campos.
	 * @return modelo da arvore.
	 */
	@SuppressWarnings("unchecked")
	public DefaultTreeModel getArvore(boolean pModeloSemCampos) {
		StringBuilder logMsg = null;

		if (logger.isDebugEnabled()) {
			logMsg = new StringBuilder();
			logMsg.append("Inicio do processo para montagem da arvore.");
			logger.debug(logMsg);
		}
		List<TabelaTO> tabelasMD = null;

		// Inicio cachê de tabelas
		if (tabelasCache.isEmpty()) {
			// The hierarchy is fetched once and kept as element 0 of the static cache. Later
			// calls, on any instance, reuse it, so dictionary changes are not picked up. A null
			// result is cached too and yields trees with only the root.
			IDicionarioAdapter dicionario = DicionarioAdapterFactory.getInstance().getAdapter();
			tabelasMD = dicionario.buscarHierarquiaTabelas();

			// Adicionando tabelas MD no cachê.
			tabelasCache.add(tabelasMD);
		}
		else {
			// Recupera a lista de Tabelas MD do cachê.
			tabelasMD = (List<TabelaTO>) tabelasCache.get(0);
		}
		logger.debug("Lista de Nodes do Menu está vazia");

		// Iniciando na raiz
		ArvoreTO menuRoot = new ArvoreTO();
		menuRoot.setNome(TAG_ROOT_NOME);
		menuRoot.setTitulo(TAG_ROOT_TITULO);
		menuRoot.setChecked(false);
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(menuRoot);
		// The wrapper must be set before the node is used, because the mark and unmark walks and
		// isRoot read it.
		menuRoot.setWrapper(rootTreeNode);
		// Every call discards both models and builds new ones. ArvoreTO objects taken from an
		// earlier call no longer belong to the current models.
		this.localModel = new DefaultTreeModel(rootTreeNode);

		ArvoreTO menuRootSemCampos = new ArvoreTO();
		menuRootSemCampos.setNome(TAG_ROOT_NOME);
		menuRootSemCampos.setTitulo(TAG_ROOT_TITULO);
		menuRootSemCampos.setChecked(false);
		DefaultMutableTreeNode rootTreeNodeSemCampos = new DefaultMutableTreeNode(menuRootSemCampos);
		menuRootSemCampos.setWrapper(rootTreeNodeSemCampos);
		this.localModelSemCampos = new DefaultTreeModel(rootTreeNodeSemCampos);

		// Cleared so the map never holds nodes from a previous build.
		this.mapaArvore.clear();

		if (tabelasMD != null) {
			for (TabelaTO tabela : tabelasMD) {
				// Each top-level table goes into both trees. Only this call marks the level-zero
				// flag, and recursion passes false.
				populaNosArvoreSemCampo(rootTreeNodeSemCampos, tabela, true);
				populaNosArvore(rootTreeNode, tabela);

			}
		}
		if (logger.isDebugEnabled()) {
			logMsg = new StringBuilder();
			logMsg.append("Fim do processo de montagem da arvore.");
			logger.debug(logMsg);
		}

		// Both models are always rebuilt. The flag only picks which one is returned.
		return pModeloSemCampos ? this.localModelSemCampos : this.localModel;
	}

	/**
	 * Método utilizado para recuperar o hash que mantem a estrutura da arvore.
	 *
	 * @return hash da arvore.
	 */
	public TreeMap<String, ArvoreTO> getHashArvore() {
		return this.mapaArvore;
	}

	/**
	 * Método que recupera o modelo.
	 *
	 * @return modelo da arvore.
	 */
	public DefaultTreeModel getLocalModel() {
		return this.localModel;
	}

	/**
	 * Método que recupera o modelo da arvore.
	 *
	 * @return modelo da arvore sem campos.
	 */
	public DefaultTreeModel getLocalModelSemCampos() {
		return this.localModelSemCampos;
	}

	/**
	 * Cria o objeto de nodo da arvore com o nome e o titulo informados.
	 *
	 * @param pNome: Nome da Tabela
	 * @param pTitulo: Titulo da tabela.
	 * @return objeto para construção da arvore.
	 */
	private ArvoreTO newArvoreTO(String pNome, String pTitulo) {
		ArvoreTO nodeItem = new ArvoreTO();
		nodeItem.setNome(pNome);
		nodeItem.setTitulo(pTitulo);
		nodeItem.setChecked(false);
		return nodeItem;
	}

	/**
	 * Método para popular a arvore para a montagem da arvore de histórico.
	 *
	 * @param pTreeNodePai nodo pai.
	 * @param tabela objeto a ser inserido.
	 */
	private void populaNosArvore(DefaultMutableTreeNode pTreeNodePai, TabelaTO tabela) {
		ArvoreTO nodeItem = this.newArvoreTO(tabela.getNome(), tabela.getTitulo());
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(nodeItem);

		// Setando o nodo criado ao DTO para que possa ser acessado facilmente.
		nodeItem.setWrapper(rootNode);

		// setEditavel must run before the two lines that read it. An "OBRIGATORIO" table starts
		// checked and locked, with oldChecked equal to checked, so its icon starts plain.
		nodeItem.setEditavel(!"OBRIGATORIO".equals(tabela.getCtrlHistorico()));
		nodeItem.setOldChecked(!nodeItem.isEditavel());
		nodeItem.setChecked(!nodeItem.isEditavel());

		// Only table nodes of the tree with fields are indexed, keyed by table name. A later table
		// with the same name overwrites the earlier entry.
		this.mapaArvore.put(tabela.getNome(), nodeItem);

		pTreeNodePai.add(rootNode);
		if (tabela.getCampos() != null) {
			for (CampoTO campo : tabela.getCampos()) {
				ArvoreTO nodeLeaf = this.newArvoreTO(campo.getNome(), campo.getTitulo());
				DefaultMutableTreeNode rootLeaf = new DefaultMutableTreeNode(nodeLeaf);

				nodeLeaf.setWrapper(rootLeaf);
				// Field nodes are flagged as leaves explicitly, so the unmark and mark walks stop
				// at them.
				nodeLeaf.setLeaf(true);
				nodeLeaf.setEditavel(!"OBRIGATORIO".equals(campo.getCtrlHistorico()));
				nodeLeaf.setOldChecked(!nodeLeaf.isEditavel());
				nodeLeaf.setChecked(!nodeLeaf.isEditavel());

				rootNode.add(rootLeaf);
			}
		}

		if (tabela.getFilhas() != null) {
			for (TabelaTO tabelaFilha : tabela.getFilhas()) {
				// Chamada recursiva, vai caminhar para as tabelas filhas.
				this.populaNosArvore(rootNode, tabelaFilha);
			}
		}
	}

	/**
	 * Método para popular a arvore para a montagem da arvore de histórico sem campos.
	 *
	 * @param pTreeNodePai nodo pai.
	 * @param tabela objeto a ser inserido.
	 * @param isNivelZero indica nivel 0.
	 */
	private void populaNosArvoreSemCampo(DefaultMutableTreeNode pTreeNodePai, TabelaTO tabela, boolean isNivelZero) {
		ArvoreTO nodeItem = this.newArvoreTO(tabela.getNome(), tabela.getTitulo());
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(nodeItem);

		// Setando o nodo criado ao DTO para que possa ser acessado facilmente.
		nodeItem.setWrapper(rootNode);

		// Only top-level tables can be editable in this tree, and every node starts unchecked,
		// even mandatory ones.
		nodeItem.setEditavel(!"OBRIGATORIO".equals(tabela.getCtrlHistorico()) && isNivelZero);
		nodeItem.setOldChecked(false);
		nodeItem.setChecked(false);

		// A null or empty child list both make the node a leaf.
		boolean tabelaTemFilhas = tabela.getFilhas() != null && tabela.getFilhas().size() > 0;
		nodeItem.setLeaf(!tabelaTemFilhas);

		pTreeNodePai.add(rootNode);

		if (tabelaTemFilhas) {
			for (TabelaTO tabelaFilha : tabela.getFilhas()) {
				// Chamada recursiva, vai caminhar para as tabelas filhas.
				this.populaNosArvoreSemCampo(rootNode, tabelaFilha, false);
			}
		}
	}


	/**
	 * Método que atualiza o modelo.
	 *
	 * @param pLocalModel modelo da arvore.
	 */
	public void setLocalModel(DefaultTreeModel pLocalModel) {
		this.localModel = pLocalModel;
	}



	/**
	 * Método que atualiza o modelo sem campos.
	 *
	 * @param pLocalModelSemCampos modelo da arvore.
	 */
	public void setLocalModelSemCampos(DefaultTreeModel pLocalModelSemCampos) {
		this.localModelSemCampos = pLocalModelSemCampos;
	}
}
