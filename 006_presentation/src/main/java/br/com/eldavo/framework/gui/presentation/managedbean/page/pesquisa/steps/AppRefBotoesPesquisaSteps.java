/*
 * JBehave steps that check which buttons the search bar shows, with and without a saved search.
 * Before each scenario, prepararMassa resets the database on a connection of its own. Given steps
 * open a screen or switch off org typification, and When steps click a bar button or save a
 * search. Then steps assert that the Cancel, Save As, Save and Delete images are present or
 * absent. All steps share the func, ref, dao and selenium members inherited from
 * StepsFrameWorkAutomacao.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefBotoesPesquisaSteps extends StepsFrameWorkAutomacao {

	@When("clico em \"$pBotao\"")
	public void clicarBotao(String pBotao){
		// The button is found by the name given in the story text through imagemTIP and pressed
		// with a wait, so the step names the button rather than a locator.
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP(pBotao));
	}
	
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		// Hands the shared selenium session to DesligarControleOrg before running it, so the
		// switch acts in the same browser the scenario uses.
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}
	
	@Given("estou na tela \"$pTela\"")
	public void navegarTela(String pTela){
		func.getAcessar().menuPrincipal(pTela);
	}
	
	@BeforeScenario
	public void prepararMassa() throws Exception{
		// Opens a dedicated connection instead of the inherited conn; the finally block closes it
		// even when a script throws, and the exception still propagates and fails the scenario.
		DatabaseConnection connection = new ConectarBanco().getConnection();
		try {
			// Exclusion scripts run before the inclusion script, and both where tables are emptied
			// in between, so the user data is recreated on a cleared base.
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql",true,connection);
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql",true,connection);
			// JSF_TELA_WHERE_CLAUSE is emptied before JSF_TELA_WHERE.
			dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM JSF_TELA_WHERE_CLAUSE",connection);
			dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM JSF_TELA_WHERE",connection);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql",true,connection);
		} finally {
			connection.close();
		}
	}
	
	@When("salvo uma pesquisa")
	public void salvarPesquisa() throws Exception{
		// Defines and runs the condition Combustível Igual Álcool, then reopens the search area so
		// the save action is reachable, and saves it under the name Pesquisa.
		func.getPesquisar().abrirDefinirExecutar("Combustível","Igual","Álcool");
		func.getPesquisar().abrirAreaPesquisa();
		func.getPesquisar().salvarPesquisaNova("Pesquisa");
	}
	
	@Then("não vejo os botoes Salvar Como e Cancelar na barra de pesquisa")
	public void verificaNaoExisteBotao(){
		// imagemSRC locates a bar image by part of its source, and falso fails with the given
		// message when the element is found.
		func.getVerificar().falso(ref.getBarra().imagemSRC("cancelar"),"Botão Cancelar não deveria estar visível na pesquisa");
		func.getVerificar().falso(ref.getBarra().imagemSRC("salvarComo"),"Botão Salvar Como não deveria estar visível na pesquisa");
	}
	
	@Then("vejo os botoes Salvar Como e Cancelar na barra de pesquisa")
	public void verificarExisteBotao(){
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("cancelar"),"Botão Cancelar deveria estar visível na pesquisa");
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("salvarComo"),"Botão Salvar Como deveria estar visível na pesquisa");
	}
	
	@Then("vejo os botoes Salvar, Cancelar, Salvar Como e Excluir")
	public void verificarExisteBotaoPesquisaSalva(){
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("cancelar"),"Botão Cancelar deveria estar visível na pesquisa");
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("salvarComo"),"Botão Salvar Como deveria estar visível na pesquisa");
		// Uses the fragment salvar.png, since the Save As image name salvarComo also begins with
		// salvar.
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("salvar.png"),"Botão Salvar deveria estar visível na pesquisa");
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("excluir"),"Botão Excluir deveria estar visível na pesquisa");
	}
	
	@Then("vejo os não vejo os botoes Salvar, Cancelar, Salvar Como e Excluir")
	public void verificarNaoExisteBotaoPesquisaSalva(){
		System.out.println(ref.getBarra().imagemSRC("salvar"));
		// Each of the four images must be absent.
		func.getVerificar().falso(ref.getBarra().imagemSRC("cancelar"),"Botão Cancelar não deveria estar visível na pesquisa");
		func.getVerificar().falso(ref.getBarra().imagemSRC("salvarComo"),"Botão Salvar Como não deveria estar visível na pesquisa");
		func.getVerificar().falso(ref.getBarra().imagemSRC("salvar.png"),"Botão Salvar não deveria estar visível na pesquisa");
		func.getVerificar().falso(ref.getBarra().imagemSRC("excluir"),"Botão Excluir não deveria estar visível na pesquisa");
	}
	
	

}
