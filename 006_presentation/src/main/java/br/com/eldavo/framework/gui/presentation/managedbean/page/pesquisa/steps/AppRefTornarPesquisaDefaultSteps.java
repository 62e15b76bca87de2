/*
 * Defines the JBehave steps for scenarios that make a saved search the default one on the
 * Fabricantes and Mercadorias screens. Setup comes from SQL scripts run before each scenario and
 * from direct inserts. Given and When steps then create, save or mark searches through the UI,
 * using the inherited func, ref, dao, selenium and conn members. Then steps read the search combo
 * and check the label with the "(Padrão) " prefix and whether the "Tornar Padrão" button is
 * enabled.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.fwa.fabricaXPath.telas.PopUpPesquisaSalvar;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;
import org.junit.Assert;

public class AppRefTornarPesquisaDefaultSteps extends StepsFrameWorkAutomacao {

	@Given("estou na tela Fabricantes")
	public void acessarFabricantes() {
		func.getAcessar().menuPrincipal("Fabricantes");
	}

	@Given("estou na tela de Mercadorias")
	@When("volto para ela")
	public void acessarMercadorias() {
		func.getAcessar().menuPrincipal("Mercadorias");
	}

	@When("altero essa pesquisa")
	public void alterarPesquisa() throws Exception {
		// The default search is opened by its combo label, which carries the "(Padrão) " prefix,
		// as the assertions in the Then steps also expect.
		func.getPesquisar().abrirPesquisaSalva("(Padrão) PesqPadrao", true);
		func.getPesquisar().abrirAreaPesquisa();
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Salvar"));
	}
	
	@BeforeScenario
	public void before() throws Exception{
		// Runs before every scenario: both exclusion scripts first, then both inclusion scripts,
		// so each scenario starts from the rows the scripts rebuild and not from rows left by an
		// earlier scenario.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
	}
	@Given("tenho uma pesquisa salva como padrão")
	public void inserirPesquisaPadrao() throws Exception  {
		// The three inserts run in this order because the clause and the default row both point at
		// where id 999. This first row is a search named PesqPadrao for usu01 on the screen whose
		// sdrt_definicao code is tAppRefFabricantes, with Ind_All_Users 'N'.
		func.getDao().getSQLJdbc().executarInstrucaoSQL("Insert Into Jsf_Tela_Where(Id, Tela_Id, Nome, Usu_Codigo, Ind_All_Users) Values (999, " +
				 "(select id from sdrt_definicao where codigo = 'tAppRefFabricantes'), 'PesqPadrao', 'usu01', 'N');", conn);
		
		// Attaches clause 9999 to where 999; the remaining literal values are inserted as given.
		func.getDao().getSQLJdbc().executarInstrucaoSQL("Insert Into Jsf_Tela_Where_Clause (Id, Where_Id, Campo_Id, Operador, Valor, Ind_Editavel, Ind_Requerido) Values (9999, 999, 309103, 2, 2121, 'S', 'N');", conn);
		
		// Marks where 999 as usu01's default on the same screen, which is why the combo later
		// shows "(Padrão) PesqPadrao".
		func.getDao().getSQLJdbc().executarInstrucaoSQL("Insert Into Jsf_Tela_Usu_Where_Default (Id, Tela_Id, Where_Id, Usu_Codigo) Values (99999, " +
				 "(select id from sdrt_definicao where codigo = 'tAppRefFabricantes'), 999, 'usu01');", conn);
	}
	
	@Given("crio uma pesquisa padrão na tela de Mercadorias")
	public void inserirPesquisaPadraoMercadoria() throws Exception {
		func.getAcessar().menuPrincipal("Mercadorias");
		// Defines and runs an "ID Diferente 58421" filter and saves it as "Padrão Merc", then
		// makes it the default; verificarPesquisaPadrao expects the label "(Padrão) Padrão Merc".
		func.getPesquisar().abrirDefinirExecutar("ID", "Diferente", "58421");
		func.getPesquisar().salvarPesquisaNova("Padrão Merc");
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Tornar Padrão"));
	}

	@Then("verifico que a pesquisa \"$pPesq\" é considerada padrao e vem selecionada quando acesso a tela")
	public void pesquisaObrigatoria(String pPesq) throws Exception {
		// Leaving for Carros and coming back makes Fabricantes load again. The label of the first
		// select on the page must then equal "(Padrão) " + pPesq; for example, pPesq "PesqPadrao"
		// gives "(Padrão) PesqPadrao".
		func.getAcessar().menuPrincipal("Carros");
		func.getAcessar().menuPrincipal("Fabricantes");
		String selectedValue = selenium.getSelectedLabel("//select");
		Assert.assertEquals("(Padrão) " + pPesq, selectedValue);
	}
	
	@When("saio da tela")
	public void sairTela(){
		func.getAcessar().menuPrincipal("Carros");
	}

	@When("salvo uma pesquisa")
	public void salvarComo() throws Exception{
		func.getPesquisar().abrirPesquisaSalva("Ferrari", true);
		PopUpPesquisaSalvar popUpSalvar = new PopUpPesquisaSalvar();
		// After "Salvar como" the step waits for the name field before typing. After saving it
		// waits for the save button to vanish, so the next step runs only once the popup has
		// closed.
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Salvar como a pesquisa"));
		func.getEsperar().elementoCarregar(popUpSalvar.campoNomePesquisa);
		func.getAcessar().preencherCampoSubmit(popUpSalvar.campoNomePesquisa).comValor("Ferrari 2");
		func.getAcessar().pressionarComEspera(popUpSalvar.botaoSalvar);
		func.getEsperar().elementoSumir(popUpSalvar.botaoSalvar);
	}	
	@When("salvo a pesquisa \"Ferrari\" como \"Ferrari 2\" e a torno default")
	public void salvarComoTornandoPadrao() throws Exception{
		PopUpPesquisaSalvar popUpSalvar = new PopUpPesquisaSalvar();
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "XXX");
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Salvar como a pesquisa"));
		func.getEsperar().elementoCarregar(popUpSalvar.campoNomePesquisa);
		func.getAcessar().preencherCampoSubmit(popUpSalvar.campoNomePesquisa).comValor("Ferrari 2");
		// Ticks the input at a fixed table position in the popup, which this step relies on to
		// make "Ferrari 2" the default; a change in the popup layout would break this XPath.
		func.getAcessar().selecionar("//td/table/tbody/tr[2]/td[2]/div/input");
		selenium.click(popUpSalvar.botaoSalvar);
		func.getEsperar().elementoSumir(popUpSalvar.botaoSalvar);
	}
	
	@When("torno a pesquisa \"Ferrari\" default")
	public void tornarPesquisaDefault() throws Exception{
		func.getPesquisar().abrirPesquisaSalva("Ferrari", true);
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Tornar Padrão"));
	}
	
	@Then("vejo o botão Tornar Padrão desabilitado PesqPadrao")
	public void verificarBotaoTornarPadraoDesabilitado(){
		// With the default search selected, the button must be disabled.
		func.getVerificar().comboSelecionado(ref.getBarra().selecionarPesquisa, "(Padrão) PesqPadrao");
		func.getVerificar().desabilitado(ref.getBarra().imagemTIP("Tornar Padrão"));
	}
	@Then("vejo o botão Tornar Padrão desabilitado Ferrari 2")
	public void verificarBotaoTornarPadraoDesabilitadoFerrari(){
		func.getVerificar().comboSelecionado(ref.getBarra().selecionarPesquisa, "(Padrão) Ferrari 2");
		func.getVerificar().desabilitado(ref.getBarra().imagemTIP("Tornar Padrão"));
	}
	@Then("vejo o botão Tornar Padrão habilitado")
	public void verificarBotaoTornarPadraoHabilitado(){
		// A search that is not the default has no prefix, and the button must be enabled.
		func.getVerificar().comboSelecionado(ref.getBarra().selecionarPesquisa, "Ferrari 2");
		func.getVerificar().habilitado(ref.getBarra().imagemTIP("Tornar Padrão"));
	}

	@Then("verifico a pesquisa padrão anterior como uma pesquisa normal")
	public void verificarPesquisa() throws Exception{
		String[] comboTela = func.getAcessar().pegarValoresSelect(ref.getBarra().selecionarPesquisa);
		// The old default PesqPadrao is expected without the prefix, while "Ferrari 2" now carries
		// it.
		String[] comboEsperado = {"## Sem Pesquisa ##", "(Padrão) Ferrari 2", "Ferrari", "PaisFabricante", "PesqPadrao"};
		func.getVerificar().igual(comboEsperado, comboTela);
	}
	
	@Then("verifico se a pesquisa Padrão Merc é considerada padrão e vem selecionada quando acesso a tela de Mercadorias")
	public void verificarPesquisaPadrao(){
		func.getAcessar().menuPrincipal("Mercadorias");
		String selectedValue = selenium.getSelectedLabel("//select");
		Assert.assertEquals("(Padrão) Padrão Merc", selectedValue);
	}
	
}
