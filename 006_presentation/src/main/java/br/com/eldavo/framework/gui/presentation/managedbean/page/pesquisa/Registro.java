/*
 * Holds one node of a parent-child tree: an id, a description, the parent object and its id, and a
 * child count that starts at zero.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

public class Registro {
	public Long id;
	public String descricao;
	public Registro pai;
	public Long idPai;
	public Integer qtdFilhos = 0;

	public Registro() {
	}

	/**
	 * A non-null parent gives this node its id as idPai and has its qtdFilhos raised by one, so
	 * each child built this way is counted once.
	 */
	public Registro(Long pId, String pDescricao, Registro pPai) {
		this.id = pId;
		this.descricao = pDescricao;
		this.pai = pPai;
		if (pPai != null) {
			this.idPai = pPai.getId();
			pPai.setQtdFilhos(pPai.getQtdFilhos() + 1);
		}
	}

	public String getDescricao() {
		return descricao;
	}

	public Long getId() {
		return id;
	}

	public Long getIdPai() {
		return idPai;
	}

	public Registro getPai() {
		return pai;
	}

	public Integer getQtdFilhos() {
		return qtdFilhos;
	}

	public void setDescricao(String pDescricao) {
		this.descricao = pDescricao;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public void setIdPai(Long pIdPai) {
		this.idPai = pIdPai;
	}

	public void setPai(Registro pPai) {
		this.pai = pPai;
	}

	public void setQtdFilhos(Integer pQtdFilhos) {
		this.qtdFilhos = pQtdFilhos;
	}
}
