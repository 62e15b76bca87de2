package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos usuários com a situação de bloqueio, para a página de bloqueio em lote.
 */
@Entity
@Table(name = "VW_BLOQUEIO_USUARIO_LOTE")
public class ViewBloqueioUsuarioLoteHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Chave da linha nas páginas genéricas (o login). */
	@Column(name = "PK")
	private String pk;

	@Id
	@Column(name = "COD_LOGIN")
	private String codLogin;

	@Column(name = "NOM_USUARIO")
	private String nomUsuario;

	@Column(name = "TXT_EMAIL")
	private String txtEmail;

	@Column(name = "IND_BLOQUEADO")
	private String indBloqueado;

	@Column(name = "QTD_TENTATIVAS")
	private Integer qtdTentativas;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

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

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}
}
