/*
 * Defines the JBehave steps for the search area: running filtered searches, opening the LOV of a
 * search value, limiting the number of records and checking the grid rows and messages. Before the
 * story the data is cleared and then the users, the main data and the hierarchy-grid data are
 * loaded through the inherited conn. After the story the delete scripts clear the data again. The
 * Given steps log in, open a screen or set the record limit, the When steps run searches, and the
 * Then steps check grid cells, the LOV list and a message text.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.fwa.fabricaXPath.Barra;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefPesquisaSteps extends StepsFrameWorkAutomacao {

	@When("acesso a area de pesquisa e seleciono o campo $pCampo")
	public void abrirAreaPesquisaComVendedorPrincipal(String pCampo) throws Exception {
		func.getPesquisar().abrirAreaPesquisa();
		func.getPesquisar().alterarLinha(1, pCampo, "Igual", "");
	}

	@When("clico no lov do campo valor")
	public void abrirLovValor() {
		// The LOV of the first search line is opened, with "Nome Fabricante" passed as the popup
		// to activate.
		func.getAcessar().abrirAtivarPopUp(ref.getArea().getAreaPesquisa().acessarLov(1), "Nome Fabricante");
	}

	@Given("estou em uma tela qualquer")
	public void abrirTelaFabricantes() throws Exception {
		func.getAcessar().menuPrincipal("Fabricantes");
	}

	@AfterStory
	public void excluiMassa() throws Exception {
		// The story setup also calls this method, so the same cleanup runs before the data is
		// loaded.
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
	}

	@When("realizo uma pesquisa para trazer mais de 2 registros")
	public void fazerPesquisaFabricante() throws Exception {
		func.getPesquisar().abrirDefinirExecutar("País Origem", "Igual", "Alemanha");
	}

	@When("realizo uma pesquisa para trazer mais de 2 registros no grid hierarquico")
	public void fazerPesquisaMercadorias() throws Exception {
		// Using "Diferente" against 0 matches every ID other than zero, giving enough rows to pass
		// the two-record limit.
		func.getPesquisar().abrirDefinirExecutar("ID", "Diferente", "0");
	}

	@When("uma pesquisa não retornar registro")
	public void fazerPesquisaSemRetornoDeRegistro() throws Exception {
		// The filter Id Igual 99 is used for the no-result case, checked by gridSemRegistros.
		func.getPesquisar().abrirDefinirExecutar("Id", "Igual", "99");
	}

	@Then("o grid com os registros pesquisados")
	public void gridComRegistros() {
		func.getVerificar().verdadeiro(ref.getLista().linhaColuna(2, 1),
				"Esperado encontrar registros no grid linha 1");
		func.getVerificar().verdadeiro(ref.getLista().linhaColuna(2, 2),
				"Esperado encontrar registros no grid linha 2");

	}

	@Then("o grid com nenhum registros exibido")
	public void gridSemRegistros() {
		func.getVerificar().falso(ref.getLista().linhaColuna(2, 1),
				"Esperado não encontrar registros no grid linha 1");
		func.getVerificar().falso(ref.getLista().linhaColuna(2, 2),
				"Esperado não encontrar registros no grid linha 2");

	}

	@BeforeStory
	public void incluirMassa() throws Exception {
		// Clearing first means a story that ended early without cleanup does not leave duplicate
		// rows before the inserts.
		excluiMassa();
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
		dao.getSQLJdbc().executarArquivoSQL("GRIDHIERARQUICO.sql", true, conn);
	}

	@Given("logo com o usuário \"$pUsuario\" e senha \"$pSenha\"")
	public void login(String pUsuario, String pSenha) throws Exception {
		func.getAcessar().logIn(pUsuario, pSenha);
	}

	@Given("estou na tela de \"$pNomeTela\"")
	public void navegarTela(String pNomeTela) throws Exception {
		// The screen name is trimmed so stray spaces captured from the story text do not break the
		// menu lookup.
		func.getAcessar().menuPrincipal(pNomeTela.trim());
	}

	@Given("o número máximo de registros são 2")
	public void numeroMaximoRegistros() throws Exception {
		// With a limit of 2, a search matching more rows should produce the exceeded-records
		// message checked at the end.
		func.getAcessar().preencherCampoSubmit(ref.getBarra().definirMaximoRegistro).comValor("2");
	}

	@Given("seleciono o registro \"Civic Exp/Imp\"")
	public void selecionarRegistro() throws Exception {
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Civic Exp/Imp");
	}

	@Then("vejo todos os valores possiveis")
	public void validarRetornoLov() {
		// Sorting by Nome ascending fixes the order checked next, so "Regra5", "Vend Principal"
		// and "Vend Secundário" must fill rows 1 to 3.
		func.getAcessar().ordenarCrescente("Nome");
		func.getVerificar().igual("Regra5", ref.getLista().linhaColuna(1, "Nome"));
		func.getVerificar().igual("Vend Principal", ref.getLista().linhaColuna(2, "Nome"));
		func.getVerificar().igual("Vend Secundário", ref.getLista().linhaColuna(3, "Nome"));
	}

	@Then("área da pesquisa deve permanecer aberta")
	public void verificaAreaPesquisaIsOpen() {
		// The add-search-line button is present only while the search area is open, so its
		// presence stands in for "still open".
		func.getVerificar().verdadeiro(Barra.BOTAO_ADICIONAR_LINHA_PESQUISA,
				"Área de Pesquisa fecha. Esta deveria esta aberta...");
	}

	@Then("devo ver a mensagem: \"$pMsg\"")
	public void verificarMensagemRegistrosExcedidos(String pMsg) {
		// The message text comes from the story, and the step fails if it is not on the page.
		func.getVerificar().verdadeiro(pMsg, "Esperado encontrar mais registros que o definido em 'máximo de registros'");
	}
}
