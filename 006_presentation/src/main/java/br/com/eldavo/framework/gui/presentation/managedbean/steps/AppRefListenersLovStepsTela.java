/*
 * Defines the JBehave steps for a screen with dependent LOV fields, where clearing or typing a
 * value should change the fields linked to it. Before each scenario, SQL resource scripts delete
 * and then re-insert the test data and users. After the story, only the delete scripts run. Given
 * steps log in, open a screen and pick a record. When steps clear or fill one field through
 * preencherCampoSubmit. Then steps compare field values and editability through the inherited func
 * and ref helpers.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefListenersLovStepsTela extends StepsFrameWorkAutomacao {

	@When("apago o valor de um filho")
	public void apagarValorLovFilho() {
		func.getAcessar().preencherCampoSubmit("Vendedor Secundário:").comValor("");
	}

	@When("apago o valor deste campo")
	public void apagarValorLovMercadoria() {
		func.getAcessar().preencherCampoSubmit("ID Pai:").comValor("");
	}

	@When("apago o valor do lov pai")
	public void apagarValorLovPai() {
		func.getAcessar().preencherCampoSubmit("Vendedor Principal:").comValor("");
	}

	@When("digito o valor \"Honda\" no campo \"Fabricante:\"")
	public void digitarValorLov() {
		func.getAcessar().preencherCampoSubmit("Fabricante:").comValor("Honda");
	}

	@BeforeScenario
	public void executaScripts() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);
	}

	@Given("estou no modo de inclusão")
	public void incluirRegistro() {
		func.getAcessar().incluirRegistro();
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}

	@Given("eu estou na tela de \"$pNomeTela\"")
	public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
		func.getAcessar().menuPrincipal(pNomeTela);
	}

	@Given("seleciono um registro que tenha lovs com dependencias")
	public void pesquisarRegistro() throws Exception {
		// The search must match the record named "Civic Lov", because the seller checks below read
		// that record's fields.
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Civic Lov");
	}

	@Given("seleciono a aba de Fabricante")
	public void selecionarAbaFabricante() {
		func.getAcessar().grupoSelecionarAba("Fabricante");
	}

	@Given("seleciono um registro que o campo \"ID Pai:\" preenchido")
	public void selecionarRegistroMercadoria() throws Exception {
		// The search narrows the list and selecting the row by its text makes the detail fields
		// belong to it; without the selection the Then steps would read another record.
		func.getPesquisar().abrirDefinirExecutar("Descricao", "Igual", "Trash Metal");
		func.getAcessar().selecionarLinha("Trash Metal");
	}

	@Given("estou na tela de carros")
	public void telaCarros() {
		// These fixed credentials must match a user the before-scenario user script loads, or the
		// menu step fails.
		func.getAcessar().logIn("usu01", "Usu*0001");
		func.getAcessar().menuPrincipal("Carros");

	}

	@Then("nenhuma mensagem de valor inválido")
	public void verificarNaoAparecimentoDeMensagemInvalida() {
		// The step passes only if the first header message is not found on the page.
		func.getVerificar().falso(ref.getCabecalho().mensagens(1),
				"Não era para aparecer mensagem de valor inválido!");
	}

	/**
	 * Clearing the principal seller should cascade: all three seller fields end empty, and the
	 * secondary and tertiary fields become read-only.
	 */
	@Then("vejo todos os lovs serem limpos e lov filhos desabilitados")
	public void verificarReacaoEmLovsFilho() {
		func.getVerificar().igual("", ref.getDetalhe().campo("Vendedor Principal:"));
		func.getVerificar().igual("", ref.getDetalhe().campo("Vendedor Secundário:"));
		func.getVerificar().igual("", ref.getDetalhe().campo("Vendedor Terciário:"));
		func.getVerificar().campoNaoEditavel("Vendedor Secundário:");
		func.getVerificar().campoNaoEditavel("Vendedor Terciário:");
	}

	@Then("vejo seu retorno ficar em branco")
	public void verificarReacaoLovLong() {
		// After "ID Pai:" is cleared, the description filled from it must also be blank and stay
		// read-only.
		func.getVerificar().igual("", ref.getDetalhe().campo("Descrição Pai:"));
		func.getVerificar().campoNaoEditavel("Descrição Pai:");
	}

	/**
	 * Clearing only the secondary seller keeps the principal at "Vend Principal" and blanks the
	 * tertiary. The secondary stays editable because its parent still has a value, while the
	 * tertiary is locked because its own parent is now empty.
	 */
	@Then("vejo seu pai com seu valor inicial e seu filho com valor em branco")
	public void verificarReacaoLovs() {
		func.getVerificar().igual("Vend Principal", ref.getDetalhe().campo("Vendedor Principal:"));
		func.getVerificar().igual("", ref.getDetalhe().campo("Vendedor Secundário:"));
		func.getVerificar().igual("", ref.getDetalhe().campo("Vendedor Terciário:"));
		func.getVerificar().campoEditavel("Vendedor Secundário:");
		func.getVerificar().campoNaoEditavel("Vendedor Terciário:");
	}

	@Then("vejo seu retorno correto (Honda)")
	public void verificarRetornoLovFabricante() {
		func.getVerificar().igual("Honda", ref.getDetalhe().campo("Fabricante:"));
	}
}
