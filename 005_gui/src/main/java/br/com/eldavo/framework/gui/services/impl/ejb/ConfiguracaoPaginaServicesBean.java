/*
 * Session bean that lets remote clients read, save and delete a page configuration by passing each
 * call to the service returned by ConfiguracaoPaginaServicesImplFactory. It keeps no instance
 * state; the static logger is its only member, so the lifecycle callbacks and setSessionContext
 * have nothing to do. Each business method catches any Exception from the delegate, logs it, and
 * rethrows it wrapped in InfraEstruturaException, which must be unchecked since no method declares
 * it.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.services.ConfiguracaoPaginaServicesImplFactory;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ConfiguracaoPaginaServicesBean implements SessionBean {

	/**
	 * Static, so every bean instance the container creates shares one logger under this category.
	 */
	private static Logger logger = Logger.getLogger(ConfiguracaoPaginaServicesBean.class,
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

	public ConfiguracaoPaginaTO recuperarConfiguracao(PaginaTO pPaginaTO, String usuCodigo) {

		try {

			// The service is fetched from the factory on every call rather than kept in a field,
			// so nothing carries over between calls.
			ConfiguracaoPaginaTO retorno = ConfiguracaoPaginaServicesImplFactory.getInstance().getService()
					.recuperarConfiguracao(pPaginaTO, usuCodigo);

			return retorno;

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método recuperarConfiguracao salvarConfiguracao";
			logger.error(msg, e);
			// Passing the original exception as the cause keeps the delegate's stack trace visible
			// to whoever handles the failure.
			throw new InfraEstruturaException(msg, e);
		}

	}

	public void salvarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
		try {

			ConfiguracaoPaginaServicesImplFactory.getInstance().getService().salvarConfiguracao(pConfiguracaoPaginaTO);

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método recuperarConfiguracao salvarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	public void deletarConfiguracao(ConfiguracaoPaginaTO pConfiguracaoPaginaTO) {
		try {

			ConfiguracaoPaginaServicesImplFactory.getInstance().getService().deletarConfiguracao(pConfiguracaoPaginaTO);

		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método deletarConfiguracao";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {

	}

}
