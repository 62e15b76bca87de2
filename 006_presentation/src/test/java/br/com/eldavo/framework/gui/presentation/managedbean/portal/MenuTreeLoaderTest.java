/*
 * Unit tests for MenuTreeLoader.retirarPastasVazias, each building a small Swing tree of
 * MenuTreeItem nodes under a ROOT item, running the pruning once on the root node and then walking
 * the surviving children to check what stayed. Every node comes from montaNode, which links item
 * and tree node in both directions, so the loader sees the same structure a real menu would have.
 * Together the cases fix the rule: an AGRUPADOR node survives only if some descendant is a TELA,
 * while TELA nodes are kept wherever they sit.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assert;
import org.junit.Test;

public class MenuTreeLoaderTest {
	
	/**
	 * É interessante retirar os nós pais quando o mesmo não possui nenhum nó filho ou neto. 
	 */
	@Test
	public void deveRetirarDoMenuPastasSemPaginas() {
		// The root is wired by hand rather than through montaNode because it needs the ROOT type
		// and no page id; setWrapper gives the item the same back-link to its node that montaNode
		// sets up.
		MenuTree menuTree = new MenuTree();
		MenuTreeItem menuRoot = new MenuTreeItem(menuTree, TipoItemMenu.ROOT);
		menuRoot.setText("Teste Unitário");
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(menuRoot);
		menuRoot.setWrapper(rootTreeNode);
		
		// This is the only folder here with a page beneath it, so it is the one child the root
		// should keep.
		DefaultMutableTreeNode pastaComTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta com página");
		pastaComTela.add(montaNode(menuTree, TipoItemMenu.TELA, "Código da tela"));
		rootTreeNode.add(pastaComTela);
		// Four empty folders, three sharing the same text, check that removal is driven by
		// contents and not by label, and that several siblings can be dropped in one pass.
		DefaultMutableTreeNode pastaSemTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela);
		DefaultMutableTreeNode pastaSemTela2 = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela2);
		DefaultMutableTreeNode pastaSemTela3 = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela3);
		DefaultMutableTreeNode pastaSemTela4 = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela4);
		
		MenuTreeLoader menuTreeLoader = new MenuTreeLoader(menuTree, true);
		menuTreeLoader.retirarPastasVazias(rootTreeNode);
		
		// Five children go in and only the folder holding a page should remain, keeping its single
		// TELA child intact.
		Assert.assertEquals(1, rootTreeNode.getChildCount());
		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) rootTreeNode.getFirstChild();
		MenuTreeItem itemMenu = (MenuTreeItem) firstChild.getUserObject();
		Assert.assertEquals("Pasta com página", itemMenu.getText());
		Assert.assertEquals(1, firstChild.getChildCount());
		DefaultMutableTreeNode pagina = (DefaultMutableTreeNode) firstChild.getFirstChild();
		MenuTreeItem itemMenuPagina = (MenuTreeItem) pagina.getUserObject();
		Assert.assertEquals("Código da tela", itemMenuPagina.getText());
	}
	
	/**
	 * É interessante retirar os nós pais quando o mesmo não possui nenhum nó filho ou neto. 
	 */
	@Test
	public void deveRetirarDoMenuPastasSemPaginasNoSegundoNivel() {
		MenuTree menuTree = new MenuTree();
		MenuTreeItem menuRoot = new MenuTreeItem(menuTree, TipoItemMenu.ROOT);
		menuRoot.setText("Teste Unitário");
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(menuRoot);
		menuRoot.setWrapper(rootTreeNode);
		
		// The kept branch mixes a subfolder that has a page with a sibling subfolder that is
		// empty, so pruning must work inside a branch it keeps.
		DefaultMutableTreeNode pastaComTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta com página");
		DefaultMutableTreeNode pastaComTela2 = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta com página 2");
		DefaultMutableTreeNode pastaSemTelaFilha = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem tela filha");
		pastaComTela2.add(montaNode(menuTree, TipoItemMenu.TELA, "Código da tela"));
		pastaComTela.add(pastaComTela2);
		pastaComTela.add(pastaSemTelaFilha);
		rootTreeNode.add(pastaComTela);
		// This folder contains only another empty folder; it has a child but no page anywhere
		// below, so the whole chain must be removed, which shows the check looks at all
		// descendants, not just the direct children.
		DefaultMutableTreeNode pastaSemTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela);
		DefaultMutableTreeNode pastaSemTela2 = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página 2");
		pastaSemTela.add(pastaSemTela2);
		
		MenuTreeLoader menuTreeLoader = new MenuTreeLoader(menuTree, true);
		menuTreeLoader.retirarPastasVazias(rootTreeNode);
		
		// One root child remains, and below it only "Pasta com página 2" survives, meaning "Pasta
		// sem tela filha" was cut even though its parent stayed.
		Assert.assertEquals(1, rootTreeNode.getChildCount());
		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) rootTreeNode.getFirstChild();
		MenuTreeItem itemMenu = (MenuTreeItem) firstChild.getUserObject();
		Assert.assertEquals("Pasta com página", itemMenu.getText());
		Assert.assertEquals(1, firstChild.getChildCount());
		DefaultMutableTreeNode pasta2 = (DefaultMutableTreeNode) firstChild.getFirstChild();
		MenuTreeItem itemMenuPasta2 = (MenuTreeItem) pasta2.getUserObject();
		Assert.assertEquals("Pasta com página 2", itemMenuPasta2.getText());
		Assert.assertEquals(1, pasta2.getChildCount());
		DefaultMutableTreeNode pagina = (DefaultMutableTreeNode) pasta2.getFirstChild();
		MenuTreeItem itemMenuPagina = (MenuTreeItem) pagina.getUserObject();
		Assert.assertEquals("Código da tela", itemMenuPagina.getText());
	}

	
	/**
	 * Builds a detached node of the given type and text; callers attach it with add, which sets
	 * the parent that the pruning later walks.
	 */
	private DefaultMutableTreeNode montaNode(MenuTree pMenuTree, TipoItemMenu pTipoMenu, String pTexto) {
		MenuTreeItem menuPastaComPagina = new MenuTreeItem(pMenuTree, pTipoMenu);
		menuPastaComPagina.setText(pTexto);
		// Only non-folder items get a page id, so TELA nodes carry "Teste" and AGRUPADOR nodes
		// stay without one, matching how the menu marks items that open a page.
		if (!pTipoMenu.equals(TipoItemMenu.AGRUPADOR)) {
			menuPastaComPagina.setPageId("Teste");
		}
		DefaultMutableTreeNode nodeDocument = new DefaultMutableTreeNode(menuPastaComPagina);
		// The item keeps a reference to its wrapping node, so the node and its user object point
		// at each other.
		menuPastaComPagina.setWrapper(nodeDocument);
		return nodeDocument;
	}

	/**
	 * Não deve retirar uma página da raiz do menu.
	 */
	@Test
	public void naoDeveRetirarUmaPaginaDaRaizDoMenu() {
		MenuTree menuTree = new MenuTree();
		MenuTreeItem menuRoot = new MenuTreeItem(menuTree, TipoItemMenu.ROOT);
		menuRoot.setText("Teste Unitário");
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(menuRoot);
		menuRoot.setWrapper(rootTreeNode);
		
		DefaultMutableTreeNode pastaComTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta com página");
		pastaComTela.add(montaNode(menuTree, TipoItemMenu.TELA, "Código da tela"));
		rootTreeNode.add(pastaComTela);
		DefaultMutableTreeNode pastaSemTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela);
		// A TELA placed directly under the root, with no children of its own, must not be treated
		// like an empty folder.
		DefaultMutableTreeNode telaRaiz = montaNode(menuTree, TipoItemMenu.TELA, "Tela Raiz");
		rootTreeNode.add(telaRaiz);
		
		MenuTreeLoader menuTreeLoader = new MenuTreeLoader(menuTree, true);
		menuTreeLoader.retirarPastasVazias(rootTreeNode);
		
		// Two children remain out of three: the folder with a page and the root-level page, still
		// in their original order, so the page is the last child.
		Assert.assertEquals(2, rootTreeNode.getChildCount());
		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) rootTreeNode.getFirstChild();
		MenuTreeItem itemMenu = (MenuTreeItem) firstChild.getUserObject();
		Assert.assertEquals("Pasta com página", itemMenu.getText());
		Assert.assertEquals(1, firstChild.getChildCount());
		DefaultMutableTreeNode pagina = (DefaultMutableTreeNode) firstChild.getFirstChild();
		MenuTreeItem itemMenuPagina = (MenuTreeItem) pagina.getUserObject();
		Assert.assertEquals("Código da tela", itemMenuPagina.getText());
		DefaultMutableTreeNode lastChild = (DefaultMutableTreeNode) rootTreeNode.getLastChild();
		MenuTreeItem telaRaizItem = (MenuTreeItem) lastChild.getUserObject();
		Assert.assertEquals("Tela Raiz", telaRaizItem.getText());
	}
	
	/**
	 * Não deve retirar uma página filha de outra página.
	 */
	@Test
	public void naoDeveRetirarUmaPaginaFilhaDeOutraPagina() {
		MenuTree menuTree = new MenuTree();
		MenuTreeItem menuRoot = new MenuTreeItem(menuTree, TipoItemMenu.ROOT);
		menuRoot.setText("Teste Unitário");
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(menuRoot);
		menuRoot.setWrapper(rootTreeNode);
		
		DefaultMutableTreeNode pastaComTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta com página");
		pastaComTela.add(montaNode(menuTree, TipoItemMenu.TELA, "Código da tela"));
		rootTreeNode.add(pastaComTela);
		DefaultMutableTreeNode pastaSemTela = montaNode(menuTree, TipoItemMenu.AGRUPADOR, "Pasta sem página");
		rootTreeNode.add(pastaSemTela);
		DefaultMutableTreeNode telaRaiz = montaNode(menuTree, TipoItemMenu.TELA, "Tela Raiz");
		rootTreeNode.add(telaRaiz);
		// A TELA nested under another TELA checks that page nodes and their subtrees are left
		// alone, even though the child is a page rather than a folder.
		DefaultMutableTreeNode telaFilhaRaiz = montaNode(menuTree, TipoItemMenu.TELA, "Tela Filha Raiz");
		telaRaiz.add(telaFilhaRaiz);
		
		MenuTreeLoader menuTreeLoader = new MenuTreeLoader(menuTree, true);
		menuTreeLoader.retirarPastasVazias(rootTreeNode);
		
		Assert.assertEquals(2, rootTreeNode.getChildCount());
		DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) rootTreeNode.getFirstChild();
		MenuTreeItem itemMenu = (MenuTreeItem) firstChild.getUserObject();
		Assert.assertEquals("Pasta com página", itemMenu.getText());
		Assert.assertEquals(1, firstChild.getChildCount());
		DefaultMutableTreeNode pagina = (DefaultMutableTreeNode) firstChild.getFirstChild();
		MenuTreeItem itemMenuPagina = (MenuTreeItem) pagina.getUserObject();
		Assert.assertEquals("Código da tela", itemMenuPagina.getText());
		DefaultMutableTreeNode lastChild = (DefaultMutableTreeNode) rootTreeNode.getLastChild();
		MenuTreeItem telaRaizItem = (MenuTreeItem) lastChild.getUserObject();
		Assert.assertEquals("Tela Raiz", telaRaizItem.getText());
		// The root-level page still has its one child after pruning.
		Assert.assertEquals(1, lastChild.getChildCount());
		DefaultMutableTreeNode telaFilhaRaizItem = (DefaultMutableTreeNode) lastChild.getFirstChild();
		MenuTreeItem telaFilhaRaizMenu = (MenuTreeItem) telaFilhaRaizItem.getUserObject();
		Assert.assertEquals("Tela Filha Raiz", telaFilhaRaizMenu.getText());
	}
	
}
