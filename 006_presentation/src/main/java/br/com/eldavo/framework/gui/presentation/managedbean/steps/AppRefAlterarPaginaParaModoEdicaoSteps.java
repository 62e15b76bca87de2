/*
 * JBehave steps that open the Fabricantes list straight from a built URL and switch the search
 * area between open and closed. logarURL sets the host and application on UrlBuilder, then builds
 * a list-mode URL for user usu01 in org 1 and opens it. The Then step treats the search area as
 * closed when its add-search-line button is not shown. Story hooks reset the test data through the
 * inherited conn before the story and delete it afterwards.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;
import br.com.eldavo.framework.gui.presentation.url.builder.UrlBuilder;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

/**
 * Métodos de testes automatizados da story {@link AppRefAlterarPaginaParaModoEdicao}
 * 
 */
public class AppRefAlterarPaginaParaModoEdicaoSteps extends StepsFrameWorkAutomacaoPreImplementados {

    @Given("estou na tela de Fabricantes logado com o usuário usu01")
    public void logarURL() throws Exception {
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );

        // navegarPara selects the tAppRefFabricantes screen, and LISTA is the opening mode passed
        // to geraUrl, so the page starts on its list.
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefFabricantes" )
        .geraUrl( ModoAbertura.LISTA );

        func.getAcessar().abrirAplicacao( pegarURL );
    }

    @Given("estou com a área de pesquisa fechada")
    public void fecharAreaPesquisa() throws Exception {
        func.getPesquisar().fecharAreaPesquisa();
    }

    @Given("estou com a área de pesquisa aberta")
    public void abrirAreaPesquisa() throws Exception {
        func.getPesquisar().abrirAreaPesquisa();
    }

    @Then("devo ver a área de pesquisa fechada")
    public void verificarAreaDePesquisaFechada() {
        // The add-search-line button is tested for absence, so the step passes only while the
        // search area hides that button.
        func.getVerificar().falso( BarraGenerica.BOTAO_ADICIONAR_LINHA_PESQUISA,
        "Esperado que área de pesquisa esteja fechada!" );
    }

    @BeforeStory
    public void prepararMassaDados() throws Exception {
        // Delete scripts run before the inserts, so the story starts from a known set of rows even
        // after an aborted run.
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
