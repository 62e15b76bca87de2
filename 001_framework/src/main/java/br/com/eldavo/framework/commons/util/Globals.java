/*
 * Holds shared string constants, namely three action names and VALOR_NULO, in a class whose
 * private constructor blocks instances.
 */
package br.com.eldavo.framework.commons.util;

/**
 * Synchro Framework - Utilitários.
 * 
 */
public class Globals {

    public static final String DELETE_ACTION = "DELETE";
    public static final String INSERT_ACTION = "INSERT";
    public static final String UPDATE_ACTION = "UPDATE";
    public static final String VALOR_NULO = "#VAZIO#";
    

    private Globals() {
        // Impede instância.
    }
    
}
