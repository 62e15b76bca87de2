/*
 * Tests ExpressaoFiltroManager on filter expressions written as left#operator#right conditions
 * joined by &&. A side is tela.campo, a bare campo or a quoted literal, and a (-) or (+) prefix
 * changes the condition's flags. One test checks parsing field by field and one expects
 * SistemaException for malformed text. Another evaluates IN and NOT IN on literals. The last opens
 * a grid page in a JSF test context and checks the value built for a field reference.
 */
package br.com.eldavo.framework.gui.presentation.expressao;

import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.ExpressaoFiltroTO;
import br.com.eldavo.framework.gui.to.Operador;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ExpressaoFiltroManagerTest {

    /**
     * Four conditions are expected: plain, (-), (+) and (-)(+), covering the operators =, >= and
     * IN.
     */
    @Test
    public void testTraduzExpressao() {
        String expressao3Condicoes = "telaTeste1.campoTeste1#=#telaTeste2.campoTeste2 && (-)telaTeste1.campoTeste4#>=#\"400\" && (+)campoTeste4#IN#telaTeste5.campoTeste5 && (-)(+)campoTeste4#=#telaTeste5.campoTeste5";
        List<ExpressaoFiltroTO> condicoes = ExpressaoFiltroManager.getInstance()
                .traduzExpressao("telaTeste1.campoTeste1#=#telaTeste2.campoTeste2 && (-)telaTeste1.campoTeste4#>=#\"400\" && (+)campoTeste4#IN#telaTeste5.campoTeste5 && (-)(+)campoTeste4#=#telaTeste5.campoTeste5");

        if (condicoes.size() != 4) {
            Assert.fail("Não calculou corretamente as condições.");
        }

        // A tela.campo side is split at the dot, giving telaTeste1 and campoTeste1 on the left.
        if (!"telaTeste1".equals(condicoes.get(0).getTelaEsquerda())) {
            Assert.fail("Não calculou corretamente o tela esquerda.");
        }

        if (!"campoTeste1".equals(condicoes.get(0).getCampoEsquerda())) {
            Assert.fail("Não calculou corretamente o campo esquerda.");
        }

        if (!"telaTeste2".equals(condicoes.get(0).getTelaDireita())) {
            Assert.fail("Não calculou corretamente o tela direita.");
        }

        if (!"campoTeste2".equals(condicoes.get(0).getCampoDireita())) {
            Assert.fail("Não calculou corretamente o campo direita.");
        }

        if (!Operador.Igual.equals(condicoes.get(0).getOperador())) {
            Assert.fail("Não calculou corretamente o operador.");
        }

        // With no prefix a condition is both obligatory and visible.
        if (!condicoes.get(0).isCondicaoObrigatorio()) {
            Assert.fail("Não calculou condição obrigatória corretamente.");
        }

        if (!condicoes.get(0).isCondicaoVisivel()) {
            Assert.fail("Não calculou condição visível corretamente.");
        }

        if (!"telaTeste1".equals(condicoes.get(1).getTelaEsquerda())) {
            Assert.fail("Não calculou corretamente o tela esquerda.");
        }

        if (!"campoTeste4".equals(condicoes.get(1).getCampoEsquerda())) {
            Assert.fail("Não calculou corretamente o campo esquerda.");
        }

        // The quoted literal "400" comes back without its quotes as the right value.
        if (!"400".equals(condicoes.get(1).getValorDireita())) {
            Assert.fail("Não calculou corretamente o tela direita.");
        }

        if (!Operador.MaiorIgual.equals(condicoes.get(1).getOperador())) {
            Assert.fail("Não calculou corretamente o operador.");
        }

        if (!condicoes.get(1).isCondicaoObrigatorio()) {
            Assert.fail("Não calculou condição obrigatória corretamente.");
        }

        // The (-) prefix leaves the condition obligatory but makes it not visible.
        if (condicoes.get(1).isCondicaoVisivel()) {
            Assert.fail("Não calculou condição visível corretamente.");
        }

        // A bare campo side has no tela, so telaEsquerda is null.
        if (condicoes.get(2).getTelaEsquerda() != null) {
            Assert.fail("Não calculou corretamente o tela esquerda.");
        }

        if (!"campoTeste4".equals(condicoes.get(2).getCampoEsquerda())) {
            Assert.fail("Não calculou corretamente o campo esquerda.");
        }

        if (!"telaTeste5".equals(condicoes.get(2).getTelaDireita())) {
            Assert.fail("Não calculou corretamente o tela direita.");
        }

        if (!"campoTeste5".equals(condicoes.get(2).getCampoDireita())) {
            Assert.fail("Não calculou corretamente o campo direita.");
        }

        if (!Operador.In.equals(condicoes.get(2).getOperador())) {
            Assert.fail("Não calculou corretamente o operador.");
        }

        // The (+) prefix makes the condition not obligatory while keeping it visible.
        if (condicoes.get(2).isCondicaoObrigatorio()) {
            Assert.fail("Não calculou condição obrigatória corretamente.");
        }

        if (!condicoes.get(2).isCondicaoVisivel()) {
            Assert.fail("Não calculou condição visível corretamente.");
        }

        // With both prefixes the test expects a condition that is not obligatory yet still
        // visible.
        if (condicoes.get(3).isCondicaoObrigatorio()) {
            Assert.fail("Não calculou condição obrigatório corretamente.");
        }

        if (!condicoes.get(3).isCondicaoVisivel()) {
            Assert.fail("Não calculou condição visível corretamente.");
        }
    }

    /**
     * Passes if parsing raises SistemaException, and fails if both expressions are accepted.
     */
    @Test
    public void testTraduzExpressaoErrada() {
        String expressao3Condicoes = "telaTeste1.campoTeste1#=telaTeste2.campoTeste2 && " +
                "telaTeste1.campoTeste4#>=#\"400\" && campoTeste4#IN#telaTeste5.campoTeste5";

        try {
            // The first condition lacks the second #, between = and the right side.
            List<ExpressaoFiltroTO> condicoes = ExpressaoFiltroManager.getInstance()
                    .traduzExpressao("telaTeste1.campoTeste1#=telaTeste2.campoTeste2 && " +
                            "telaTeste1.campoTeste4#>=#\"400\" && campoTeste4#IN#telaTeste5.campoTeste5");

            String expressao4Condicoes = "telaTeste1.#=#telaTeste2.campoTeste2 && telaTeste1.campoTeste4#>=#\"400\" && " +
                    "campoTeste4#IN#telaTeste5.campoTeste5";

            // The first condition here has an empty campo after telaTeste1.
            condicoes = ExpressaoFiltroManager.getInstance()
                    .traduzExpressao("telaTeste1.#=#telaTeste2.campoTeste2 && telaTeste1.campoTeste4#>=#\"400\" && " +
                            "campoTeste4#IN#telaTeste5.campoTeste5");

        } catch (SistemaException e) {
            // If the first call throws, the second expression is never parsed, so the test only
            // shows that at least one is rejected.
            return;
        }

        Assert.fail("Não gerou exception correta.");
    }

    /**
     * IN holds when the left value is one of the values separated by "|", and NOT IN then fails.
     */
    @Test
    public void testInEntreValores() {
        ExpressaoFiltroManager manager = ExpressaoFiltroManager.getInstance();
        // B is one of A and B, so IN holds; both sides are literals and null is passed as the
        // second argument.
        Assert.assertTrue(manager.isExecutaExpressao(manager.traduzExpressao("\"B\"#IN#\"A|B\"").get(0), null));
        Assert.assertFalse(manager.isExecutaExpressao(manager.traduzExpressao("\"B\"#NOT IN#\"A|B\"").get(0), null));
    }

    /**
     * A condition taken from a field of a grid page with no record selected has no value.
     */
    @Test
    public void testCondicaoDeCampoSemRegistroSelecionado() throws Exception {
        ContextoJsfTeste contexto = new ContextoJsfTeste();
        try {
            // Logs in as admin, starts a new request and opens the grid page from the menu before
            // conditions are built.
            contexto.conectarAdministrador("admin");
            contexto.novaRequisicao();
            AbstractPaginaPadrao pagina = (AbstractPaginaPadrao) contexto.abrirDoMenu("tCtrlUsuPapelGridEditavel");
            // the rows of a new search, none selected yet
            pagina.getDadosPagina().carregaDados(pagina.getDadosPagina().getDados());
            // The right side names a field of the open page, and with no row selected the built
            // condition's value must be null.
            List<CondicaoWherePaginaTO> condicoes = ExpressaoFiltroManager.getInstance()
                    .montaListaCondicoes("nomPerfil#=#tCtrlUsuPapelGridEditavel.nomPerfil", pagina);
            Assert.assertNull(condicoes.get(0).getValor());
        } finally {
            // Runs in finally, so the context is released whether the test passes or fails.
            contexto.release();
        }
    }

}
