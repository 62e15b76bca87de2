package br.com.eldavo.framework.ha.presentation.configuracoes;

import com.icesoft.faces.component.tree.IceUserObject;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Transfer object para representar os dados que serão utilizados na montagem
 * da arvore de Histórico.
 *
 */
public class ArvoreTO extends IceUserObject {
	/** Contante para estilizar do menu histórico. */
	private static final String STYLE_NORMAL = "permissao";

	/** Estilo normal. */
	private final String style = ArvoreTO.STYLE_NORMAL;

	/** Atributo que guarda o titulo da Nodo. */
	private String titulo = null;

	/** Atributo que guarda o nome da Nodo. */
	private String nome = null;

	/** Atributo que guarda o valor de marcação do nodo. */
	private boolean checked = false;

	/** Atributo que guarda o valor antigo de marcação do nodo. */
	private boolean oldChecked = false;

	/** Atributo que determina se o nodo foi editado ou não. */
	private boolean editado = false;

	/** Atributo que determina se o nodo pode ser editado ou não. */
	private boolean editavel = true;

	/** Atributo que determina se o nodo é raiz ou não. */
	private boolean root = false;

	/**
	 * Construtor.
	 */
	public ArvoreTO() {
		// The wrapper stays null until setWrapper is called. isRoot and the mark and unmark walks
		// read it, so they throw NullPointerException before then.
		super(null);

		// setChecked later replaces the leaf icon with a relative "./ha/images" path, overriding
		// the one set here.
		this.setBranchContractedIcon("/ha/images/tela.gif");
		this.setBranchExpandedIcon("/ha/images/tela.gif");
		this.setLeafIcon("/ha/images/reminders.gif");
	}

	/**
	 * Construtor.
	 *
	 * @param pWrapper node.
	 */
	public ArvoreTO(DefaultMutableTreeNode pWrapper) {
		super(pWrapper);

		this.setBranchContractedIcon("./ha/images/tela.gif");
		this.setBranchExpandedIcon("./ha/images/tela.gif");

		this.setLeafIcon("./ha/images/func.gif");
	}

	/**
	 * Método recursivo utilizado para desmarcar os nodos filhos de um nodo específico.
	 *
	 */
	private void desmarcarFilhos() {
		// Does nothing on a node without a parent. Children are visited from last to first, and
		// the walk descends only into children that are not flagged as leaves.
		if (this.getWrapper().getParent() != null) {
			int numeroFilhos = this.getWrapper().getChildCount();
			for (int iFilho = (numeroFilhos - 1); iFilho >= 0; iFilho--) {
				DefaultMutableTreeNode no = (DefaultMutableTreeNode) this.getWrapper().getChildAt(iFilho);
				ArvoreTO filho = (ArvoreTO) no.getUserObject();
				filho.setChecked(false);
				if (!filho.isLeaf()) {
					filho.desmarcarFilhos();
				}
			}
		}
	}

	/**
	 * Método recursivo utilizado para desmarcar um nodo requisitado.
	 *
	 */
	private void desmarcarPai() {
		if (this.getWrapper().getParent() != null) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) this.getWrapper().getParent();
			ArvoreTO pai = (ArvoreTO) no.getUserObject();
			int numeroFilhos = no.getChildCount();
			boolean isFilhosSelecionados = false;
			for (int iFilhos = 0; iFilhos < numeroFilhos; iFilhos++) {
				DefaultMutableTreeNode noFilho = (DefaultMutableTreeNode) no.getChildAt(iFilhos);
				ArvoreTO filho = (ArvoreTO) noFilho.getUserObject();
				if (filho.isChecked()) {
					isFilhosSelecionados = true;
					break;
				}
			}
			// The parent is cleared only when none of its children is still checked. The walk
			// stops below the root, which is never unchecked here.
			if (!isFilhosSelecionados && !pai.isRoot()) {
				pai.setChecked(false);
				pai.desmarcarPai();
			}
		}
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return this.nome;
	}

	/**
	 * Método responsável por retornar o estilo para uma dada pagina específica.
	 *
	 * @return estilo da pagina.
	 */
	public String getStyle() {
		return this.style;
	}

	/**
	 * Método responsável por retornar o titulo do nodo no formato que o componente do ICEFACES espera.
	 *
	 * @return titulo do nodo.
	 */
	@Override
	public String getText() {
		return this.titulo;
	}

	/**
	 * @return the titulo
	 */
	public String getTitulo() {
		return this.titulo;
	}

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * @return the editado
	 */
	public boolean isEditado() {
		return this.editado;
	}



	/**
	 * @return the editavel
	 */
	public boolean isEditavel() {
		return this.editavel;
	}



	/**
	 * @return the oldChecked
	 */
	public boolean isOldChecked() {
		return this.oldChecked;
	}

	/**
	 * Método utilizado para recuperar o status se é um nodo raiz ou não.
	 *
	 * @return status.
	 */
	public boolean isRoot() {
		// Reads the wrapper node, not the root field.
		return this.getWrapper().isRoot();
	}

	/**
	 * Método recursivo utilizado para marcar os nodos filhos de um nodo específico.
	 *
	 */
	private void marcarFilhos() {
		if (this.getWrapper().getParent() != null) {
			int numeroFilhos = this.getWrapper().getChildCount();
			for (int iFilho = (numeroFilhos - 1); iFilho >= 0; iFilho--) {
				DefaultMutableTreeNode no = (DefaultMutableTreeNode) this.getWrapper().getChildAt(iFilho);
				ArvoreTO filho = (ArvoreTO) no.getUserObject();

				filho.setChecked(true);
				if (!filho.isLeaf()) {
					filho.marcarFilhos();
				}
			}
		}
	}

	/**
	 * Método recursivo utilizado para marcar um nodo requisitado.
	 *
	 */
	private void marcarPai() {
		if (this.getWrapper().getParent() != null) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) this.getWrapper().getParent();
			ArvoreTO pai = (ArvoreTO) no.getUserObject();

			// Checking a node checks every ancestor up to, but not including, the root.
			if (!pai.isRoot()) {
				pai.setChecked(true);
				pai.marcarPai();
			}
		}
	}

	/**
	 * Método responsavel por checar atualizar a check do nodo e efetuar a checagem dos nodos filhos.
	 *
	 */
	public void selecionaRegistro() {
		// Non-editable nodes, such as those built from "OBRIGATORIO" entries, ignore selection
		// entirely.
		if (this.isEditavel()) {
			// The toggle comes first because the propagation below reads the new state. editado
			// stays true even if a second click restores the original value.
			this.setChecked(!this.isChecked());
			// Marcando registro como editado na árvore...
			this.setEditado(true);
			if (this.isChecked()) {
				if (!this.isLeaf()) {
					this.marcarFilhos();
				}
				this.marcarPai();
			}
			else {
				if (!this.isLeaf()) {
					this.desmarcarFilhos();
				}
				this.desmarcarPai();
			}
		}
	}

	/**
	 * @param pChecked the checked to set
	 */
	public void setChecked(boolean pChecked) {
		// The icon shows divergence from oldChecked, not the checked state itself. A node toggled
		// twice shows the plain icon again.
		if (pChecked == this.oldChecked) {
			this.setLeafIcon("./ha/images/func.gif");
		}
		else {
			this.setLeafIcon("./ha/images/funcEdit.gif");
		}

		this.checked = pChecked;
	}

	/**
	 * @param pEditado the editado to set
	 */
	public void setEditado(boolean pEditado) {
		this.editado = pEditado;
	}



	/**
	 * @param pEditavel the editavel to set
	 */
	public void setEditavel(boolean pEditavel) {
		this.editavel = pEditavel;
	}

	/**
	 * @param pNome the nome to set
	 */
	public void setNome(String pNome) {
		this.nome = pNome;
	}

	/**
	 * @param pOldChecked the oldChecked to set
	 */
	public void setOldChecked(boolean pOldChecked) {
		this.oldChecked = pOldChecked;
	}

	/**
	 * Método utilizado para determinar se o nodo é ou não raiz
	 *
	 * @param pRoot raiz.
	 */
	public void setRoot(boolean pRoot) {
		this.root = pRoot;
	}

	/**
	 * @param pTitulo the titulo to set
	 */
	public void setTitulo(String pTitulo) {
		this.titulo = pTitulo;
	}
}
