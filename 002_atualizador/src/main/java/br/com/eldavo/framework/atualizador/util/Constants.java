/*
 * String constants for the logger tag, the component name and the screen code. The private
 * constructor prevents instantiation.
 */
package br.com.eldavo.framework.atualizador.util;

public class Constants {

	public static final String IDENTIFICADOR_LOGGER = "# - SYN-ATUALIZADOR - #";
	public static final String IDENTIFICADOR_COMPONENTE = "ATUALIZADOR";
	public static final String CODIGO_TELA_ATUALIZACAO = "tAtualizadorImportacao";
	
	private Constants(){}
}
