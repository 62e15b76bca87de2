package br.com.eldavo.framework.ha.util;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Utilitário de configuração de parâmetros de configuração da ferramenta SynHA.
 * 
 */
public class ConfiguracaoUtil
{
    /** Instância do utilitário de Log. Utiliza o {@link Constants#IDENTIFICADOR_LOGGER} como um identificador do aplicativo. */
    private final Logger logger = Logger.getLogger(ConfiguracaoUtil.class, Constants.IDENTIFICADOR_LOGGER);

    /**
     * Monta a lista de componentes que utilizam o SynHA.
     *
     * @return lista de componentes contido no synapp que utilizam a ferramenta.
     */
    public static ArrayList<String> getComponentes()
    {
        // Tokens keep the order they have in the parameter; empty tokens are skipped, so "a;;b"
        // gives [a, b] and a value without ';' gives a single element.
        final ArrayList<String> retorno = new ArrayList<String>();
        final Config configSynchro = Config.getInstance();
        StringTokenizer token = new StringTokenizer(configSynchro.buscarParametro("synha.componente"), ";");
        while (token.hasMoreTokens())
        {
            String componente = token.nextToken();
            retorno.add(componente);
        }
        return retorno;
    }
}
