/*
 * JBehave step definitions that drive a browser through the reference screens "Fabricantes" and
 * "Modelos" to check how saved searches behave when one screen is reached by navigation from
 * another. Database state is rebuilt with SQL scripts and statements through the inherited dao:
 * user rows once per story, screen data and saved searches before each scenario, and both removed
 * after the story. Each @Given, @When and @Then method binds one sentence of the story text, and
 * the scenario methods rely on data seeded here, such as the saved search named "Fabricantes".
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefEloNavegacaoSteps extends StepsFrameWorkAutomacao {

	@AfterStory
	public void afterStory() throws Exception {
		// Deletes the screen data before the user data, the reverse of the order they are loaded
		// in.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"));
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
	}

	@BeforeScenario
	public void before() throws Exception {
		// Clears previous screen data before reloading it, so each scenario starts from the same
		// rows.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"));
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("AppRefEloNavegacao.sql"));
		// Clause rows go before their parent search rows, since each clause points to a search
		// through WHERE_ID.
		dao.getSQLJdbc().executarInstrucaoSQL("delete from jsf_tela_where_clause");
		dao.getSQLJdbc().executarInstrucaoSQL("delete from jsf_tela_where");
		// Saved search 50000 named "Fabricantes" for user usu01 on screen tAppRefFabricantes; the
		// step that selects a saved search picks it by that name.
		dao.getSQLJdbc()
		    .executarInstrucaoSQL(
		        "INSERT INTO JSF_TELA_WHERE (ID,TELA_ID,NOME,USU_CODIGO,IND_ALL_USERS) values (50000,(select id from SDRT_DEFINICAO where codigo = 'tAppRefFabricantes'),'Fabricantes','usu01','N')");

		// Clause 50001 hangs on search 50000 and is editable ('S') and not required ('N').
		dao.getSQLJdbc()
		    .executarInstrucaoSQL(
		        "INSERT INTO JSF_TELA_WHERE_CLAUSE (ID, WHERE_ID, CAMPO_ID, OPERADOR, VALOR, IND_EDITAVEL, IND_REQUERIDO, IND_DEFAULT) VALUES (50001, 50000, 308672, 15, null, 'S', 'N', 'N');");
	}

	@BeforeStory
	public void beforeStory() throws Exception {
		// Removes leftover user rows before inserting them, so a rerun does not clash with rows
		// from an earlier story.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"));
	}

	@Then("a condicao deve ser editavel, e não obrigatoria")
	public void cenario1VerificarCondicaoEditavelNaoObrigatoria() {
		func.getVerificar().campoEditavel(ref.getArea().getAreaPesquisa().campo(1));
		// removerLinha on row 1 must be true, which the step takes as the condition not being
		// mandatory.
		func.getVerificar().verdadeiro(ref.getArea().getAreaPesquisa().removerLinha(1),
		    "A condicao nao pode ser obrigatoria");
	}

	@Then("deve existir uma condicao de pesquisa para o campo Id")
	public void cenario1VerificarCondicaoEloNavegacao() throws Exception {

		func.getPesquisar().abrirAreaPesquisa();

		func.getVerificar().verdadeiro(ref.getArea().getAreaPesquisa().campo(1),
		    "Deve existr uma condicao criada na area da pesquisa");
		func.getVerificar().comboSelecionado(ref.getArea().getAreaPesquisa().campo(1), "Id");
	}

	@Then("o campos Id deve estra vazio e não editavel")
	public void cenario2CampoIdDetalheDeveEstarVazio() {
		func.getVerificar().igual("", "Id:");
	}

	@When("clico em incluir")
	public void cenario2ClicarIncluir() {
		func.getAcessar().incluirRegistro();
	}

	@When("salvo a pesquisa com a condicao inicial da tela")
	public void cenario3SalvarPesquisaCondicaoNavegacao() throws Exception {
		func.getPesquisar().abrirAreaPesquisa();
		func.getPesquisar().salvarPesquisaNova("TesteCondNav");
	}

	@When("seleciono novamente essa pesquisa")
	public void cenario3SelecionarPesquisaSalva() {
		func.getAcessar().menuPrincipal("Fabricantes");
		func.getAcessar().selecionarCombo(ref.getBarra().selecionarPesquisa).comValor("TesteCondNav");
	}

	@Then("devo ver as condicoes preenchidas como havia salvo")
	public void cenario3VerificarPesquisaSalvaCondNav() throws Exception {
		func.getPesquisar().abrirAreaPesquisa();
		func.getVerificar().verdadeiro(ref.getArea().getAreaPesquisa().campo(1),
		    "Deve existr uma condicao criada na area da pesquisa");
		func.getVerificar().comboSelecionado(ref.getArea().getAreaPesquisa().campo(1), "Id");
	}

	@Given("tenha uma pesquisa default para a tela de Modelos")
	public void cenario4InserirPesquisaDefaultTelaModelos() throws Exception {
		// Search id 3 named "DefaultModelos" on screen tAppRefModelos, with one clause holding the
		// value 'Honda'; later checks expect it listed in the combo but not applied when Modelos
		// is opened from Fabricantes.
		func.getDao()
		    .getSQLJdbc()
		    .executarInstrucaoSQL(
		        "INSERT INTO JSF_TELA_WHERE (ID,TELA_ID,NOME,USU_CODIGO,IND_ALL_USERS) values (3,(select id from SDRT_DEFINICAO where codigo = 'tAppRefModelos'),'DefaultModelos','usu01','N')");

		func.getDao()
		    .getSQLJdbc()
		    .executarInstrucaoSQL(
		        "INSERT INTO JSF_TELA_WHERE_CLAUSE (ID, WHERE_ID, CAMPO_ID, OPERADOR, VALOR, IND_EDITAVEL, IND_REQUERIDO, IND_DEFAULT) VALUES (90000, 3, 312664, 2, 'Honda', 'S', 'N', 'N')");
	}

	@When("navego para Modelos através da tela de Fabricantes")
	public void cenario4NavegarModelosPorFabricantes() {
		func.getAcessar().menuPrincipal("Fabricantes");
		// Picks the row labelled "FabFilho" so the navigation group opens Modelos from that
		// record.
		func.getAcessar().selecionarLinha("FabFilho");
		func.getAcessar().grupoNavegar("Modelos");
	}

	@Then("deve estar apenas disponivel para selecionar no combo de pesquisas salvas")
	public void cenario4VerificarPesquisaDefaultDisponivelNoCombo() {
		// XPath appended to the combo locator, true only when an option with exactly that text
		// exists.
		func.getVerificar().verdadeiro(ref.getBarra().selecionarPesquisa + "/option[text() = 'DefaultModelos']",
		    "A Pesquisa default deve estar disponivel no Grid");
	}

	@Then("a pesquisa default da tela de Modelos não deve ser executada")
	public void cenario4VerificarPesquisaDefaultNaoExecutada() {
		// The label currently shown in the combo must differ from the default search name.
		String pesquisaSelecionada = selenium.getSelectedLabel(ref.getBarra().selecionarPesquisa);
		func.getVerificar().diferente("DefaultModelos", pesquisaSelecionada);
	}

	@When("clico no botão para salvar pesquisa definida")
	public void cenario5NaoSalvarPesquisaSubTelaPadrao() throws Exception {
		func.getPesquisar().abrirAreaPesquisa();
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Salvar como a pesquisa corrente"));
	}

	@Then("devo ver o check de tornar pesquisa padrão desabilitado")
	public void cenario5VerificarCheckTornarPadraoDesabilitado() {
		// Absolute XPath to the make-default checkbox in the save dialog, so it depends on that
		// dialog's layout.
		func.getVerificar().desabilitado("//td/table/tbody/tr[2]/td[2]/div/input");
	}

	@When("seleciono uma pesquisa já salva")
	public void cenario6InserirPesquisaFabricantes() throws Exception {
		func.getAcessar().selecionarCombo(ref.getBarra().selecionarPesquisa).comValor("Fabricantes");
		func.getPesquisar().abrirAreaPesquisa();
	}

	@Then("devo ver o botão de tornar pesquisa padrão desabilitado")
	public void cenario6VerificarBotaoTornarPadraoDesabilitado() {
		func.getVerificar().desabilitado(ref.getBarra().imagemTIP("Tornar Padrão"));
	}

	@When("navego para Fabricantes")
	public void navegarComboFabricantes() {
		func.getAcessar().navegarPara("Fabricantes");
	}

	@Given("estou na tela de Modelos")
	public void navegarTelaModelos() {
		func.getAcessar().menuPrincipal("Modelos");
		func.getAcessar().executarPesquisa();
	}
}
