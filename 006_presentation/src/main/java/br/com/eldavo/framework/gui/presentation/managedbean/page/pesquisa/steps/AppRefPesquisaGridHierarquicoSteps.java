/*
 * JBehave steps that check a search on the hierarchical grid of the Mercadorias screen keeps its
 * tree expanded. The database is reset before each scenario, and the screen is opened directly
 * through a URL built for user usu01 in list mode. The first row is expanded and a search for the
 * child value Trash Metal runs. Then the parent Rock must stay in row 1 with the child in row 2.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;
import br.com.eldavo.framework.gui.presentation.url.builder.UrlBuilder;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefPesquisaGridHierarquicoSteps extends StepsFrameWorkAutomacao {
	
	@BeforeScenario
	public void before() throws Exception{
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql",true,conn);
	} 
	
	@Given("estou na tela \"Mercadorias\"")
	public void navegarTela(){
		// Static configuration with IP and application comes before the builder is created, so the
		// generated URL starts from them.
		UrlBuilder.config(propertiesAutomacao.getIp(),propertiesAutomacao.getAplicacao());
		String url = new UrlBuilder()
				.comUsuario("usu01")
				.navegarPara("tAppRefMercadorias")
				.geraUrl(ModoAbertura.LISTA);
		func.getAcessar().abrirAplicacao(url);
	}
	
	@Given("expando a arvore de registro hierarquicos")
	public void expardirArvoreRegistro(){
		// expandirColapsar(1) toggles the tree of row 1, which opens it here.
		func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar(1));
	}

	@When("executo a pesquisa com o valor do filho")
	public void executarPesquisa() throws Exception{
		func.getPesquisar().abrirDefinirExecutar("Descricao","Igual","Trash Metal");
	}
	
	@Then("devo ver a arvore hierarquica expandida")
	public void validarArvoreExpandida(){
		func.getVerificar().igual("Rock", ref.getLista().linhaColuna(1, "Descricao"));
		func.getVerificar().igual("Trash Metal", ref.getLista().linhaColuna(2, "Descricao"));
	}
	

}
