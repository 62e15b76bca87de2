/*
 * Defines the JBehave steps for checking a required search on the Clientes screen. Before each
 * scenario all search clauses and searches are deleted. The steps then log in as usu01, open
 * Clientes and run the search.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;

public class AppRefValidarPesquisaSteps extends StepsFrameWorkAutomacao {
	
	@BeforeScenario
	public void before() throws Exception{
		// The clause rows go first because they carry a Where_Id that refers to JSF_TELA_WHERE
		// rows.
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE_CLAUSE;", conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from JSF_TELA_WHERE;", conn);
	}
	
	@Given("logo no sistema")
	public void logarSistema(){			
		func.getAcessar().logIn("usu01", "PASSWORD_PLACEHOLDER");	
	}
	
	@Given("estou na tela Clientes")
	public void navegarTela() {
		func.getAcessar().menuPrincipal("Clientes");
	}

	@Then("vejo a pesquisa obrigatória")
	public void pesquisaObrigatoria() throws Exception {
		func.getPesquisar().executarPesquisa();
	}

}
