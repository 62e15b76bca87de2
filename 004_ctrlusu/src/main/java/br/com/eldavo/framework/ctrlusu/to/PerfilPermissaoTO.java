package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

/**
 * Permissão (idePermissao) dada a ou retirada de um papel (idePerfil), com quem fez (responsavel)
 * e de que tela (origem).
 */
public class PerfilPermissaoTO implements ITransferObject {

	private static final long serialVersionUID = 1L;

	private Long idePerfil;
	private Long idePermissao;
	private String responsavel;
	private String origem;

	/**
	 * Sem controle de versão.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public Long getIdePerfil() {
		return idePerfil;
	}

	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

	public Long getIdePermissao() {
		return idePermissao;
	}

	public void setIdePermissao(Long pIdePermissao) {
		this.idePermissao = pIdePermissao;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String pResponsavel) {
		this.responsavel = pResponsavel;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String pOrigem) {
		this.origem = pOrigem;
	}
}
