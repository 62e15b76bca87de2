package br.com.eldavo.framework.atualizador.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * AtualizadorServicesEJBProxy looks this home up by JNDI name and calls create() to obtain its
 * remote interface.
 */
public interface IAtualizadorServicesHome extends EJBHome {

	/**
	 * @return Retorna o EJB Remoto para o responsável pela implementacao dos servicos solicitados
	 * @throws RemoteException
	 * @throws CreateException
	 */
	public IAtualizadorServicesRemote create() throws RemoteException, CreateException;
}
