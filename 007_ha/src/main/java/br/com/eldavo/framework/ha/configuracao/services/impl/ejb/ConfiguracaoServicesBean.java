/*
 * Session bean that serves audit configuration queries and stores new configurations. It does none
 * of the work itself: each call hands its arguments to the service returned by
 * ConfiguracaoServicesImplFactory.getInstance().getService(), which is looked up fresh at that
 * moment, and returns that service's result. The bean has no per-instance fields, and its
 * container callbacks and setSessionContext do nothing, so any state lives behind the factory.
 * Failures become the unchecked InfraEstruturaException with the cause attached. Only
 * incluirConfiguracao lets its checked validation exception reach the caller unchanged.
 */
package br.com.eldavo.framework.ha.configuracao.services.impl.ejb;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.ConfiguracaoServicesImplFactory;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ConfiguracaoServicesBean implements SessionBean {

	/**
	 * Static, so one logger under the "SYN-HA" category is shared by all bean instances. Every
	 * catch block except the one in buscarConfiguracaoPadrao writes the exception here before
	 * rethrowing.
	 */
	private static Logger logger = Logger.getLogger(ConfiguracaoServicesBean.class, "SYN-HA");
	
	/**
	 * Returns the service's array as is, so a null or empty result passes straight through. Any
	 * exception, checked or runtime, including one from the factory lookup, is logged and rethrown
	 * as InfraEstruturaException. The method declares no throws clause, so that type must be
	 * unchecked, and callers can tell failure causes apart only through the wrapped cause.
	 */
	public String[] buscarCamposAuditados(String pNomeTabela, ConfiguracaoTO pConfiguracao) {
		try {
		String[] retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarCamposAuditados(pNomeTabela, pConfiguracao);;
		return retorno;
		} catch (Exception e) {
			// This fixed text is the same in most methods here, so it does not say which call
			// failed. The wrapped cause and its stack trace are what identify the failing call.
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			// Passing e as the cause keeps the original stack trace for whoever catches this
			// higher up.
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Same delegation and error handling as the ConfiguracaoTO overload, but it passes the
	 * organization id instead of a configuration object. How the id is used is decided by the
	 * service.
	 */
	public String[] buscarCamposAuditados(String pNomeTabela, String pOrgId) {
		try {
		String[] retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarCamposAuditados(pNomeTabela, pOrgId);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Unlike the other delegating methods, the failure is not logged here and is wrapped without a
	 * message. The only record is whatever the caller does with the thrown exception.
	 */
	public ConfiguracaoTO buscarConfiguracaoPadrao() {
		try {
		ConfiguracaoTO retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarConfiguracaoPadrao();
		return retorno;
		} catch (Exception e) {
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Passes the organization id and the reference timestamp through untouched. Any check for null
	 * or range is left to the service.
	 */
	public ConfiguracaoTO buscarConfiguracaoPorData(String pOrgId, FormatedTimestamp pDtReferencia) {
		try {
		ConfiguracaoTO retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarConfiguracaoPorData(pOrgId, pDtReferencia);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Returns the service's list without copying or filtering it here.
	 */
	public List<ConfiguracaoTO> buscarConfiguracaoPorOrg(String pOrgId) {
		try {
		List<ConfiguracaoTO> retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarConfiguracaoPorOrg(pOrgId);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Only the reference timestamp is passed on. Which configurations count as active at that
	 * moment is decided by the service.
	 */
	public List<ConfiguracaoTO> buscarConfiguracoesAtivas(FormatedTimestamp pDtReferencia) {
		try {
		List<ConfiguracaoTO> retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarConfiguracoesAtivas(pDtReferencia);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * This and buscarConfiguracaoPorOrg take the same organization id but call two distinct
	 * service methods. Keep them routed separately.
	 */
	public List<ConfiguracaoTO> buscarConfiguracoesPorOrg(String pOrgId) {
		try {
		List<ConfiguracaoTO> retorno = ConfiguracaoServicesImplFactory.getInstance().getService().buscarConfiguracoesPorOrg(pOrgId);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	
	/**
	 * ejbActivate
	 * 
	 */
	public void ejbActivate() throws EJBException, RemoteException {
	}

	/**
	 * ejbCreate
	 * 
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * ejbPassivate
	 * 
	 */
	public void ejbPassivate() throws EJBException, RemoteException {
	}

	/**
	 * ejbRemove
	 * 
	 */
	public void ejbRemove() throws EJBException, RemoteException {
	}

	/**
	 * The only method here that declares a checked exception. Validation failures are logged and
	 * rethrown as the same ValidacaoConfiguracaoException so the remote caller can react to them,
	 * and anything else becomes InfraEstruturaException. Catching the validation exception first
	 * keeps it out of the generic catch below.
	 */
	public void incluirConfiguracao(ConfiguracaoTO pConfiguracao) throws ValidacaoConfiguracaoException {
		try {
		ConfiguracaoServicesImplFactory.getInstance().getService().incluirConfiguracao(pConfiguracao);;
		} catch (ValidacaoConfiguracaoException e) {
			// The missing "NÃO ESPERADO" wording sets this validation branch apart in the log from
			// the unexpected-failure branch below.
			String msg = "ERRO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			// Rethrowing e itself rather than a wrapper keeps the exact type and message the
			// service produced.
			throw e;
		}catch (Exception e) {
			// Everything else ends up here, including runtime exceptions from the factory lookup.
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Returns the service's boolean directly. A failure never yields false: it always throws
	 * InfraEstruturaException, so callers cannot mistake an error for a negative answer.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, ConfiguracaoTO pConfiguracao) {
		try {
		boolean retorno = ConfiguracaoServicesImplFactory.getInstance().getService().isTabelaAuditada(pNomeTabela, pConfiguracao);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Organization-id variant of the check above, with the same error handling.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, String pOrgId) {
		try {
		boolean retorno = ConfiguracaoServicesImplFactory.getInstance().getService().isTabelaAuditada(pNomeTabela, pOrgId);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Passes the table name and the array of field names to the service unchanged, together with
	 * the configuration. A null or empty array is not handled here.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, ConfiguracaoTO pConfiguracao) {
		try {
		boolean retorno = ConfiguracaoServicesImplFactory.getInstance().getService().isTabelaAuditada(pNomeTabela, pCampos, pConfiguracao);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Same field-level check as above, keyed by organization id instead of a configuration object.
	 */
	public boolean isTabelaAuditada(String pNomeTabela, String[] pCampos, String pOrgId) {
		try {
		boolean retorno = ConfiguracaoServicesImplFactory.getInstance().getService().isTabelaAuditada(pNomeTabela, pCampos, pOrgId);
		return retorno;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método buscarConfiguracaoPorOrg "+
						 "buscarConfiguracaoPorData "+
						 "incluirConfiguracao "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesAtivas "+
						 "buscarCamposAuditados "+
						 "isTabelaAuditada "+
						 "buscarConfiguracoesPorOrg "+
						 "salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Returns the service's converted list directly. Its error message, unlike the others, names
	 * only this method.
	 */
	public List<TabelaAuditadaTO> transformarTabelaTOEmTabelaAuditada(List<TabelaTO> pTabelas) {
		try {
		return ConfiguracaoServicesImplFactory.getInstance().getService().transformarTabelaTOEmTabelaAuditada(pTabelas);
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método transformarTabelaTOEmTabelaAuditada";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * The container's context is neither stored nor used, so no bean method can reach it later.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
	}

}
