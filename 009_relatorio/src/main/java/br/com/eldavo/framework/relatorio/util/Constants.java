package br.com.eldavo.framework.relatorio.util;

/**
 * Constantes usadas no framework de Relatórios.
 */
public class Constants
{

    /** Identificador para ser usado no Logger. */
    public static final String IDENTIFICADOR_LOGGER = "SYN-RELATORIO";

    /** Idioma default. */
    public static final String LOCALE_DEFAULT_IDIOMA = "pt";

    /** País Idioma default. */
    public static final String LOCALE_DEFAULT_PAIS = "BR";

    /** Construtor privado; a classe contém apenas constantes. */
    private Constants()
    {
        // construtor sem implementação
    }

}
