/*
 * Defines JBehave steps for a story about the Modelos inclusion screen marking invalid or missing
 * required fields. Each story starts by running the cleanup scripts again, then loads user and GUI
 * data, and ends by running the same cleanup. Given steps open the screen in inclusion mode or
 * type a bad Fabricante value, and the When step presses the toolbar save button. Then steps build
 * XPath locators from the detail component plus a class predicate, and check both the highlighted
 * fields and the on-screen messages.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.steps;

import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefMarcarCamposValidacaoSteps extends StepsFrameWorkAutomacao {

    @Given("acesso a tela Modelos para inclusão")
    public void acessarTelaModelos() {
        func.getAcessar().menuPrincipal("Modelos");
        // Switches the screen into inclusion mode by pressing the toolbar image whose tooltip is
        // Incluir, using the waiting variant of the press.
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
    }

    @AfterStory
    public void after() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
    }

    @BeforeStory
    public void before() throws Exception {
        // Runs the cleanup first, so rows left by an earlier run are removed before the inserts
        // below.
        after();
        // The user script runs before the GUI data script, and after() deletes them in the
        // opposite order.
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
    }

    @When("eu clico em gravar")
    public void gravar() {
        func.getAcessar().pressionarComEspera(BarraGenerica.BOTAO_GRAVAR);
    }

    @Given("informar um valor invalido para o campo Fabricante")
    public void informarValorInvalidoFabricante() {
        // The value aaaaaaaa is the one the Then step quotes in its expected message, so the two
        // must change together.
        func.getAcessar().preencherCampo("Fabricante").comValor("aaaaaaaa");
    }

    @Then("devo verificar o campo Fabricante  marcado como invalido")
    public void verificarCampoFabricanteDestacado() {
        // Appending the predicate narrows the locator to the first detail textarea only while it
        // carries the valorInvalidoLov class, so the check passes only when the field is
        // highlighted.
        String fabricante = ref.getDetalhe().campoTextArea(1) + "[contains(@class, 'valorInvalidoLov')]";
        func.getVerificar().verdadeiro(fabricante, "Esperado que o campo Fabricante estivesse destacado.");
        func.getVerificar().verdadeiro("Digitado valor (\"aaaaaaaa\") inválido para o campo Fabricante!",
                "Esperado ver mensagem Digitado valor (aaaaaaaa) inválido para o campo Fabricante!");
    }

    @Then("devo verificar os campos Fabricante, Nome e Motorizacao destacados pois eles sao obrigatorios")
    public void verificarCamposDestacados() {
        String fabricante = ref.getDetalhe().campoTextArea(1) + "[contains(@class, 'valorInvalidoLov')]";
        // Detail inputs 3 and 4 are used as Nome and Motorizacao, so reordering the form's inputs
        // breaks these indexes.
        String nome = ref.getDetalhe().campoInput(3) + "[contains(@class, 'valorInvalidoLov')]";
        String motorizacao = ref.getDetalhe().campoInput(4) + "[contains(@class, 'valorInvalidoLov')]";
        
        func.getVerificar().verdadeiro(fabricante, "Esperado que o campo Fabricante estivesse destacado.");
        func.getVerificar().verdadeiro(nome, "Esperado que o campo Nome estivesse destacado.");
        func.getVerificar().verdadeiro(motorizacao , "Esperado que o campo Motorizacao estivesse destacado.");
        // After the highlight checks, each required-field message is looked up by its literal
        // text, accents included.
        func.getVerificar().verdadeiro("Campo Fabricante obrigatório.", "Esperado ver mensagem Campo Fabricante obrigatorio.");
        func.getVerificar().verdadeiro("Campo Motorização obrigatório.", "Esperado ver mensagem Campo Fabricante obrigatorio.");
        func.getVerificar().verdadeiro("Campo Nome obrigatório.", "Esperado ver mensagem Campo Fabricante obrigatorio.");
    }
}
