/*
 * Steps for the Concessionárias screen. One scenario checks that a given toolbar button is not
 * shown. Another inserts four concessionárias by SQL and checks that they appear as list rows in
 * ID order. The before hook resets the test user. The after hook runs the cleanup scripts and then
 * deletes every appref_concessionaria row, including those inserted by
 * cenario2IncluirConcessionarias.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.steps;

import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefTelaSemDetalheSteps extends StepsFrameWorkAutomacao {

	@AfterScenario
	public void after() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		super.dao.getSQLJdbc().executarInstrucaoSQL("delete from appref_concessionaria");
	}
	
	@BeforeScenario
	public void before() throws Exception {
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		super.dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
	}

	/**
	 * One method carries both a Given and a When, so story text using either phrasing navigates
	 * the same way.
	 */
	@Given("estou na tela de Concessionárias")
	@When ("entro na tela de Concessionárias")
	public void entrarTelaConcessionarias() {
		super.func.getAcessar().menuPrincipal("Concessionárias");
	}

	/**
	 * $pBotao takes the quoted text from the step, for example Incluir in não devo ver o botão de
	 * "Incluir", and is used as the tooltip to look up on the toolbar; falso gets the lookup
	 * result and a message naming the button.
	 */
	@Then ("não devo ver o botão de \"$pBotao\"")
	public void cenario1VerificarBotaoInexistente(String pBotao) {
		super.func.getVerificar().falso(super.ref.getBarra().imagemTIP(pBotao), "Botão ["+pBotao+"] não deveria estar presente na tela!");
	}
	
	@Given ("tenho concessionárias registradas no sistema")
	public void cenario2IncluirConcessionarias() throws Exception {
		// IDs 20000 to 20003 are inserted as C1 to C4; cenario2VerificarRegistrosLista expects
		// exactly these values, so edits here must be mirrored there.
		super.dao.getSQLJdbc().executarInstrucaoSQL("insert into appref_concessionaria (id, nome, descricao) values (20000, 'C1', 'Boa concessionária')");
		super.dao.getSQLJdbc().executarInstrucaoSQL("insert into appref_concessionaria (id, nome, descricao) values (20001, 'C2', 'Sem comentários')");
		super.dao.getSQLJdbc().executarInstrucaoSQL("insert into appref_concessionaria (id, nome, descricao) values (20002, 'C3', 'Ótima concessionária')");
		super.dao.getSQLJdbc().executarInstrucaoSQL("insert into appref_concessionaria (id, nome, descricao) values (20003, 'C4', 'Excelente concessionária')");
	}
	
	@Then ("devo ver os registros em forma de lista")
	public void cenario2VerificarRegistrosLista() {
		// Sorting by ID ascending makes rows 1 to 4 follow the insertion order, e.g. row 1 holds
		// 20000 and C1; this relies on no other listed row having a lower ID.
		super.func.getAcessar().ordenarCrescente("ID");
		
		super.func.getVerificar().igual("20000", super.ref.getLista().linhaColuna(1, "ID"));
		super.func.getVerificar().igual("C1", super.ref.getLista().linhaColuna(1, "Nome"));
		super.func.getVerificar().igual("Boa concessionária", super.ref.getLista().linhaColuna(1, "Descrição"));
						
		super.func.getVerificar().igual("20001", super.ref.getLista().linhaColuna(2, "ID"));
		super.func.getVerificar().igual("C2", super.ref.getLista().linhaColuna(2, "Nome"));
		super.func.getVerificar().igual("Sem comentários", super.ref.getLista().linhaColuna(2, "Descrição"));
		
		super.func.getVerificar().igual("20002", super.ref.getLista().linhaColuna(3, "ID"));
		super.func.getVerificar().igual("C3", super.ref.getLista().linhaColuna(3, "Nome"));
		super.func.getVerificar().igual("Ótima concessionária", super.ref.getLista().linhaColuna(3, "Descrição"));
		
		super.func.getVerificar().igual("20003", super.ref.getLista().linhaColuna(4, "ID"));
		super.func.getVerificar().igual("C4", super.ref.getLista().linhaColuna(4, "Nome"));
		super.func.getVerificar().igual("Excelente concessionária", super.ref.getLista().linhaColuna(4, "Descrição"));
	}
	
}
