package br.com.eldavo.framework.ha.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home do controlador de historico.
 *
 */
public interface IHistoricoServicesHome extends EJBHome
{
    /**
     * Metodo de criacao do EJB de historico
     *
     * @return EJB de historico
     *
     * @throws RemoteException
     * @throws CreateException
     */
    IHistoricoServicesRemote create() throws RemoteException, CreateException;
}
