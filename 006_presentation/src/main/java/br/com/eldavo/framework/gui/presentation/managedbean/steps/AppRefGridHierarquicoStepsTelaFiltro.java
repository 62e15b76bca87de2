/*
 * JBehave step definitions that check which goods appear in the "Mercadorias do Opcional"
 * sub-screen after an optional is selected on the "Opcionais" screen. The Given step imports the
 * MercadoriasOpcionais.xml DBUnit dataset; a When step opens the main menu and selects Martelo,
 * Farol or Som; the matching Then step asserts the expected goods and then deletes that same
 * dataset. Each Then step must therefore follow the Given import in the same scenario. After the
 * story, two exclusion SQL scripts clear the remaining data and users.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.Aliases;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefGridHierarquicoStepsTelaFiltro extends StepsFrameWorkAutomacao {

	@When("seleciono o opcional associado a esta mercadoria")
	public void selecionarMercadoriaFiltro() throws Exception {
		
		func.getAcessar().menuPrincipal("Opcionais");		
		func.getAcessar().selecionarLinha("Martelo");		
	}
	
	@Then("devo ver a mercadoria exibida na subtela")
	public void verificarMercadoriaOpcionalFiltro() throws Exception {
		
		func.getAcessar().menuSecundarioAbrir("Mercadorias do Opcional");
		func.getVerificar().verdadeiro("Motocicleta", 
			"Esperado que a mercadoria Motocicleta seja exibida como mercadoria associada ao opcional Martelo");
		// The row index is one more than the number of goods expected: 1 for Som, 2 for Martelo, 3
		// for Farol. Requiring that row to be absent means no good beyond the expected ones is
		// listed.
		func.getVerificar().falso(ref.getLista().getDuplicadaDesassociados().linhaColuna(2, 1), 
			"Existem mercadiras associadas erroneado ao opcional Martelo");		
		// Each Then step opens its own connection and closes it in finally, so it is released even
		// if the delete throws. Removing the rows the Given step imported lets the next scenario
		// import them again.
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			// The "../xml/" path is resolved relative to this class's package on the classpath.
			dao.getXMLDBunit().excluir( this.getClass().getResource( "../xml/MercadoriasOpcionais.xml" ).getPath(), false, false, conn );
		} finally {
			conn.close();
		}
	}
	
	@Then("devo ver a mercadorias exibidas na subtela")
	public void verificarMercadoriasOpcionalFiltro() throws Exception {
		
		func.getAcessar().menuSecundarioAbrir("Mercadorias do Opcional");
		func.getVerificar().verdadeiro("Busão", 
			"Esperado que a mercadoria Busão seja exibida como mercadoria associada ao opcional Farol");
		func.getVerificar().verdadeiro("Carro", 
			"Esperado que a mercadoria Carro seja exibida como mercadoria associada ao opcional Farol");
		// Farol expects two goods, Busão and Carro, so the first row that must not exist is row 3.
		func.getVerificar().falso(ref.getLista().getDuplicadaDesassociados().linhaColuna(3, 1), 
			"Existem mercadiras associadas erroneado ao opcional Martelo");
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			dao.getXMLDBunit().excluir( this.getClass().getResource( "../xml/MercadoriasOpcionais.xml" ).getPath(), false, false, conn );
		} finally {
			conn.close();
		}
	}
	
	@When("seleciono o opcional não associado a esta mercadoria")
	public void selecionarMercadoriaNaoAssociadaFiltro() throws Exception {
		
		func.getAcessar().menuPrincipal("Opcionais");		
		func.getAcessar().selecionarLinha("Som");		
	}
	
	@Then("não devo ver a mercadoria exibida na subtela")
	public void verificarMercadoriasNaoAssociadaFiltro() throws Exception {
		
		func.getAcessar().menuSecundarioAbrir("Mercadorias do Opcional");
		// Som has no associated goods, so even row 1 must be absent.
		func.getVerificar().falso(ref.getLista().getDuplicadaDesassociados().linhaColuna(1, 1), 
			"Existem mercadiras associadas erroneado ao opcional Martelo");
		DatabaseConnection conn = new ConectarBanco().getConnection();
		try {
			dao.getXMLDBunit().excluir( this.getClass().getResource( "../xml/MercadoriasOpcionais.xml" ).getPath(), false, false, conn );
		} finally {
			conn.close();
		}
	}
	
	@Given("tenho duas mercadorias associada a um opcional")
	@Aliases(values = {"tenho uma mercadoria associada a um opcional",
			"não tenho uma mercadoria associada a um opcional"})
	public void incluirMercadoriaOpcionalFiltro() throws Exception {
		
		// This step uses the inherited conn field instead of opening a connection like the Then
		// steps do.
		dao.getXMLDBunit().importar( this.getClass().getResource( "../xml/MercadoriasOpcionais.xml" ).getPath(), false, false, true,
				conn );
		
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		// The data exclusion script runs before the user exclusion script. Neither call passes a
		// connection.
		dao.getSQLJdbc().executarArquivoSQL( FileUtil.loadResourceStream( "GUI_EXCLUSAO.sql" ) );
		dao.getSQLJdbc().executarArquivoSQL( FileUtil.loadResourceStream( "GUI_EXCLUSAO_USUARIO.sql" ) );
		
	}
	
	@When("seleciono o opcional associado a estas mercadorias")
	public void selecionarMercadoriasFiltro() throws Exception {
		
		func.getAcessar().menuPrincipal("Opcionais");		
		func.getAcessar().selecionarLinha("Farol");		
	}
	
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg(){
		// The helper drives the same browser session as these steps, so the org setting changes in
		// the session under test.
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}
}
