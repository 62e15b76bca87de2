/*
 * Maps an organization alert to T_SEC_ALERTA_ORGANIZACOES and sends it by mail.
 * enviarEmailUsuariosOrg looks up the user-domain links of the alert's domain and loads each
 * linked user by login. It sends one Mail per user who accepts mail and has an address, all in a
 * single mailer call. mesmoIdQue compares alerts by generated id.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ddd.IEntity;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.mailer.MailerFactory;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Alerta de um responsável aos usuários de uma organização (codDominio), exibido a eles no login
 * entre dtInicio e dtFim (limites nulos não restringem) e, com indEmail "S", enviado por e-mail.
 */
@Entity
@Table(name = "T_SEC_ALERTA_ORGANIZACOES")
public class AlertaOrganizacoes implements IEntity<AlertaOrganizacoes> {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each insert takes the next sequence value directly.
	 */
	@Id
	@SequenceGenerator(name = "T_SEC_ALERTA_SEQ", sequenceName = "T_SEC_ALERTA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "T_SEC_ALERTA_SEQ")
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

	@Column(name = "IND_EMAIL")
	private String indEmail;

	@Column(name = "DT_INICIO")
	private Timestamp dtInicio;

	@Column(name = "DT_FIM")
	private Timestamp dtFim;

	@Column(name = "DT_INCLUSAO")
	private Timestamp dtInclusao;

	/**
	 * Envia o alerta, um e-mail por usuário, aos usuários associados à organização do alerta que
	 * aceitam e-mails (indRecebeEmail "S") e têm endereço. Sem destinatários nada é enviado.
	 * 
	 * @throws MailerException falha no envio
	 */
	public void enviarEmailUsuariosOrg() throws MailerException {
		Registry registry = new Registry();
		// The example carries only codDominio, so the lookup selects the links of this alert's
		// domain.
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodDominio(this.codDominio);
		List<TSecUsuarioDominioHBTO> associacoes = registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class)
				.buscarPorExemplo(exemplo);
		DAOGenerico<TSecUsuarioHBTO, String> usuarios = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class);
		List<Mail> mails = new ArrayList<Mail>();
		for (TSecUsuarioDominioHBTO associacao : associacoes) {
			// Each link costs one lookup by login. A link whose user no longer exists is skipped.
			TSecUsuarioHBTO usuario = usuarios.buscarPorId(associacao.getCodLogin());
			if (usuario != null && "S".equals(usuario.getIndRecebeEmail()) && !Validator.isBlankOrNull(usuario.getTxtEmail())) {
				// Each mail gets its own StringBuilder. A null mensagem makes the StringBuilder
				// constructor throw NullPointerException.
				mails.add(new Mail(usuario.getTxtEmail(), this.titulo, new StringBuilder(this.mensagem)));
			}
		}
		// When no user qualifies, the mailer is not called at all.
		if (!mails.isEmpty()) {
			MailerFactory.getInstance().getService().enviar(mails);
		}
	}

	public boolean mesmoIdQue(AlertaOrganizacoes pOutraEntidade) {
		// Returns false when either id is null, so two unsaved alerts never count as the same.
		return pOutraEntidade != null && this.id != null && this.id.equals(pOutraEntidade.getId());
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

	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Timestamp pDtInclusao) {
		this.dtInclusao = pDtInclusao;
	}
}
