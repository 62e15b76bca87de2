/*
 * JBehave steps for a story that logs in, opens the Fabricantes screen and checks the services
 * tool in the page header. The Given steps log in and reach the screen. The When step opens the
 * header's first services entry as a pop-up titled Painel Processos Imediatos. The Then steps
 * check that entry's icon, the pop-up text and the Histórico de dados tool. Story hooks run the
 * SQL files through the inherited conn before the story starts, and run the two delete scripts
 * again after it ends.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Teste da opção dos serviços no header
 * 
 */
public class AppRefServicoHeaderSteps  extends StepsFrameWorkAutomacaoPreImplementados {

    @Given("logo no sistema")
    public void logarSistema() {
        func.getAcessar().logIn( "usu01", "Usu*0001" );
    }

    @Given("acesso a tela Fabricantes")
    public void acessarTela() {
        func.getAcessar().menuPrincipal( "Fabricantes" );
    }

    @When("aciono a ferramenta Serviços no header")
    public void acionarFerramenta() {
        // The pop-up title passed here is the same text that funcionamentoFerramentaServico later
        // expects to find on screen.
        func.getAcessar().abrirAtivarPopUp( ref.getCabecalho().servicoHeader( 1 ), "Painel Processos Imediatos" );
    }

    @Then("devo ver Serviços no header")
    public void servicoNoHeader() {
        func.getVerificar().imagemPresente( ref.getCabecalho().servicoHeader( 1 ), "visualizar-painel.png" );
    }

    @Then("vejo seu correto funcionamento")
    public void funcionamentoFerramentaServico() {
        func.getVerificar().verdadeiro( "Painel Processos Imediatos", "Esperado que texto esteja na tela!" );
    }

    @Then("devo ver Histórico de Dados na barra de ferramentas")
    public void visualizarHistoricoBarraFerramentas() {
        // The XPath looks for the table whose header column reads Ferramentas and, in its body, an
        // image whose onmouseover contains Histórico de dados, so the check passes only when the
        // tool sits in that toolbar.
        func.getVerificar().verdadeiro(
                "//div/table[thead[tr/th/span[text()='Ferramentas']]]/tbody//img[contains(@onmouseover, 'Histórico de dados')]",
                "O Histórico de dados deveria estar na barra de ferramentas" );

    }

    @BeforeStory
    public void prepararMassaDados() throws Exception {
        // Both delete scripts run before the inserts, so rows left by an earlier run that stopped
        // early do not clash with the new ones.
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
