/*
 * Checks that markup typed into the Fabricante field on the Modelos inclusion form is echoed back
 * in a validation message instead of being run. The Given step logs in, opens Modelos and presses
 * Incluir. The When step types the payload and fires blur, and the Then step looks for the message
 * text. The hooks reset the test user.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefVerificarInjecaoScriptSteps extends StepsFrameWorkAutomacao {
	
	@Given ("estou na tela Modelos")
	public void acessarModelos() {
		super.func.getAcessar().logIn();
		super.func.getAcessar().menuPrincipal("Modelos");
		super.func.getAcessar().pressionarComEspera(super.ref.getBarra().imagemTIP("Incluir"));
	}
	
	@When ("eu injeto um codigo javascript no campo Fabricante")
	public void injetarCodigo() {
		super.func.getAcessar().preencherCampo("Fabricante").comValor("</span><script>alert('script inject')</script>").eventoBlur();
	}
	
	@AfterScenario
	public void limpaMassa() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
	}
	
	@BeforeScenario
	public void preparaMassa() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
	}

	@Then ("eu devo verificar a mensagem contendo o codigo javascript e nao executa-lo")
	public void verificarMensagem() {
		// The expected message embeds the exact payload typed in injetarCodigo, with its quotes
		// escaped for Java, so both strings must change together.
		super.func.getVerificar().verdadeiro("Digitado valor (\"</span><script>alert('script inject')</script>\") inválido para o campo Fabricante!", "Esperado verificar a mensagem contendo o codigo javascript.");
	}
}
