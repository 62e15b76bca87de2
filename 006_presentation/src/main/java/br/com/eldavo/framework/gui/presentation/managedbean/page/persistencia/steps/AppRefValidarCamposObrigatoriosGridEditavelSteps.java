/*
 * Defines JBehave steps checking that an editable grid on the Cores screen flags missing required
 * cells row by row. Setup reloads only the user script, after first running its delete script, and
 * teardown deletes it again. The story opens the screen and adds records. It then fills four grid
 * rows so that each row leaves out one required column. Finally it checks that those cells carry
 * the invalid class and, after saving, that a message appears for each faulty row.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefValidarCamposObrigatoriosGridEditavelSteps extends StepsFrameWorkAutomacao {

    @Given("estou na tela de Cores")
    public void acessarTelaCores() {
        func.getAcessar().menuPrincipal("Cores");
    }

    @AfterStory
    public void after() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
    }

    @BeforeStory
    public void before() throws Exception {
        // Runs the delete script first, so the user rows are inserted only after any copies left
        // by an earlier run are removed.
        after();
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
    }

    @When("estou incluindo registros")
    public void clicarIncluir() {
        func.getAcessar().incluirRegistro();
    }

    @When("deixo de preencher alguns campos Obrigatórios")
    public void preencherCamposInclusao() {
        // Odd rows get only Cor and even rows only Tipo: row 1 is Preto with no Tipo, row 2
        // Metálico with no Cor, row 3 Azul with no Tipo, row 4 Fosco with no Cor. The Then steps
        // expect exactly these gaps.
        func.getAcessar().preencherCampo(ref.getLista().gridEditavelCampo(1, "Cor")).comValor("Preto");
        func.getAcessar().preencherCampo(ref.getLista().gridEditavelCampo(2, "Tipo")).comValor("Metálico");
        func.getAcessar().preencherCampo(ref.getLista().gridEditavelCampo(3, "Cor")).comValor("Azul");
        func.getAcessar().preencherCampo(ref.getLista().gridEditavelCampo(4, "Tipo")).comValor("Fosco");
    }

    @Then("devo ver os campos com erro em destaque")
    public void verificarCampoDestaque() {
        // Each locator is a grid cell plus the valorInvalidoLov class predicate and points at the
        // column left empty in that row, so the four checks mirror the fills above.
        String tipoLinha1 = ref.getLista().gridEditavelCampo(1, "Tipo") + "[contains(@class, 'valorInvalidoLov')]";
        String tipoLinha3 = ref.getLista().gridEditavelCampo(3, "Tipo") + "[contains(@class, 'valorInvalidoLov')]";
        String corLinha2 = ref.getLista().gridEditavelCampo(2, "Cor")+ "[contains(@class, 'valorInvalidoLov')]";
        String corLinha4 = ref.getLista().gridEditavelCampo(4, "Cor") + "[contains(@class, 'valorInvalidoLov')]";
        
        func.getVerificar().verdadeiro(tipoLinha1, "Esperado que o campo Tipo - linha 1 estivesse destacado.");
        func.getVerificar().verdadeiro(tipoLinha3, "Esperado que o campo Tipo - linha 3 estivesse destacado.");
        func.getVerificar().verdadeiro(corLinha2 , "Esperado que o campo Cor - LInha 2 estivesse destacado.");
        func.getVerificar().verdadeiro(corLinha4, "Esperado que o campo Cor - Linha 4 estivesse destacado.");
    }

    @Then("devo ver a mensagem de campo obrigátorio para cada linha com erro")
    public void verificarMensagemErro() {
        // The save is triggered inside this Then step, so the per-row messages are checked only
        // after the grid has been submitted.
        func.getAcessar().gravar();
        
        // Each message is prefixed with its row number, so the expected texts are tied to the row
        // order used when filling the grid.
        func.getVerificar().verdadeiro("Linha 1: Campo Tipo obrigatório.", "Mensagem de validcao de campos obrigatorio nao está presente na tela");
        func.getVerificar().verdadeiro("Linha 2: Campo Cor obrigatório.", "Mensagem de validcao de campos obrigatorio nao está presente na tela");
        func.getVerificar().verdadeiro("Linha 3: Campo Tipo obrigatório.", "Mensagem de validcao de campos obrigatorio nao está presente na tela");
        func.getVerificar().verdadeiro("Linha 4: Campo Cor obrigatório.", "Mensagem de validcao de campos obrigatorio nao está presente na tela");
    }

}
