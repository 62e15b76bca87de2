/*
 * Exercises Config through one value from the properties files and through database parameters
 * under the teste.config prefix. Each call works on the state the previous one left: saves, an
 * overwrite, a prefix listing and a removal.
 */
package br.com.eldavo.framework.config.teste;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.config.impl.ConfigProperties;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Config reads the properties files config.properties lists and, for names absent from them, the
 * parameters held in the database.
 */
public class ConfigTest {

    @Test
    public void testParametrosArquivoEBaseDeDados() {
        Config config = Config.getInstance();
        // from framework.properties, also merged by ConfigProperties
        Assert.assertEquals("3025", config.buscarParametro("mailer.portaSMTP"));
        Assert.assertEquals("localhost", ConfigProperties.carregarValoresPropertie().get("mailer.servidorSMTP"));

        config.salvarParametro("teste.config.moeda.real", "BRL");
        config.salvarParametro("teste.config.moeda.dolar", "USD");
        // Overwrites the value saved just before: buscarParametro returns it trimmed as "US$",
        // while buscaValoresPossiveis below keeps the raw " US$ ".
        config.salvarParametro("teste.config.moeda.dolar", " US$ ");
        // "teste.config.moedaX" shares the text but not the dot after "moeda", so it stays out of
        // the group and the listing below has 2 entries, not 3.
        config.salvarParametro("teste.config.moedaX", "fora do grupo");
        Assert.assertEquals("US$", config.buscarParametro("teste.config.moeda.dolar"));

        List<Map<String, String>> valores = config.buscaValoresPossiveis("teste.config.moeda");
        Assert.assertEquals(2, valores.size());
        Assert.assertEquals("dolar", valores.get(0).get("nome"));
        Assert.assertEquals(" US$ ", valores.get(0).get("valor"));
        Assert.assertEquals("real", valores.get(1).get("nome"));

        config.removeParametro("teste.config.moeda.dolar");
        Assert.assertNull(config.buscarParametro("teste.config.moeda.dolar"));
        Assert.assertEquals(1, config.buscaValoresPossiveis("teste.config.moeda").size());
    }
}
