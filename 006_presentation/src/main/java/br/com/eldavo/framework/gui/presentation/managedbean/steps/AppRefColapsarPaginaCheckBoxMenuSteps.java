/*
 * JBehave steps for a GUI story that checks whether the main menu stays open after choosing a
 * screen, depending on the automatic-close checkbox. Before the story, delete scripts and then
 * insert scripts run on the inherited connection. After the story, the same deletes run again.
 * Each step works through the inherited members: func drives the actions and checks, and ref
 * supplies the menu elements.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefColapsarPaginaCheckBoxMenuSteps extends
		StepsFrameWorkAutomacaoPreImplementados {

	@Given("clico na pasta Gerenciador de Processos sem o checkbox selecionado")
	public void clicarPasta() {
		func.getAcessar().pressionarComEspera("Gerenciador de Processos");
	}

	@When("desmarco o checkbox")
	public void desmarcarCheck() {
		func.getAcessar().deselecionarCheck(
				ref.getMenu().fecharAutomaticamente);
	}

	@AfterStory
	public void excluirMassaDados() throws Exception {
		// Repeats the two deletes that open prepararMassaDados, removing the data this story
		// inserted.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
	}

	@Given("logo no sistema")
	public void fazerLogin() {
		func.getAcessar().logIn("usu01", "Usu*0001");
	}

	@Then("não vejo todo o menu")
	public void naoVisualizarMenu() {
		func.getVerificar().falso(
				ref.getMenu().menuPrincipal("Controle Automotivo"),
				"Controle Automotivo não deveria aparecer na tela");
	}

	@BeforeStory
	public void prepararMassaDados() throws Exception {
		// Deleting before inserting lets the story run again even if an earlier run left its rows
		// behind.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
	}

	@When("seleciono o checkbox")
	public void selecionarCheckbox() {
		// Ticks the checkbox through selecionarLinha; unticking goes through deselecionarCheck
		// instead.
		func.getAcessar().selecionarLinha(
				ref.getMenu().fecharAutomaticamente);
	}

	@When("seleciono uma tela")
	public void selecionarTela() {
		func.getAcessar().menuPrincipal("Carros");
	}

	@When("seleciono uma tela sem marcar o checkbox")
	public void selecionarTelaSemCheckBox() {
		// Uses a different screen from selecionarTela, so the unchecked case checks a separate
		// menu choice.
		func.getAcessar().menuPrincipal("Fabricantes");
	}

	@Then("vejo todo o menu")
	public void visualizarMenu() {
		func.getVerificar().verdadeiro(
				ref.getMenu().menuPrincipal("Controle Automotivo"),
				"Controle Automotivo deveria aparecer na tela");
	}

}
