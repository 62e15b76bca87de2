/*
 * JBehave steps for the Máximo de Registros field on the Fabricantes screen. Before each scenario,
 * the database is reset and the INCLUSAO_FABRICANTES script loads the grid data. A Given step logs
 * in with a fixed user and opens the screen. Another Given step turns off the row count through a
 * servlet URL, and the AfterScenario hook turns it back on after every scenario, so the switch
 * does not carry into later runs. A When step sets the maximum and searches, and Then steps check
 * the default of 200, the grid size and a validation message.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import junit.framework.Assert;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefPesquisaExcedeMaximoSteps extends StepsFrameWorkAutomacao  {
	
	/**
	 * Login code and password used by acessarTelaFabricantes.
	 */
	private static final String CODIGO_LOGIN = "usu01";
	private static final String SENHA_LOGIN = "Usu*0001";

	@Given("estou na tela Fabricantes e existem dois registros no grid")
	public void acessarTelaFabricantes() {
		func.getAcessar().abrirAplicacao();
		func.getAcessar().logIn(CODIGO_LOGIN, SENHA_LOGIN);
		func.getAcessar().menuPrincipal("Fabricantes");
	}
	
	@When("eu alterar o número maximo de registros para \"$pQtde\"")
	public void alterarNumMaximoRegistros(String pQtde) throws Exception{
		// The field is found by its label, filled with the story value and the search is then run,
		// so the new limit applies to that search.
		func.getAcessar().preencherCampo("Máximo de Registros").comValor(pQtde);
		func.getPesquisar().executarPesquisa();
	}
	
	@BeforeScenario
	public void before() throws Exception{
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql",true,conn);
		dao.getSQLJdbc().executarArquivoSQL("INCLUSAO_FABRICANTES.sql",true,conn);
	} 
	
	@Given("desligo o contador de maximo de registros retornados")
	public void desligarCount(){
		// The URL is the configured IP plus application path plus the servlet and countAtivo=off;
		// the step waits up to 30 for the confirmation text without checking that the server is
		// up, then asserts the text is shown.
		func.getAcessar().abrirAplicacao(propertiesAutomacao.getIp()+propertiesAutomacao.getAplicacao()+"/countRegistrosPesquisa?countAtivo=off");
		func.getEsperar().textoCarregarSemVerificarServidorAtivo("O Count para todas as pesquisas na aplicação estão Desativadas",30);
		func.getVerificar().verdadeiro("O Count para todas as pesquisas na aplicação estão Desativadas","O count não foi delisdgado corretamente");
	}

	@AfterScenario
	public void ligarContador(){
		// Runs after every scenario, including those that never turned the count off, and waits
		// for the Ativadas confirmation.
		func.getAcessar().abrirAplicacao(propertiesAutomacao.getIp()+propertiesAutomacao.getAplicacao()+"/countRegistrosPesquisa?countAtivo=on");
		func.getEsperar().textoCarregarSemVerificarServidorAtivo("O Count para todas as pesquisas na aplicação estão Ativadas",30);
		func.getVerificar().verdadeiro("O Count para todas as pesquisas na aplicação estão Ativadas","O count não foi delisdgado corretamente");
	}

	@Then("o valor do campo \"Máximo de Registros\" deve receber o valor padrão 200")
	public void verificarCampoMaximoRegistros() {
		String valorCampo = func.getAcessar().pegarConteudo("Máximo de Registros");
		// Compares the field content with the literal 200 using JUnit Assert directly, not
		// func.getVerificar.
		Assert.assertEquals("O valor do campo Máximo de Registros deve ser 200","200",valorCampo);
	}

	@Then("devo ver dois registros no grid")
	public void verificaRegistrosGrid() {
		// Two rows are proven by selecionarLinha(3) yielding false, meaning no third row exists.
		func.getVerificar().falso(ref.getLista().selecionarLinha(3),"Esperado que nao houvessem 3 linhas");
	}
	
	@Then("devo ver a mensagem \"$pMsg\"")
	public void verificarMensagem(String pMsg) {
		func.getVerificar().verdadeiro(pMsg,"Esperado que a mensagem de validação estivesse na tela");
	}
	
}
