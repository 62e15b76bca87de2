package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.AplicarMetadadosAppRef;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import junit.framework.Assert;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Classe com a implementação da lógica dos steps utilizados nos cenários.
 * Está classe contém os steps utilizados nas importações de inclusão que são realizadas na tela do
 * sistema e ficam disponíveis para cada aplicação implementar individualmente.
 * 
 */
public class AppRefImportacaoPlanilhaInclusaoStepsTela extends StepsFrameWorkAutomacao {

    /**
     * Desliga a tipificação de orgs.
     */
    @Given("estou com a tipificação de orgs desligada")
     public void desligarTipificacaoOrg() {
         new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
     }
    
    /**
     * Clica no botão de importar XLS da barra, seleciona o arquivo de acordo com o nome informado,
     * faz o upload do arquivo, inicia a importação e confirma.
     * 
     * @param pNomePlanilha - Nome do arquivo a ser importado.
     * @throws Exception - Lança a exceção.
     */
    @When("importo a planilha \"$pNomePlanilha\"")
    @Given("eu queira importar a planilha \"$pNomePlanilha\"")
    public void importarPlanilha(String pNomePlanilha) throws Exception {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
    	func.getImportar().escolherArquivoImportacao(
    			ref.getPopUp().getImportacao().botaoSelecionarArquivo, pNomePlanilha);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);

    	func.getAcessar().pressionarComEspera("Importar arquivo");
    	func.getAcessar().pressionarComEspera("Sim");
    }

    /**
     * Seleciona a planilha importa o arquivo e o faz o upload.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Given("inicie a importação da planilha \"CoresCorrompido.xls\"")
    public void importarPlanilhaEspecial() throws Exception {
    	
    	// This step stops after the upload and never starts the import, so the scenario sees the
    	// reaction to the corrupted file itself.
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
    	
    	func.getImportar().escolherArquivoImportacao(
				ref.getPopUp().getImportacao().botaoSelecionarArquivo, "CoresCorrompido.xls");
    	
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
    }
    
    /**
     * Faz upload do arquivo informado.
     * 
     * @param pNomePlanilha - Nome da planilha a ser importada.
     * @throws Exception - Lança a exceção.
     */
    @When("peço para a aplicação importar a planilha \"$pNomePlanilha\"")
    public void importarPlanilhaSemOrg(String pNomePlanilha) throws Exception {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
    	func.getImportar().escolherArquivoImportacao(
    			ref.getPopUp().getImportacao().botaoSelecionarArquivo, pNomePlanilha);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
    	
    	// Unlike importarPlanilha, this step does not confirm with "Sim"; the scenario checks what
    	// appears at that point.
    	func.getAcessar().pressionarComEspera("Importar arquivo");
    }
    
    /**
     * Nos cenários de campos visíveis, importa os metadados do arquivo informado com o usuário admin
     * e volta a autenticar com o usuário padrão.
     * 
     * @param pNomeArquivo - Nome do arquivo.
     * @throws Exception - Lança a exceção.
     */
    @Given("eu tenha importado o arquivo \"$pNomeArquivo\"")
    public void incluirMetaDados(String pNomeArquivo) throws Exception {
    	// Only these two scenario names, compared ignoring case, import the given metadata; any
    	// other scenario makes this step do nothing.
    	if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis no detalhe (inclusão)")){
        	// Metadata is imported as admin, then the session returns to the default user so the
        	// scenario runs with its usual permissions.
        	func.getAcessar().logIn("admin", "12345");
        	func.getImportar().metaDados(pNomeArquivo);
        	func.getAcessar().logOut();
        	func.getAcessar().logIn();
    	}
    	if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis apenas na lista (inclusão)")){
    		func.getAcessar().logIn("admin", "12345");
    		func.getImportar().metaDados(pNomeArquivo);
    		func.getAcessar().logOut();
    		func.getAcessar().logIn();
    	}
     }
    
    /**
     * Importa os metadados originais dos campos.
     * 
     * @throws Exception - Lança a exceção.
     */
    @AfterScenario
    public void incluirMetaDadosOriginal() throws Exception {
    	// Runs after every scenario and restores the original metadata only for the two scenarios
    	// that changed it. These names must stay identical to the ones tested in incluirMetaDados,
    	// or the changed metadata is left in place.
    	if(nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis no detalhe (inclusão)")
    			|| nomeCenario.equalsIgnoreCase("Tentar importar planilha com campos visíveis apenas na lista (inclusão)")){
        	func.getAcessar().logIn("admin", "12345");
        	func.getImportar().metaDados(new AplicarMetadadosAppRef().getCaminhoMetadadosAppRef());
    	}
    	
    	// Runs after every scenario, whatever its name, so each scenario starts without
    	// APPREF_CARRO rows.
    	dao.getSQLJdbc().executarInstrucaoSQL("delete from APPREF_CARRO", conn);
    }
    
    /**
     * Limpa o banco de dados da aplicação.
     * 
     * @throws Exception - Lança a exceção.
     */
    @AfterStory
    public void limpaBanco() throws Exception {
        // Runs after each story; the data script runs before the user script.
        dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"), conn);
        dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"), conn);
    }
    
    /**
     * Utiliza o script GUI_EXCLUSAO.sql e exclui os dados do banco de dados.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Given("não exista nenhum fabricante cadastrado")
    public void limparFabricantes() throws Exception {
        func.getDao().getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
    }
    
	/**
	 * Realiza a autenticação de um usuário sem permissão de inclusão.
	 *
	 * @throws Exception - Lança a exceção.
     */
    @Given("eu esteja logado com um usuário sem permissão de inclusão")
    public void loginUsuarioSemPermissao() throws Exception {
        func.getAcessar().logIn("usu_perm_inclusao", "Usu*0001");
    }
	
    /**
     * Não possui corpo. Este é um passo apenas para manter a coerência do cenário.
     */
    @Given("tenha exportado a planilha \"OrgUsuarioContexto.xls\"")
    public void metodoVazio() {
    }
    
    /**
     * Seleciona o fabricante Wolksvagem e navega para a tela de Modelos.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Given("eu tenha navegado para a tela de Modelos através do fabricante Wolksvagem")
    public void navegarFabricanteModelo() throws Exception {
        func.getAcessar().menuPrincipal("Fabricantes");
        func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Wolksvagem");
        // Waits until the list has no second row, so the filtered result has replaced the full
        // list before Wolksvagem is selected.
        func.getEsperar().elementoSumir(ref.getLista().selecionarLinha(2));
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha("Wolksvagem"));
        func.getAcessar().menuSecundarioNavegar("Modelos");
    }
    
	/**
	 * Navega para a tela informada através do menu principal.
	 * 
	 * @param pNomeTela - Nome da tela.
     * @throws Exception - Lança a exceção.
     */
    @Given("estou na tela de \"$pNomeTela\"")
    public void navegarTelaAplicacao(String pNomeTela) throws Exception {
        func.getAcessar().menuPrincipal(pNomeTela);
    }
    
	/**
	 * Executado antes de cada história. Exclui os usuários e os dados da aplicação e em seguida
	 * os inclui novamente.
	 * 
	 * @throws Exception - Lança a exceção.
     */
    @BeforeStory
    public void preparaBase() throws Exception {
        try {
            // Order is users deleted, data deleted, users inserted, data inserted; every story
            // begins from the same base.
            dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
        } catch (Exception e) {
        	// Each script has its own try so the failure message names the script. The assertion
        	// throws an Error, not an Exception, so it escapes the method and the remaining
        	// scripts do not run.
        	Assert.assertTrue("Erro ao executar o script de exclusão de usuários.", false);
        }
        try {
            dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        } catch (Exception e) {
        	Assert.assertTrue("Erro ao executar o script de exclusão de dados.", false);
        }
        try {
            dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
        } catch (Exception e) {
        	Assert.assertTrue("Erro ao executar o script de inclusão de usuários.", false);
        }
        try {
            dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
        } catch (Exception e) {
        	Assert.assertTrue("Erro ao executar o script de inclusão de dados.", false);
        }
    }
    
    /**
     * Estando na tela de importação de planilha troca o arquivo a ser importado pelo informado.
     * 
     * @param pNomePlanilha - Nome da planilha a ser importada.
     * @throws Exception - Lança a exceção.
     */
    @When("eu trocar a planilha para \"$pNomePlanilha\"")
    public void trocarPlanilhaImportar(String pNomePlanilha) throws Exception {
    	// Each button is enabled only after the previous action, so every press waits for its
    	// button first.
    	func.getEsperar().botaoHabilitar(ref.getPopUp().getImportacao().botaoTrocarArquivo);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoTrocarArquivo);
    	func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo, 
    			pNomePlanilha);
    	func.getEsperar().botaoHabilitar(ref.getPopUp().getImportacao().botaoUpLoad);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
    	func.getEsperar().botaoHabilitar(ref.getPopUp().getImportacao().botaoImportarArquivo);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
    }
    
    /**
     * Este método analisa o conteúdo de um determinado artefato. 
     * Ele realiza a verificação através do nome do artefato e do código de seu Job.
     * 
     * @param pNomeArtefato - Nome do artefato.
     * @param pConteudoArtefato - Conteúdo do artefato.
     * @throws Exception - Lança a exceção.
     */
    @Then("o artefato gerado \"$pNomeArtefato\" devera conter \"$pConteudoArtefato\"")
    public void verificarArtefato(String pNomeArtefato, String pConteudoArtefato) throws Exception {
        String mensagemAplicacao = func.getAcessar().pegarConteudo(ref.getCabecalho().mensagensTodas());
        // The job number is read from the text of all header messages, so a message carrying it
        // must be on screen.
        String job = func.getUtilitarios().getTexto().extrairNumeroDaString(1, mensagemAplicacao);
        func.getVerificar().jobConteudoArquivo(job, pNomeArtefato, pConteudoArtefato, "utf-8");
    }
    
    /**
     * Verifica se a mensagem existe na tela.
     * 
     * @param pMensagem - A mensagem passada.
     * @throws Exception - Lança a exceção.  
     */
    @Then("devo ver a mensagem \"$pMensagem\"")
    public void verificarMensagem(String pMensagem) throws Exception {
        func.getVerificar().verdadeiro(pMensagem, "A mensagem '" + pMensagem + "' deveria estar presente na tela!");
    }

    /**
     * Verifica se o modelo BMW Campo não editavel existe e logo em seguida verifica se o id dessa
     * modelo é diferente do 99999.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Then("o modelo \"BMW Campo não editavel\" deverá ter o Id diferente de \"99999\"")
    public void verificarModelo() throws Exception {
        func.getAcessar().menuPrincipal("Modelos");
        func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "BMW Campo não editavel");
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha("BMW Campo não editavel"));
        // Detail mode is needed to read the "Id:" field.
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("modo detalhe."));
        // Passes only when the Id shown differs from 99999.
        func.getVerificar().diferente("99999", ref.getDetalhe().campo("Id:"));
    }
    
    
    /**
     * Verifica se existe o fabricante Wolksvagem, e em seguida verifica a existência do 
     * modelo Fit Flex nesse fabricante.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Then("o modelo Fit Flex deve pertencer a Wolksvagem")
    public void verificarModeloVolks() throws Exception {
        func.getAcessar().menuPrincipal("Fabricantes");
        func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Wolksvagem");
        // Same wait as in navegarFabricanteModelo, so the selected row comes from the filtered
        // list.
        func.getEsperar().elementoSumir(ref.getLista().selecionarLinha(2));
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha("Wolksvagem"));
        func.getAcessar().menuSecundarioNavegar("Modelos");
        func.getVerificar().verdadeiro(ref.getLista().selecionarLinha("Fit Flex"),
                "Esperado que o modelo Fit Flex tenha sido incluido para o fabricante Wolksvagem");
    }
    
    /**
     * Verifica se o registro 'Número Negativo' foi importado com o valor negativo, abrindo-o no
     * modo detalhe.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Then("na tela o valor negativo que foi importado na planilha")
    public void verificarRegistroNegativoImportado() throws Exception {
        func.getEsperar().textoCarregarAtualizandoTela("Número Negativo", 10);
        func.getAcessar().pressionarComEspera(BarraGenerica.BOTAO_DETALHE);
        // "(0 à 100)km/h:" is the field label. The value must keep its minus sign to pass.
        func.getVerificar().igual("-1234567890", ref.getDetalhe().campo("(0 à 100)km/h:"));
    }
    
    /**
     * Verifica se os 14 registros no total foram importados. Em seguida o banco é resetado através do
     * script GUI_EXCLUSAO.sql e GUI_INCLUSAO.sql.
     * 
     * @throws Exception - Lança a exceção.
     */
    @Then("devo ver os 14 registros importados com sucesso")
    public void verificarRegistrosImportadosSemOrgId() throws Exception {
        String mensagemAplicacao = func.getAcessar().pegarConteudo(ref.getCabecalho().mensagens(1));
        // Takes the job number between the first "(" and the first ")" of the first header
        // message. For example, "...(123)..." gives "123". Without parentheses, indexOf returns -1
        // and substring throws StringIndexOutOfBoundsException. Non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        String job = mensagemAplicacao.substring(mensagemAplicacao.indexOf("(") + 1, mensagemAplicacao.indexOf(")"));
        // Waits for the job to finish in the database before counting, so the count does not
        // reflect a partial import.
        func.getEsperar().concluirJobBanco(Long.parseLong(job));
        String numeroRegistros = func.getDao().getSQLJdbc()
                .consultar("select count(*) from APPREF_FABRICANTE", "COUNT(*)", conn);
        // Fourteen rows are expected in APPREF_FABRICANTE after the import. The count compares as
        // text, so "14" must match exactly.
        func.getVerificar().igual("14", numeroRegistros);
        
        // Resets the data so later scenarios of the story start from the inserted base. The
        // exclusion script must run before the inclusion script.
        func.getDao().getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        func.getDao().getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
    }
}
