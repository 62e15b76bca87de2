/*
 * JBehave steps that test importing spreadsheets which change goods, model and synonym records,
 * driving the screens through the inherited func helpers and ref locators and seeding the database
 * through dao over the shared conn. Hooks frame the steps: before each story the user and data
 * scripts are removed and reloaded, before each scenario fixed rows are seeded for two named
 * scenarios, after the metadata scenarios the default metadata is reapplied, and after the story
 * the removal scripts run again. Per-scenario setup is picked by matching the scenario name
 * case-insensitively, so renaming a scenario in a story turns its setup off without any error.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.AplicarMetadadosAppRef;
import br.com.eldavo.fwa.funcionalidades.jbehave.MyDefaultStoryReporter;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacaoPreImplementados;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import junit.framework.Assert;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Implementação do conjunto de passos para o cenário de importação de 
 * planilha para alteração de Mercadorias.
 * 
 */
public class AppRefImportacaoPlanilhaAlteracaoStepsTela extends StepsFrameWorkAutomacaoPreImplementados {
	
	/** Comando Given */
	@Given("estou com a tipificação de orgs desligada")
	public void desligarTipificacaoOrg() {
		// Switches off org typing by handing the shared selenium session to DesligarControleOrg
		// and running it in this browser.
		new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
	}
	
	/**
	 * Aguarda a conclusão do Job
	 */
	@Then("devo ver a situação deste job como \"Concluído com Críticas\"")
	public void esperarConcluirJob() throws Exception {
		// The first header message is expected to carry the job id in parentheses.
		String mensagemAplicacao = 
			func.getAcessar().pegarConteudo( ref.getCabecalho().mensagens(1) );
		
		// Takes the text between the first "(" and the first ")", so "Job (123) criado" gives
		// "123"; if the message has no ")" then indexOf returns -1 and substring throws.
		String job = mensagemAplicacao.substring( mensagemAplicacao.indexOf("(") + 1 , mensagemAplicacao.indexOf(")") ) ;
		
		func.getAcessar().menuPrincipal("Consultar Jobs");
		// Waits in the database until the job ends, so the status read below is final;
		// Long.parseLong throws on any non-numeric text taken from the parentheses.
		func.getEsperar().concluirJobBanco( Long.parseLong(job) );
		// Filters the job list to the single id taken from the message.
		func.getPesquisar().abrirDefinirExecutar("Id Job", "Igual", job);
		func.getAcessar().executarPesquisa();
		// Checks the "Situação:" field of the filtered job.
		func.getVerificar().igual("Concluído com críticas", "Situação:");
	}
	
	/** Comando Given */
	@Given("o modelo \"Linea 10\" seja excluído")
	public void exlcuirModeloViaTela() throws Exception {
		func.getAcessar().menuPrincipal("Modelos") ;
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Linea 10" );
		// The row is picked by its name, which matches the row seeded in incluirExcluirRegistros
		// for the deleted-record scenario.
		func.getAcessar().selecionar( ref.getLista().selecionarLinha("Linea 10") );
		func.getAcessar().pressionarComEspera( ref.getBarra().imagemTIP("Excluir") );
		// Waits for the confirmation prompt before answering it, so "Sim" is not pressed before
		// the dialog exists.
		func.getEsperar().textoCarregar("Deseja realmente excluir esse registro ?");
		func.getAcessar().pressionarComEspera( "Sim" );
	}
	
	/** Comando Given */
	@Given("eu tenha exportado a planilha \"$pNomePlanilha\" na Org 1")
	public void exportarPlanilha(String pNomePlanilha) {
	}
	
	/** Comando When */
	@When("eu importo a planilha \"AlteracaoDeNivelMercadoria.xls\"")
	public void importarMercadorias() throws Exception {
		func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
		// Waits for the import popup with a 30 timeout and without the server-alive check.
		func.getEsperar().textoCarregarSemVerificarServidorAtivo("Informações para importação do Excel.", 30);
		func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo, "AlteracaoDeNivelMercadoria.xls");
		// Upload has to follow file selection and come before the import button, because each
		// press waits for its own response.
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
		func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
	}
	
	/** Comando When */
	/** Comando Given */
	@Override
	@Given("eu queira importar a planilha \"$pNomePlanilha\"")
	@When("eu importo a planilha \"$pNomePlanilha\"")
	public void importarPlanilha(String pNomePlanilha) throws Exception {
		// Overrides the inherited import and uses the excel helper; one method serves both the
		// Given and the When wording.
		func.getImportar().excel(pNomePlanilha);
	}
	
	/** Comando When */
	@When("eu importo a planilha \"$pNomePlanilha\" com os registros alterados")
	public void importarPlanilhaAlterada(String pNomePlanilha) throws Exception {
		// Calls the superclass importarPlanilha, not the override above, so this wording goes
		// through the inherited import path.
		super.importarPlanilha(pNomePlanilha);
	}
	
	@When("navego para sinônimos para importar a planilha \"FilhosSinonimosDiferenteAlteracao.xls\"")
	public void importarPlanilhaSinonimos() throws Exception {
		// Opens the Synonyms sub-screen first, so the import lands on that screen.
		func.getAcessar().menuSecundarioNavegar("Sinônimos");
		func.getImportar().excel("FilhosSinonimosDiferenteAlteracao.xls");
	}
	
	/** Prepara a base*/
	@BeforeScenario
	public void incluirExcluirRegistros() throws Exception {
		// Reads the scenario name from the reporter's static state, while the metadata steps below
		// use the inherited nomeCenario field.
		if( MyDefaultStoryReporter.getScenarioName().equalsIgnoreCase("Tentar alterar registro excluído") ) {
			// Deleting by name first leaves exactly one 'Linea 10' row with the fixed id 9999999
			// when the insert runs again.
			dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_MODELO WHERE NOME = 'Linea 10'", conn);
			dao.getSQLJdbc().executarInstrucaoSQL("INSERT INTO APPREF_MODELO (ID,COMBUSTIVEL, COR_ID, DT_ENTRADA, FABRICANTE_ID, GARANTIA, MOTORIZACAO, NOME, PRECO, OBJ_VERSION, IND_FORA_DE_LINHA) "
					+ "VALUES (9999999, 'Flex', '4', TO_DATE('03/06/04', 'DD/MM/RR'), '1', '1', '4.0', 'Linea 10', '1050', '0', 'Não')", conn);
		}
		if( MyDefaultStoryReporter.getScenarioName().equalsIgnoreCase("Importar planilha realizando alteração de níveis") ) {
			// Clears the whole table and then inserts four top-level goods (ID_DESC_PAI null) with
			// ids 88888 to 88891, so the import that changes levels starts from a flat hierarchy.
			dao.getSQLJdbc().executarInstrucaoSQL("delete from APPREF_DESCRICAO_MERCADORIA", conn);
			dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
					"values (88888,'Performance','Performance','Ac','Sim',null,0,null)", conn);
			dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
					"values (88889,'Acessórios','Acessórios','Ac','Sim',null,0,null)", conn);
			dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
					"values (88890,'Mecânica','Mecânica','Ac','Sim',null,0,null)", conn);
			dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
					"values (88891,'Pintura','Pintura','Ac','Sim',null,0,null)", conn);
		}
	}
	
	/**
	 * Does nothing unless the current scenario is one of the two metadata scenarios.
	 */
	@Given("eu tenha importado o arquivo \"$pNomeArquivo\"")
	public void incluirMetaDados(String pNomeArquivo) throws Exception {
		if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis no detalhe(alteração)") ){
			// Metadata is imported as the admin user; afterwards the session logs out and logs
			// back in with the default user so later steps run under the usual profile.
			func.getAcessar().logIn("admin", "12345");
			func.getImportar().metaDados(pNomeArquivo);
			func.getAcessar().logOut();
			func.getAcessar().logIn();
		}
		if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis apenas na lista(alteração)") ){
			func.getAcessar().logIn("admin", "12345");
			func.getImportar().metaDados(pNomeArquivo);
			func.getAcessar().logOut();
			func.getAcessar().logIn();
		}
	}
	
	/**
	 * Puts the default metadata back after the two scenarios that changed it, so later scenarios
	 * see the standard screens.
	 */
	@AfterScenario
	public void incluirMetaDadosOriginal() throws Exception {
		if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis apenas na lista(alteração)") 
				|| nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis no detalhe(alteração)") ){
			func.getAcessar().logIn("admin", "12345");
			// Logs in as admin but does not log out afterwards.
			func.getImportar().metaDados( new AplicarMetadadosAppRef().getCaminhoMetadadosAppRef() );
		}
	}
	
	@AfterStory
	public void limpaBanco() throws Exception {
		// Removes data before users, the reverse of the order used in preparaBase; both scripts
		// are loaded as classpath resources.
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
		dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
	}
	
	/** Comando Given */
	@Given("eu esteja logado com um usuário sem permissão de alteração")
	public void loginUsuarioSemPermissao() throws Exception {
		// Logs in as the user the inclusion script creates without change permission.
		func.getAcessar().logIn("usu_perm_alteracao", "Usu*0001");
	}
	
	/** Comando Given */
	@Given("eu tenha navegado para a tela de Modelos através do Fabricante Teste")
	public void navegarFabricanteModelo() throws Exception {
		func.getAcessar().menuPrincipal("Fabricantes");
		func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Teste");
		// Waits for the second list row to disappear, meaning the filter has narrowed the list,
		// before the row named "Teste" is selected.
		func.getEsperar().elementoSumir( ref.getLista().selecionarLinha(2) );
		func.getAcessar().selecionarLinha( ref.getLista().selecionarLinha("Teste") );
		func.getAcessar().menuSecundarioNavegar("Modelos");
	}
	
	/** Comando Given */
	@Given("tenho os sinônimos \"Teste\" e \"Outro Teste\" para \"Acessórios\"")
	public void popularSinonimosDeAcessorios() throws Exception {
		// Both tables are emptied, then two goods and two synonyms are inserted, and both synonyms
		// point to 88888 (Acessórios).
		dao.getSQLJdbc().executarInstrucaoSQL("delete from APPREF_DESCRICAO_MERCADORIA", conn);
		dao.getSQLJdbc().executarInstrucaoSQL("delete from APPREF_SINONIMOS", conn);
		dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
				"values (88888,'Acessórios','Acessórios','Ac','Sim',null,0,null)",conn);
		// Performance (88889) gets no synonyms, which is the empty list that
		// verificarSinonimosBranco expects.
		dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_DESCRICAO_MERCADORIA (ID,DESCRICAO,ROTULO,PREFIXO,TXT_DET,ID_DESC_PAI,OBJ_VERSION,ID_OPCIONAL) " +
				"values (88889,'Performance','Performance','Per','Não',null,0,null)",conn);
		dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_SINONIMOS(ID,CODIGO,DESCRICAO,OBJ_VERSION,ID_MERCADORIA) " +
				"values (99998,'Teste','Teste',0, 88888)",conn);
		dao.getSQLJdbc().executarInstrucaoSQL("Insert into APPREF_SINONIMOS(ID,CODIGO,DESCRICAO,OBJ_VERSION,ID_MERCADORIA) "+
				"values (99999,'Outro Teste','Outro Teste',0,88888)",conn);
	}
	
	@BeforeStory
	public void preparaBase() throws Exception{
		// Each script has its own try so a failure names the script that broke; assertTrue with
		// false fails the story with that message, and the caught exception is not passed on.
		try {
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
		} catch (Exception ex) {
			Assert.assertTrue("Erro ao executar o script de exclusão de usuários.", false);
		}
		try {
			dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
		} catch (Exception ex) {
			Assert.assertTrue("Erro ao executar o script de exclusão de dados.", false);
		}
		try {
			// Users and data are inserted only after both removal scripts have run, so the inserts
			// start from an empty base.
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
		} catch (Exception ex) {
			Assert.assertTrue("Erro ao executar o script de inclusão de usuários.", false);
		}
		try {
			dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
		} catch (Exception ex) {
			Assert.assertTrue("Erro ao executar o script de inclusão de dados.", false);
		}
	}
	
	/** Comando Given */
	@Given("eu selecione a Org 1")
	public void selecionarOrg() throws Exception{
		func.getAcessar().menuPrincipal("Organizações do Usuário") ;
		func.getAcessar().selecionarLinha("1");
	}
	
	/** Comando Then */
	@Then("o artefato gerado \"$pNomeArtefato\" devera conter \"$pConteudoArtefato\"")
	public void verificarArtefato(String pNomeArtefato, String pConteudoArtefato) throws Exception {
		// Reads all header messages, not only the first as in esperarConcluirJob.
		String mensagemAplicacao = func.getAcessar().pegarConteudo( ref.getCabecalho().mensagensTodas() );
		// Takes the first number found in the messages as the job id.
		String job = func.getUtilitarios().getTexto().extrairNumeroDaString(1, mensagemAplicacao);
		// Reads the job's artefact as UTF-8 and checks that it contains the expected text.
		func.getVerificar().jobConteudoArquivo(job, pNomeArtefato, pConteudoArtefato, "utf-8");
	}
	
	@Then("todas as mercadorias deveram pertencer a hierarquia de \"Acessórios\"")
	public void verificarHierarquia(){
		func.getAcessar().menuPrincipal("Mercadorias");
		// The three parent nodes are expanded so their children are in the list before the images
		// are counted.
		func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar("Acessórios")) ;
		func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar("Mecânica")) ;
		func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar("Performance")) ;
		// Counts the hierarchy-level images on each row, which stands for how deep that node is.
		int hieraquiaMecânica = func.getAcessar().contadorElementos( ref.getLista().imagemNivelHierarquia("Mecânica") );
		int hieraquiaPerformance = func.getAcessar().contadorElementos( ref.getLista().imagemNivelHierarquia("Performance") );
		int hieraquiaAcessórios = func.getAcessar().contadorElementos( ref.getLista().imagemNivelHierarquia("Acessórios") );
		int hieraquiaPintura = func.getAcessar().contadorElementos( ref.getLista().imagemNivelHierarquia("Pintura") );
		// Pintura has to be strictly deeper than each of the other three: counts of 1, 1, 1 and 2
		// pass, while Pintura 1 with Acessórios 1 fails.
		if (hieraquiaPintura <= hieraquiaAcessórios || hieraquiaPintura <= hieraquiaMecânica || hieraquiaPintura <= hieraquiaPerformance){
			func.getVerificar().verdadeiro("Mercadorias não pertencem a hierarquia de Acessórios", false);
		}
	}
	
	@Then("devo ver em branco a lista de sinônimos para \"Performance\"")
	public void verificarSinonimosBranco(){
		func.getAcessar().menuPrincipal("Mercadorias");
		func.getAcessar().selecionar("Performance");
		func.getAcessar().menuSecundarioAbrir("Sinônimos");
		// Checks for the message the screen shows when a search finds no records.
		func.getVerificar().verdadeiro("Não foi encontrado nenhum registro para a pesquisa selecionada.", "Esperado que não exista registro algum para Performance>Sinônimos");
	}
	
	@Then("os sinônimos de Acessórios com descrição \"Teste\" e \"Outro Teste\"")
	public void verificarSinonimosSemAlterar(){
		func.getAcessar().selecionar("Acessórios");
		// Both synonym names and both seeded ids (99998, 99999) must still appear after the
		// import.
		func.getVerificar().verdadeiro("Teste", "Esperado que não alterar o registro para Acessórios>Sinônimos");
		func.getVerificar().verdadeiro("Outro Teste", "Esperado que não alterar o registro para Acessórios>Sinônimos");
		func.getVerificar().verdadeiro("99998", "Esperado que não alterar o registro para Acessórios>Sinônimos");
		func.getVerificar().verdadeiro("99999", "Esperado que não alterar o registro para Acessórios>Sinônimos");
		// A third row must not exist, so exactly the two seeded synonyms remain.
		func.getVerificar().falso(ref.getLista().getDuplicada().selecionarLinha(3), "Esperado que exista apenas 2 sinônimos. Encontrado um terceiro!");
	}
}
