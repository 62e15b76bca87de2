/*
 * Remote view of ImportacaoExcelServicesBean for validating and importing a file.
 * ImportacaoExcelException is declared on both methods so it reaches the client as a checked
 * application exception, separate from remote failures.
 */
package br.com.eldavo.framework.gui.services.impl.ejb;

import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;

import java.io.InputStream;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface IImportacaoExcelServicesRemote extends EJBObject {

	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) throws RemoteException, ImportacaoExcelException;
		
	public ResultadoImportacaoTO importarArquivo(RequisicaoImportacaoTO pRequisicaoImportacao) throws RemoteException, ImportacaoExcelException;
}
