/*
 * Maps one row of T_SEC_PERFIL_DOMINIO, which links a role to an organization by raw ids rather
 * than by JPA relations. Loading a row therefore never pulls in the role or the organization, and
 * JPA does nothing to keep either link consistent. The class holds only the ids and the inclusion
 * metadata, with plain getters and setters and no logic.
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
 * Associação de um papel a uma organização, onde ele pode ser dado aos usuários.
 */
@Entity
@Table(name = "T_SEC_PERFIL_DOMINIO")
public class TSecPerfilDominioHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from T_SEC_ASSOCIACAO_SEQ, which three other link entities also draw from, so ids
	 * in this table are unique but not consecutive. allocationSize 1 makes each insert fetch its
	 * own value from the database.
	 */
	@Id
	@SequenceGenerator(name = "T_SEC_ASSOCIACAO_SEQ", sequenceName = "T_SEC_ASSOCIACAO_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "T_SEC_ASSOCIACAO_SEQ")
	@Column(name = "ID")
	private Long id;

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "RESPONSAVEL")
	private String responsavel;

	@Column(name = "ORIGEM")
	private String origem;

	@Column(name = "DT_INCLUSAO")
	private Timestamp dtInclusao;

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

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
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

	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Timestamp pDtInclusao) {
		this.dtInclusao = pDtInclusao;
	}
}
