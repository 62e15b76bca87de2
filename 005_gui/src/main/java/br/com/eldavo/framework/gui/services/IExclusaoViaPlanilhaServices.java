/*
 * Contract for spreadsheet-driven deletion. One method turns a request into a result object. The
 * other checks an input stream against a page. Both report problems through the checked
 * ExclusaoExcelException.
 */
package br.com.eldavo.framework.gui.services;

import br.com.eldavo.framework.gui.exception.ExclusaoExcelException;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoExclusaoExcelTO;
import br.com.eldavo.framework.gui.to.ResultadoExclusaoExcelTO;

import java.io.InputStream;

public interface IExclusaoViaPlanilhaServices {
	
	ResultadoExclusaoExcelTO importarArquivo(RequisicaoExclusaoExcelTO requisicao) throws ExclusaoExcelException;

	void validarArquivo(InputStream inputStream, PaginaTO paginaTO) throws ExclusaoExcelException;

}
