/*
 * Checks the environment singleton Ambiente after resetting it with setInstance(null), so each
 * getInstance call below builds a fresh evaluation. One test fakes the runtime version property
 * and restores it, one feeds empty directory lists, and one runs inside a transaction opened by
 * TransacaoUtil.
 */
package br.com.eldavo.framework.gui.ambiente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import org.junit.After;
import org.junit.Test;

/**
 * Verificação do ambiente em qualquer JVM: versões sem "-" (formato do Java 9 em diante), lista
 * de diretórios não configurada, e dentro da transação que uma requisição já mantém aberta.
 */
public class AmbienteTest {

    @After
    public void descartarAmbiente() {
        // Leaves no instance built under a test's property or transaction for the next test.
        Ambiente.setInstance(null);
    }

    @Test
    public void verificacaoCompletaComVersaoSemHifen() {
        String versao = System.getProperty("java.runtime.version");
        // The property is replaced before the reset below so the new instance reads "17.0.9+9";
        // finally restores the saved value.
        System.setProperty("java.runtime.version", "17.0.9+9");
        try {
            Ambiente.setInstance(null);
            boolean versaoAvaliada = false;
            for (AmbienteSituacao situacao : Ambiente.getInstance().getSituacaoAmbienteWarning()) {
                // The flag proves the version entry was among the warnings, rather than the loop
                // simply finding nothing.
                if (VariaveisAmbienteEnum.JAVA_RUNTIME_VERSION.equals(situacao.getCodigo())) {
                    assertEquals("17.0.9+9", situacao.getValor());
                    assertEquals(VariaveisAmbienteSituacaoEnum.PROBLEMA, situacao.getSituacao());
                    versaoAvaliada = true;
                }
            }
            assertTrue(versaoAvaliada);
        } finally {
            System.setProperty("java.runtime.version", versao);
        }
    }

    @Test
    public void diretoriosNaoConfiguradosNaoBloqueiamLogin() {
        Ambiente.setInstance(null);
        Ambiente ambiente = Ambiente.getInstance(false);
        // Both null and "" must leave the login unblocked.
        ambiente.avaliarDiretorios(null);
        ambiente.avaliarDiretorios("");
        assertFalse(ambiente.getBloqueiaLogin());
    }

    @Test
    public void verificacaoCompletaDentroDaTransacaoDaRequisicao() {
        // Opened before the evaluation and committed in finally; an absent parameter must come
        // back null inside it.
        TransacaoUtil.begin();
        try {
            Ambiente.setInstance(null);
            assertFalse(Ambiente.getInstance().getSituacaoAmbienteWarning().isEmpty());
            assertEquals(null, Config.getInstance().buscarParametro("ambiente.w18.parametro.ausente"));
        } finally {
            TransacaoUtil.commit();
        }
    }
}
