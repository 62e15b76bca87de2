/*
 * Excel import contract with the same shape as the deletion one. importarArquivo turns a request
 * into a result and validarArquivo checks a stream against a page. Both throw the checked
 * ImportacaoExcelException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.gui.to.ResultadoImportacaoTO;

import java.io.InputStream;

public interface IImportacaoExcelServices {

	ResultadoImportacaoTO importarArquivo(RequisicaoImportacaoTO requisicao) throws ImportacaoExcelException;
	
	void validarArquivo(InputStream inputStream, PaginaTO paginaTO) throws ImportacaoExcelException;
	
}
