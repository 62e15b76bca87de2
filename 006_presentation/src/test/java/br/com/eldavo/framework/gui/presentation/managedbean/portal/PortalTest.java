package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The portal of the seeded administrator, its menu and the page in its centre, with the views
 * of src/main/webapp.
 */
public class PortalTest {

	private ContextoJsfTeste contexto;

	@Before
	public void abrirSessaoAdministrador() {
		contexto = new ContextoJsfTeste();
		contexto.conectarAdministrador("admin");
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * Every page of the menu that opens becomes the selected item and the current page, and the
	 * portal's centre (index.jsp) has the view the portal names for it; the menu starts with its
	 * folders, and its pages are leaves.
	 */
	@Test
	public void menuAbrePaginasNoCentroDoPortal() throws Exception {
		Portal portal = Portal.getCurrentInstance();
		String index = new String(Files.readAllBytes(new File("src/main/webapp/index.jsp").toPath()), StandardCharsets.UTF_8);
		assertTrue(index.contains("'" + portal.getJspPagina() + "'"));

		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) portal.getMenuTree().getModel().getRoot();
		assertEquals("Controle de Usu\u00e1rios", ((MenuTreeItem) ((DefaultMutableTreeNode) raiz.getFirstChild()).getUserObject()).getText());
		int abertas = 0;
		for (Enumeration<?> nos = raiz.preorderEnumeration(); nos.hasMoreElements();) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
			MenuTreeItem item = (MenuTreeItem) no.getUserObject();
			assertEquals(no.isLeaf(), item.isLeaf());
			if (no.isLeaf()) {
				contexto.novaRequisicao();
				item.open();
				AbstractPagina pagina = AbstractPagina.getCurrentInstance();
				if (pagina != null && item.getPageId().equals(pagina.getCodigoPagina())) {
					abertas++;
					assertTrue(item.isSelected());
					String jsp = portal.getJspPagina();
					Matcher painel = Pattern.compile("#\\{portal.jspPagina == '" + Pattern.quote(jsp)
							+ "'\\}\">\\s*<jsp:directive.include file=\"([^\"]+)\"").matcher(index);
					assertTrue(jsp, painel.find());
					assertTrue(jsp, new File("src/main/webapp" + painel.group(1)).isFile());
				}
			}
		}
		assertTrue(abertas >= 2);
		assertFalse(portal.getMenuTree().getItemSelecionado().getPageId().isEmpty());
	}

	/** The header's maximize link hides the menu panel and grows the centre, and restores them. */
	@Test
	public void cabecalhoMaximizadoEscondeOMenu() {
		Portal portal = Portal.getCurrentInstance();
		portal.getHeaderPagina().alternarMaximizado();
		assertFalse(portal.isRenderWest());
		assertEquals("503px", portal.getAlturaCentro());
		portal.getHeaderPagina().alternarMaximizado();
		assertTrue(portal.isRenderWest());
		assertEquals("465px", portal.getAlturaCentro());
	}
}
