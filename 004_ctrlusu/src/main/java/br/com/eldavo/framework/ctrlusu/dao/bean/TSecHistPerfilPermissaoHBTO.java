/*
 * Maps one history row for a permission change on a profile: the profile, the permission, the
 * action code, who made the change, its origin and when. The id comes from its own sequence.
 * Unlike the organization entity, this class has no generic id or version methods.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Histórico das permissões dadas ("I") e retiradas ("E") de um papel.
 */
@Entity
@Table(name = "T_SEC_HIST_PERFIL_PERMISSAO")
public class TSecHistPerfilPermissaoHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each history row takes the next sequence value.
	 */
	@Id
	@SequenceGenerator(name = "T_SEC_HISTORICO_SEQ", sequenceName = "T_SEC_HISTORICO_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "T_SEC_HISTORICO_SEQ")
	@Column(name = "ID")
	private Long id;

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "IDE_PERMISSAO")
	private Long idePermissao;

	/**
	 * Each row stores a single action code, one per change.
	 */
	@Column(name = "ACAO")
	private String acao;

	@Column(name = "RESPONSAVEL")
	private String responsavel;

	@Column(name = "ORIGEM")
	private String origem;

	@Column(name = "DT_ALTERACAO")
	private Timestamp dtAlteracao;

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
