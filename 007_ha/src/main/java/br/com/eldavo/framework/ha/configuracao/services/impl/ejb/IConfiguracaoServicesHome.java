/*
 * EJB home through which clients create the remote view of the configuration services bean.
 */
package br.com.eldavo.framework.ha.configuracao.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IConfiguracaoServicesHome extends EJBHome {

	IConfiguracaoServicesRemote create() throws RemoteException, CreateException;

}
