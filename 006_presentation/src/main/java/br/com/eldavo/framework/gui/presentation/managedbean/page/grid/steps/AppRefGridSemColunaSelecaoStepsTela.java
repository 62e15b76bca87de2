/*
 * Defines the steps that check whether a grid has a row-selection column, both on a main screen
 * and on the "Mercadorias do Opcional" subscreen. Before the story, users are reset and
 * GridSemSelecaoMercadoria.sql is loaded. After the story, the user rows are removed and two
 * tables are emptied. Both hooks open their own ConectarBanco connection and close it in finally.
 * Then steps decide whether the column exists from the result of selecionarLinha(1) on the
 * relevant list.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

public class AppRefGridSemColunaSelecaoStepsTela extends StepsFrameWorkAutomacao {

	/**
	 * Performs the same navigation as navegarSubTela at 237; each exists so that a different story
	 * wording can match it.
	 */
	@Given("abro a subtela de Mercadorias do Opcional")
	public void abrirSubTela() throws Exception {
		func.getAcessar().grupoNavegar("Mercadorias do Opcional");
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@AfterStory
	public void excluiMassa() throws Exception {

		DatabaseConnection connection = (new ConectarBanco()).getConnection();
		try {
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),connection);
		// Clears APPREF_DESCRICAO_MERCADORIA before APPREF_OPCIONAL. Neither DELETE has a WHERE
		// clause, so every row in both tables is removed, not only the rows this story inserted.
		dao.getSQLJdbc().executarInstrucaoSQL( "DELETE FROM APPREF_DESCRICAO_MERCADORIA", connection);
		dao.getSQLJdbc().executarInstrucaoSQL( "DELETE FROM APPREF_OPCIONAL", connection);
		} finally {
		connection.close();
		}
	}

	/**
	 * Only opens the menu entry. Unlike the step with the same text in
	 * AppRefFiltroDesabilitadoNaConsultaEdicaoSteps, it does not log in first.
	 */
	@Given("eu estou na tela de \"$pNomeTela\"")
	public void menu(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@Given("navego para a subtela de Mercadorias do Opcional")
	public void navegarSubTela() throws Exception {
		func.getAcessar().grupoNavegar("Mercadorias do Opcional");
	}

	@BeforeStory
	public void preparaMassa() throws Exception {
		DatabaseConnection connection = (new ConectarBanco()).getConnection();
		try {
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, connection);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, connection);
		dao.getSQLJdbc().executarArquivoSQL("GridSemSelecaoMercadoria.sql", true, connection);
		} finally {
		connection.close();
		}

	}

	/**
	 * Step que verifica se o Grid tem a coluna de seleção.
	 */
	@Then("devo ver o grid na subtela $pCondicao a coluna de seleção")
	public void verificarGridSubTela(String pCondicao) throws Exception {
		// "com" in any letter case expects row 1 of the duplicated list, the subscreen grid, to be
		// selectable; any other word, such as "sem", expects it not to be.
		if (pCondicao.equalsIgnoreCase("com")) {
			func.getVerificar().verdadeiro(ref.getLista().getDuplicada().selecionarLinha(1), "O Grid deveria ter o grid");
		} else {
			func.getVerificar().falso(ref.getLista().getDuplicada().selecionarLinha(1), "O Grid nao deveria ter o grid");
		}
	}

	/**
	 * Step que verifica se o Grid tem a coluna de seleção.
	 */
	@Then("devo ver o grid $pCondicao a coluna de seleção")
	public void verificarGridTela(String pCondicao) throws Exception {
		// Applies the same "com"/other rule as verificarGridSubTela, but to the main list from
		// ref.getLista() instead of the duplicated one.
		if (pCondicao.equalsIgnoreCase("com")) {
			func.getVerificar().verdadeiro(ref.getLista().selecionarLinha(1), "O Grid deveria ter o grid");
		} else {
			func.getVerificar().falso(ref.getLista().selecionarLinha(1), "O Grid nao deveria ter o grid");
		}
	}
}
