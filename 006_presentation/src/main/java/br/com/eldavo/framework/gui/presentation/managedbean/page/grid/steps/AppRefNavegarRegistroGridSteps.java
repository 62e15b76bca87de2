/*
 * Defines the steps for the row-level navigate button. The story opens Fabricantes with one row
 * selected, then presses the navigate button of Golf2 in the Modelos tab, and finally expects the
 * Modelos screen in detail mode. Before the story, the user and general data are reset on the
 * inherited conn, exclusion before inclusion. After the story, the general data is removed first
 * and the user data last.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.Barra;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefNavegarRegistroGridSteps extends StepsFrameWorkAutomacao {

	@When("clico no botão de navegar do registro Golf2 da subtela de Modelos")
	public void clicarBotaoNavegar() {
		// The Modelos tab is selected first, because the navigate locator for Golf2 refers to a
		// row in that tab's grid.
		func.getAcessar().grupoSelecionarAba("Modelos");
		func.getAcessar().pressionarComEspera(ref.getLista().navegarRegistro("Golf2"));
	}

	@AfterStory
	public void excluiMassa() throws Exception {

		// Teardown runs in the reverse order of setup: the general data goes before the users.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),conn);
	}

	@Given("estou na tela de Fabricantes com o registro Wolksvagem selecionado")
	public void navegarTelaFabricantes() {
		func.getAcessar().menuPrincipal("Fabricantes");
		// Row "7" is passed as text. The step text calls that row Wolksvagem, which holds only as
		// long as GUI_INCLUSAO.sql seeds the rows in the same order.
		func.getAcessar().selecionarLinha("7");
	}

	@BeforeStory
	public void preparaMassa() throws Exception {

		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);

	}

	@Then("devo navegar para a tela de Modelos no modo Detalhe com o registro Golf2 selecionado")
	public void verificarAcaoBotao() {

		func.getVerificar().verdadeiro(Barra.BOTAO_LISTA, "A tela deve estar no modo de detalhe");
		func.getVerificar().igual("Golf2", "Nome:");
		func.getVerificar().verdadeiro("Fabricantes >> Modelos", "A navegacao deve estar presente no Breadcumbs");
	}

}
