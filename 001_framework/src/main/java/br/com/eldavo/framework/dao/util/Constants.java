package br.com.eldavo.framework.dao.util;

/*********************************************************************************
 * <b>Description:</b> <br/>
 * Esta classe contem as constantes do projeto Synchro DB.<br/>
 * Esta classe nao pode ser estendida e nem instaciada. 
 *********************************************************************************/
public class Constants {
	/**
	 * Nome usado para o identificador do Logger.
	 */
	public static final String IDENTIFICADOR_LOGGER = "SYNDB-DAO";

	/*
	 * Construtor privado. Esta classe nao pode ser instanciada.
	 */
	private Constants() {
		// vazio
	}
}
