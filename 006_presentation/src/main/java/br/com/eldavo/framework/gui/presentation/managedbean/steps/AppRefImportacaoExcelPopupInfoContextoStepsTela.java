/*
 * JBehave steps that test Excel import from a screen's toolbar, and whether a context popup with
 * Sim/Não buttons appears before the import starts. importarPlaninha drives the whole upload
 * dialog. The Then steps check for the popup buttons and for a header message that shows the
 * import ran. Data is reloaded by SQL scripts before the story and deleted after it. After each
 * scenario, a popup that is still open is answered with Não, so it does not carry over into the
 * next scenario.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefImportacaoExcelPopupInfoContextoStepsTela extends StepsFrameWorkAutomacaoPreImplementados {

	/**
	 * "$pFabricante" in the step text is bound to the parameter, so any manufacturer name in the
	 * story selects that grid row.
	 */
	@Given("seleciono o Fabricante \"$pFabricante\"")
	public void selecionarFabricante(final String pFabricante) {
		func.getAcessar().selecionarLinha(pFabricante);
	}

	/**
	 * Declared as both Given and When, so stories can use it to set up a state or as the action
	 * under test.
	 */
	@Given("importo uma planilha excel")
	@When("importo uma planilha excel")
	public void importarPlaninha() throws Exception {
		
		func.getEsperar().elementoCarregar(ref.getBarra().imagemTIP("Importar XLS"));
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
		
		func.getEsperar().textoCarregar("Selecione o arquivo para importação");

		// If a file is already attached from an earlier import, the dialog shows the swap button
		// instead of a fresh picker. Pressing it and waiting for it to vanish puts the dialog back
		// in the file-selection state.
		if (selenium.isElementPresent(ref.getPopUp().getImportacao().botaoTrocarArquivo)) {
			func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoTrocarArquivo);
			func.getEsperar().elementoSumir(ref.getPopUp().getImportacao().botaoTrocarArquivo);
		}

		selenium.windowFocus();
		// The spreadsheet is taken from the configured test-data directory plus the fixed file
		// name IncCivicImpv5.xls.
		func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo, propertiesAutomacao.getCaminhoMassaDados() + "IncCivicImpv5.xls" );

		func.getEsperar().elementoCarregar(ref.getPopUp().getImportacao().botaoUpLoad);
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);

		func.getAcessar().ativarTelaPrincipal(ref.getPopUp().getImportacao().botaoTrocarArquivo);
		func.getEsperar().elementoCarregar(ref.getPopUp().getImportacao().botaoImportarArquivo);
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
	}

	@When("navego para a subtela")
	public void navegarSubTela() {
		func.getAcessar().menuSecundarioNavegar("Modelos");
	}

	@Given("estou em uma tela que possua subtela")
	public void navegarTelaESubTela() {
		func.getAcessar().menuPrincipal("Fabricantes");
		func.getAcessar().selecionarLinha("Teste");
	}

	@Then("o popup de informações de contexto não deve ser exibido e a importação realizada")
	public void verificaNaoExistenciaPopupEImportacaoRealizada() {
		// If neither a Sim nor a Não input is present, no popup was shown. The first header
		// message then shows that the import ran straight away.
		func.getVerificar().falso("//input[contains(@value, 'Sim')]",
				"Verificação do botão de sim do popup");
		func.getVerificar().falso("//input[contains(@value, 'Não')]",
				"Verificação do botão de não do popup");
		func.getVerificar().verdadeiro(
				ref.getCabecalho().mensagens(1),
				"Deve existir ao menos uma mensagem na tela");
	}

	@Then("exibir ao menos uma informação de contexto")
	public void verificaMensagem() {
		func.getVerificar().verdadeiro("Organização:", "Verificação da mensagem contida no popup");
		// The popup is answered with Não, so the check leaves no popup open.
		func.getAcessar().pressionarComEspera("Não");
	}

	@Then("a importação não deve ter sido iniciada")
	public void verificaImportacaoNaoRealizada() {
		// A missing first header message is taken as the import not having run.
		func.getVerificar().falso(
				ref.getCabecalho().mensagens(1),
				"Deve existir ao menos uma mensagem na tela");
	}

	@Given("estou em uma tela que não possua contexto")
	public void navegarTelaSemCOntexto() {
		func.getAcessar().menuPrincipal("Cores");
	}

	@Given("estou em uma tela que possua contexto")
	public void navegarTelaComContexto() {
		func.getAcessar().menuPrincipal("Fabricantes");
	}
	
	@Then("o popup com as informações de contexto deve ser exibido")
	public void verificaPopupContexto() {

		func.getVerificar().verdadeiro("//input[contains(@value, 'Sim')]",
				"Verificação do botão de sim do popup");
		func.getVerificar().verdadeiro("//input[contains(@value, 'Não')]",
				"Verificação do botão de não do popup");
	}
	
	@Then("a importação deve ter sido iniciada")
	public void verificaImportacao() {
		func.getVerificar().verdadeiro(
				ref.getCabecalho().mensagens(1),
				"Deve existir ao menos uma mensagem na tela");
		
	}

	@BeforeStory
	public void preparaMassa() throws Exception {
		// Deleting first clears rows left by an earlier interrupted run. Users are inserted before
		// data, the reverse of the deletion order.
		excluiMassa();
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
		} finally {
			conn.close();
		}
	}

	@AfterStory
	public void excluiMassa() throws Exception {
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		} finally {
			conn.close();
		}
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		// These calls pass no connection, unlike excluiMassa, which runs the same two scripts on
		// its own connection.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"));
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
	}
	
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg(){
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}
	
	@Then("devo ver as informações sobre o registro selecionado anteriormente exibidas no popup de contexto")
	public void verificarInformacoesContextoComNavegacao() {
		func.getVerificar().verdadeiro("Nome: Teste", 
				"Informacoes de contexto não foram achadas no popup da importacao");
	}


	@AfterScenario
	public void afterCenario(){
		// The Sim input is used to detect a popup left open by a scenario that did not answer it.
		if(selenium.isElementPresent("//input[@value='Sim']")){
			func.getAcessar().pressionarComEspera("Não");
		}
	}

    /**
     * The label from the story is passed straight through, so "Sim" or "Não" selects which popup
     * answer is pressed.
     */
    @When("clico em \"$pLabel\" no popup de informações de contexto")
    public void clicarBotao(String pLabel){
           func.getAcessar().pressionarComEspera(pLabel);
    }


}
