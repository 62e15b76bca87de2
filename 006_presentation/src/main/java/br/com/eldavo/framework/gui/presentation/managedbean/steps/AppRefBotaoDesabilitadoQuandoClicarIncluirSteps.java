/*
 * JBehave steps that check which toolbar buttons the Fabricantes screen disables while a record is
 * being included or edited. Both When steps open the screen from the main menu. The edit path
 * selects the first row, opens its detail and then presses Editar. The Then steps check that
 * Incluir is shown as disabled, and also Excluir in the edit case. Story hooks reset the data
 * through the inherited conn.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefBotaoDesabilitadoQuandoClicarIncluirSteps extends StepsFrameWorkAutomacaoPreImplementados {

    @Given("logo no sistema")
    public void fazerLogin() {
        func.getAcessar().logIn( "usu01", "Usu*0001" );
    }

    @When("clico no botão Incluir")
    public void clicarBotao() {
        func.getAcessar().menuPrincipal( "Fabricantes" );
        func.getAcessar().pressionarComEspera( ref.getBarra().BOTAO_INCLUIR );
    }

    @When("seleciono um registro e clico no botão Editar")
    public void clicarBotaoEditar() {
        func.getAcessar().menuPrincipal( "Fabricantes" );
        // Row 1 is chosen by position, so the step needs the inserted data to leave at least one
        // Fabricante in the list.
        func.getAcessar().selecionarLinha( 1 );
        // Detalhe is pressed before Editar, so the record is opened in its detail view first.
        func.getAcessar().pressionarComEspera( ref.getBarra().BOTAO_DETALHE );
        func.getAcessar().pressionarComEspera( ref.getBarra().BOTAO_EDITAR );
    }

    @Then("vejo botão desabilitado")
    public void botaoIncluirDesabilitado() {
        // The button is looked up through the BarraGenerica constant, the same locator the When
        // step pressed through ref.getBarra().
        func.getVerificar().imagemDesabilitada( BarraGenerica.BOTAO_INCLUIR );
    }

    @Then("vejo botões desabilitados")
    public void botaoDesabilitado() {
        func.getVerificar().imagemDesabilitada( BarraGenerica.BOTAO_INCLUIR );
        func.getVerificar().imagemDesabilitada( BarraGenerica.BOTAO_EXCLUIR );
    }

    @BeforeStory
    public void prepararMassaDados() throws Exception {
        // Delete scripts run ahead of the inserts, so each story begins without rows from an
        // earlier run.
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO_USUARIO.sql", true, conn );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO.sql", true, conn );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_INCLUSAO_USUARIO.sql", true, conn );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_INCLUSAO.sql", true, conn );
    }

    @AfterStory
    public void excluirMassaDados() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO_USUARIO.sql", true, conn );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO.sql", true, conn );
    }

}
