/*
 * Status of one processed line; the deletion result's ocorreuErro treats only ERRO as failure.
 */
package br.com.eldavo.framework.gui.to;

public enum StatusImportacao {
	 SUCESSO 	 
	,ERRO
	,WARNING
}
