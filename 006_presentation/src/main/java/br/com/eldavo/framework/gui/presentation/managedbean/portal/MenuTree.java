package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.logger.Logger;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Menu principal do portal, organizado em árvore (componente tree do ICEfaces). Cada nó é um
 * {@link DefaultMutableTreeNode} cujo objeto de usuário é um {@link MenuTreeItem}. A árvore é
 * montada pelo {@link MenuTreeLoader} na primeira vez que é pedida e refeita por
 * {@link #atualizaMenu()}, só com as páginas que o usuário logado pode acessar.
 */
public class MenuTree {

	/** Log para registro das operações efetuadas. */
	private static Logger logger = Logger.getLogger(MenuTree.class, "FRAMEWORK GUI-JSF");

	/** Modelo da árvore do menu; null até ser montado. */
	private DefaultTreeModel model;

	/** Indica se a área do menu continua aberta depois de abrir uma página pelo menu. */
	private boolean manterMenuAberto = true;

	/** Indica se a área do menu está aberta. */
	private boolean menuAberto = true;

	/** Item selecionado (página aberta pelo menu). */
	private MenuTreeItem itemSelecionado;

	/**
	 * Refaz a árvore do menu, com as páginas que o usuário logado pode acessar. Chamado no login
	 * e na troca da organização de contexto.
	 */
	public void atualizaMenu() {
		if (logger.isDebugEnabled()) {
			logger.debug("Montando o menu principal do portal");
		}
		this.itemSelecionado = null;
		this.model = new MenuTreeLoader(this, true).getMenuModel();
	}

	/**
	 * Fecha todas as pastas do menu; a raiz continua aberta para que o primeiro nível apareça.
	 */
	public void collapseAll() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		alteraExpansao(root, false);
		((MenuTreeItem) root.getUserObject()).setExpanded(true);
	}

	/**
	 * Abre todas as pastas do menu.
	 */
	public void expandAll() {
		alteraExpansao((DefaultMutableTreeNode) getModel().getRoot(), true);
	}

	/**
	 * Abre ou fecha todos os nós com filhos.
	 */
	private void alteraExpansao(DefaultMutableTreeNode pRoot, boolean pExpandido) {
		for (Enumeration<?> nos = pRoot.breadthFirstEnumeration(); nos.hasMoreElements();) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
			if (!no.isLeaf()) {
				((MenuTreeItem) no.getUserObject()).setExpanded(pExpandido);
			}
		}
	}

	/**
	 * @return Item selecionado no menu, ou null.
	 */
	public MenuTreeItem getItemSelecionado() {
		return this.itemSelecionado;
	}

	/**
	 * @return Modelo da árvore do menu, montado na primeira chamada.
	 */
	public DefaultTreeModel getModel() {
		if (this.model == null) {
			atualizaMenu();
		}
		return this.model;
	}

	/**
	 * @return true se a área do menu continua aberta depois de abrir uma página pelo menu.
	 */
	public boolean isManterMenuAberto() {
		return this.manterMenuAberto;
	}

	/**
	 * @return true se a área do menu está aberta.
	 */
	public boolean isMenuAberto() {
		return this.menuAberto;
	}

	/**
	 * Seleciona o item do menu que abre a página informada e abre as pastas acima dele, sem abrir
	 * a página. Nada muda se a página não está no menu.
	 * 
	 * @param pPageId Código da página.
	 */
	public void selecionaItemMenu(String pPageId) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (Enumeration<?> nos = root.preorderEnumeration(); nos.hasMoreElements();) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
			MenuTreeItem item = (MenuTreeItem) no.getUserObject();
			if (pPageId != null && pPageId.equals(item.getPageId())) {
				item.setSelected(true);
				for (DefaultMutableTreeNode pai = (DefaultMutableTreeNode) no.getParent(); pai != null; pai = (DefaultMutableTreeNode) pai.getParent()) {
					((MenuTreeItem) pai.getUserObject()).setExpanded(true);
				}
				break;
			}
		}
	}

	/**
	 * @param pItemSelecionado Item selecionado no menu, ou null.
	 */
	public void setItemSelecionado(MenuTreeItem pItemSelecionado) {
		this.itemSelecionado = pItemSelecionado;
	}

	/**
	 * @param pManterMenuAberto true para a área do menu continuar aberta depois de abrir uma
	 *            página pelo menu.
	 */
	public void setManterMenuAberto(boolean pManterMenuAberto) {
		this.manterMenuAberto = pManterMenuAberto;
	}

	/**
	 * @param pMenuAberto true para abrir a área do menu.
	 */
	public void setMenuAberto(boolean pMenuAberto) {
		this.menuAberto = pMenuAberto;
	}
}
