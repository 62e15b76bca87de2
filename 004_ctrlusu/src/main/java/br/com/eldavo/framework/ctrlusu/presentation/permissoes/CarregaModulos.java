/*
 * Builds a Swing tree model of the permissions in T_SEC_PERMISSAO, marks its leaves with the
 * permissions saved for one role, and lists a permission's change history for a role. populaArvore
 * creates the tree once. atualizaArvoreBanco can then be called on that same model for any role,
 * because it resets every node. Each node carries a ModuloTO user object created by criarNo, and
 * the other methods rely on that cast. All data is read through DAOGenerico queries by example
 * built from Registry.
 */
package br.com.eldavo.framework.ctrlusu.presentation.permissoes;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ddd.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Monta a árvore de permissões (T_SEC_PERMISSAO) e a marca com as permissões de um papel.
 */
public final class CarregaModulos {

	/**
	 * Holds no state, so a single shared instance serves every caller.
	 */
	private static final CarregaModulos INSTANCE = new CarregaModulos();

	private CarregaModulos() {
	}

	public static CarregaModulos getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a árvore com uma raiz "Permissões" e, abaixo, os nós de T_SEC_PERMISSAO pela
	 *         hierarquia (IDE_PERMISSAO_PAI) e pela ORDEM; nada marcado
	 */
	public DefaultTreeModel populaArvore() {
		// An example with no fields set is used to fetch the permission rows that make up the
		// whole tree.
		List<TSecPermissaoHBTO> permissoes = new Registry().getDAOGenerico(TSecPermissaoHBTO.class, Long.class)
				.buscarPorExemplo(new TSecPermissaoHBTO());
		// Sorting by ORDEM first sets the sibling order, because children are appended in list
		// order below. A null ORDEM counts as 0 and ties fall back to the id. For example, ordem
		// null, id 9 comes before ordem 1, id 2, and two rows with ordem 3 and ids 4 and 6 keep
		// that id order.
		Collections.sort(permissoes, new Comparator<TSecPermissaoHBTO>() {
			public int compare(TSecPermissaoHBTO p1, TSecPermissaoHBTO p2) {
				int o1 = p1.getOrdem() == null ? 0 : p1.getOrdem().intValue();
				int o2 = p2.getOrdem() == null ? 0 : p2.getOrdem().intValue();
				return o1 != o2 ? (o1 < o2 ? -1 : 1) : p1.getIdePermissao().compareTo(p2.getIdePermissao());
			}
		});
		DefaultMutableTreeNode raiz = criarNo(null, "Permissões");
		Map<Long, DefaultMutableTreeNode> nos = new HashMap<Long, DefaultMutableTreeNode>();
		// Every node is created before any link is made, so a child can be attached to a parent
		// that comes later in the sorted list.
		for (TSecPermissaoHBTO permissao : permissoes) {
			nos.put(permissao.getIdePermissao(), criarNo(permissao.getIdePermissao(), permissao.getDesPermissao()));
		}
		for (TSecPermissaoHBTO permissao : permissoes) {
			// A permission with no parent id, or whose parent id matches no loaded row, is
			// attached directly under the root.
			DefaultMutableTreeNode pai = permissao.getIdePermissaoPai() == null ? null : nos.get(permissao.getIdePermissaoPai());
			(pai == null ? raiz : pai).add(nos.get(permissao.getIdePermissao()));
		}
		// Leaf flags are set only after all links exist, and the root is included, so a table with
		// no rows leaves the root itself marked as a leaf.
		List<DefaultMutableTreeNode> todos = new ArrayList<DefaultMutableTreeNode>(nos.values());
		todos.add(raiz);
		for (DefaultMutableTreeNode no : todos) {
			((ModuloTO) no.getUserObject()).setLeaf(no.isLeaf());
		}
		return new DefaultTreeModel(raiz);
	}

	/**
	 * Marca as folhas da árvore que o papel tem gravadas e desmarca as demais; um papel nulo
	 * desmarca todas. Nenhum nó fica com alteração pendente.
	 */
	public void atualizaArvoreBanco(DefaultTreeModel pModel, Long pIdePerfil) {
		// With a null role this set stays empty, so the loop below unmarks every node.
		Set<Long> doPapel = new HashSet<Long>();
		if (pIdePerfil != null) {
			TSecPerfilPermissaoHBTO exemplo = new TSecPerfilPermissaoHBTO();
			exemplo.setIdePerfil(pIdePerfil);
			for (TSecPerfilPermissaoHBTO permissao : new Registry().getDAOGenerico(TSecPerfilPermissaoHBTO.class, Long.class)
					.buscarPorExemplo(exemplo)) {
				doPapel.add(permissao.getIdePermissao());
			}
		}
		// getNextNode walks the whole tree in preorder starting at the root, so every node is
		// visited once.
		for (DefaultMutableTreeNode no = (DefaultMutableTreeNode) pModel.getRoot(); no != null; no = no.getNextNode()) {
			ModuloTO modulo = (ModuloTO) no.getUserObject();
			// Only leaves can be marked. Inner nodes and the root, whose id is null, always end up
			// unmarked, even if the role has a row for a parent permission's id.
			modulo.atualizarEstadoBanco(modulo.isLeaf() && doPapel.contains(modulo.getId()));
		}
	}

	/**
	 * @return o histórico (T_SEC_HIST_PERFIL_PERMISSAO) da permissão no papel, do mais recente ao
	 *         mais antigo
	 */
	public List<HistPerfilPermissaoTO> buscarHistorico(Long pIdePerfil, Long pIdePermissao) {
		TSecHistPerfilPermissaoHBTO exemplo = new TSecHistPerfilPermissaoHBTO();
		exemplo.setIdePerfil(pIdePerfil);
		exemplo.setIdePermissao(pIdePermissao);
		List<HistPerfilPermissaoTO> historico = new ArrayList<HistPerfilPermissaoTO>();
		for (TSecHistPerfilPermissaoHBTO registro : new Registry().getDAOGenerico(TSecHistPerfilPermissaoHBTO.class, Long.class)
				.buscarPorExemplo(exemplo)) {
			HistPerfilPermissaoTO to = new HistPerfilPermissaoTO();
			to.setId(registro.getId());
			to.setIdePerfil(registro.getIdePerfil());
			to.setIdePermissao(registro.getIdePermissao());
			to.setAcao(registro.getAcao());
			to.setResponsavel(registro.getResponsavel());
			to.setOrigem(registro.getOrigem());
			to.setDtAlteracao(registro.getDtAlteracao());
			historico.add(to);
		}
		// Newest first by change date; records with the same date put the higher id first, so ids
		// 5 and 7 on one date come out as 7, then 5.
		Collections.sort(historico, new Comparator<HistPerfilPermissaoTO>() {
			public int compare(HistPerfilPermissaoTO h1, HistPerfilPermissaoTO h2) {
				int data = h2.getDtAlteracao().compareTo(h1.getDtAlteracao());
				return data != 0 ? data : h2.getId().compareTo(h1.getId());
			}
		});
		return historico;
	}

	private DefaultMutableTreeNode criarNo(Long pId, String pTexto) {
		DefaultMutableTreeNode no = new DefaultMutableTreeNode();
		// The ModuloTO keeps a reference back to its node, and setting it as the user object is
		// what makes the ModuloTO casts in populaArvore and atualizaArvoreBanco hold.
		ModuloTO modulo = new ModuloTO(no);
		modulo.setId(pId);
		modulo.setText(pTexto);
		no.setUserObject(modulo);
		return no;
	}
}
