/*
 * Implements the Excel import contract so a run can show that calls reach this class: each method
 * prints a fixed marker line to standard output between its debug messages. importarArquivo
 * ignores the request and returns the fixed job id "JOB-TESTE". validarArquivo reads neither the
 * stream nor the page and never throws, so any file is accepted.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.gui.integration.api.IImportadorArquivoExcel;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.RequisicaoImportacaoTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.InputStream;

public class ImportadorArquivoExcelAdapterTeste  implements IImportadorArquivoExcel {

	/**
	 * Objeto reponsável pela geração de logs.
	 */
	private final static Logger logger = Logger.getLogger(	ImportadorArquivoExcelAdapterTeste.class, 
															"FRAMEWORK GUI-JSF");
	
	
	@Override
	public String importarArquivo(RequisicaoImportacaoTO pRequisicao) {
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método importarArquivo.");
			logger.debug(logMsg);
		}
		
		// Printed to standard output whatever the logger settings, so the call is visible even
		// with debug logging off.
		System.out.println("PROCESSO ACIONOU A CLASSE DE TESTE");
									
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a do método importarArquivo. Execução Bem Sucedida.");
			logger.debug(logMsg);
		}
		
		return "JOB-TESTE";
	}

	@Override
	public void validarArquivo(InputStream pArquivo, PaginaTO pPaginaDestino) {
		
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Iniciando a execução do método validarArquivo.");
			logger.debug(logMsg);
		}
		
		// This is the same marker as in importarArquivo, so the output alone does not tell the two
		// calls apart.
		System.out.println("PROCESSO ACIONOU A CLASSE DE TESTE");
									
		if(logger.isDebugEnabled())
		{
			StringBuilder logMsg = new StringBuilder("Finalizada a do método validarArquivo. Execução Bem Sucedida.");
			logger.debug(logMsg);
		}
	}

}
