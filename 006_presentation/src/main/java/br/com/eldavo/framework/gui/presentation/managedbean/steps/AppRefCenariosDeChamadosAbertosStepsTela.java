/*
 * JBehave steps for several separate scenarios on the Modelos and Mercadorias screens: saved
 * searches with invalid names, cancelling and moving to the next record, clearing the
 * lines-per-page field, importing a spreadsheet whose lov-return field is hidden, and grid column
 * widths. Before each scenario the GUI scripts reset the data and one fabricante row with id 10011
 * is inserted; after each story only the deletion scripts run. The import scenario is split across
 * two steps: `navegarParaTelaModelos` loads changed metadata as admin, and
 * `verificarResultadoImportacaoPlanilha` loads the default AppRef metadata again.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.AplicarMetadadosAppRef;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefCenariosDeChamadosAbertosStepsTela extends StepsFrameWorkAutomacao {

	/**
	 * Written and read only inside `verificarResultadoImportacaoPlanilha`.
	 */
	private String numeroJob;

	@Given("eu realize uma pesquisa qualquer")
	public void acessaTelaExecutaPesquisa() throws Exception {
		func.getAcessar().menuPrincipal("Modelos");
		func.getPesquisar().abrirDefinirExecutar("Nome", "Pertence a", "Valkiria");
	}

	@When("avanço para o próximo registro")
	public void avancarRegistro() {
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Próximo"));
	}

	@When("clico em cancelar")
	public void clicarEmCancelar() {
		try {
			// Waits one second before cancelling. If the wait is interrupted, the stack trace is
			// printed and the click still happens.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		func.getAcessar().pressionarComEspera(BarraGenerica.BOTAO_CANCELAR);
	}

	@When("tento salvar novamente a mesma pesquisa")
	public void clicarSalvarPesquisa() {
		// Presses the button by its visible text.
		func.getAcessar().pressionarComEspera("Salvar Como");
	}

	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}

	@When("edito o registro Civic Associado")
	public void editarRegistroCivicAssociado() throws Exception {
		func.getPesquisar().abrirDefinirExecutar("Nome", "Pertence a", "Civic Associado | Golf1");
		// Sorting by Nome first fixes which record sits at row 1 before it is edited.
		func.getAcessar().ordenarCrescente("Nome");
		func.getAcessar().selecionarLinha(1);
		func.getAcessar().editarRegistro();
	}

	/**
	 * Empty on purpose: it only lets the story line match, and does nothing.
	 */
	@Given("que esse campo seja invisível na tela")
	public void fazNada() {
	}

	@When("importo uma planilha excel informando somente o retorno de Lov sem o valor do Lov")
	public void importarPlanilhaExcel() throws Exception {
		// Importa a planilha excel
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
		// Each click depends on the popup state left by the one before: choose the file, upload,
		// import, then confirm with "Sim".
		func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo,
				"ModelosIdFabricanteOculto.xls");
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
		func.getAcessar().pressionarComEspera("Sim");
	}

	@BeforeScenario
	public void inserirDadosInicioCenarios() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"), conn);

		// Added after the GUI scripts through `conn`, with `obj_version` 0 and `org_id` 1 set
		// explicitly.
		dao.getSQLJdbc().executarInstrucaoSQL(
				"insert into appref_fabricante (id, nome, pais_origem,obj_version ,org_id) values (10011, 'Importacao XLS', 'Brasil', 0, 1)",
				conn);
	}

	@AfterStory
	public void limpaBanco() throws Exception {
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}

	@When("limpo o campo \"Linhas por pag:\" e pressiono Enter")
	public void limparCampoMaxRegistros() {
		// Targets the lines-per-page field by locator. `verificarSeNaoOcorreuException` later
		// expects it to read "10".
		func.getAcessar().preencherCampo(ref.getBarra().definirPorPagina).comValor("");
		func.getAcessar().ativarMascara(ref.getBarra().definirPorPagina);
	}

	@Given("eu tenho uma tela com um campo Id qualquer que retorno de Lov")
	public void navegarParaTelaModelos() throws Exception {
		// Logs in as admin to import `AlteraTelaModelosIdFabricante.syn`, then logs out and back
		// in with the no-argument `logIn` before opening Modelos.
		func.getAcessar().logIn("admin", "12345");
		func.getImportar().metaDados("AlteraTelaModelosIdFabricante.syn");
		func.getAcessar().logOut();
		func.getAcessar().logIn();

		func.getAcessar().menuPrincipal("Modelos");
	}

	@Given("estou na tela de Mercadorias")
	public void navegarTelaMercadoria() {
		func.getAcessar().menuPrincipal("Mercadorias");
	}

	@Given("estou na tela de Modelos")
	public void navegarTelaModelos() {
		func.getAcessar().menuPrincipal("Modelos");
	}

	@Given("eu estou em uma tela que possui Grid")
	public void nevegarTelaComGrid() {
		func.getAcessar().menuPrincipal("Modelos");
	}

	@Given("eu salve uma pesquisa com um nome inválido")
	public void pesquisarSalvarPesquisaInvalida() throws Exception {
		// Builds this Given from two other steps: run the Valkiria search, then save it under a
		// name with a special character.
		acessaTelaExecutaPesquisa();
		salvarPesquisa();
	}

	@When("salvo essa pesquisa colocando um caracter especial no nome da pesquisa salva")
	public void salvarPesquisa() throws Exception {
		func.getPesquisar().abrirAreaPesquisa();
		// The "%" in "usu%" is the special character the scenario relies on.
		func.getPesquisar().salvarPesquisaNova("usu%");
	}

	@Then("devo ver o popup para dar um nome para a pesquisa")
	public void verificarAberturaPopuSalvarPesquisa() {
		func.getVerificar().verdadeiro("Incluir Pesquisa", "popup não foi aberto");

	}

	@Then("os parametros utilizados na pesquisa não salva não devem ser perdidos")
	public void verificarComportamentoTelaAposSalvarPesquisa() {
		func.getVerificar().comboSelecionado(ref.getArea().getAreaPesquisa().campo(1), "Nome");
		func.getVerificar().comboSelecionado(ref.getArea().getAreaPesquisa().operador(1), "Pertence a");
		func.getVerificar().igual("Valkiria", ref.getArea().getAreaPesquisa().valor(1));
	}

	@Then("o registro que possui esse campo deve ser incluído com sucesso")
	public void verificarResultadoImportacaoPlanilha() throws Exception {

		// Job que foi gerado.
		String tempMsg = func.getAcessar().pegarConteudo(ref.getCabecalho().mensagensTodas());
		// Looks for the job number only from index `length - 10` of the full header message text.
		// For example, a 60-character message is searched from index 50.
		numeroJob = func.getUtilitarios().getTexto().extrairNumeroDaString(tempMsg.length() - 10, tempMsg);
		// Arquivo Detalhe Importacao
		func.getVerificar().jobConteudoArquivo(numeroJob, "DetalheImportacao.txt", "Registro importado com sucesso");
		// Restaura os metadados originais do AppRef
		func.getAcessar().logIn("admin", "12345");
		// Logs in as admin again and loads the default AppRef metadata path, undoing the import
		// done in `navegarParaTelaModelos`.
		func.getImportar().metaDados(new AplicarMetadadosAppRef().getCaminhoMetadadosAppRef());

	}

	@Then("devo ver o campo preenchido com o valor default")
	public void verificarSeNaoOcorreuException() {

		// Verifica que a tela corrente não é uma tela de exceção
		func.getVerificar().verdadeiro(ref.getBarra().imagemTIP("Sair da aplicação"),
				"A tela corrente não pode ser uma tela de excessao.");

		// Verificar se o campo "Linhas por pag:" possui o valor default
		func.getVerificar().igual("10", ref.getBarra().definirPorPagina);
	}

	@Then("devo ver a subtela atualizada")
	public void verificarSubtelaAtualizada() {
		// Each of the five item names must appear on the page.
		func.getVerificar().verdadeiro("AIRBAG DUPLO", "Esperado que encontrasse AIRBAG DUPLO na subtela!");
		func.getVerificar().verdadeiro("AR-CONDICIONADO", "Esperado que encontrasse AR-CONDICIONADO na subtela!");
		func.getVerificar().verdadeiro("FREIO ABS", "Esperado que encontrasse FREIO ABS na subtela!");
		func.getVerificar().verdadeiro("RODA LIGA LEVE", "Esperado que encontrasse RODA LIGA LEVE na subtela!");
		func.getVerificar().verdadeiro("TRAVA-ELETRICA", "Esperado que encontrasse TRAVA-ELETRICA na subtela!");
	}

	@Then("devo ver o campo Descrição ocupando menos espaço que o campo prefixo")
	public void verificarTamanhoColunasGrid() {
		// Reads each header cell's `style` through XPath and takes the number found from index 0,
		// which both columns then compare as integers. This `verdadeiro` call takes the message
		// first and the condition second.
		String colDescricao = func.getUtilitarios().getTexto().extrairNumeroDaString(0,
				selenium.getAttribute("//th[table/tbody/tr/td/div/a[text()='Descricao']]@style"));
		String colPrefixo = func.getUtilitarios().getTexto().extrairNumeroDaString(0,
				selenium.getAttribute("//th[table/tbody/tr/td/div/a[text()='Prefixo']]@style"));

		func.getVerificar().verdadeiro("O Campo descricao deve ter a largura menor que o campo Prefixo",
				Integer.valueOf(colDescricao) < Integer.valueOf(colPrefixo));
	}
}
