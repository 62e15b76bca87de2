package br.com.eldavo.framework.config.util;

/*********************************************************************************
 * <b>Description:</b> <br/>
 * Esta classe contem as constantes do projeto Synchro Config.<br/>
 * Esta classe nao pode ser estendida e nem instaciada. 
 *********************************************************************************/
public class Constants {
	/**
	 * Nome usado para o identificador do Logger.
	 */
	public static final String IDENTIFICADOR_LOGGER = "SYNCHRO-CONFIG";
	
	/**
	 * Construtor privado. Esta classe nao pode ser instanciada.
	 */
	private Constants() {
		// vazio
	}
}
