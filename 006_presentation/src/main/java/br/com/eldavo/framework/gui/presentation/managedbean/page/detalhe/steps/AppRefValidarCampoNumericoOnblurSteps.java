/*
 * Checks that the Preço field on the Modelos inclusion form ends up empty after the text aaa is
 * typed and the field loses focus. The Given step logs in and opens the form, the When step types
 * and fires blur, and the Then step reads the field. The hooks reset the test user, and JBehave
 * picks them by annotation, not by their place in the class.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefValidarCampoNumericoOnblurSteps extends StepsFrameWorkAutomacao {

	@Given ("estou na tela \"Modelos\" em modo de inclusao")
	public void acessarModelos() {
		super.func.getAcessar().logIn();
		super.func.getAcessar().menuPrincipal("Modelos");
		super.func.getAcessar().pressionarComEspera(super.ref.getBarra().imagemTIP("Incluir"));	
	}
	
	@AfterScenario
	public void limpaMassa() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
	}
	
	@When ("informo o valor aaa no campo preco e saio do campo")
	public void preencherCampoPreco () {
		// eventoBlur is chained after comValor, so the value is in place before the blur that the
		// scenario depends on.
		super.func.getAcessar().preencherCampo("Preço").comValor("aaa").eventoBlur();
	}
	
	@BeforeScenario
	public void preparaMassa() throws Exception{
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
	}

	@Then ("devo ver o campo Preço vazio")
	public void verificarMensagem() {
		super.func.getVerificar().igual("", "Preço:");
	}
}
