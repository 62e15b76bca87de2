/*
 * Holds one shared string constant, named for tagging validator logger output.
 */
package br.com.eldavo.framework.db.validator.util;

public class Constants
{
    public static final String IDENTIFICADOR_LOGGER = "DB-VALIDATOR";
}
