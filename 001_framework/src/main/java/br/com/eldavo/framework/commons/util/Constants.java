package br.com.eldavo.framework.commons.util;

/**
 * Classe de utilidade que agrupa as constantes globais.
 * 
 */
public class Constants {

    public static final String IDENTIFICADOR_LOGGER = "SYNCHRO - COMMONS";
    public static final String SEPARADOR_PADRAO_REGEX = "\\|";
    public static final String SEPARADOR_PADRAO = "|";
    
    /** Construtor privado para não permitir a instância de uma classe estática */
    private Constants() {}
}
