/*
 * Carries one entry of a role's permission history as a plain bean. It records which permission
 * (idePermissao) of which role (idePerfil) changed, the action code, who made the change, from
 * which screen and when. No field is checked or converted; each setter stores the given value as
 * it is.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;
import java.sql.Timestamp;

/**
 * Registro do histórico de permissões de um papel: acao "I" (dada) ou "E" (retirada).
 */
public class HistPerfilPermissaoTO implements ITransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the history entry itself, separate from the role and permission codes.
	 */
	private Long id;
	private Long idePerfil;
	private Long idePermissao;
	private String acao;
	private String responsavel;
	private String origem;
	/**
	 * Stored by reference: the Timestamp passed to setDtAlteracao is not copied, so changing that
	 * object later also changes this entry.
	 */
	private Timestamp dtAlteracao;

	/**
	 * Sem controle de versão.
	 */
	public Integer getObjVersion() {
		return null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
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

	public String getAcao() {
		return acao;
	}

	public void setAcao(String pAcao) {
		this.acao = pAcao;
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

	public Timestamp getDtAlteracao() {
		return dtAlteracao;
	}

	public void setDtAlteracao(Timestamp pDtAlteracao) {
		this.dtAlteracao = pDtAlteracao;
	}
}
