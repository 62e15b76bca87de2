/*
 * Maps a role row of T_SEC_PERFIL with a database-generated id, descriptive fields, the
 * organization the role belongs to, an active flag, and inclusion and last-change stamps. Besides
 * the columns it carries an audit holder that is never stored. Stamps and flags are plain values
 * here: nothing in the class fills or checks them.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Papel (perfil de acesso). Tipo "S" (sistema), "E" (específico, editável) ou "G" (geral).
 */
@Entity
@Table(name = "T_SEC_PERFIL")
public class TSecPerfilHBTO implements Serializable, IAuditavel {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is drawn from T_SEC_PERFIL_SEQ one value per insert (allocationSize 1), so leave it
	 * null on a new role; it is assigned when the role is persisted.
	 */
	@Id
	@SequenceGenerator(name = "T_SEC_PERFIL_SEQ", sequenceName = "T_SEC_PERFIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "T_SEC_PERFIL_SEQ")
	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "NOM_PERFIL")
	private String nomPerfil;

	@Column(name = "DES_PERFIL")
	private String desPerfil;

	/**
	 * Single-letter type code. Only "S", "E" and "G" are named by the class comment, and the
	 * mapping accepts any string, so callers must keep to those values.
	 */
	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	/**
	 * Text flag, not a boolean, and it may be null; call equals on the constant so that a null
	 * column does not throw.
	 */
	@Column(name = "IND_ATIVO")
	private String indAtivo;

	@Column(name = "DT_INCLUSAO")
	private Timestamp dtInclusao;

	@Column(name = "USU_INCLUSAO")
	private String usuInclusao;

	@Column(name = "DT_ULT_ALTERACAO")
	private Timestamp dtUltAlteracao;

	@Column(name = "USU_ULT_ALTERACAO")
	private String usuUltAlteracao;

	@Column(name = "ORIGEM")
	private String origem;

	/** Who saves the role, when and through which function: filled by the page before a save, read by the
	 * change history. */
	@Transient
	private transient AuditavelProps auditavelProps;

	public Long getIdePerfil() {
		return idePerfil;
	}

	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

	public String getNomPerfil() {
		return nomPerfil;
	}

	public void setNomPerfil(String pNomPerfil) {
		this.nomPerfil = pNomPerfil;
	}

	public String getDesPerfil() {
		return desPerfil;
	}

	public void setDesPerfil(String pDesPerfil) {
		this.desPerfil = pDesPerfil;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String pTipo) {
		this.tipo = pTipo;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public String getIndAtivo() {
		return indAtivo;
	}

	public void setIndAtivo(String pIndAtivo) {
		this.indAtivo = pIndAtivo;
	}

	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Timestamp pDtInclusao) {
		this.dtInclusao = pDtInclusao;
	}

	public String getUsuInclusao() {
		return usuInclusao;
	}

	public void setUsuInclusao(String pUsuInclusao) {
		this.usuInclusao = pUsuInclusao;
	}

	public Timestamp getDtUltAlteracao() {
		return dtUltAlteracao;
	}

	public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
		this.dtUltAlteracao = pDtUltAlteracao;
	}

	public String getUsuUltAlteracao() {
		return usuUltAlteracao;
	}

	public void setUsuUltAlteracao(String pUsuUltAlteracao) {
		this.usuUltAlteracao = pUsuUltAlteracao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String pOrigem) {
		this.origem = pOrigem;
	}

	public AuditavelProps getAuditavelProps() {
		return auditavelProps;
	}

	public void setAuditavelProps(AuditavelProps pAuditavelProps) {
		this.auditavelProps = pAuditavelProps;
	}
}
