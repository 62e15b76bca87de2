package br.com.eldavo.framework.relatorio.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Interface que gerencia a criação do EJB de renderização de relatórios.
 * 
 */
public interface IGeradorRelatorioServicesHome extends EJBHome {

    /**
     * Matches the bean's no-argument ejbCreate; parameters here need a matching overload.
     */
    IGeradorRelatorioServicesRemote create() throws RemoteException, CreateException;
    
}
