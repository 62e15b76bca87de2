/*
 * Implements organization lookups and the association pages on top of generic DAOs from Registry
 * and the IOrganizacaoDAO from DAOFactory. Membership queries match T_SEC_USUARIO_DOMINIO rows by
 * example, then load each organization by key and drop those that no longer resolve. The associate
 * methods check for a duplicate and insert inside one TransacaoUtil transaction, and the
 * dissociate methods share the static excluir helper. The @Incluir and @Alterar methods instead
 * call TransacaoUtil.gravarNaSessao without opening a transaction themselves.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.PapelOrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioOrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Serviços de organizações: as associações usuário/organização vêm de T_SEC_USUARIO_DOMINIO e as
 * organizações do IOrganizacaoDAO. As associações das páginas de associação (usuário/organização e
 * papel/organização, T_SEC_PERFIL_DOMINIO) rodam cada uma numa só transação.
 */
public class OrganizacaoServicesImpl implements IOrganizacaoServices {

	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario) {
		// A null type turns off the filter in the overload below.
		return recuperaOrgsAssociadas(pCodUsuario, null);
	}

	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodUsuario, TipoOrgEnum pTipoOrg) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (OrganizacaoTO organizacao : buscarOrganizacoes(exemplo)) {
			// Filtering happens in memory after all associated organizations are loaded; when a
			// type is given, organizations whose type is null are left out.
			if (pTipoOrg == null || pTipoOrg.equals(organizacao.getTipoOrg())) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}

	public OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio) {
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		// The DAO is obtained on each call and returns null for an unknown code, which both
		// FiltrarPermissoesPorOrganizacao and buscarOrganizacoes handle.
		return dao.findByKey(pCodDominio);
	}

	/**
	 * @return a organização que administra a instância (Constants.ORG_ADM_INSTANCIA)
	 */
	public OrganizacaoTO recuperaOrgAdministradoraInstancia() {
		// Returns null if the configured administering organization does not exist.
		return buscarOrganizacaoPorId(Constants.ORG_ADM_INSTANCIA);
	}

	/**
	 * @return as organizações de que o usuário é administrador (lista alterável)
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pCodUsuario) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pCodUsuario);
		// Only associations marked "S" count; associarUsuario always writes "N", so memberships
		// made on the association page never make a user an administrator.
		exemplo.setIndAdministrador("S");
		return buscarOrganizacoes(exemplo);
	}

	/**
	 * @return as organizações mantidas pela organização informada, ela mesma excluída
	 */
	public List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacao) {
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		OrganizacaoTO exemplo = new OrganizacaoTO();
		exemplo.setCodDominioMantenedor(pOrganizacao.getCodDominio());
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (OrganizacaoTO organizacao : dao.findByExample(exemplo)) {
			// The query can return pOrganizacao itself when it is its own mantenedora, so it is
			// dropped by code, which must not be null.
			if (!organizacao.getCodDominio().equals(pOrganizacao.getCodDominio())) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}

	/**
	 * Inclui a organização gravada pela página de organizações (persistência padrão das páginas,
	 * pela anotação).
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO")
	public void incluirOrganizacao(TSecDominioHBTO pOrganizacao) {
		new Registry().getDAOGenerico(TSecDominioHBTO.class, Long.class).incluir(pOrganizacao);
		// No transaction is opened here; the write is handed to the session through TransacaoUtil,
		// like the other annotated page methods.
		TransacaoUtil.gravarNaSessao();
	}

	/**
	 * Altera nome, organização pai e tipo da organização gravada pela página de organizações; a
	 * inclusão e a mantenedora ficam como estão.
	 * 
	 * @throws AplicacaoException organização inexistente
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO")
	public void alterarOrganizacao(TSecDominioHBTO pOrganizacao) throws AplicacaoException {
		DAOGenerico<TSecDominioHBTO, Long> dao = new Registry().getDAOGenerico(TSecDominioHBTO.class, Long.class);
		// The stored entity is updated rather than pOrganizacao, so fields not copied below keep
		// their stored values.
		TSecDominioHBTO organizacao = dao.buscarPorId(pOrganizacao.getCodDominio());
		if (organizacao == null) {
			throw new AplicacaoException(new MensagemBundle("Organização inexistente.", "org_msg_organizacaoInexistente"));
		}
		organizacao.setNomDominio(pOrganizacao.getNomDominio());
		organizacao.setCodDominioPai(pOrganizacao.getCodDominioPai());
		// A null type keeps the stored one, while name and parent are copied even when null.
		if (pOrganizacao.getTipoOrg() != null) {
			organizacao.setTipoOrg(pOrganizacao.getTipoOrg());
		}
		organizacao.setUsuUltAlteracao(pOrganizacao.getUsuUltAlteracao());
		organizacao.setDtUltAlteracao(pOrganizacao.getDtUltAlteracao());
		dao.alterar(organizacao);
		TransacaoUtil.gravarNaSessao();
	}

	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioOrganizacaoTO")
	public void associarUsuario(UsuarioOrganizacaoTO pUsuarioOrganizacao) throws AplicacaoException {
		// The DAO is created before the transaction begins, so only the lookup and the insert run
		// inside it.
		DAOGenerico<TSecUsuarioDominioHBTO, Long> dao = new Registry().getDAOGenerico(TSecUsuarioDominioHBTO.class,
				Long.class);
		TSecUsuarioDominioHBTO associacao = new TSecUsuarioDominioHBTO();
		associacao.setCodLogin(pUsuarioOrganizacao.getCodLogin());
		associacao.setCodDominio(pUsuarioOrganizacao.getCodDominio());
		// Set only after the insert succeeds; any exception, including the duplicate error below,
		// leaves it false, so finally rolls back before the exception propagates.
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			// At this point the example carries only login and organization, so any existing row
			// for the pair counts as a duplicate whatever its other fields; the remaining setters
			// come after the check for that reason.
			if (!dao.buscarPorExemplo(associacao).isEmpty()) {
				throw new AplicacaoException(new MensagemBundle("Usuário já associado à organização.",
						"org_msg_usuarioJaAssociado"));
			}
			// Every association made here is non-administrative, whatever the caller's TO holds.
			associacao.setIndAdministrador("N");
			associacao.setResponsavel(pUsuarioOrganizacao.getResponsavel());
			associacao.setOrigem(pUsuarioOrganizacao.getOrigem());
			// The inclusion time comes from the JVM clock.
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

	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioOrganizacaoTO")
	public void desassociarUsuario(UsuarioOrganizacaoTO pUsuarioOrganizacao) throws AplicacaoException {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pUsuarioOrganizacao.getCodLogin());
		exemplo.setCodDominio(pUsuarioOrganizacao.getCodDominio());
		// Removing a pair that does not exist matches nothing and commits an empty transaction.
		excluir(new Registry().getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class), exemplo);
	}

	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.PapelOrganizacaoTO")
	public void associarPapel(PapelOrganizacaoTO pPapelOrganizacao) throws AplicacaoException {
		DAOGenerico<TSecPerfilDominioHBTO, Long> dao = new Registry().getDAOGenerico(TSecPerfilDominioHBTO.class,
				Long.class);
		TSecPerfilDominioHBTO associacao = new TSecPerfilDominioHBTO();
		associacao.setIdePerfil(pPapelOrganizacao.getIdePerfil());
		associacao.setCodDominio(pPapelOrganizacao.getCodDominio());
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			// Same duplicate rule as associarUsuario: only papel and organization are set when the
			// check runs.
			if (!dao.buscarPorExemplo(associacao).isEmpty()) {
				throw new AplicacaoException(new MensagemBundle("Papel já associado à organização.",
						"org_msg_papelJaAssociado"));
			}
			associacao.setResponsavel(pPapelOrganizacao.getResponsavel());
			associacao.setOrigem(pPapelOrganizacao.getOrigem());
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

	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.PapelOrganizacaoTO")
	public void desassociarPapel(PapelOrganizacaoTO pPapelOrganizacao) throws AplicacaoException {
		TSecPerfilDominioHBTO exemplo = new TSecPerfilDominioHBTO();
		exemplo.setIdePerfil(pPapelOrganizacao.getIdePerfil());
		exemplo.setCodDominio(pPapelOrganizacao.getCodDominio());
		// Shares excluir, so removing an absent association does nothing.
		excluir(new Registry().getDAOGenerico(TSecPerfilDominioHBTO.class, Long.class), exemplo);
	}

	/**
	 * Exclui, numa só transação, as associações que casam com o exemplo (também as de usuário/papel,
	 * de UsuarioServicesImpl).
	 */
	static <T extends Serializable> void excluir(DAOGenerico<T, Long> pDao, T pExemplo) {
		// Every match is deleted; if one delete fails, the earlier ones are rolled back too, and
		// zero matches still commits.
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			for (T associacao : pDao.buscarPorExemplo(pExemplo)) {
				pDao.excluir(associacao);
			}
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
	 * Carrega as organizações das associações usuário/organização que casam com o exemplo.
	 */
	private List<OrganizacaoTO> buscarOrganizacoes(TSecUsuarioDominioHBTO pExemplo) {
		// Runs one associations query and then one organization lookup per row; rows whose
		// organization no longer exists are skipped instead of adding null entries.
		List<TSecUsuarioDominioHBTO> associacoes = new Registry().getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class)
				.buscarPorExemplo(pExemplo);
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
		for (TSecUsuarioDominioHBTO associacao : associacoes) {
			OrganizacaoTO organizacao = buscarOrganizacaoPorId(associacao.getCodDominio());
			if (organizacao != null) {
				retorno.add(organizacao);
			}
		}
		return retorno;
	}
}
