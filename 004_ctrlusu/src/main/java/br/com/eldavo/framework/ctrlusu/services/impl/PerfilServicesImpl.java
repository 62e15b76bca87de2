/*
 * Maintains papéis and their permissions with generic DAOs from one Registry per instance.
 * copiarPapel and the permission changes commit only when a flag set at the end of the work is
 * true, so any exception rolls the whole operation back. The annotated page methods instead hand
 * their write to the session with TransacaoUtil.gravarNaSessao. Permission grants and revocations
 * are idempotent and record a history row only when something actually changes.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Serviços de papéis sobre T_SEC_PERFIL, T_SEC_PERFIL_DOMINIO, T_SEC_PERFIL_PERMISSAO e o histórico
 * T_SEC_HIST_PERFIL_PERMISSAO. Cada operação roda numa só transação.
 */
public class PerfilServicesImpl implements IPerfilServices {

	/**
	 * One Registry per service instance, reused by every method to obtain its DAOs.
	 */
	private final Registry registry = new Registry();

	public void copiarPapel(String pOrigem, Long pIdePerfil, String pNome, String pDescricao, Long pCodDominio,
			String pCodUsuario) throws AplicacaoException {
		DAOGenerico<TSecPerfilHBTO, Long> perfis = registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class);
		DAOGenerico<TSecPerfilPermissaoHBTO, Long> permissoes = registry.getDAOGenerico(TSecPerfilPermissaoHBTO.class,
				Long.class);
		// One timestamp stamps the new papel, its organization link, the copied permissions and
		// the audit data, so all of them match.
		Timestamp agora = new Timestamp(System.currentTimeMillis());
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			// Both checks run inside the transaction, so a failure here only rolls back an empty
			// transaction.
			TSecPerfilHBTO original = perfis.buscarPorId(pIdePerfil);
			if (original == null) {
				throw new ValidacaoPerfilException(new MensagemBundle("Papel inexistente.", "papel_msg_papelInexistente"));
			}
			TSecPerfilHBTO mesmoNome = new TSecPerfilHBTO();
			mesmoNome.setNomPerfil(pNome);
			mesmoNome.setCodDominio(pCodDominio);
			// Name uniqueness is per organization: the example matches on name and organization
			// only.
			if (!perfis.buscarPorExemplo(mesmoNome).isEmpty()) {
				throw new ValidacaoPerfilException(new MensagemBundle("Já existe um papel com este nome na organização.",
						"papel_msg_nomeExistente", pNome));
			}

			TSecPerfilHBTO copia = new TSecPerfilHBTO();
			copia.setNomPerfil(pNome);
			copia.setDesPerfil(pDescricao);
			// Every copy is of type "E" and active, regardless of the source papel's type and
			// status.
			copia.setTipo("E");
			copia.setCodDominio(pCodDominio);
			copia.setIndAtivo("S");
			copia.setDtInclusao(agora);
			copia.setUsuInclusao(pCodUsuario);
			copia.setOrigem(pOrigem);
			AuditavelProps auditavelProps = new AuditavelProps();
			auditavelProps.setOrgId(String.valueOf(pCodDominio));
			auditavelProps.setResponsavel(pCodUsuario);
			auditavelProps.setFuncionalidade(pOrigem);
			auditavelProps.setDhSolicitacao(agora);
			copia.setAuditavelProps(auditavelProps);
			// Must come before the organization link and the permission copies, which read
			// copia.getIdePerfil() after this insert.
			perfis.incluir(copia);

			TSecPerfilDominioHBTO perfilDominio = new TSecPerfilDominioHBTO();
			perfilDominio.setIdePerfil(copia.getIdePerfil());
			perfilDominio.setCodDominio(pCodDominio);
			perfilDominio.setResponsavel(pCodUsuario);
			perfilDominio.setOrigem(pOrigem);
			perfilDominio.setDtInclusao(agora);
			registry.getDAOGenerico(TSecPerfilDominioHBTO.class, Long.class).incluir(perfilDominio);

			TSecPerfilPermissaoHBTO exemplo = new TSecPerfilPermissaoHBTO();
			exemplo.setIdePerfil(pIdePerfil);
			// Copies only the permission ids, restamped with the copier and origin; a source with
			// no permissions yields a papel with none, and no history rows are written here,
			// unlike in alterarPermissao.
			for (TSecPerfilPermissaoHBTO permissao : permissoes.buscarPorExemplo(exemplo)) {
				TSecPerfilPermissaoHBTO nova = new TSecPerfilPermissaoHBTO();
				nova.setIdePerfil(copia.getIdePerfil());
				nova.setIdePermissao(permissao.getIdePermissao());
				nova.setResponsavel(pCodUsuario);
				nova.setOrigem(pOrigem);
				nova.setDtInclusao(agora);
				permissoes.incluir(nova);
			}
			// Reached only when every insert succeeded; otherwise the papel, its link and any
			// permissions already copied are rolled back together.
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
	 * Inclui o papel gravado pelas páginas de papéis (persistência padrão das páginas, pela anotação).
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO")
	public void incluirPapel(TSecPerfilHBTO pPapel) {
		registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(pPapel);
		// No transaction is opened here, unlike in copiarPapel.
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * Altera o papel gravado pelas páginas de papéis: os dados que elas mostram e quem alterou; a
	 * inclusão fica como está.
	 * 
	 * @throws ValidacaoPerfilException papel inexistente
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO")
	public void alterarPapel(TSecPerfilHBTO pPapel) throws ValidacaoPerfilException {
		DAOGenerico<TSecPerfilHBTO, Long> dao = registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class);
		TSecPerfilHBTO papel = dao.buscarPorId(pPapel.getIdePerfil());
		if (papel == null) {
			throw new ValidacaoPerfilException(new MensagemBundle("Papel inexistente.", "papel_msg_papelInexistente"));
		}
		// Every listed field is copied even when null, and AuditavelProps is replaced rather than
		// merged.
		papel.setNomPerfil(pPapel.getNomPerfil());
		papel.setDesPerfil(pPapel.getDesPerfil());
		papel.setTipo(pPapel.getTipo());
		papel.setCodDominio(pPapel.getCodDominio());
		papel.setIndAtivo(pPapel.getIndAtivo());
		papel.setUsuUltAlteracao(pPapel.getUsuUltAlteracao());
		papel.setDtUltAlteracao(pPapel.getDtUltAlteracao());
		papel.setAuditavelProps(pPapel.getAuditavelProps());
		dao.alterar(papel);
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * Exclui o papel excluído nas páginas de papéis.
	 * 
	 * @throws ValidacaoPerfilException papel ainda referenciado (usuários, organizações, permissões)
	 */
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO")
	public void excluirPapel(TSecPerfilHBTO pPapel) throws ValidacaoPerfilException {
		try {
			registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).excluir(pPapel);
			TransacaoUtil.gravarNaSessao();
		} catch (RuntimeException e) {
			// A ConstraintViolationException anywhere in the cause chain becomes the validation
			// message; any other runtime failure is rethrown unchanged.
			if (ExceptionUtils.indexOfType(e, ConstraintViolationException.class) < 0) {
				throw e;
			}
			throw new ValidacaoPerfilException(new MensagemBundle(
					"Encontrados registros associados ao registro que está sendo excluído.", "validacao_msg_CHILD"));
		}
	}

	public void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws ValidacaoPerfilException {
		// Both public methods share alterarPermissao and differ only in the flag.
		alterarPermissao(pPerfilPermissao, true);
	}

	public void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws ValidacaoPerfilException {
		alterarPermissao(pPerfilPermissao, false);
	}

	/**
	 * Dá (pAssociar) ou retira a permissão do papel e, quando algo muda, grava o histórico.
	 */
	private void alterarPermissao(PerfilPermissaoTO pPerfilPermissao, boolean pAssociar) throws ValidacaoPerfilException {
		// Papel and permission are validated before the transaction starts, so these failures
		// throw without begin or rollback; the non-null code check applies to revocation as well
		// as to grants.
		if (registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorId(pPerfilPermissao.getIdePerfil()) == null) {
			throw new ValidacaoPerfilException(new MensagemBundle("Papel inexistente.", "papel_msg_papelInexistente"));
		}
		TSecPermissaoHBTO permissao = registry.getDAOGenerico(TSecPermissaoHBTO.class, Long.class).buscarPorId(
				pPerfilPermissao.getIdePermissao());
		if (permissao == null || permissao.getCodPermissao() == null) {
			throw new ValidacaoPerfilException(new MensagemBundle("Permissão inexistente.", "papel_msg_permissaoInexistente"));
		}
		DAOGenerico<TSecPerfilPermissaoHBTO, Long> dao = registry.getDAOGenerico(TSecPerfilPermissaoHBTO.class, Long.class);
		Timestamp agora = new Timestamp(System.currentTimeMillis());
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			TSecPerfilPermissaoHBTO exemplo = new TSecPerfilPermissaoHBTO();
			exemplo.setIdePerfil(pPerfilPermissao.getIdePerfil());
			exemplo.setIdePermissao(pPerfilPermissao.getIdePermissao());
			// Every row for the pair is fetched, so duplicates are seen as well as the single
			// expected row.
			List<TSecPerfilPermissaoHBTO> existentes = dao.buscarPorExemplo(exemplo);
			boolean alterou = false;
			// Granting an existing permission or revoking a missing one leaves alterou false, so
			// nothing is written and the transaction commits empty.
			if (pAssociar && existentes.isEmpty()) {
				// The search example itself becomes the new row once its audit fields are filled
				// in.
				exemplo.setResponsavel(pPerfilPermissao.getResponsavel());
				exemplo.setOrigem(pPerfilPermissao.getOrigem());
				exemplo.setDtInclusao(agora);
				dao.incluir(exemplo);
				alterou = true;
			} else if (!pAssociar && !existentes.isEmpty()) {
				// Removes all matching rows, so a pair stored twice is cleared in one call but
				// logged as a single history entry.
				for (TSecPerfilPermissaoHBTO existente : existentes) {
					dao.excluir(existente);
				}
				alterou = true;
			}
			if (alterou) {
				TSecHistPerfilPermissaoHBTO historico = new TSecHistPerfilPermissaoHBTO();
				historico.setIdePerfil(pPerfilPermissao.getIdePerfil());
				historico.setIdePermissao(pPerfilPermissao.getIdePermissao());
				// "I" records a grant and "E" a revocation.
				historico.setAcao(pAssociar ? "I" : "E");
				historico.setResponsavel(pPerfilPermissao.getResponsavel());
				historico.setOrigem(pPerfilPermissao.getOrigem());
				historico.setDtAlteracao(agora);
				registry.getDAOGenerico(TSecHistPerfilPermissaoHBTO.class, Long.class).incluir(historico);
			}
			// Reached after the optional history insert, so a failing history insert rolls back
			// the permission change too.
			commitTransaction = true;
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}
}
