/*
 * JBehave steps for the toolbar story: before the story the user test data is reset by running the
 * exclusion and then the inclusion SQL script, the Given step opens the Fabricantes screen from
 * the main menu, the Then step checks tool images per toolbar group, and the exclusion script runs
 * again after every scenario.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

/**
 * 
 * executar uma ferramenta na barra de ferramentas
 */
public class ItemBarraFerramentaSteps extends StepsFrameWorkAutomacao {
	@Given("estou na tela de Fabricantes")
	public void acessarFabricante() {
		func.getAcessar().menuPrincipal("Fabricantes");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@AfterScenario
	public void after() throws Exception {
		// Loads the script as a classpath resource stream, unlike preparaMassa, which passes the
		// file name with its own connection.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
	}
	
	@BeforeStory
	public void preparaMassa() throws Exception {
		// The connection is closed in the finally block, so it is released even when a script
		// throws.
		DatabaseConnection connection = new ConectarBanco().getConnection();
		try {
			// Exclusion runs first so the inclusion starts without rows left by an earlier run.
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, connection);
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, connection);
		} finally {
			connection.close();
		}
	}

	@Then ("verifico 4 grupos de ferramentas (Servicos, Meu Grupo 1, Meu Grupo 2, Meu Grupo 3)")
	public void verificarGrupos() {
		// Going by the messages, the second argument of imagem selects the group (5 to 8 for the
		// four listed groups, 9 for an absent fourth one) and the third the tool position:
		// position 1 must exist, position 2 must not.
		func.getVerificar().verdadeiro(ref.getBarra().imagem(1, 5, 1),"Esperado que exista uma unica ferramenta no grupo Servico");
		func.getVerificar().falso(ref.getBarra().imagem(1, 5, 2),"Esperado que n\u00e3o exista uma segunda ferramenta no grupo Servico");
		func.getVerificar().verdadeiro(ref.getBarra().imagem(1, 6, 1),"Esperado que exista uma unica ferramenta no grupo Meu Grupo 1");
		func.getVerificar().falso(ref.getBarra().imagem(1, 6, 2),"Esperado que n\u00e3o exista uma segunda ferramenta no Meu Grupo 1");
		func.getVerificar().verdadeiro(ref.getBarra().imagem(1, 7, 1),"Esperado que exista uma unica ferramenta no grupo Meu Grupo 2");
		func.getVerificar().falso(ref.getBarra().imagem(1, 7, 2),"Esperado que n\u00e3o exista uma segunda ferramenta no Meu Grupo 2");
		func.getVerificar().verdadeiro(ref.getBarra().imagem(1, 8, 1),"Esperado que exista uma unica ferramenta no grupo Meu Grupo 3");
		func.getVerificar().falso(ref.getBarra().imagem(1, 8, 2),"Esperado que n\u00e3o exista uma segunda ferramenta no Meu Grupo 3");
		func.getVerificar().falso(ref.getBarra().imagem(1, 9, 1),"Esperado que nao exista o grupo Meu Grupo 4");
	}
}
