/*
 * Session bean that passes Excel file validation and import requests to the service supplied by
 * ImportacaoExcelServicesImplFactory, holding no state besides a static logger. Both business
 * methods split failures in two: ImportacaoExcelException is logged and rethrown unchanged, so the
 * client receives it as the declared application exception, while any other Exception is logged
 * and wrapped in InfraEstruturaException with the original as its cause.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.services.ImportacaoExcelServicesImplFactory;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ImportacaoExcelServicesBean implements SessionBean {
	
	private static Logger logger = Logger.getLogger(ImportacaoExcelServicesBean.class,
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
	
	public ResultadoImportacaoTO importarArquivo(RequisicaoImportacaoTO pRequisicaoImportacao)
			throws ImportacaoExcelException {
		try {

			ResultadoImportacaoTO retorno = ImportacaoExcelServicesImplFactory.getInstance().getService()
					.importarArquivo(pRequisicaoImportacao);

			return retorno;

		} catch (ImportacaoExcelException e) {
			// Catching the specific type first keeps it out of the generic handler below, which
			// would otherwise wrap it and leave the client unable to tell a rejected file from an
			// infrastructure failure.
			String msg = "ERRO ao executar o método importarArquivo validarArquivo";
			logger.error(msg, e);
			throw e;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método importarArquivo validarArquivo";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

	@Override
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
		
	}

	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws ImportacaoExcelException {
		try {

			// Nothing is returned, so the delegate can report a problem only by throwing; reaching
			// the end of the try means it completed without error.
			ImportacaoExcelServicesImplFactory.getInstance().getService()
					.validarArquivo(pArquivo, pPaginaDestino);

		} catch (ImportacaoExcelException e) {
			String msg = "ERRO ao executar o método importarArquivo validarArquivo";
			logger.error(msg, e);
			throw e;
		} catch (Exception e) {
			String msg = "ERRO NÃO ESPERADO ao executar o método importarArquivo validarArquivo";
			logger.error(msg, e);
			throw new InfraEstruturaException(msg, e);
		}
	}

}
