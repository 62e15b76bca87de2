/*
 * Home interface whose no-argument create returns a remote stub for the where session bean.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IWhereServicesHome extends EJBHome {

	public IWhereServicesRemote create() throws RemoteException, CreateException;

}
