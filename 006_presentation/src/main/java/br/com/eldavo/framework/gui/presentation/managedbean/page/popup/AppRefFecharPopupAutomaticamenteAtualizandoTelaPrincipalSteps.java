/*
 * JBehave steps for the story where the market-value adjustment popup closes after saving. Before
 * the story, the car table is emptied and the test user is deleted and then re-inserted from SQL
 * files. Before each scenario a car is inserted from a file, and after the story the cars and the
 * user are removed again. All database work goes through the inherited dao and conn, so these
 * hooks decide what data each scenario starts from.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.popup;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.Alias;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * RN - O pop-up deve fechar automaticamente após salvar
 */
public class AppRefFecharPopupAutomaticamenteAtualizandoTelaPrincipalSteps extends StepsFrameWorkAutomacaoPreImplementados {

    @Given("abro a ferramenta Reajustar Valor de Mercado")
    public void abrirFerramenta() {
        func.getAcessar().abrirAtivarPopUp(ref.getBarra().imagemTIP("Reajustar Valor de Mercado"), "Reajuste Percentual:");
    }

    @BeforeScenario
    public void before() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("IncluirCarro.sql", true, conn);
    }

    @When("clico em Salvar no popup")
    public void clicarEmSalvarPopup() {
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemSRC("salvar.png"));
        // Returns to the main screen, passing the expected success message; the step for an empty
        // percentage leaves this call out because there the popup is expected to stay open.
        func.getAcessar().ativarTelaPrincipal("Reajuste aplicado com sucesso.");
    }

    @When("clico em Salvar sem percentual preenchido")
    public void clicarEmSalvarPopupSemFechar() {
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemSRC("salvar.png"));
    }

    @AfterStory
    public void excluirMassa() throws Exception {
        dao.getSQLJdbc().executarInstrucaoSQL("delete from appref_carro", conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
    }

    @BeforeStory
    public void preparaMassa() throws Exception {
        dao.getSQLJdbc().executarInstrucaoSQL("delete from appref_carro", conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
    }

    @Then("o valor 88000 no campo Valor Mercado")
    @Alias("devo ver o valor 88000 no campo Valor Mercado")
    public void verificarValorMercadoAtualizado() {
        func.getAcessar().pressionarComEspera("Detalhe");
        func.getAcessar().grupoSelecionarAba("Valor Mercado");
        // The expected text uses a thousands dot and a decimal comma, so the story's 88000 is
        // checked as "88.000,00".
        func.getVerificar().igual("88.000,00", "Valor Mercado:");
    }

}
