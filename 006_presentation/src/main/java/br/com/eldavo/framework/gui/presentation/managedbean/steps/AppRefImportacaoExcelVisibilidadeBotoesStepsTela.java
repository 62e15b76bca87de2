/*
 * JBehave steps that check whether the toolbar shows the Excel export and import icons. Each Then
 * step checks both icons together, so a story line about either button leads to the same pair of
 * assertions. Before the story, data is cleared and reloaded with SQL scripts; after it, the same
 * data is deleted again.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.Alias;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

public class AppRefImportacaoExcelVisibilidadeBotoesStepsTela extends StepsFrameWorkAutomacaoPreImplementados {

	/**
	 * Through the alias, the export sentence and the import sentence both run this method, which
	 * asserts both icons.
	 */
	@Then("o botão exportacao de planilha deve aparecer")
	@Alias("o botão importação de planilha deve aparecer")
	public void verificarExistenciaBotoesExpImpPlanilhas() {
		func.getVerificar().verdadeiro(ref.getBarra().imagemTIP("Exportar XLS"),
			"Esperado que o icone de exportação de planilhas estivesse presente.");
		func.getVerificar().verdadeiro(ref.getBarra().imagemTIP("Importar XLS"),
			"Esperado que o icone de importação de planilhas estivesse presente.");
	}

	@Then("o botão exportacao de planilha não deve aparecer")
	@Alias("o botão importação de planilha não deve aparecer")
	public void verificarNaoExistenciaBotoesExpImpPlanilhas() {
		// falso requires that neither icon be present; both icons are checked even when the story
		// names only one.
		func.getVerificar().falso(ref.getBarra().imagemTIP("Exportar XLS"),
			"Esperado que o icone de exportação de planilhas não estivesse presente.");
		func.getVerificar().falso(ref.getBarra().imagemTIP("Importar XLS"),
			"Esperado que o icone de importação de planilhas não estivesse presente.");
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@BeforeStory
	public void preparaMassa() throws Exception {
		// Deleting first clears rows left by an interrupted run, so the inserts do not collide
		// with them. Users are inserted before data.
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
		// Each script runs on a new connection that is closed in finally, even when a script
		// fails.
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		} finally {
			conn.close();
		}
	}

}
