/*
 * Defines JBehave steps that test deleting Fabricantes and Vendedores records that are or are not
 * referenced by a Modelo. Story setup runs the cleanup again, then loads user and GUI data, and
 * teardown deletes both. Each Given step opens a screen, sorts a column ascending and selects a
 * fixed row. The When step presses the Excluir toolbar image, and the Then step checks the message
 * taken from the story text.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefValidarExclusaoSemCascadeSteps extends StepsFrameWorkAutomacao {
   

    @Given("possuo o registro fabricante \"Willians\" que está associado ao modelo \"BMW1\"")
    public void acessarFabricante() {
        func.getAcessar().menuPrincipal("Fabricantes");
        // Sorting by Id first makes row 9 a fixed position, so it selects the record named in the
        // step text only while the loaded data keeps that order.
        func.getAcessar().ordenarCrescente("Id");
        func.getAcessar().selecionarLinha(9);
    }

    @Given("possuo o registro \"Vend Principal\" associado ao \"Civic Pesquisar\"")
    public void acessarVendedores() {
        func.getAcessar().menuPrincipal("Vendedores");
        // The Lista image switches to list view before sorting by Nome, so rows 6 and 2 depend on
        // the alphabetical order of the loaded sellers.
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Lista"));
        func.getAcessar().ordenarCrescente("Nome");
        func.getAcessar().selecionarLinha(6);
    }

    @Given("possuo o registro \"Marcelo\" que não está associado a nenhum modelo")
    public void acessarVendedorMarcelo() {
        func.getAcessar().menuPrincipal("Vendedores");
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Lista"));
        func.getAcessar().ordenarCrescente("Nome");
        func.getAcessar().selecionarLinha(2);
    }
    
    @AfterStory
    public void after() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
    }

    @BeforeStory
    public void before() throws Exception {
        this.after();
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
    }
        
    @When("tento realizar a exclusão do registro")
    public void excluirVendedor() {
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Excluir"));
    }
    
    @Then("devo ver a mensagem \"$pMensagem\"")
    public void verificarMensagem(String pMensagem) {
        // The $pMensagem placeholder is filled from the story line, so one step checks any
        // expected message text.
        func.getVerificar().verdadeiro(pMensagem, "Esperado ver: "+pMensagem);
    }
}
