/*
 * JBehave step definitions drive the spreadsheet deletion feature through the GUI, using the
 * inherited func, ref, dao and conn members. Before and after each scenario, SQL scripts reset the
 * user data. The Given steps open the feature, the screen or an imported file. The When steps
 * confirm context, import and run the deletion, and the Then steps check the messages shown on
 * screen or in the popup.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.exclusaoplanilha.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefExclusaoViaPlanilhaJobSteps extends StepsFrameWorkAutomacao {

    @Given("acesso a funcionalidade \"Exclusão via Planilha\"")
    public void acessarExclusao() {
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Excluir via XLS"));

    }

    @AfterScenario
    public void after() throws Exception {

        // Only the deletion script runs here, removing the rows that the before hook inserted.
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);

    }

    @BeforeScenario
    public void before() throws Exception {

        // Deleting first means the following insert starts from the same state even if an earlier
        // scenario ended without its after hook.
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);

    }

    @When("confirmo as informações de contexto")
    public void confirmarInformacoesContexto() {
        // verifica se inf. de contexto exibe a organização esperada
        func.getVerificar().verdadeiro("Org Adm da Instância ",
            "Esperado verificar no popup de informacoes de contexto \"Organização: Org Adm da Instância \"");

        // The confirmation is pressed only after the context check, so a wrong organization fails
        // the step before the popup is accepted.
        func.getAcessar().pressionarComEspera("Sim");

    }

    @When("clico em executar a exclusão")
    public void executarExclusao() throws InterruptedException {

        // Waiting for the button to become enabled keeps the press from hitting it while it is
        // still disabled.
        func.getEsperar().botaoHabilitar("Executar Exclusão");
        func.getAcessar().pressionarComEspera("Executar Exclusão");

    }

    /**
     * The same method serves as a setup step and as an action step, so stories can import in
     * either clause.
     */
    @Given("importo o arquivo \"$pNomePlanilha\"")
    @When("importo o arquivo \"$pNomePlanilha\"")
    public void importarPlanilhaExclusao(String pNomePlanilha) throws Exception {

        func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo, pNomePlanilha);
        func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);

    }

    @Given("estou na tela de Fabricantes")
    public void navegarVendedores() {
        // realiza a navegacao para a funcionalidade de Fabricantes
        func.getAcessar().menuPrincipal("Fabricantes");

    }

    @Then("devo ver a mensagem \"$pMensagem\"")
    public void verificarCriacaoProcesso(String pMensagem) {
        func.getVerificar().verdadeiro(pMensagem, "Esperado verificar mensagem: " + pMensagem);

    }

    @Then("devo ver a mensagem \"$pMensagem\" no popup")
    public void verificarMensagemPopUp(String pMensagem) {
        // The popup window titled "Exclusão via Planilha" is activated first, so the message is
        // searched there rather than on the main screen.
        func.getAcessar().ativarTela("null", "Exclusão via Planilha");
        func.getVerificar().verdadeiro(pMensagem, "Esperado verificar mensagem: " + pMensagem);

    }

}
