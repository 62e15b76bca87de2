/*
 * JBehave steps for a scenario that checks whether a multi-select LOV keeps its selection. Before
 * each scenario, SQL scripts reset the test data. The Given steps open a screen in insert mode and
 * pick rows 1 and 3 in the "Modelos" LOV. The When step reopens the LOV, and the Then step checks
 * that those same rows are still marked. The dao, func and ref objects used unqualified here come
 * from StepsFrameWorkAutomacao.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.steps;

import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefLembrarSelecaoLovMultiselecaoSteps extends StepsFrameWorkAutomacao {

	public AppRefLembrarSelecaoLovMultiselecaoSteps() {
	}

	@BeforeScenario
	public void prepararMassa() throws Exception {
		// One connection is shared by all four scripts and closed in the finally block, even when
		// a script throws.
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			// The deletion scripts run before the insertion scripts, so each scenario starts from
			// the same freshly loaded data.
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
		} finally {
			conn.close();
		}
	}

	@When("abro o lov Modelos novamente")
	public void abrirLovModelos() {
		func.getAcessar().abrirAtivarPopUp("Modelos", "BMW1");
	}

	@Given("digito dois valores no lov Modelos")
	public void digitarValoresLov() {
		// Both values are passed as a single string, separated by a pipe.
		func.getAcessar().preencherCampo("Modelos").comValor("BMW1|Brawn GP21");
	}

	/**
	 * Navega para a tela especificada e inicia uma inclusão
	 * 
	 * @param pTela
	 *            nome da tela
	 */
	@Given("estou na tela \"$pTela\" no modo inclusão")
	public void navegarTela(String pTela) {
		func.getAcessar().menuPrincipal(pTela);
		// After the menu opens the screen, pressing the Incluir toolbar image puts it into insert
		// mode.
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
	}

	@Given("seleciono dois registros no lov Modelos")
	public void selecionarRegistrosLovModelos() {
		// Reuses the When step to open the LOV before choosing rows.
		abrirLovModelos();
		func.getAcessar().selecionarLinha(1);
		func.getAcessar().selecionarLinha(3);
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Selecionar"));
		// Returns to the main screen once the selection is confirmed.
		func.getAcessar().ativarTelaPrincipal(BarraGenerica.BOTAO_GRAVAR);
	}

	@Then("vejo que os dois registros que selecionei previamente ainda estão marcados")
	public void verificarRegistrosAindaSelecionados() {
		// Verifica se os registros realmente tiveram sua seleção mantida
		func.getVerificar().linhaSelecionada(ref.getLista().selecionarLinha(1));
		// Rows 1 and 3 are the same indices selected in selecionarRegistrosLovModelos.
		func.getVerificar().linhaSelecionada(ref.getLista().selecionarLinha(3));
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Cancelar"));
	}
}
