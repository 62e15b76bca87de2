/*
 * Home interface whose no-argument create gives remote clients a stub for the page-configuration
 * session bean.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IConfiguracaoPaginaServicesHome extends EJBHome {

	public IConfiguracaoPaginaServicesRemote create() throws RemoteException, CreateException;

}
