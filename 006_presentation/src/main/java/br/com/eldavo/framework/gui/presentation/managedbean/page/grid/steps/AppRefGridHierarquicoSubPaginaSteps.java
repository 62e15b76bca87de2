/*
 * Defines the steps for a hierarchical grid on the Mercadorias screen, which is opened either from
 * the main menu or as a subscreen of Fabricantes. Before the story, the user data and the general
 * data are each reset, exclusion before inclusion, on a connection the method opens and closes
 * itself. The two context steps have empty bodies. Then steps compare the text at fixed cell
 * positions of the list with the records expected for each way of opening the screen.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefGridHierarquicoSubPaginaSteps extends StepsFrameWorkAutomacao {

	/**
	 * Opens Fabricantes and then the Mercadorias group, which puts Mercadorias in subscreen mode
	 * rather than menu mode.
	 */
	@When("acesso a tela Fabricantes e seleciono a subtela Mercadorias.")
	public void acessarFabricantes() {
		func.getAcessar().menuPrincipal("Fabricantes");
		func.getAcessar().grupoNavegar("Mercadorias");
	}

	@When("acesso a tela Mercadorias pelo menu principal.")
	public void acessarMercadoriasMenuPrincipal() {
		func.getAcessar().menuPrincipal("Mercadorias");
	}

	/**
	 * The body is empty: the step only lets the story line match, and the condition it describes
	 * has to be present already in the seeded application data.
	 */
	@Given("existe uma condition que restringe o campo idPai a ser NaoVazio para o modo de abertura subtela da tela Mercadorias.")
	public void contexto() {
	}

	@Given("existe uma condition que restringe o campo idPai a ser Vazio para o modo de abertura menu da tela Mercadorias.")
	public void contexto2() {
	}

	
	@When("executo uma pesquisa por Descricao  igual a Trash Metal")
	public void executarPesquisa() throws Exception{
		func.getPesquisar().abrirDefinirExecutar("Descricao", "Igual", "Trash Metal");
	}
	
	@BeforeStory
	public void preparaMassa() throws Exception {
		
		// Opens a dedicated connection from ConectarBanco instead of the inherited conn. The
		// finally block closes it even when one of the scripts throws.
		DatabaseConnection connection = (new ConectarBanco()).getConnection();
		try {
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, connection);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, connection);
		
		// The general data is reset after the user data, and each pair deletes before it inserts.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, connection);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, connection);
		
		} finally {
			connection.close();
		}

	}

	@Then("devo verificar apenas registros que possuem pai.")
	public void verificarRegistrosGridSubtela() {
		func.getVerificar().igual("Trash Metal", ref.getLista().linhaColuna(1, 1));
	}
	
	@Then("devo verificar apenas registros de nivel 0 no grid")
	public void verificarRegistrosNivel0() {
		func.getVerificar().igual("Rock", ref.getLista().linhaColuna(1, 1));
	}
	
	@Then("devo verificar o registro Trash Metal e seu pai (Rock) no grid")
	public void verificarRegistrosPesquisaHierarquica() {
		// After the hierarchical search, the parent Rock is expected in the first row and the
		// match Trash Metal in the row below it.
		func.getVerificar().igual("Rock", ref.getLista().linhaColuna(1, 1));
		func.getVerificar().igual("Trash Metal", ref.getLista().linhaColuna(2, 1));
	}
	
}
