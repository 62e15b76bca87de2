/*
 * Remote view of ConfiguracaoPaginaServicesBean: each method must match a bean method by name and
 * parameters, adding the RemoteException that the bean's own versions do not declare.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface IConfiguracaoPaginaServicesRemote extends EJBObject {

	public void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) throws RemoteException;

	public ConfiguracaoPaginaTO recuperarConfiguracao(PaginaTO pPaginaTO, String usuCodigo) throws RemoteException;

	public void salvarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) throws RemoteException;

}
