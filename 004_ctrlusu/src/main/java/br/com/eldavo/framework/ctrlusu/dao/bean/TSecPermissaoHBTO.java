/*
 * Maps one node of the permission tree in T_SEC_PERMISSAO, linked to its parent by a raw id column
 * and placed by an integer position. Unlike the other security entities it has no id generator, so
 * every node's id must be set before the node is persisted.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Nó da árvore de permissões (módulo, página ou ação). Só as folhas têm código, no formato
 * "codigoPagina.ACAO", e são dadas aos papéis.
 */
@Entity
@Table(name = "T_SEC_PERMISSAO")
public class TSecPermissaoHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "IDE_PERMISSAO")
	private Long idePermissao;

	@Column(name = "COD_PERMISSAO")
	private String codPermissao;

	@Column(name = "DES_PERMISSAO")
	private String desPermissao;

	/**
	 * Parent node id as a plain column. Walking the tree means querying by this value, because
	 * there is no JPA parent or child mapping.
	 */
	@Column(name = "IDE_PERMISSAO_PAI")
	private Long idePermissaoPai;

	@Column(name = "ORDEM")
	private Integer ordem;

	public Long getIdePermissao() {
		return idePermissao;
	}

	public void setIdePermissao(Long pIdePermissao) {
		this.idePermissao = pIdePermissao;
	}

	public String getCodPermissao() {
		return codPermissao;
	}

	public void setCodPermissao(String pCodPermissao) {
		this.codPermissao = pCodPermissao;
	}

	public String getDesPermissao() {
		return desPermissao;
	}

	public void setDesPermissao(String pDesPermissao) {
		this.desPermissao = pDesPermissao;
	}

	public Long getIdePermissaoPai() {
		return idePermissaoPai;
	}

	public void setIdePermissaoPai(Long pIdePermissaoPai) {
		this.idePermissaoPai = pIdePermissaoPai;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer pOrdem) {
		this.ordem = pOrdem;
	}
}
