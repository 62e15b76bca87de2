/*
 * Implements the Excel import contract without doing any work: both methods only write debug
 * messages when debug logging is on. importarArquivo ignores the request and always returns the
 * fixed job id "JOB-MODELO". validarArquivo accepts any stream and page without reading them or
 * throwing, so every file passes validation.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;

public class ImportadorArquivoExcelAdapterModelo implements IImportadorArquivoExcel {

	/**
	 * Objeto reponsável pela geração de logs.
	 */
	private final static Logger logger = Logger.getLogger(	ImportadorArquivoExcelAdapterModelo.class, 
													"FRAMEWORK GUI-JSF");
	
	@Override
	public String importarArquivo(RequisicaoImportacaoTO pRequisicao) {
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método importarArquivo.");
			logger.debug(logMsg);
		}
		
		
									
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a do método importarArquivo. Execução Bem Sucedida.");
			logger.debug(logMsg);
		}
		
		// The fixed id lets callers show a job id even though nothing was scheduled.
		return "JOB-MODELO";
	}

	@Override
	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) {
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método validarArquivo.");
			logger.debug(logMsg);
		}
									
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a do método validarArquivo. Execução Bem Sucedida.");
			logger.debug(logMsg);
		}
	}

}
