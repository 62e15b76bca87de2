/*
 * Contract for spreadsheet import: it validates an uploaded stream against a PaginaTO and imports
 * from a RequisicaoImportacaoTO, returning a String; both methods may throw AplicacaoException.
 */
package br.com.eldavo.framework.gui.integration.api;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;

import java.io.InputStream;

public interface IImportadorArquivoExcel {
	public void validarArquivo(InputStream arquivo, PaginaTO paginaTO) throws AplicacaoException;
	public String importarArquivo(RequisicaoImportacaoTO requisicao) throws AplicacaoException;
}
