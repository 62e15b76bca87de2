package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.component.tree.IceUserObject;

/**
 * Item (nó) do menu principal do portal. É o objeto de usuário de cada
 * {@link javax.swing.tree.DefaultMutableTreeNode} da árvore do {@link MenuTree}: pasta
 * (agrupador), raiz ou item que abre uma página.
 */
public class MenuTreeItem extends IceUserObject {

	/** Log para registro das operações efetuadas. */
	private static Logger logger = Logger.getLogger(MenuTreeItem.class, "FRAMEWORK GUI-JSF");

	/** Menu ao qual o item pertence. */
	private final MenuTree menuTree;

	/** Tipo do item. */
	private final TipoItemMenu tipo;

	/** Código da página aberta pelo item; vazio nas pastas. */
	private String pageId;

	/**
	 * Cria um item de menu; o nó que o contém é informado depois, em setWrapper.
	 * 
	 * @param pMenuTree Menu ao qual o item pertence.
	 * @param pTipo Tipo do item, que define o seu ícone.
	 */
	public MenuTreeItem(MenuTree pMenuTree, TipoItemMenu pTipo) {
		super(null);
		this.menuTree = pMenuTree;
		this.tipo = pTipo;
		// AGRUPADOR e ROOT não têm imagem: o componente usa o ícone padrão de pasta.
		setLeafIcon(pTipo.getNomeImagem());
		setBranchExpandedIcon(pTipo.getNomeImagem());
		setBranchContractedIcon(pTipo.getNomeImagem());
	}

	/**
	 * @return Código da página aberta pelo item.
	 */
	public String getPageId() {
		return this.pageId;
	}

	/**
	 * @return Tipo do item.
	 */
	public TipoItemMenu getTipo() {
		return this.tipo;
	}

	/**
	 * @return true se o item é o selecionado no menu.
	 */
	public boolean isSelected() {
		return this.menuTree.getItemSelecionado() == this;
	}

	/**
	 * Abre a página do item (pastas não abrem nada) e o marca como selecionado. Quando o menu não
	 * deve ficar aberto, a área do menu é fechada. Uma falha ao carregar a página vira mensagem
	 * ao usuário.
	 */
	public void open() {
		try {
			NavigationService.getInstance().openPage(this);
			if (!Validator.isBlankOrNull(this.pageId)) {
				setSelected(true);
				if (!this.menuTree.isManterMenuAberto()) {
					this.menuTree.setMenuAberto(false);
				}
			}
		} catch (CarregadorPaginaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar abrir a p\u00e1gina " + this.pageId + " a partir do menu");
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}

	/**
	 * @param pPageId Código da página aberta pelo item.
	 */
	public void setPageId(String pPageId) {
		this.pageId = pPageId;
	}

	/**
	 * Marca ou desmarca o item como o selecionado no menu; só um item fica selecionado.
	 * 
	 * @param pSelected true para selecionar o item.
	 */
	public void setSelected(boolean pSelected) {
		if (pSelected) {
			this.menuTree.setItemSelecionado(this);
		} else if (isSelected()) {
			this.menuTree.setItemSelecionado(null);
		}
	}
}
