/*
 * Session bean that passes each where operation (list, fetch by name, save, delete, and read or
 * set the default) to the service returned by WhereServicesImplFactory, looking the service up
 * anew on every call and keeping no state besides a static logger. excluirWhere, salvarWhere and
 * definirWhereDefault log and rethrow GerenciadorWhereException unchanged, so the client sees it
 * as an application exception. Every other failure, including any failure in the read methods, is
 * logged and wrapped in InfraEstruturaException with the original as cause.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.services.WhereServicesImplFactory;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class WhereServicesBean implements SessionBean {

	private static Logger logger = Logger.getLogger(WhereServicesBean.class,
			"FRAMEWORK GUI-JSF");

	@Override
	public void ejbActivate() throws EJBException, RemoteException {
	}

	public void ejbCreate() throws CreateException {
	}

	@Override
	public void ejbPassivate() throws EJBException, RemoteException {
	}

	@Override
	public void ejbRemove() throws EJBException, RemoteException {
	}

	public void excluirWhere(WherePaginaTO pWherePaginaTO) throws GerenciadorWhereException {

		try {

			WhereServicesImplFactory.getInstance().getService().excluirWhere(pWherePaginaTO);

		} catch (GerenciadorWhereException e) {
			// Reached only for GerenciadorWhereException, which is rethrown as is rather than
			// wrapped, so it stays a checked exception the remote client can catch.
			String msg = "ERRO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw e;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	
	/**
	 * Three-argument lookup by page, user code and where name; any failure comes back as
	 * InfraEstruturaException because this method declares no checked exception.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo, String pNomeWhere) {
		try {

			WherePaginaTO retorno = WhereServicesImplFactory.getInstance().getService().recuperarWhere(pPaginaTO,
					pUsuCodigo, pNomeWhere);

			return retorno;

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	
	public List<WherePaginaTO> recuperarWheres(PaginaTO pPaginaTO) {
		try {

			// The delegate's list is returned as is, without copying or a null check.
			List<WherePaginaTO> retorno = WhereServicesImplFactory.getInstance().getService().recuperarWheres(pPaginaTO);

			return retorno;

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	public void salvarWhere(WherePaginaTO pWherePaginaTO) throws GerenciadorWhereException {
		try {

			WhereServicesImplFactory.getInstance().getService().salvarWhere(pWherePaginaTO);

		} catch (GerenciadorWhereException e) {
			String msg = "ERRO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw e;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método excluirWhere recuperarWhere recuperarWheres salvarWhere";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Four-argument overload that passes pPesquisaPadrao straight through, so a null Boolean
	 * reaches the delegate unchanged.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo, String pNomeWhere, Boolean pPesquisaPadrao) {
		try {

			return WhereServicesImplFactory.getInstance().getService().recuperarWhere(pPaginaTO, pUsuCodigo, pNomeWhere,
					pPesquisaPadrao);

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método recuperarWhere";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Identifies the page by its numeric code instead of a PaginaTO.
	 */
	public WherePaginaDefaultTO recuperarWhereDefault(String pUsuCodigo, Long pCodigoPagina) {
		try {

			return WhereServicesImplFactory.getInstance().getService().recuperarWhereDefault(pUsuCodigo, pCodigoPagina);

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método recuperarWhereDefault";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * Same split as salvarWhere: the checked GerenciadorWhereException passes through unchanged,
	 * and other failures are wrapped.
	 */
	public void definirWhereDefault(WherePaginaDefaultTO pWherePaginaDefaultTO) throws GerenciadorWhereException {
		try {

			WhereServicesImplFactory.getInstance().getService().definirWhereDefault(pWherePaginaDefaultTO);

		} catch (GerenciadorWhereException e) {
			String msg = "ERRO ao executar o método definirWhereDefault";
			logger.error(msg, e);
			throw e;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método definirWhereDefault";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	/**
	 * The bean never reads its SessionContext, so the one the container supplies is not kept.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {

	}
}
