/*
 * JBehave steps for saving a search as P01 and reloading it, with and without the screen's default
 * condition. Before each scenario, the database is reset and both saved-condition tables are
 * emptied, so P01 never exists beforehand. Given steps change the default value, add conditions
 * and save, and When steps load P01 back. Then steps inspect the search area by row index: row 1
 * holds the default Status Igual condition when present, and user conditions follow at rows 2 and
 * 3. Combo values are checked with comboSelecionado and typed values with igual.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.Alias;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefSalvarPesquisaSteps extends StepsFrameWorkAutomacao {

	@Given("altero o valor da condição default")
	public void alterarValorCondicaoDefault(){
		// valor(1) is the value combo of the default row; choosing Inativo makes the saved search
		// differ from the default Ativo.
		func.getAcessar().selecionarCombo((ref.getArea().getAreaPesquisa().valor(1))).comValor("Inativo");
	}

	@BeforeScenario
	public void before() throws Exception{
		// Exclusion scripts, then inclusion scripts, then the where tables are cleared.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true,conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true,conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE_CLAUSE;", conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE;", conn);
	}

	@Given("clico em salvar")
	public void clicarBotao() throws Exception{
		// Opens the search area before saving; P01 is the name every later step looks up.
		func.getPesquisar().abrirAreaPesquisa();
		func.getPesquisar().salvarPesquisaNova("P01");
	}

	@When("executo a pesquisa salva")
	public void executarPesquisaSalva() throws Exception{
		// Loads P01 by name with the same flag true used everywhere in these steps.
		func.getPesquisar().abrirPesquisaSalva("P01", true);
	}

	@Given("incluo uma condição")
	public void incluirCondicao() throws Exception{
		// Adds a row after the default one without executing, so the user condition lands at row
		// 2.
		func.getPesquisar().adicionarLinhaDefinir("Nome", "Igual", "José");
	}
	
	
	@Given("incluo uma condição em uma nova pesquisa")
	public void incluirCondSemDefault() throws Exception{
		// Uses the define-and-execute path instead; verificarPesquisaCondSemDefault then expects
		// Nome at row 1, with no default row.
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "José");
	}
	
	@Given("duas condições com mesmo campo e operador diferente")
	public void incluirDuasCondComOperadorDiferente() throws Exception{
		// Same field with operators Termina com J and Começa com é, expected back at rows 2 and 3
		// in that order.
		func.getPesquisar().adicionarLinhaDefinir("Nome", "Termina com", "J");
		func.getPesquisar().adicionarLinhaDefinir("Nome", "Começa com", "é");
	}
	

	@Given("estou na tela \"$pTela\"")
	public void navegarTela(String pTela){
		func.getAcessar().menuPrincipal(pTela);
	}
	
	@When("seleciono a pesquisa P01")
	public void selecionarPesquisaP01() throws Exception{
		// Selects ## Sem Pesquisa ## first so that P01 is chosen from a different selection rather
		// than re-chosen while already active.
		func.getPesquisar().abrirPesquisaSalva("## Sem Pesquisa ##",true);
		func.getPesquisar().abrirPesquisaSalva("P01", true);
	}

	@Then("vejo os dados salvos para condição default")
	@Alias("vejo os dados salvos para a P01")
	public void verificarPesquisaCondDefaultAlterado(){
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(1)),"Status");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(1)),"Igual");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().valor(1)),"Inativo");
	}
	
	@Then("vejo os dados salvos para condição default e condição de usuario")
	public void verificarPesquisaCondDefaultUsuario(){
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(1)),"Status");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(1)),"Igual");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().valor(1)),"Ativo");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(2)),"Nome");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(2)),"Igual");
		// The Nome value is compared with igual, while Status values are checked as combo
		// selections.
		func.getVerificar().igual("José",(ref.getArea().getAreaPesquisa().valor(2)));
	}
	
	@Then("vejo os dados salvos sem condição default e com a condição usuario")
	public void verificarPesquisaCondSemDefault(){
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(1)),"Nome");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(1)),"Igual");
		func.getVerificar().igual("José",(ref.getArea().getAreaPesquisa().valor(1)));
	}
	
	@Then("vejo os dados salvos com condição default e as condição com campos iguas")
	public void verificarPesquisaComDuasCond(){
		// Row 1 must still be the default Status Igual Ativo condition.
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(1)),"Status");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(1)),"Igual");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().valor(1)),"Ativo");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(2)),"Nome");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(2)),"Termina com");
		func.getVerificar().igual("J",(ref.getArea().getAreaPesquisa().valor(2)));
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().campo(3)),"Nome");
		func.getVerificar().comboSelecionado((ref.getArea().getAreaPesquisa().operador(3)),"Começa com");
		func.getVerificar().igual("é",(ref.getArea().getAreaPesquisa().valor(3)));
	}
	

}
