package br.com.eldavo.framework.ctrlusu.presentation.permissoes;

import com.icesoft.faces.component.tree.IceUserObject;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Nó da árvore de permissões de um papel: um módulo, uma página ou, nas folhas, uma permissão
 * (id). checked diz se o papel tem a permissão; alterado, se a marcação difere da gravada.
 */
public class ModuloTO extends IceUserObject {

	private Long id;

	private boolean checked;

	private boolean checkedBanco;

	public ModuloTO(DefaultMutableTreeNode pWrapper) {
		super(pWrapper);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Marca ou desmarca a permissão na tela.
	 */
	public void setChecked(boolean pChecked) {
		this.checked = pChecked;
	}

	/**
	 * @return true quando a marcação da tela difere da gravada
	 */
	public boolean isAlterado() {
		return checked != checkedBanco;
	}

	/**
	 * Marca o nó conforme o que está gravado, sem alteração pendente.
	 */
	public void atualizarEstadoBanco(boolean pChecked) {
		this.checked = pChecked;
		this.checkedBanco = pChecked;
	}
}
