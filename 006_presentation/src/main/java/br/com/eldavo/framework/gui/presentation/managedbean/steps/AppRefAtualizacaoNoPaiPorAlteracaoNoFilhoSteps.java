/*
 * JBehave steps that check whether a Fabricante's Valor Total dos Modelos follows changes made in
 * its Modelos sub-screen. Before each scenario, data is rebuilt from SQL files on a connection
 * opened for that purpose. A Given step then fixes the prices of models F1, F2 and F3 at 1000. The
 * navigation steps build a URL that selects manufacturer id 20001 and opens the tAppRefModelos
 * sub-screen in list, inclusion or edit mode. The When steps edit, delete or add a model, or go
 * back through the breadcrumb. The Then step compares the shown total with the value written in
 * the story.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;
import br.com.eldavo.framework.gui.presentation.url.builder.UrlBuilder;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefAtualizacaoNoPaiPorAlteracaoNoFilhoSteps extends StepsFrameWorkAutomacao {

    @Given("estou com a tipificação de orgs desligada")
    public void desligarTipificacaoOrg() {
        // The servlet helper is given the inherited selenium session, so it acts in the same
        // browser as the rest of the steps.
        new DesligarControleOrg().setSelenium( selenium ).testDesligarControleOrg();

    }

    @Given("tenho fabricante Ferrari com 3 modelos com preço de 1.000,00 cada")
    public void fabricanteComTresModelos() throws Exception {
        // This connection is opened only for these updates and closed in finally, so it is
        // released even when an UPDATE fails.
        DatabaseConnection conexao = new ConectarBanco().getConnection();
        try {
            // With all three prices at 1000 the starting rows are known; for example, if F2 is
            // later changed to 2000, the three rows hold 1000 + 2000 + 1000 = 4000.
            dao.getSQLJdbc().executarInstrucaoSQL( "UPDATE APPREF_MODELO SET PRECO = '1000' WHERE NOME='F1'", conexao );
            dao.getSQLJdbc().executarInstrucaoSQL( "UPDATE APPREF_MODELO SET PRECO = '1000' WHERE NOME='F2'", conexao );
            dao.getSQLJdbc().executarInstrucaoSQL( "UPDATE APPREF_MODELO SET PRECO = '1000' WHERE NOME='F3'", conexao );
        } finally {
            conexao.close();
        }
    }

    @Given("navego para Modelos pela tela de Fabricante")
    public void navegarParaModelosPorFabricanteFerrari() {

        // Gera URL
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );
        // Id 20001 is the Fabricante row selected before moving to its Modelos sub-screen. The
        // three navigation steps differ only in the ModoAbertura passed to geraUrl.
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefFabricantes" )
        .comIdSelecionado( "20001" ).navegarParaSubTela( "tAppRefModelos" ).geraUrl( ModoAbertura.LISTA );

        // Abre aplicação
        func.getAcessar().abrirAplicacao( pegarURL );
    }

    @Given("navego para Modelos pela tela de Fabricante, com modo inclusão ativo")
    public void navegarParaModelosPorFabricanteFerrariInclusao() {
        // Gera URL
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefFabricantes" )
        .comIdSelecionado( "20001" ).navegarParaSubTela( "tAppRefModelos" ).geraUrl( ModoAbertura.INCLUSAO );

        // Abre aplicação
        func.getAcessar().abrirAplicacao( pegarURL );
    }

    @Given("navego para Modelos pela tela de Fabricante, com modo alteração ativo")
    public void navegarParaModelosPorFabricanteFerrariAlteracao() {
        // Gera URL
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefFabricantes" )
        .comIdSelecionado( "20001" ).navegarParaSubTela( "tAppRefModelos" ).geraUrl( ModoAbertura.ALTERACAO );

        // Abre aplicação
        func.getAcessar().abrirAplicacao( pegarURL );
    }

    @When("volto pelo breadCrumbs para a tela de Fabricantes")
    public void voltarParaFabricanteViaBreadCumbs() {
        // Clicks the Fabricantes link in the header breadcrumb and waits, which returns to the
        // parent screen whose total the Then step reads.
        func.getAcessar().pressionarComEspera( ref.getCabecalho().navegacao( "Fabricantes" ) );
    }

    @When("altero o valor de um dos modelos para \"$pValor\"")
    public void alterarValorModelos(String pValor) {
        // F2 is the row edited; the story's $pValor text is typed into Preço: and saved.
        func.getAcessar().selecionarLinha( "F2" );
        func.getAcessar().preencherCampo( "Preço:" ).comValor( pValor );
        func.getAcessar().gravar();
    }

    @When("excluo um do modelos")
    public void excluirUmModelo() {
        func.getAcessar().selecionarLinha( "F2" );
        // Excluir is followed by a Sim press that answers the confirmation prompt before the row
        // goes away.
        func.getAcessar().pressionarComEspera( "Excluir" );
        func.getAcessar().pressionarComEspera( "Sim" );
    }

    @When("incluo outro modelo com preço de 1.000,00")
    public void incluirModelo() {
        func.getAcessar().preencherCampo( "Nome:" ).comValor( "F4" );
        func.getAcessar().preencherCampo( "Motorização:" ).comValor( "444" );
        // Values are typed as text in the screen's formats: day/month/year with time here, and a
        // comma as the decimal separator in 1000,00.
        func.getAcessar().preencherCampo( "Dt Entrada:" ).comValor( "20/01/2011 15:59:24" );
        func.getAcessar().preencherCampo( "Preço:" ).comValor( "1000,00" );
        func.getAcessar().gravar();
    }

    @Then("devo ver o valor \"$pValor\" para o campo Valor Total Modelos")
    public void valorTotalAlterado(String pValor) {
        // The story's expected text is compared with the value next to the Valor Total dos
        // Modelos: label, so pValor must be written in the screen's format, such as 1.000,00.
        func.getVerificar().igual( pValor, "Valor Total dos Modelos:" );
    }

    @BeforeScenario
    public void prepararMassaDados() throws Exception {
        DatabaseConnection conexao = new ConectarBanco().getConnection();
        try {
            dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO.sql", true, conexao );
            dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO_USUARIO.sql", true, conexao );
            dao.getSQLJdbc().executarArquivoSQL( "GUI_INCLUSAO_USUARIO.sql", true, conexao );
            dao.getSQLJdbc().executarArquivoSQL( "IncluirMassaBreadcumbAtualizacao.sql", true, conexao );
        } finally {
            conexao.close();
        }
    }
}
