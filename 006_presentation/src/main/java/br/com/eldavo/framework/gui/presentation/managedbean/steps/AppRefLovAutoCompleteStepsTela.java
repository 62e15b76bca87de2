/*
 * Defines the JBehave steps that check LOV autocomplete on the Modelo field. Before each scenario,
 * the SQL resource scripts reset the data and users, and after the story the delete scripts clear
 * them. A step can switch off org typing through the DesligarControleOrg helper, driven by the
 * inherited selenium instance. The When step types one letter and waits for the suggestion list,
 * and the Then step checks the expected suggestions.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefLovAutoCompleteStepsTela extends StepsFrameWorkAutomacao {

	@Given("eu queira incluir um registro")
	public void clicarIncluir() throws Exception {
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		// The helper receives the shared selenium session, so org typing is switched off in the
		// same browser the later steps use.
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@BeforeScenario
	public void executaScripts() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}

	@Given("eu estou na tela de \"$pNomeTela\"")
	public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@When("preencho o lov Modelo com a letra b")
	public void preencherLov() {
		// Include mode must be open so the Modelo field can be edited before the key press.
		func.getAcessar().incluirRegistro();
		// A single "b" key press starts the autocomplete, and the wait stops once "BMW1" appears
		// or after 30 has passed.
		selenium.keyPress(ref.getDetalhe().campo("Modelo:"), "b");
		func.getEsperar().textoCarregarSemVerificarServidorAtivo("BMW1", 30);
	}

	@Then("vejo a lista do auto complete com os valores trazidos")
	public void validarRetornoAutoComplete() {
		// Each suggestion starting with "B" must be present, and any missing entry fails the step
		// with the list-not-shown message.
		func.getVerificar().verdadeiro("BMW1", "Lista do auto complete não foi exibida!");
		func.getVerificar().verdadeiro("BMW12", "Lista do auto complete não foi exibida!");
		func.getVerificar().verdadeiro("Brawn GP21", "Lista do auto complete não foi exibida!");
		func.getVerificar().verdadeiro("Brawn GP22", "Lista do auto complete não foi exibida!");

	}
}
