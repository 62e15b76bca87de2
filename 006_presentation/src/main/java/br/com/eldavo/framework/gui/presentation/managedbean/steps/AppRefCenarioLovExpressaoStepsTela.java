/*
 * JBehave steps for stories about lov fields. A lov is filled either by opening its popup, picking
 * a row and returning to the main window, or by typing straight into the Fabricante field and
 * running its mask handling. The steps then check messages, field contents and whether fields are
 * disabled. Setup and teardown match the breadcrumb steps: before each scenario the GUI and
 * breadcrumb data are reloaded, and after each story two methods delete them. All browser work
 * goes through the inherited `func` and `ref`.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefCenarioLovExpressaoStepsTela extends StepsFrameWorkAutomacao {


	@Given("eu queira incluir um registro")
	public void clicarIncluir() throws Exception {
		// Clicks the toolbar image whose tooltip is "Incluir".
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}	

	@BeforeScenario
	public void executaScripts() throws Exception {
		// FRAME
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		// Deletions run before insertions, so the user and GUI inserts work on freshly cleared
		// data.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
		// Breadcumb
		dao.getSQLJdbc().executarArquivoSQL("IncluirMassaBreadcumb.sql", true, conn);
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}
	
	@AfterStory
	public void limparBase() throws Exception {
		func.getDao().getSQLJdbc().executarArquivoSQL("ExcluirMassaBreadcumb.sql", true, conn);
	}

	@When("limpo o campo \"$pCampo\"")
	public void limparCampo(String pCampo) {
		// An empty string clears the field. `ativarMascara` then runs after the value is set, so
		// the field's mask handling acts on the cleared content.
		func.getAcessar().preencherCampo(pCampo).comValor("");
		func.getAcessar().ativarMascara(pCampo);	
	}

	@Given("eu estou na tela de \"$pNomeTela\"")
	public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@Given("o nome do \"$pCampo\" seja \"$pValor\"")
	public void preencherCampoLOV(String pCampo, String pValor) throws Exception {
		// The popup must be open before its row can be clicked, and `ativarTelaPrincipal` gives
		// focus back to the main window through the field locator so later steps act on the detail
		// form. Here the second argument of `abrirAtivarPopUp` is the value itself.
		func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov(pCampo), pValor);
		func.getAcessar().pressionarComEspera(ref.getLista().selecionarLinhaLOV(pValor));
		func.getAcessar().ativarTelaPrincipal(ref.getDetalhe().campo(pCampo));
	}

	@Given("o nome do \"$pCampo\" seja \"$pValor\" no lov Cliente")
	public void preencherCampoLOVCliente(String pCampo, String pValor) throws Exception {
		// Unlike `preencherCampoLOV`, this opens the popup with the fixed argument "Renda Cliente"
		// and runs a search there before looking for the row.
		func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov(pCampo), "Renda Cliente");
		func.getAcessar().executarPesquisa();
		func.getAcessar().pressionarComEspera(ref.getLista().selecionarLinhaLOV(pValor));
		func.getAcessar().ativarTelaPrincipal(ref.getDetalhe().campo(pCampo));
	}

	@When("preencho o lov Fabricante com valor inválido")
	public void preencherLovInvalido() throws InterruptedException {
		func.getAcessar().preencherCampo("Fabricante:").comValor("teste");
		// The three-argument `ativarMascara` gets the Fabricante field, the Nome field and the
		// save button. The fixed 3000 ms pause then gives the application time to react to the
		// value "teste".
		func.getAcessar().ativarMascara(ref.getDetalhe().campo("Fabricante:"), ref.getDetalhe().campo("Nome:"), BarraGenerica.BOTAO_GRAVAR);
	    Thread.sleep(3000);
	}
	
	@When("preencho o lov Fabricante com valor valido")
	public void preencherLovValido() throws InterruptedException {
		func.getAcessar().preencherCampo("Fabricante:").comValor("Audi");
		// Same steps as the invalid case, but with the value "Audi"; `verificarRetornoDeLov` then
		// expects the Fabricante field to be non-empty.
		func.getAcessar().ativarMascara(ref.getDetalhe().campo("Fabricante:"), ref.getDetalhe().campo("Nome:"), BarraGenerica.BOTAO_GRAVAR);
	    Thread.sleep(3000);
	}

	@Given("o nome do Vendedor Secundário seja \"$pRegistro\"")
	public void preencherVendSecundario(String pRegistro) throws Exception {
		// Same open, pick and return sequence as `preencherCampoLOV`, tied to the "Vendedor
		// Secundário:" field.
		func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov("Vendedor Secundário:"), pRegistro);
		func.getAcessar().pressionarComEspera(ref.getLista().selecionarLinhaLOV(pRegistro));
		func.getAcessar().ativarTelaPrincipal(ref.getDetalhe().campo("Vendedor Secundário:"));
	}


	@Then("a mensagem \"$pMsg\" deve aparecer")
	public void validarMensagem(String pMsg) {
		// Passes when the message text appears on the page.
		func.getVerificar().verdadeiro(pMsg, "Mensagem deveria ser exibida.");
	}

	@Then("o campo \"$pCampo\" deve estar vazio e desabilitado")
	public void verificarCampoVazioEDesabilitado(String pCampo) {
		// Two checks: the field's value must equal the empty string, and the field must not be
		// editable.
		func.getVerificar().igual("", ref.getDetalhe().campo(pCampo));
		func.getVerificar().campoNaoEditavel(pCampo);
	}

	@Then("o vendedor \"$pRegistro\" não deve ser exibido como opção para \"$pCampo\"")
	public void verificarItemNaoExibido(String pRegistro, String pCampo) throws Exception {
		func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov(pCampo), "Vendedores");
		// `falso` on the row locator passes only when no row with that name appears in the popup.
		// The main window is reactivated afterwards so the form stays usable.
		func.getVerificar().falso(ref.getLista().selecionarLinhaLOV(pRegistro), "Esperado que o registro " + pRegistro
				+ " não seja exibido");
		func.getAcessar().ativarTelaPrincipal(ref.getDetalhe().campo(pCampo));
	}

	@Then("devo ver a mensagem \"$pMensagem\"")
	public void verificarMensagemAplicacao(String pMensagem) throws Exception {
		// Waits for the text to load instead of checking right away.
		func.getEsperar().textoCarregar(pMensagem);
	}
	
	@Then("vejo o campo Id Fabricante ser preenchido")
	public void verificarRetornoDeLov(){
		// Passes when the Fabricante field holds any non-empty value.
		func.getVerificar().diferente("", ref.getDetalhe().campo("Fabricante:"));
	}
	



}
