/*
 * Drives a JBehave scenario on the Vendedores screen. It types a Currículo longer than the field
 * allows, checks that the field was cut back, saves, and expects the success message. The before
 * hook resets the test user and inserts manufacturer 99. The When step then types 99 into ID
 * Fabricante, so the hooks must have run before the steps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefTamanhoMaximoTextAreaSteps extends StepsFrameWorkAutomacao {

	@AfterScenario
	public void after() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
	}
	
	@BeforeScenario
	public void before() throws Exception {
		// The deletion script runs ahead of the inclusion script, and it is the same script the
		// after hook runs, so each scenario starts from the state that cleanup leaves.
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		// Row ID 99 is the manufacturer that incluriVendedor enters in ID Fabricante, so the two
		// values must be changed together.
		super.dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_FABRICANTE (ID,NOME,PAIS_ORIGEM,OBJ_VERSION,FABRICANTE_ID,ORG_ID) values (99,'Fiat99','Itália',0,null,'1')");
	}
	
	@When ("tento incluir um registro onde o Campo Curriculo ultrapasse o maximo de caracteres")
	public void incluriVendedor() {
		super.func.getAcessar().incluirRegistro();
		super.func.getAcessar().preencherCampo("Código:").comValor("xxx");
		super.func.getAcessar().preencherCampo("Nome:").comValor("Xxx");
		super.func.getAcessar().preencherCampoSubmit("ID Fabricante:").comValor("99");
		// The value is a run of asterisks followed by the digits 1234567890; the check below
		// expects the field to hold the asterisks without that digit suffix.
		super.func.getAcessar().preencherCampo("Currículo:").comValor("********************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************"+"1234567890");
		super.func.getAcessar().ativarMascara("Currículo:", "Código:","");
		super.func.getVerificar().igual("********************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************************","Currículo:");
		// Saving comes only after the length check, and verificarInclusaoSucesso then looks for
		// the success message.
		super.func.getAcessar().gravar();
	}
	
	@Given ("estou na tela de Vendedores")
	public void navegarVendedores() {
		super.func.getAcessar().menuPrincipal("Vendedores");
	}
	
	@Then ("não deve ocorrer o erro e deve salvar apenas os caracteres até o limite")
	public void verificarInclusaoSucesso() {
		super.func.getVerificar().verdadeiro("Registro incluído com sucesso", "deve conter a mensagem de registro incluido com sucesso");
	}
	
}
