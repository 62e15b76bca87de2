/*
 * Defines the JBehave steps that check a grid sort order is still used when moving between records
 * in detail mode. The same four SQL resource scripts run before and after each scenario, so the
 * data is reset on both sides of every run. The When steps sort by Id and open the second row in
 * detail, and the Then step moves back and forward, checking the Id shown after each move.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefOrdenacaoDetalheSteps extends StepsFrameWorkAutomacao {

	/**
	 * Re-inserting after the scenario, and not only deleting, leaves the data loaded for whatever
	 * runs next.
	 */
	@AfterScenario
	public void executaScriptsFinal() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
	}

	@BeforeScenario
	public void executaScriptsInicial() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
	}

	@Given("eu estou na tela de \"$pNomeTela\"")
	public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@When("defino um criterio de ordenação")
	public void ordernarId() {
		func.getAcessar().ordenarCrescente("Id");
	}

	@When("mudo um registro para detalhe")
	public void selecionarTornarEditavel() {
		// Row 2 is picked so there is one record before it and one after it to navigate to.
		func.getAcessar().selecionarLinha(2);
		func.getAcessar().pressionarComEspera(BarraGenerica.BOTAO_DETALHE);
	}

	@Then("ao navegar entre os registro vejo que o criterio foi mantido")
	public void verificarOrdenacaoDetalhe() {
		func.getVerificar().igual("2", ref.getDetalhe().campo("Id:"));

		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Anterior"));
		func.getVerificar().igual("1", ref.getDetalhe().campo("Id:"));

		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Próximo"));
		func.getVerificar().igual("2", ref.getDetalhe().campo("Id:"));

		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Próximo"));
		func.getVerificar().igual("3", ref.getDetalhe().campo("Id:"));

	}
}
