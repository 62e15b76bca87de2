/*
 * JBehave steps that check whether the spreadsheet-deletion icon appears for users with different
 * permissions. Each Given step logs in and records a screen in tela, acessarTela opens that
 * screen, and the Then steps look for the icon. A Given step must therefore run before
 * acessarTela. Test users are recreated once per story, and each scenario's data is cleared before
 * and after it runs.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefServicoExcluirViaPlanilhaSteps extends StepsFrameWorkAutomacao {

	/**
	 * Screen name set by the Given login steps and read by acessarTela; it stays null until one of
	 * those steps runs.
	 */
	private String tela;

	@When("acesso esta tela")
	public void acessarTela() {
		func.getAcessar().menuPrincipal(tela);
	}

	@When("clico no serviço")
	public void acionarServico() {
		// The toolbar image exclusaoPlanilha.png is the same locator that both Then steps use to
		// check visibility.
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemSRC("exclusaoPlanilha.png"));
	}

	@BeforeStory
	public void preparaMassa() throws Exception {
		DatabaseConnection dbUnitCon = new ConectarBanco().getConnection();
		try {
			// remove e depois recria os usuarios da massa de teste
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, dbUnitCon);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, dbUnitCon);
		} finally {
			// Closed in finally, so the connection is released even when either SQL script fails.
			dbUnitCon.close();
		}
	}

	@AfterScenario
	public void after() throws Exception {
		// Runs the deletion script as a classpath resource stream through the dao, not on the
		// story's DbUnit connection.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
	}

	@BeforeScenario
	public void before() throws Exception {
		after();// limpa a massa antes do cenario
		// Loaded only after the cleanup, so leftover rows from a previous scenario do not clash
		// with this scenario's data.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("AppRefServicoExcluirViaPlanilha.sql"));
	}

	@Given("me logo com um usuário com permissão ao Servico e sem a Excluir em uma tela")
	public void logarUsuarioPermissaoApenasExcluir() {
		func.getAcessar().logIn("usu_serv", "12345");
		tela = "Clientes";
	}

	@Given("me logo com um usuário que tenha permissão ao Servico e a Excluir em uma tela")
	public void logarUsuarioPermServExcluirModelos() {
		func.getAcessar().logIn("usu_serv_excluir", "12345");
		tela = "Modelos";
	}

	@Given("me logo com um usuário que tenha permissão ao Servico e a Excluir em uma tela com o serv desabilitado")
	public void loginServExcluirTelaSemServico() {
		// Reuses the Modelos login and then overwrites tela, so this assignment has to come after
		// the call.
		logarUsuarioPermServExcluirModelos();
		tela = "Revendas";
	}

	@Given("me logo com um usuário que tenha permissão ao Servico e não a de Excluir em uma tela")
	public void loginUsuarioPermApenasServico() {
		func.getAcessar().logIn("usu_excluir", "12345");
		tela = "Fabricantes";
	}

	@Given("estou em uma tela que possua o serviço de exclusao via planilha")
	public void navegarTelaComServico() {
		// Opens Modelos directly instead of setting tela, so this step does not need a later
		// acessarTela.
		func.getAcessar().logIn("usu_serv_excluir", "12345");
		func.getAcessar().menuPrincipal("Modelos");
	}

	@Then("não devo ver o icone do serviço junto aos demais do excel")
	public void verificarAcessoNegadoServicoExclusao() {
		func.getVerificar().falso(ref.getBarra().imagemSRC("exclusaoPlanilha.png"),
				"O serviço de exclusão via planilha NÃO deveria estar disponivel para o usuário");
	}

	@Then("devo ver o icone do serviço junto aos demais do excel")
	public void verificarAcessoServico() {
		func.getVerificar().verdadeiro(ref.getBarra().imagemSRC("exclusaoPlanilha.png"),
				"O serviço de exclusão via planilha deveria estar disponivel para o usuário");
	}

	@Then("devo ver no popup a mensagem \"$pMensagem\"")
	public void verificarMensagemLayoutsDiferentes(String pMensagem) {
		// Checks for the given message text, then presses Cancelar to close the popup.
		func.getVerificar().verdadeiro(pMensagem,
				"Deve conter no popup aviso ao usuário que os layouts são diferentes para inclusao/alteracao e Exclusao");
		func.getAcessar().pressionarComEspera("Cancelar");
	}
}
