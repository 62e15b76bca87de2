/*
 * Remote view of WhereServicesBean for listing, fetching, saving and deleting a page's
 * WherePaginaTO entries and for reading or setting its default. Only the three writing methods
 * declare GerenciadorWhereException; the lookups can report failure only through RemoteException.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IWhereServicesRemote extends EJBObject {

	public void excluirWhere(WherePaginaTO pWherePaginaTO) throws RemoteException, GerenciadorWhereException;

	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String pUsuCodigo, String pNomeWhere)
			throws RemoteException;

	/**
	 * Overload of the three-argument lookup with an extra Boolean, which as a wrapper type may
	 * also be passed as null.
	 */
	public WherePaginaTO recuperarWhere(PaginaTO pPaginaTO, String usuCodigo, String pNomeWhere, Boolean pPesquisaPadrao) throws RemoteException;
	
	public WherePaginaDefaultTO recuperarWhereDefault(String usuCodigo, Long codigoPagina) throws RemoteException;

	/**
	 * Page-wide listing that, unlike the single lookups, takes no user code.
	 */
	public List<WherePaginaTO> recuperarWheres(PaginaTO pPaginaTO)
			throws RemoteException;

	public void salvarWhere(WherePaginaTO pWherePaginaTO) throws RemoteException, GerenciadorWhereException;
	
	public void definirWhereDefault(WherePaginaDefaultTO pWherePaginaDefaultTO) throws RemoteException, GerenciadorWhereException;

}
