/*
 * Writes one foreign-key ConstraintTO with a single column pair to XML through SerializacaoUtil
 * and reads it back from an ISO-8859-1 byte stream. It then checks that the name, the type and the
 * referenced column come through, and that parsing an empty string gives null.
 */
package br.com.eldavo.framework.commons.serializacao.teste;

import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.validador.to.ConstraintInfTO;
import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.io.ByteArrayInputStream;

import org.junit.Assert;
import org.junit.Test;

/**
 * SerializacaoUtil reads back, as project classes, the XML it wrote.
 */
public class SerializacaoUtilTest {

    @Test
    public void testIdaEVolta() throws Exception {
        ConstraintTO constraint = new ConstraintTO("SYN_TELA_CAMPO", "CAMPO_TELA_FK", ConstraintTO.TipoConstraint.FK, "SYN_TELA", false);
        constraint.adicionarConstraintInf(new ConstraintInfTO("TELA_ID", "ID"));

        String xml = SerializacaoUtil.getInstance().objetoParaXML(constraint);
        // The string is encoded with the same charset that is passed to xmlParaObjeto, so both
        // sides map bytes to characters the same way.
        ConstraintTO lido = (ConstraintTO) SerializacaoUtil.getInstance().xmlParaObjeto(
            new ByteArrayInputStream(xml.getBytes("ISO-8859-1")), "ISO-8859-1");

        Assert.assertEquals("CAMPO_TELA_FK", lido.getNome());
        Assert.assertEquals("FK", lido.getTipo());
        Assert.assertEquals("ID", lido.getConstraintInfs().get(0).getNomeCampoReferenciado());
        Assert.assertNull(SerializacaoUtil.getInstance().xmlParaObjeto(""));
    }
}
