/*
 * Checks the environment diagnostic. A new PopUpInformacoesAmbiente builds its list of checks and
 * its list of critical checks. Each list is put into a map keyed by the check's code, and single
 * entries are then asserted on their value and situation. The shared Ambiente instance is set to
 * null before the pop-up is built and again after the test.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.ambiente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.gui.ambiente.Ambiente;
import br.com.eldavo.framework.gui.ambiente.AmbienteSituacao;
import br.com.eldavo.framework.gui.ambiente.VariaveisAmbienteEnum;
import br.com.eldavo.framework.gui.ambiente.VariaveisAmbienteSituacaoEnum;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Diagnóstico do ambiente: a verificação completa que a página de diagnóstico e o pop-up
 * mostram lê o banner do banco (V$VERSION do H2), a JVM e a configuração de homologação.
 */
public class PopUpInformacoesAmbienteTest {

    @After
    public void descartarAmbiente() {
        // Clearing the shared instance keeps the environment this test built from reaching later
        // tests in the same JVM.
        Ambiente.setInstance(null);
    }

    @Test
    public void diagnosticoMostraAsVerificacoes() {
        // Set to null before the pop-up is built, so an instance left by an earlier test is not
        // read.
        Ambiente.setInstance(null);
        PopUpInformacoesAmbiente diagnostico = new PopUpInformacoesAmbiente();

        // Keyed by code: if a code appeared twice, only its last situation would be kept.
        Map<VariaveisAmbienteEnum, AmbienteSituacao> situacoes = new HashMap<VariaveisAmbienteEnum, AmbienteSituacao>();
        for (AmbienteSituacao situacao : diagnostico.getAmbienteSituacao()) {
            situacoes.put(situacao.getCodigo(), situacao);
        }
        AmbienteSituacao banco = situacoes.get(VariaveisAmbienteEnum.BANCO_DADOS);
        assertTrue(banco.getValor(), banco.getValor().startsWith("H2 "));
        // The database check reports a problem on the embedded H2 while still showing the banner
        // as its value.
        assertEquals(VariaveisAmbienteSituacaoEnum.PROBLEMA, banco.getSituacao());
        assertEquals(System.getProperty("java.runtime.version"),
                situacoes.get(VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION).getValor());
        assertEquals(VariaveisAmbienteSituacaoEnum.HOMOLOGADO,
                situacoes.get(VariaveisAmbienteEnum.VM_MEMORY_PERM_SIZE).getSituacao());

        Map<VariaveisAmbienteEnum, AmbienteSituacao> criticas = new HashMap<VariaveisAmbienteEnum, AmbienteSituacao>();
        for (AmbienteSituacao situacao : diagnostico.getAmbienteSituacaoCritico()) {
            criticas.put(situacao.getCodigo(), situacao);
        }
        // The directory check is among the critical ones and passes with the value asserted here.
        assertEquals("target", criticas.get(VariaveisAmbienteEnum.DIRETORIOS).getValor());
        assertEquals(VariaveisAmbienteSituacaoEnum.HOMOLOGADO, criticas.get(VariaveisAmbienteEnum.DIRETORIOS).getSituacao());
        assertTrue(criticas.containsKey(VariaveisAmbienteEnum.DATASOURCE));
    }
}
