/*
 * Maps a user row of T_SEC_USUARIO keyed by the login string. It holds the password hash, e-mail
 * settings, lock and attempt counters, password expiry and last access, personal identity fields,
 * the organization that maintains the user, and inclusion and last-change stamps. It also carries
 * an audit holder that is never stored. The class only carries values: nothing here hashes the
 * password, counts attempts or fills the stamps, so any caller that changes these fields must keep
 * them consistent.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;

import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Usuário do controle de usuários. A senha é guardada como hash (COD_SENHA).
 */
@Entity
@Table(name = "T_SEC_USUARIO")
public class TSecUsuarioHBTO implements Serializable, IAuditavel {

	private static final long serialVersionUID = 1L;

	/**
	 * The login is the primary key and is not generated, so set it before persisting. A second
	 * user with the same login fails on insert, and Hibernate rejects a change to it on a managed
	 * user at flush.
	 */
	@Id
	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	/**
	 * Holds the hash, not the plain password. setCodSenha stores whatever string it is given, so
	 * hashing must happen before that call.
	 */
	@Column(name = "COD_SENHA")
	private String codSenha;

	@Column(name = "TXT_EMAIL")
	private String txtEmail;

	@Column(name = "IND_RECEBE_EMAIL")
	private String indRecebeEmail;

	@Column(name = "IND_BLOQUEADO")
	private String indBloqueado;

	/**
	 * Integer, so a null column gives null here; unboxing it for arithmetic without a null check
	 * throws NullPointerException.
	 */
	@Column(name = "QTD_TENTATIVAS")
	private Integer qtdTentativas;

	/**
	 * This is a java.sql.Timestamp, and nothing in the class compares it with the current time, so
	 * expiry takes effect only where a caller checks it.
	 */
	@Column(name = "DT_EXP_SENHA")
	private Timestamp dtExpSenha;

	@Column(name = "DT_ULTIMO_ACESSO")
	private Timestamp dtUltimoAcesso;

	@Column(name = "DT_NASCIMENTO")
	private Timestamp dtNascimento;

	/**
	 * CPF and RG are strings, so leading zeros and any punctuation are stored exactly as given.
	 */
	@Column(name = "CPF")
	private String cpf;

	@Column(name = "RG")
	private String rg;

	@Column(name = "NOME_MAE")
	private String nomeMae;

	@Column(name = "NOME_PAI")
	private String nomePai;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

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

	/** Who saves the user, when and through which function: filled by the page before a save, read by the
	 * change history. */
	@Transient
	private transient AuditavelProps auditavelProps;

	public String getCodLogin() {
		return codLogin;
	}

	public void setCodLogin(String pCodLogin) {
		this.codLogin = pCodLogin;
	}

	public String getNomUsuario() {
		return nomUsuario;
	}

	public void setNomUsuario(String pNomUsuario) {
		this.nomUsuario = pNomUsuario;
	}

	public String getCodSenha() {
		return codSenha;
	}

	public void setCodSenha(String pCodSenha) {
		this.codSenha = pCodSenha;
	}

	public String getTxtEmail() {
		return txtEmail;
	}

	public void setTxtEmail(String pTxtEmail) {
		this.txtEmail = pTxtEmail;
	}

	public String getIndRecebeEmail() {
		return indRecebeEmail;
	}

	public void setIndRecebeEmail(String pIndRecebeEmail) {
		this.indRecebeEmail = pIndRecebeEmail;
	}

	public String getIndBloqueado() {
		return indBloqueado;
	}

	public void setIndBloqueado(String pIndBloqueado) {
		this.indBloqueado = pIndBloqueado;
	}

	public Integer getQtdTentativas() {
		return qtdTentativas;
	}

	public void setQtdTentativas(Integer pQtdTentativas) {
		this.qtdTentativas = pQtdTentativas;
	}

	public Timestamp getDtExpSenha() {
		return dtExpSenha;
	}

	public void setDtExpSenha(Timestamp pDtExpSenha) {
		this.dtExpSenha = pDtExpSenha;
	}

	public Timestamp getDtUltimoAcesso() {
		return dtUltimoAcesso;
	}

	public void setDtUltimoAcesso(Timestamp pDtUltimoAcesso) {
		this.dtUltimoAcesso = pDtUltimoAcesso;
	}

	public Timestamp getDtNascimento() {
		return dtNascimento;
	}

	public void setDtNascimento(Timestamp pDtNascimento) {
		this.dtNascimento = pDtNascimento;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String pCpf) {
		this.cpf = pCpf;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String pRg) {
		this.rg = pRg;
	}

	public String getNomeMae() {
		return nomeMae;
	}

	public void setNomeMae(String pNomeMae) {
		this.nomeMae = pNomeMae;
	}

	public String getNomePai() {
		return nomePai;
	}

	public void setNomePai(String pNomePai) {
		this.nomePai = pNomePai;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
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
