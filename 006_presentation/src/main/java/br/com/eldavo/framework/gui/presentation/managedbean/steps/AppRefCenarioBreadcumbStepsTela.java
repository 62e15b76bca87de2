/*
 * JBehave steps for stories about moving between the Fabricantes list and its Modelos sub-screen,
 * and back again through the breadcrumb. Before each scenario, SQL scripts clear and reload the
 * GUI data and then load the breadcrumb data; after each story, two cleanup methods delete that
 * data. Each step drives the browser through the inherited `func` (actions and checks) and `ref`
 * (element locators). `executarAcoesCenario` chains the smaller steps into one full path:
 * Fabricantes, the Dodge row, the Modelos tab, then the Modelos screen, checking "Ram 1500" along
 * the way.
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

public class AppRefCenarioBreadcumbStepsTela extends StepsFrameWorkAutomacao {

	/**
	 * Has no step annotation, so it runs only when called from Java, here from
	 * `executarAcoesCenario`; it opens the "Modelos" tab of the selected Fabricantes record.
	 */
	public void abrirSubTela() throws Exception {
		func.getAcessar().grupoSelecionarAba("Modelos");
	}

	@Given("o modo de exibição de Modelos seja \"$pModo\"")
	public void alterarExibicao(String pModo) throws Exception {
		
		// Both matches ignore case, and a mode that matches neither branch clicks nothing, so the
		// step ends without any action.
		if (pModo.equalsIgnoreCase("modo detalhe")) {
			
			  func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("modo detalhe."));
			
		} else if (pModo.equalsIgnoreCase("lista")) {
			
			func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("modo lista."));
		}
	  
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		// Turns org typing off by running `DesligarControleOrg` against the inherited `selenium`
		// session.
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@Given("eu tenha navegado para a tela de Modelos através da tela de Fabricantes")
	public void executarAcoesCenario() throws Exception {
		// The order matters: the sub-screen check must run while the Fabricantes screen is still
		// shown, before `navegarSubTela` leaves it. After that, the same record is checked again
		// in the full Modelos list.
		navegarTelaMenuPrincipal("Fabricantes");
		selecionarRegistro("Dodge");
		abrirSubTela();
		verificarExibicaoRegistro("Ram 1500", "lista", "sub-tela");
		navegarSubTela();
		verificarExibicaoRegistro("Ram 1500", "lista", "tela");
	}

	@BeforeScenario
	public void executaScripts() throws Exception {
		// Deletion scripts run before insertion scripts, so each insert works on data the
		// deletions have just cleared.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
		// The breadcrumb data is loaded last, by file name and flag rather than from a resource
		// stream; its counterpart `ExcluirMassaBreadcumb.sql` runs in `limparBase`.
		dao.getSQLJdbc().executarArquivoSQL("IncluirMassaBreadcumb.sql", true, conn);
	}

	@When("realizo a inclusão de um ou mais modelos para o fabricante selecionado")
	public void incluirModelo() {
		// Fills the new Modelo form. The date and price use the Submit variant of field filling,
		// and the date uses the dd/MM/yyyy HH:mm:ss pattern.
		func.getAcessar().incluirRegistro();
		func.getAcessar().preencherCampo("Nome:").comValor("Teste_Modelo_1");
		func.getAcessar().preencherCampo("Motorização:").comValor("123");
		func.getAcessar().preencherCampoSubmit("Dt Entrada:").comValor("16/11/2011 14:47:49");
		func.getAcessar().preencherCampoSubmit("Preço:").comValor("10000000");
		func.getAcessar().gravar();

		// With a text as its first argument, `verdadeiro` checks that the text is on the page; the
		// second argument is the failure message.
		func.getVerificar().verdadeiro("Registro incluído com sucesso", "Regitro não foi incluído com sucesso...");

	}

	@AfterStory
	public void limpaBanco() throws Exception {
		// Runs only the two deletion scripts from `executaScripts`, so the GUI data inserted
		// before each scenario is removed once the story ends.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}
	
	@AfterStory
	public void limparBase() throws Exception {
		// Reaches the DAO through `func.getDao()` rather than the inherited `dao` used by the
		// other scripts.
		func.getDao().getSQLJdbc().executarArquivoSQL("ExcluirMassaBreadcumb.sql", true, conn);
	}

	@When("eu voltar, através do breadcumb, para a tela de \"$pTela\"")
	public void navegarBreadcumb(String pTela) throws Exception {
		func.getAcessar().pressionarComEspera(ref.getCabecalho().navegacao(pTela));
	}

	public void navegarSubTela() throws Exception {
		func.getAcessar().grupoNavegar("Modelos");
	}

	@Given("estou na tela de Fabricantes")
	public void navegarTelaFabricanteToModelo() throws Exception {
		func.getAcessar().menuPrincipal("Fabricantes"); // func. menu principal
		// Sorting by Id in ascending order makes row index 7 point to the same record every run;
		// `verificarRegistoAtualizado` also reads row 7, so the two must stay in step.
		func.getAcessar().ordenarCrescente("Id"); // func. ordenar lista
		func.getAcessar().selecionarLinha(7); // func. selecionar linhha
		func.getAcessar().grupoNavegar("Modelos"); // func. para navegar em
													// grupo
	}

	public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@When("volto para tela de Fabricantes através do BreadCumbs")
	public void navegarTelaModeloToFabricante() throws Exception {
		// Renames fabricante ID 4 straight in the database before clicking the breadcrumb.
		// `verificarRegistosNaoAtualizados` then expects row 4 of the list to still read
		// "Bugatti", not the name written here.
		func.getDao().getSQLJdbc()
				.executarInstrucaoSQL("UPDATE APPREF_FABRICANTE SET NOME = 'Bugatti - TESTE' WHERE ID = 4;");
		func.getAcessar().pressionarComEspera(ref.getCabecalho().navegacao("Fabricantes"));
	}

	@Given("registro \"$pRegistro\" esteja selecionado")
	public void selecionarRegistro(String pRegistro) throws Exception {
		// `ref.getLista().selecionarLinha(pRegistro)` builds the locator of the row holding that
		// text, and `func` clicks it.
		func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha(pRegistro));
	}

	@Then("devo ver o registro \"$pRegistro\" exibida em \"$pModo\" na \"$pAreaTela\"")
	public void verificarExibicaoRegistro(String pRegistro, String pModo, String pAreaTela) throws Exception {

		// "tela" checks the main screen; any other area is treated as the sub-screen. On the
		// sub-screen only the "lista" mode is checked, so other modes check nothing there.
		if (pAreaTela.equalsIgnoreCase("tela")) {

			if (pModo.equalsIgnoreCase("lista")) {

				func.getVerificar().verdadeiro(ref.getLista().selecionarLinha(pRegistro),
						"Esperado que o registro " + pRegistro + " seja exibido em lista na tela");

			} else {
				
				// In any mode other than "lista" on the main screen, the detail field "Nome:" must
				// equal the record name.
				func.getVerificar().igual(pRegistro, ref.getDetalhe().campo("Nome:"));
			}

		} else {

			if (pModo.equalsIgnoreCase("lista")) {

				// The sub-screen list is reached through `getDuplicada()` and matched by record
				// text in the "Nome" column.
				func.getVerificar().verdadeiro(ref.getLista().getDuplicada().linhaColuna(pRegistro, "Nome"),
						"Esperado que o registro " + pRegistro + " seja exibido em lista na sub-tela");
			}
		}
	}

	@Then("o registro selecionado deve estar atualizado")
	public void verificarRegistoAtualizado() {
		func.getVerificar().linhaSelecionada(ref.getLista().selecionarLinha(7));
		// The value uses Brazilian number format: "6.100,00" is six thousand one hundred, with a
		// dot for thousands and a comma for decimals.
		func.getVerificar().igual("6.100,00", ref.getLista().linhaColuna(7, "Valor Total dos Modelos"));
	}

	@Then("os demais registros não devem ser atualizados")
	public void verificarRegistosNaoAtualizados() {
		func.getVerificar().igual("Bugatti", ref.getLista().linhaColuna(4, "Nome"));
	}

	@Then("registro \"$pRegistro\" deve estar selecionado")
	public void verificarRegistroSelecionado(String pRegistro) throws Exception {
		func.getVerificar().linhaSelecionada(ref.getLista().selecionarLinha(pRegistro));
	}

}
