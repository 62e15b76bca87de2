package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.proxy.AutorizacaoPaginaProxy;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorAcessoProxy;
import br.com.eldavo.framework.logger.Logger;

import java.io.StringReader;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Monta a árvore do menu a partir do XML devolvido por {@link CarregadorAcessoProxy#getMenu()}
 * (por padrão o recurso menuData.xml). Formato do XML:
 * 
 * <pre>
 * &lt;menu texto="Nome do menu"&gt;
 *   &lt;item tipo="AGRUPADOR" texto="Pasta"&gt;
 *     &lt;item tipo="TELA" texto="Página" pagina="codigoDaPagina"/&gt;
 *   &lt;/item&gt;
 * &lt;/menu&gt;
 * </pre>
 * 
 * O atributo tipo é um {@link TipoItemMenu} (INDEFINIDO quando ausente ou desconhecido). Com o
 * filtro de permissão ligado, só entram as páginas que o {@link AutorizacaoPaginaProxy} permite
 * ao usuário logado (uma página negada sai com os itens abaixo dela). Pastas sem nenhuma página
 * abaixo delas são retiradas.
 */
public class MenuTreeLoader {

	/** Log para registro das operações efetuadas. */
	private static Logger logger = Logger.getLogger(MenuTreeLoader.class, "FRAMEWORK GUI-JSF");

	/** Menu ao qual os itens montados pertencem. */
	private final MenuTree menuTree;

	/** Indica se as páginas sem permissão para o usuário logado são deixadas de fora. */
	private final boolean filterByPermission;

	/** Modelo montado; null até a primeira chamada de {@link #getMenuModel()}. */
	private DefaultTreeModel menuModel;

	/**
	 * Construtor; o menu só é lido e montado na primeira chamada de {@link #getMenuModel()}.
	 * 
	 * @param pMenuTree Menu ao qual os itens pertencem.
	 * @param pFilterByPermission true para deixar de fora as páginas sem permissão.
	 */
	public MenuTreeLoader(MenuTree pMenuTree, boolean pFilterByPermission) {
		this.menuTree = pMenuTree;
		this.filterByPermission = pFilterByPermission;
	}

	/**
	 * @return Modelo da árvore do menu, cuja raiz é um {@link DefaultMutableTreeNode} com um
	 *         {@link MenuTreeItem} do tipo ROOT.
	 */
	public DefaultTreeModel getMenuModel() {
		if (this.menuModel == null) {
			String xml = CarregadorAcessoProxy.getInstance().getMenu();
			Element raiz = lerXml(xml).getDocumentElement();

			MenuTreeItem itemRaiz = new MenuTreeItem(this.menuTree, TipoItemMenu.ROOT);
			itemRaiz.setText(raiz.getAttribute("texto"));
			itemRaiz.setExpanded(true);
			DefaultMutableTreeNode noRaiz = new DefaultMutableTreeNode(itemRaiz);
			itemRaiz.setWrapper(noRaiz);

			adicionaItens(raiz, noRaiz);
			retirarPastasVazias(noRaiz);
			this.menuModel = new DefaultTreeModel(noRaiz);
		}
		return this.menuModel;
	}

	/**
	 * Lê o XML do menu.
	 */
	private Document lerXml(String pXml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pXml)));
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar ler o XML do menu");
			logger.error(errMsg, e);
			throw new InfraEstruturaException("Erro ao tentar ler o XML do menu", e);
		}
	}

	/**
	 * Cria os nós dos elementos item filhos de pElemento, recursivamente, abaixo de pNo.
	 */
	private void adicionaItens(Element pElemento, DefaultMutableTreeNode pNo) {
		for (Node filho = pElemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho.getNodeType() != Node.ELEMENT_NODE || !"item".equals(filho.getNodeName())) {
				continue;
			}
			Element elemento = (Element) filho;
			TipoItemMenu tipo = tipoDoItem(elemento.getAttribute("tipo"));
			String pagina = elemento.getAttribute("pagina");

			if (this.filterByPermission && !TipoItemMenu.AGRUPADOR.equals(tipo) && !Validator.isBlankOrNull(pagina)
					&& !AutorizacaoPaginaProxy.getInstance().temPermissao(pagina)) {
				if (logger.isDebugEnabled()) {
					logger.debug("P\u00e1gina " + pagina + " sem permiss\u00e3o, fora do menu");
				}
				continue;
			}

			MenuTreeItem item = new MenuTreeItem(this.menuTree, tipo);
			item.setText(elemento.getAttribute("texto"));
			if (!Validator.isBlankOrNull(pagina)) {
				item.setPageId(pagina);
			}
			DefaultMutableTreeNode no = new DefaultMutableTreeNode(item);
			item.setWrapper(no);
			pNo.add(no);
			adicionaItens(elemento, no);
			// O componente tree desenha o sinal de abrir/fechar só nos itens que não são folhas.
			item.setLeaf(no.isLeaf());
		}
	}

	/**
	 * @return O tipo de item de nome pTipo, ou INDEFINIDO.
	 */
	private TipoItemMenu tipoDoItem(String pTipo) {
		for (TipoItemMenu tipo : TipoItemMenu.values()) {
			if (tipo.name().equalsIgnoreCase(pTipo)) {
				return tipo;
			}
		}
		return TipoItemMenu.INDEFINIDO;
	}

	/**
	 * Retira, abaixo de pNo, as pastas (AGRUPADOR) que não têm nenhuma página entre os seus
	 * descendentes. Páginas e os itens abaixo delas ficam.
	 * 
	 * @param pNo Nó a partir do qual as pastas vazias são retiradas (ele mesmo fica).
	 */
	public void retirarPastasVazias(DefaultMutableTreeNode pNo) {
		for (int i = pNo.getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode filho = (DefaultMutableTreeNode) pNo.getChildAt(i);
			MenuTreeItem item = (MenuTreeItem) filho.getUserObject();
			if (TipoItemMenu.AGRUPADOR.equals(item.getTipo())) {
				retirarPastasVazias(filho);
				if (filho.getChildCount() == 0) {
					pNo.remove(i);
				}
			}
		}
	}
}
