/*
 * Defines the JBehave steps for a story that checks whether the grid's "Filtrar Registros" filter
 * icon is enabled or disabled on screens, in action modes and on the "Org. Associadas" subscreen.
 * Before the story, user data is reset by running an exclusion script and then an inclusion script
 * on the inherited conn; after the story, the exclusion script runs again. Given steps log in and
 * open screens through func.getAcessar(). When steps press toolbar buttons or switch subscreens.
 * Then steps assert the icon state through func.getVerificar().
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefFiltroDesabilitadoNaConsultaEdicaoSteps extends StepsFrameWorkAutomacao {

	/**
	 * Creates a DesligarControleOrg helper, passes it the selenium instance inherited from the
	 * steps base class, and lets it switch org typing off.
	 */
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {

		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();

	}

	@AfterStory
	public void excluiMassa() throws Exception {

		// Loads the script as a resource stream and runs it on conn, removing the user rows that
		// preparaMassa inserted.
		dao.getSQLJdbc().executarArquivoSQL( FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),conn);

	}

	/**
	 * Step que realiza o login.
	 */
	@Given("eu logo com usuário admin")
	public void loginAdmin() {
		func.getAcessar().logIn("admin", "12345");
	}

	/**
	 * Logs in as usu01 before opening the screen; the step at 44, whose text lacks only the
	 * leading "eu", opens the screen within whatever session already exists.
	 */
	@Given("eu estou na tela de \"$pNomeTela\"")
	public void menu(String pNomeTela) throws Exception {
		func.getAcessar().logIn("usu01","Usu*0001");
		func.getAcessar().menuPrincipal(pNomeTela);
	}
	@Given("estou na tela de \"$pNomeTela\"")
	public void menuPapeis(String pNomeTela) {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@When("navego para \"Org. Associadas\"")
	public void navegarSubTela() throws Exception {
		func.getAcessar().grupoNavegar("Org. Associadas");

	}

	@BeforeStory
	public void preparaMassa() throws Exception {

		// Exclusion runs before inclusion, so rows left over from an earlier run are removed
		// before the same user rows are inserted again.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);

	}

	/**
	 * Seleciona a ação se referindo onde irá ser realizada.
	 * 
	 * @param pAcao
	 *            {@link String} - Botão onde deve ser realizada a ação.
	 */
	@When("seleciono a ação \"$pAcao\"")
	public void selecionarAcao(String pAcao) {
		// Matching is case-insensitive. "Detalhe", "Editar" and "Lista" map to BarraGenerica
		// locators, and any other text is pressed as given; for example "detalhe" becomes
		// BOTAO_DETALHE, while "Salvar" is passed on unchanged.
		String xpath = pAcao;
		if (pAcao.equalsIgnoreCase("Detalhe")) {
			xpath = BarraGenerica.BOTAO_DETALHE;
		} else if (pAcao.equalsIgnoreCase("Editar")) {
			xpath = BarraGenerica.BOTAO_EDITAR;
		} else if (pAcao.equalsIgnoreCase("Lista")) {
			xpath = BarraGenerica.BOTAO_LISTA;
		}
		func.getAcessar().pressionarComEspera(xpath);
	}

	@When("seleciono as ações \"Detalhe\" e \"Editar\"")
	public void selecionarAcoes() {
		// Presses Detalhe first and Editar second, each through pressionarComEspera, so the record
		// is already in detail mode when Editar is pressed.
		selecionarAcao("Detalhe");
		selecionarAcao("Editar");
	}
	/**
	 * Step que verifica se o filtro está desabilitado.
	 */
	@Then("devo ver o filtro do grid desabilitado")
	public void verificarFiltroDesabilitado() {
		func.getVerificar().imagemDesabilitada("Filtrar Registros");
	}

	/**
	 * Step que verifica se o filtro está habilitado.
	 */
	@Then("devo ver o filtro do grid habilitado")
	public void verificarFiltroHabilitado() {
		func.getVerificar().imagemHabilitada("Filtrar Registros");
	}

	/**
	 * Step que verifica se o filtro está habilitado em associados.
	 */
	@Then("devo ver o filtro do grid habilitado em associados")
	public void verificarFiltroHabilitadoAssociados() {
		func.getVerificar().imagemHabilitada("Filtrar Registros");
	}

	/**
	 * Step que verifica se o filtro está habilitado em desassociados.
	 */
	@Then("devo ver o filtro do grid habilitado em desassociados")
	public void verificarFiltroHabilitadoDesassociados() {
		// Unlike the check at 108, which passes the label directly, this one builds the locator
		// through ref.getBarra().getDuplicada().imagemTIP for the disassociated view.
		func.getVerificar().imagemHabilitada(ref.getBarra().getDuplicada().imagemTIP("Filtrar Registros"));
	}
}
