/*
 * Home interface whose no-argument create hands remote clients a stub for the Excel import session
 * bean.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IImportacaoExcelServicesHome extends EJBHome {

	public IImportacaoExcelServicesRemote create() throws RemoteException, CreateException;

}
