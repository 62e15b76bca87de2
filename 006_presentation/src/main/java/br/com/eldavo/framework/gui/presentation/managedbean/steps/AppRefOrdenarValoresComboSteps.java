/*
 * Defines the JBehave steps that check the Combustível combo lists its options in a fixed order.
 * Before and after the story, the user scripts run on a separate connection from ConectarBanco
 * instead of the inherited conn, and each connection is closed in a finally block. The Then step
 * opens the record for editing, reads the select's options into an array and compares them by
 * position.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

public class AppRefOrdenarValoresComboSteps extends StepsFrameWorkAutomacaoPreImplementados {
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@AfterStory
	public void excluiMassa() throws Exception {
		ConectarBanco banco = new ConectarBanco();
		DatabaseConnection conn2 = banco.getConnection();
		// The finally block closes the private connection even when the script throws.
		try {
			dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn2);
		} finally {
			conn2.close();
		}
	}

	@BeforeStory
	public void preparaMassa() throws Exception {
		ConectarBanco banco = new ConectarBanco();
		DatabaseConnection conn2 = banco.getConnection();

		try {
			// This name-based overload of executarArquivoSQL runs the delete script before the
			// insert, so the users are re-created from a clean state.
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn2);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn2);
		} finally {
			conn2.close();
		}
	}

	@Then("devo ver os valores do combo Combustivel ordenados em: \"Álcool, Gasolina, GNV, Flex\"")
	public void verificaCombo() {
		// The record is put in edit mode before the combo's options are read.
		func.getAcessar().editarRegistro();
		String valoresCombo[] = func.getAcessar().pegarValoresSelect(ref.getDetalhe().campo("Combustível:"));
		// The expected order is Álcool, Gasolina, GNV, Flex. If the combo has fewer than four
		// options, indexing the array throws ArrayIndexOutOfBoundsException and the step fails.
		func.getVerificar().igual(valoresCombo[0], "Álcool");
		func.getVerificar().igual(valoresCombo[1], "Gasolina");
		func.getVerificar().igual(valoresCombo[2], "GNV");
		func.getVerificar().igual(valoresCombo[3], "Flex");
	}

}
