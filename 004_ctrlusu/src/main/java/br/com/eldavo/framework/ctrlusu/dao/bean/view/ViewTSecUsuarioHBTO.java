/*
 * Maps each row of the VW_T_SEC_USUARIO view to an entity keyed by the string pk. Each row has the
 * user's login, name, e-mail, two indicator columns (receives e-mail, blocked), organization code,
 * password expiry and last access time. The accessors only copy fields.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos usuários para a página de usuários: um registro por usuário, com a chave (pk) da linha.
 */
@Entity
@Table(name = "VW_T_SEC_USUARIO")
public class ViewTSecUsuarioHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The text key is the identity, so Hibernate returns one instance per distinct pk within a
	 * session even if the view repeated a login.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	@Column(name = "TXT_EMAIL")
	private String txtEmail;

	/**
	 * Both indicator columns are kept as the raw text the view returns; this class does no
	 * conversion to boolean.
	 */
	@Column(name = "IND_RECEBE_EMAIL")
	private String indRecebeEmail;

	@Column(name = "IND_BLOQUEADO")
	private String indBloqueado;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	/**
	 * java.sql.Timestamp keeps the time of day, both for password expiry here and for last access
	 * below.
	 */
	@Column(name = "DT_EXP_SENHA")
	private Timestamp dtExpSenha;

	@Column(name = "DT_ULTIMO_ACESSO")
	private Timestamp dtUltimoAcesso;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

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

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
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
}
