package br.com.eldavo.framework.validador.util;

/**
 * Classe onde são declaradas constantes particulares abrangentes do modulo: validador.
 */
public class Constants
{
	/**
	 * Logger identifier for the validador module.
	 */
	public static final String IDENTIFICADOR_LOGGER = "SYN-VALIDADOR";
}
