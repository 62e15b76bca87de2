/*
 * Implements the user services over Hibernate entities, each reached through a generic DAO from
 * one Registry. The services cover reading users and their alerts, checking instance-admin status,
 * creating, editing, blocking and unblocking users, and giving or taking a user's roles per
 * organization. Blocking and unblocking share one private routine that records who changed the
 * user and when, and attaches audit data. Creation commits in its own Hibernate session before it
 * asks the security library to send the initial password. Role association runs in a TransacaoUtil
 * transaction that commits only when the insert went through.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.cit.caf.security.SecurityFactory;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPapelTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Serviços de usuários sobre as tabelas T_SEC_USUARIO, T_SEC_USUARIO_DOMINIO, T_SEC_USUARIO_PERFIL
 * e T_SEC_ALERTA_ORGANIZACOES.
 */
public class UsuarioServicesImpl implements IUsuarioServices {

	/**
	 * Logger carrying the module marker; it is used for the failed initial-password e-mail and for
	 * the block/unblock debug line.
	 */
	private final Logger logger = Logger.getLogger(UsuarioServicesImpl.class, "# - CTRL_USU - #");

	/**
	 * One Registry per service instance; every method asks it for the DAO of the entity and key
	 * type it needs.
	 */
	private final Registry registry = new Registry();

	/**
	 * Gathers the alerts in force for every organization the user is linked to. It reads the
	 * user's organization links, then reads the alerts of each linked organization, and keeps only
	 * those whose period covers the present moment. An alert is added once per matching link, and
	 * repeats are not removed.
	 */
	public List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemploAssociacao = new TSecUsuarioDominioHBTO();
		exemploAssociacao.setCodLogin(pCodUsuario);
		List<TSecUsuarioDominioHBTO> associacoes = registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class)
				.buscarPorExemplo(exemploAssociacao);
		DAOGenerico<AlertaOrganizacoes, Long> alertas = registry.getDAOGenerico(AlertaOrganizacoes.class, Long.class);
		// One instant is taken before the loop, so every alert is judged against the same time.
		Timestamp agora = new Timestamp(System.currentTimeMillis());
		List<AlertaOrganizacoes> retorno = new ArrayList<AlertaOrganizacoes>();
		for (TSecUsuarioDominioHBTO associacao : associacoes) {
			AlertaOrganizacoes exemplo = new AlertaOrganizacoes();
			exemplo.setCodDominio(associacao.getCodDominio());
			for (AlertaOrganizacoes alerta : alertas.buscarPorExemplo(exemplo)) {
				// Both bounds are inclusive and a missing bound is open. With now at 10:00, an
				// alert starting at 10:00 and ending at 10:00 is kept, while one ending at 09:59
				// is dropped.
				if ((alerta.getDtInicio() == null || !alerta.getDtInicio().after(agora))
						&& (alerta.getDtFim() == null || !alerta.getDtFim().before(agora))) {
					retorno.add(alerta);
				}
			}
		}
		return retorno;
	}

	/**
	 * Marks the user as blocked ("S") on behalf of pCodResponsavel; an unknown login fails with
	 * UsuarioNaoExisteException.
	 */
	public void bloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException {
		alterarBloqueio(pCodResponsavel, pCodUsuario, "S");
	}

	/**
	 * Unblocks the user ("N"); through alterarBloqueio this also puts the wrong-attempt counter
	 * back to 0.
	 */
	public void desbloquearUsuario(String pCodResponsavel, String pCodUsuario) throws AplicacaoException {
		alterarBloqueio(pCodResponsavel, pCodUsuario, "N");
	}

	/**
	 * True only when the user has a link to the instance-administration organization
	 * (Constants.ORG_ADM_INSTANCIA, code 1) flagged as administrator ("S"). A plain member of that
	 * organization gives false.
	 */
	public boolean verificarUsuarioAdmInstancia(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		exemplo.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		exemplo.setIndAdministrador("S");
		return !registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).buscarPorExemplo(exemplo).isEmpty();
	}

	/**
	 * Returns null for an unknown login. Otherwise it copies the stored user field by field into a
	 * UsuarioTO, leaving out the attempt counter and the last-change fields, which UsuarioTO has
	 * no place for.
	 */
	public UsuarioTO buscarUsuarioPorCodigo(String pCodUsuario) {
		TSecUsuarioHBTO usuario = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).buscarPorId(pCodUsuario);
		UsuarioTO retorno = null;
		if (usuario != null) {
			retorno = new UsuarioTO();
			retorno.setCodLogin(usuario.getCodLogin());
			retorno.setNomUsuario(usuario.getNomUsuario());
			retorno.setTxtEmail(usuario.getTxtEmail());
			retorno.setIndRecebeEmail(usuario.getIndRecebeEmail());
			retorno.setIndBloqueado(usuario.getIndBloqueado());
			retorno.setDtExpSenha(usuario.getDtExpSenha());
			retorno.setDtUltimoAcesso(usuario.getDtUltimoAcesso());
			retorno.setDtNascimento(usuario.getDtNascimento());
			retorno.setCpf(usuario.getCpf());
			retorno.setRg(usuario.getRg());
			retorno.setNomeMae(usuario.getNomeMae());
			retorno.setNomePai(usuario.getNomePai());
			retorno.setCodDominio(usuario.getCodDominio());
		}
		return retorno;
	}

	/**
	 * Inclui o usuário gravado pela página de usuários: desbloqueado, sem tentativas erradas e sem
	 * acesso ainda, com a senha inicial (o próprio login) dada pela biblioteca de segurança, que a
	 * manda por e-mail ao usuário. O usuário é gravado numa transação própria: a biblioteca trabalha
	 * em conexões suas e só o encontra depois de gravado.
	 * 
	 * @throws AplicacaoException login já existente
	 * @throws EmailUsuarioInvalidoException usuário incluído, mas sem o e-mail da senha inicial
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO")
	public void incluirUsuario(TSecUsuarioHBTO pUsuario) throws AplicacaoException {
		// Duplicate logins are refused before anything is written, and the message carries the
		// login as its argument.
		if (registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).buscarPorId(pUsuario.getCodLogin()) != null) {
			throw new AplicacaoException(new MensagemBundle("Já existe um usuário com este login.",
					"usuario_msg_loginExistente", pUsuario.getCodLogin(), false));
		}
		// Whatever the caller sent for these four fields is overwritten. A new user therefore
		// starts unblocked, with zero failed attempts, no recorded access and no password expiry
		// date.
		pUsuario.setIndBloqueado("N");
		pUsuario.setQtdTentativas(Integer.valueOf(0));
		pUsuario.setDtUltimoAcesso(null);
		pUsuario.setDtExpSenha(null);
		// Uses a session opened here rather than one TransacaoUtil manages, so the commit below
		// completes before the security library is called. The finally closes the session even
		// when save or commit throws.
		Session sessao = HibernateUtil.getSessionFactory().openSession();
		try {
			Transaction transacao = sessao.beginTransaction();
			sessao.save(pUsuario);
			transacao.commit();
		} finally {
			sessao.close();
		}
		// Runs only after the commit, so a failure here leaves the new user stored; the failure is
		// logged and then reported with the login.
		try {
			SecurityFactory.getInstance().getUserServices().rememberPassword(pUsuario.getCodLogin());
		} catch (Exception e) {
			logger.error("Senha inicial de " + pUsuario.getCodLogin() + " não enviada", e);
			throw new EmailUsuarioInvalidoException(new MensagemBundle("O e-mail com a senha inicial não foi enviado.",
					"erro_envio_senha_email", pUsuario.getCodLogin(), false));
		}
	}

	/**
	 * Altera os dados cadastrais do usuário gravado pela página de usuários; senha, bloqueio,
	 * tentativas e acessos ficam como estão.
	 * 
	 * @throws UsuarioNaoExisteException usuário inexistente
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO")
	public void alterarUsuario(TSecUsuarioHBTO pUsuario) throws AplicacaoException {
		// Works on the stored row rather than on pUsuario, so any field not copied below keeps its
		// stored value whatever the page sent.
		DAOGenerico<TSecUsuarioHBTO, String> dao = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class);
		TSecUsuarioHBTO usuario = dao.buscarPorId(pUsuario.getCodLogin());
		if (usuario == null) {
			throw new UsuarioNaoExisteException(new MensagemBundle("Usuário inexistente.", "invalid_user"));
		}
		usuario.setNomUsuario(pUsuario.getNomUsuario());
		usuario.setTxtEmail(pUsuario.getTxtEmail());
		usuario.setIndRecebeEmail(pUsuario.getIndRecebeEmail());
		usuario.setCodDominio(pUsuario.getCodDominio());
		// Here the last-change stamp and the audit data come from the caller. alterarBloqueio, by
		// contrast, builds them itself.
		usuario.setUsuUltAlteracao(pUsuario.getUsuUltAlteracao());
		usuario.setDtUltAlteracao(pUsuario.getDtUltAlteracao());
		usuario.setAuditavelProps(pUsuario.getAuditavelProps());
		dao.alterar(usuario);
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * @return true se o usuário tem algum papel, em qualquer organização
	 */
	public boolean existePapelAssociado(String pCodUsuario) {
		// Only the login is set in the example, so a link with any role in any organization makes
		// the result true.
		TSecUsuarioPerfilHBTO exemplo = new TSecUsuarioPerfilHBTO();
		exemplo.setCodLogin(pCodUsuario);
		return !registry.getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo).isEmpty();
	}

	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPapelTO")
	public void associarPapel(UsuarioPapelTO pUsuarioPapel) throws AplicacaoException {
		DAOGenerico<TSecUsuarioPerfilHBTO, Long> dao = registry.getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class);
		TSecUsuarioPerfilHBTO associacao = new TSecUsuarioPerfilHBTO();
		associacao.setCodLogin(pUsuarioPapel.getCodLogin());
		associacao.setIdePerfil(pUsuarioPapel.getIdePerfil());
		associacao.setCodDominio(pUsuarioPapel.getCodDominio());
		// Set only after the insert returns. The duplicate-check exception, or any failure in
		// incluir, leaves it false, so the finally rolls back instead of committing.
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			// The search runs while the example holds only login, role and organization.
			// Responsavel, origem and dtInclusao are filled afterwards so they cannot narrow the
			// duplicate check, and the same object then becomes the inserted row.
			if (!dao.buscarPorExemplo(associacao).isEmpty()) {
				throw new AplicacaoException(new MensagemBundle("Papel já dado ao usuário na organização.",
						"usuario_msg_papelJaAssociado"));
			}
			associacao.setResponsavel(pUsuarioPapel.getResponsavel());
			associacao.setOrigem(pUsuarioPapel.getOrigem());
			// The inclusion time is the server clock at the moment of the insert, not a value from
			// the page.
			associacao.setDtInclusao(new Timestamp(System.currentTimeMillis()));
			dao.incluir(associacao);
			commitTransaction = true;
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	/**
	 * Builds an example with the same three keys that associarPapel checks (login, role,
	 * organization) and hands it, with the role-link DAO, to OrganizacaoServicesImpl.excluir. The
	 * TO's responsavel and origem are not used here.
	 */
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPapelTO")
	public void desassociarPapel(UsuarioPapelTO pUsuarioPapel) throws AplicacaoException {
		DAOGenerico<TSecUsuarioPerfilHBTO, Long> dao = registry.getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class);
		TSecUsuarioPerfilHBTO exemplo = new TSecUsuarioPerfilHBTO();
		exemplo.setCodLogin(pUsuarioPapel.getCodLogin());
		exemplo.setIdePerfil(pUsuarioPapel.getIdePerfil());
		exemplo.setCodDominio(pUsuarioPapel.getCodDominio());
		OrganizacaoServicesImpl.excluir(dao, exemplo);
	}

	/**
	 * Grava o indicador de bloqueio; o desbloqueio zera também as tentativas erradas.
	 */
	private void alterarBloqueio(String pCodResponsavel, String pCodUsuario, String pIndBloqueado)
			throws AplicacaoException {
		DAOGenerico<TSecUsuarioHBTO, String> dao = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class);
		TSecUsuarioHBTO usuario = dao.buscarPorId(pCodUsuario);
		// An unknown login fails before any field is changed.
		if (usuario == null) {
			throw new UsuarioNaoExisteException(new MensagemBundle("Usuário inexistente.", "invalid_user"));
		}
		usuario.setIndBloqueado(pIndBloqueado);
		// Only unblocking ("N") resets the attempts; blocking keeps the count as it was.
		if ("N".equals(pIndBloqueado)) {
			usuario.setQtdTentativas(Integer.valueOf(0));
		}
		usuario.setUsuUltAlteracao(pCodResponsavel);
		// This timestamp is reused below as the audit request time, so both record the same
		// instant.
		usuario.setDtUltAlteracao(new Timestamp(System.currentTimeMillis()));
		AuditavelProps auditavelProps = new AuditavelProps();
		// String.valueOf turns the organization code into text: 42 gives "42", and a null code
		// gives the text "null".
		auditavelProps.setOrgId(String.valueOf(usuario.getCodDominio()));
		auditavelProps.setResponsavel(pCodResponsavel);
		// Any value other than "S" is labelled as an unblock; the two public callers pass only "S"
		// or "N".
		auditavelProps.setFuncionalidade("S".equals(pIndBloqueado) ? "Bloqueio de usuário" : "Desbloqueio de usuário");
		auditavelProps.setDhSolicitacao(usuario.getDtUltAlteracao());
		usuario.setAuditavelProps(auditavelProps);
		dao.alterar(usuario);
		// The guard avoids building the message when debug is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Usuário " + pCodUsuario + " com bloqueio " + pIndBloqueado + " por "
					+ pCodResponsavel));
		}
	}
}
