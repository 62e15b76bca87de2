/*
 * Checks that DataUtil.toJavaFormat turns space- or underscore-separated words into lower camel
 * case, whatever the input's letter case.
 */
package br.com.eldavo.framework.commons.data.test;

import br.com.eldavo.framework.commons.data.DataUtil;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Classe de testes para a classe {@link DataUtil}.
 */
public class DatUtilTest
{

    /**
     * Teste da conversão de string.
     */
    @Test
    public void camelCaseTest()
    {
        String textoBase1 = "Nota Fiscal Paulista";
        String textoBase2 = "nota_fiscal_paulista";
        // All-uppercase input must give the same result as the lowercase one, so the input's
        // letter case is ignored.
        String textoBase3 = "NOTA_FISCAL_PAULISTA";
        String textoBase4 = "NOTA";
        String textoBase5 = "nota Fiscal Paulista";

        Assert.assertEquals("notaFiscalPaulista", DataUtil.toJavaFormat(textoBase1, " "));
        Assert.assertEquals("notaFiscalPaulista", DataUtil.toJavaFormat(textoBase2, "_"));
        Assert.assertEquals("notaFiscalPaulista", DataUtil.toJavaFormat(textoBase3, "_"));
        // Uses the overload without a separator; a single word just comes back lowercased.
        Assert.assertEquals("nota", DataUtil.toJavaFormat(textoBase4));
        Assert.assertEquals("notaFiscalPaulista", DataUtil.toJavaFormat(textoBase5, " "));
    }

}
