/*
 * JBehave steps for the message that describes the current search context. Before each scenario,
 * the database is rebuilt from scripts loaded as resource streams on the inherited conn, and the
 * saved-condition tables are emptied. When steps run single, blank, multi-condition and saved
 * searches, or change or remove a condition. Then steps usually press BOTAO_PESQUISAR first to
 * reopen the search area, because it closes after a search runs, as fecharAreaPesquisa asserts.
 * They then read contextoPesquisaAtual from the area and compare it with the expected text.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.Barra;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.especializadas.AcessarEsp;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefContextoPesquisaAtualSteps extends StepsFrameWorkAutomacao {

	@BeforeScenario
	public void before() throws Exception{
		// Scripts are passed as streams from FileUtil.loadResourceStream rather than as file names
		// with a flag; order is exclusions, then inclusions, then the two where tables.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"),conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"),conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_INCLUSAO.sql"),conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE_CLAUSE;", conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE;", conn);
	}
	
	@Given("estou na tela \"$pTela\"")
	public void navegarTela(String pTela){
		func.getAcessar().menuPrincipal(pTela);
	}
	
	@When("executo uma pesquisa")
	public void executarPesquisa() throws Exception{
		// Field, operator and value Nome, Igual, Ferrari are what verificarMensagem later expects
		// joined with spaces as Nome Igual Ferrari.
		func.getPesquisar().abrirDefinirExecutar("Nome","Igual","Ferrari");
	}
	
	@When("executo uma pesquisa em branco")
	public void pesquisaEmBranco() throws Exception{
		// A row is added but left undefined before executing, so the search carries no filter;
		// verificarRetornoPesquisaEmBrancoHierarquico then expects the unfiltered list.
		func.getPesquisar().abrirAreaPesquisa();
		func.getPesquisar().adicionarLinha();
		func.getPesquisar().executarPesquisa();
	}

	@When("executo uma pesquisa com varias condições")
	public void executaPesquiasVariasCondicoes() throws Exception{
		// Two separate define-and-execute calls; verificarMensagemVariasCondicoes only checks that
		// the message contains a hyphen, not the exact text.
		func.getPesquisar().abrirDefinirExecutar("País Origem","Igual","Espanha");
		func.getPesquisar().abrirDefinirExecutar("Id","Igual","13");
	}

	@Then("a area de pesquisa fechar automaticamente")
	public void fecharAreaPesquisa(){
		// The add-row button being absent is taken as proof that the search area is closed.
		func.getVerificar().falso(BarraGenerica.BOTAO_ADICIONAR_LINHA_PESQUISA, "A área de pesquisa deveria estar fechada");
	}

	@Then("vejo a mensagem de pesquisa atual salva")
	public void verificarMensagem(){
		// Reopens the search area, where the context message is read.
		func.getAcessar().pressionarComEspera(Barra.BOTAO_PESQUISAR);
		func.getVerificar().igual("Nome Igual Ferrari",ref.getArea().getAreaPesquisa().contextoPesquisaAtual());
	}

	@Then("vejo a mensagem com varias condições separadas por hifen")
	public void verificarMensagemVariasCondicoes(){
		func.getAcessar().pressionarComEspera(Barra.BOTAO_PESQUISAR);
		func.getVerificar().contem("-",ref.getArea().getAreaPesquisa().contextoPesquisaAtual());
	}

	@Then("não vejo a mensagem de pesquisa atual")
	public void naoVisualizarMensagem(){
		
		func.getVerificar().falso(ref.getArea().getAreaPesquisa().contextoPesquisaAtual(),"");
	}

	@Then("vejo a lista de registros sem filtro")
	public void verificarRetornoPesquisaEmBrancoHierarquico(){
		// After a blank search, row 1 of the Descricao column is expected to read Rock.
		func.getVerificar().igual("Rock", ref.getLista().linhaColuna(1, "Descricao"));
	}
	
	@Given("salvo uma pesquisa para a tela de Fabricantes")
	public void salvarPesquisa() throws Exception{
		// Defines the condition without executing it and saves it as teste, the name
		// executaPesquisaSalva later loads.
		func.getPesquisar().abrirDefinir("Nome","Igual","Ferrari");
		func.getPesquisar().salvarPesquisaNova("teste");
	}

	@When("logo em seguida altero o valor da pesquisa")
	public void alterarPesquisa() throws Exception{
		func.getAcessar().pressionarComEspera(Barra.BOTAO_PESQUISAR);
		// Replaces row 1 with Id Maior ou Igual 1 and runs it; verificarAlteracaoMensagem expects
		// exactly that text.
		func.getPesquisar().alterarLinhaExecutar(1,"Id","Maior ou Igual","1");
	}

	@Then("verifico se a alteração aparece na mensagem")
	public void verificarAlteracaoMensagem(){
		func.getAcessar().pressionarComEspera(Barra.BOTAO_PESQUISAR);
		func.getVerificar().igual("Id Maior ou Igual 1",ref.getArea().getAreaPesquisa().contextoPesquisaAtual());
	}

	@When("executo a pesquisa salva")
	public void executaPesquisaSalva() throws Exception{
		// Navigates to Fabricantes first, so the saved search teste is opened from that screen.
		func.getAcessar().menuPrincipal("Fabricantes");
		func.getPesquisar().abrirPesquisaSalva("teste", true);
		func.getPesquisar().executarPesquisa();
	}

	@When("logo depois removo a condição dessa pesquisa")
	public void removerCondicaoPesquisa() throws Exception{
		func.getAcessar().pressionarComEspera(Barra.BOTAO_PESQUISAR);
		// Reopens the area, removes condition row 1 and runs the search again.
		func.getPesquisar().removerLinha(1);
		func.getPesquisar().executarPesquisa();
	}

}
