/*
 * Carries a user's registration and status data out of the services as a plain bean.
 * buscarUsuarioPorCodigo fills it field by field from the stored user. For an unknown login that
 * method returns null rather than an empty object. The bean holds no attempt counter and no
 * last-change data.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;
import java.sql.Timestamp;

/**
 * Dados de um usuário do controle de usuários (a senha não sai do serviço).
 */
public class UsuarioTO implements ITransferObject {

	private static final long serialVersionUID = 1L;

	private String codLogin;
	private String nomUsuario;
	private String txtEmail;
	/**
	 * Indicator codes are kept as the text the entity holds and are copied without conversion.
	 */
	private String indRecebeEmail;
	/**
	 * Mirrors the stored block flag, which bloquearUsuario and desbloquearUsuario write as "S" or
	 * "N".
	 */
	private String indBloqueado;
	/**
	 * The three Timestamps are held by reference: each setter stores the given object without
	 * copying, and each getter hands out that same object.
	 */
	private Timestamp dtExpSenha;
	private Timestamp dtUltimoAcesso;
	private Timestamp dtNascimento;
	private String cpf;
	private String rg;
	private String nomeMae;
	private String nomePai;
	/**
	 * Organization code of the user record itself, separate from the organization links that
	 * buscarAlertasUsuario reads.
	 */
	private Long codDominio;

	/**
	 * Sem controle de versão.
	 */
	public Integer getObjVersion() {
		return null;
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
}
