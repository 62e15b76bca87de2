/*
 * Builds the framework menu twice with MenuTreeLoader, first without the permission filter and
 * then with it, and checks the tree that results each time. For the filtered build, reflection
 * swaps AutorizacaoPaginaProxy's static adapter field for a stub that grants only the profile
 * page. A finally block restores the previous value, so later code keeps the original adapter. The
 * paginas helper collects page codes in preorder from the tree nodes' user objects.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.gui.integration.api.IAutorizacaoPagina;
import br.com.eldavo.framework.gui.integration.proxy.AutorizacaoPaginaProxy;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.security.auth.Subject;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assert;
import org.junit.Test;

/**
 * Monta o menu do framework (menuData.xml, lido por CarregadorAcessoProxy) sem e com o filtro de
 * permissão do AutorizacaoPaginaProxy.
 */
public class MontagemMenuTest {

	@Test
	public void deveMontarOMenuDoFrameworkSemEComFiltroDePermissao() throws Exception {
		// With false, every folder stays, giving three children under the root.
		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) new MenuTreeLoader(new MenuTree(), false).getMenuModel().getRoot();
		MenuTreeItem itemRaiz = (MenuTreeItem) raiz.getUserObject();
		Assert.assertEquals(TipoItemMenu.ROOT, itemRaiz.getTipo());
		Assert.assertEquals(3, raiz.getChildCount());
		Assert.assertTrue(paginas(raiz).containsAll(Arrays.asList("tCtrlUsuContextoOrganizacao", "tCtrlUsuPerfilUsuario",
				"tCtrlUsuAlterarSenha", "tAtualizadorImportacao", "tHaAtivarHistorico")));

		// Usuário que só pode abrir o perfil: as pastas do atualizador e do histórico ficam sem páginas e saem.
		Field campo = AutorizacaoPaginaProxy.class.getDeclaredField("autorizacaoPaginaAdapterInstance");
		campo.setAccessible(true);
		Object adapterAnterior = campo.get(null);
		// The stub grants tCtrlUsuPerfilUsuario alone, and the Subject overload delegates to the
		// same check.
		campo.set(null, new IAutorizacaoPagina() {
			public PaginaTO autorizaPaginaTO(PaginaTO pPagina) {
				return pPagina;
			}

			public boolean temPermissao(String pCodigo) {
				return "tCtrlUsuPerfilUsuario".equals(pCodigo);
			}

			public boolean temPermissao(String pCodigo, Subject pSubject) {
				return temPermissao(pCodigo);
			}
		});
		try {
			raiz = (DefaultMutableTreeNode) new MenuTreeLoader(new MenuTree(), true).getMenuModel().getRoot();
		} finally {
			// This restore runs even if the build throws, because the field is static and shared
			// with everything in the JVM.
			campo.set(null, adapterAnterior);
		}
		// Only the folder that holds the profile page is left.
		Assert.assertEquals(1, raiz.getChildCount());
		Assert.assertEquals(TipoItemMenu.AGRUPADOR, ((MenuTreeItem) ((DefaultMutableTreeNode) raiz.getFirstChild()).getUserObject()).getTipo());
		Assert.assertEquals(Arrays.asList("tCtrlUsuPerfilUsuario"), paginas(raiz));
	}

	/**
	 * @return Os códigos das páginas da árvore, em pré-ordem.
	 */
	private List<String> paginas(DefaultMutableTreeNode pRaiz) {
		List<String> retorno = new ArrayList<String>();
		for (Enumeration<?> nos = pRaiz.preorderEnumeration(); nos.hasMoreElements();) {
			MenuTreeItem item = (MenuTreeItem) ((DefaultMutableTreeNode) nos.nextElement()).getUserObject();
			// Items with a null page id are left out; in the filtered tree exactly one item has a
			// page id.
			if (item.getPageId() != null) {
				retorno.add(item.getPageId());
			}
		}
		return retorno;
	}
}
