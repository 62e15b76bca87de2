/*
 * Maps each row of the VW_T_SEC_ALERTA_ORGANIZACOES view to an entity keyed by the string pk. Each
 * row has the alert's numeric id, the target organization code, title, message, responsible
 * person, e-mail indicator and a start and end time. The accessors are plain field copies.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Visão dos alertas às organizações para a página de alertas: um registro por alerta, com a chave (pk) da linha.
 */
@Entity
@Table(name = "VW_T_SEC_ALERTA_ORGANIZACOES")
public class ViewTSecAlertaOrganizacoesHBTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The entity identity is this text key and not the numeric ID column below, so lookups by
	 * identity take the pk string.
	 */
	@Id
	@Column(name = "PK")
	private String pk;

	@Column(name = "ID")
	private Long id;

	@Column(name = "COD_DOMINIO")
	private Long codDominio;

	@Column(name = "TITULO")
	private String titulo;

	@Column(name = "MENSAGEM")
	private String mensagem;

	@Column(name = "RESPONSAVEL")
	private String responsavel;

	/**
	 * Kept as text exactly as the view returns it; no conversion to boolean happens in this class.
	 */
	@Column(name = "IND_EMAIL")
	private String indEmail;

	/**
	 * java.sql.Timestamp keeps the time of day as well as the date, both here and in dtFim.
	 */
	@Column(name = "DT_INICIO")
	private Timestamp dtInicio;

	@Column(name = "DT_FIM")
	private Timestamp dtFim;

	public String getPk() {
		return pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long pId) {
		this.id = pId;
	}

	public Long getCodDominio() {
		return codDominio;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String pTitulo) {
		this.titulo = pTitulo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String pMensagem) {
		this.mensagem = pMensagem;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String pResponsavel) {
		this.responsavel = pResponsavel;
	}

	public String getIndEmail() {
		return indEmail;
	}

	public void setIndEmail(String pIndEmail) {
		this.indEmail = pIndEmail;
	}

	public Timestamp getDtInicio() {
		return dtInicio;
	}

	public void setDtInicio(Timestamp pDtInicio) {
		this.dtInicio = pDtInicio;
	}

	public Timestamp getDtFim() {
		return dtFim;
	}

	public void setDtFim(Timestamp pDtFim) {
		this.dtFim = pDtFim;
	}
}
