package br.com.eldavo.framework.cache.util;

/**
 * Constantes gerais da camada de cache
 */
public class Constants {

    /**
     * Identificador do logger default para a camada de cache
     */
    public static final String IDENTIFICADOR_LOGGER = "SYNCHRO-CACHE";

    /**
     * Construtor Privado
     */
    private Constants() {
        //Construtor privado
    }

}
