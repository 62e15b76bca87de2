/*
 * Holds the mailer's logger identifier; the private constructor prevents instances.
 */
package br.com.eldavo.framework.mailer.util;

public class Constants {

	public static final String IDENTIFICADOR_LOGGER = "SYNCHRO - MAILER";
	
	private Constants() {
	}

}
