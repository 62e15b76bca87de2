package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Classe que contém os steps referentes à seleção do registro inicial ao navegar para uma tela.
 *
 */
public class AppRefSelecionarRegistroIniciaoDefaultSteps extends StepsFrameWorkAutomacaoPreImplementados{
	
	/**
	 * Set by navegarTela. While it is null, realizarPesquisa takes the Fabricante branch, since
	 * equalsIgnoreCase(null) returns false.
	 */
	private String nomeTela;
	
	
	/**
	 * Método executado após toda a execução da história - Exclui os dados criados puxando dos arquivos descritos neste método.
	 * 
	 * @throws Exception
	 */
	@AfterStory
	public void after() throws Exception {
		// Opens a separate connection for cleanup and closes it after both scripts have run.
		DatabaseConnection connection = (new ConectarBanco()).getConnection();
		try {
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),connection);
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"),connection);
		} finally {
		connection.close();
		}
	}

	/**
	 * Método que é executado antes de toda a execução da história - Insere os dados necessários puxando dos arquivos descritos neste método.
	 * 
	 * @throws Exception
	 */
	@BeforeStory
	public void before() throws Exception {
		DatabaseConnection connection = (new ConectarBanco()).getConnection();
		try {
		// Users are deleted before they are inserted, so leftovers from an earlier run do not
		// clash with the inclusion.
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), connection);
		
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"), connection);
		
		dao.getSQLJdbc().executarArquivoSQL( 
				FileUtil.loadResourceStream("SelecaoRegistroInicialDefault.sql"), connection);
		
		} finally {
		connection.close();
		}
	}
	
	/**
	 * Step que desliga a tipificação de organizações.
	 */
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}
	
	/**
	 * Step que navega para a subtela Mercadorias do Opcional.
	 */
	@When("navego para a tela de \"Mercadorias do Opcional\"")
	public void navegarTela() {
		func.getAcessar().grupoNavegar("Mercadorias do Opcional");
	}
	
	/**
	 * Step que acessa a tela passada como parâmetro.
	 * 
	 * @param pNomeTela {@link String} Nome da tela a ser navegada.
	 * @throws Exception 
	 */
	@Override
	@Given("estou na tela de \"$pNomeTela\"")
	public void navegarTela(String pNomeTela) throws Exception {
		this.nomeTela = pNomeTela;
		super.navegarTela(pNomeTela);
		
		// This match is case-sensitive, while the "Opcionais" check in realizarPesquisa ignores
		// case.
		if (pNomeTela.equals("Modelos")) {
			func.getAcessar().executarPesquisa();
		}
	}

	/**
	 * Step que realiza a pesquisa na tela.
	 * @throws Exception 
	 */
	@When("realizo uma pesquisa")
	public void realizarPesquisa() throws Exception {
		// The search field depends on the screen. Opcionais uses Descricao, and every other
		// screen, including an unset one, uses Fabricante.
		if("Opcionais".equalsIgnoreCase(this.nomeTela)){
			func.getPesquisar().abrirDefinirExecutar("Descricao", "", "");
		} else {
			func.getPesquisar().abrirDefinirExecutar("Fabricante", "", "");
		}
	}
	
	/**
	 * Step que verifica se o primeiro registro está selecionado.
	 */
	@Then("devo ver o primeiro registro selecionado")
	public void verificaPrimeiroRegistroSelecionado() {
		// The expected values depend on the data loaded in before(), so they must change whenever
		// that data changes.
		func.getVerificar().igual("teste01", ref.getDetalhe().campo("Nome:"));
	}
	
	@Then("devo ver o último registro selecionado")
	public void verificarUltimoRegistroSelecionado() {
		func.getVerificar().igual("ZZ", ref.getDetalhe().campo("Descricao:"));
	}

}
