package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import junit.framework.Assert;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Classe com a implementação da lógica dos steps utilizados nos cenários. 
 * Está classe contém os steps utilizados nas validações de importação de inclusão que são realizadas 
 * na tela do sistema e ficam disponíveis para cada aplicação implementar individualmente.
 * 
 */
public class AppRefImportacaoPlanilhaValidacaoStepsTela extends StepsFrameWorkAutomacao {

    /**
     * Estando na tela de exportação de planilha aperta o botão fechar.
     */
    @When("eu cancelar a exportação de uma planilha")
    public void cancelarExportacao() {
        func.getAcessar().pressionarComEspera(ref.getPopUp().getExportarExcel().botaoFechar);
    }
    
    /**
     * Estando na tela de importar planilha aperta o botão fechar.
     */
    @When("eu cancelar a importação")
    public void cancelarImportacao() {
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoFechar);
    }
    
    /**
     * Desliga a tipificação de orgs.
     */
    @Given("estou com a tipificação de orgs desligada")
    public void desligarTipificacaoOrg() {
        new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
    }

    /**
     * Seleciona a planilha "500Cores.xls", faz o upload e inicia a importação.
     * 
     * @throws Exception - Lança a exceção.
     */
    @When("importo a planilha 500Cores.xls")
    public void importar500Cores() throws Exception {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
        func.getImportar().escolherArquivoImportacao(ref.getPopUp().getImportacao().botaoSelecionarArquivo, "500Cores.xls");
        func.getEsperar().botaoHabilitar(ref.getPopUp().getImportacao().botaoUpLoad);
        func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
        
        // The import button is enabled only after the upload, so the press waits for it.
        func.getEsperar().botaoHabilitar(ref.getPopUp().getImportacao().botaoImportarArquivo);
        func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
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

    	// Unlike importar500Cores, this presses without waiting for the buttons to become enabled.
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoImportarArquivo);
    	func.getAcessar().pressionarComEspera("Sim");
    }

    /**
     * Seleciona a planilha, faz o upload e aguarda a mensagem de tamanho máximo excedido.
     * 
     * @throws Exception - Lança a exceção.
     */
    @When("importo a planilha Grande2.xls")
    public void importarPlanilhaEspecial() throws Exception {
    	
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
    	
    	func.getImportar().escolherArquivoImportacao(
				ref.getPopUp().getImportacao().botaoSelecionarArquivo, "Grande2.xls");
    	
    	// The upload button must be loaded before it is pressed.
    	func.getEsperar().elementoCarregar(ref.getPopUp().getImportacao().botaoUpLoad);
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
    	func.getAcessar().ativarTelaPrincipal(ref.getPopUp().getImportacao().botaoUpLoad);
    	// The wait limit is 5 * 60 = 300, much longer than the other waits, because the oversized
    	// file is rejected only after the upload.
    	func.getEsperar().textoCarregarSemVerificarServidorAtivo(
    			"Arquivo selecionado excedeu o tamanho máximo. Importação Não Realizada.", 5 * 60);
    }
    
    /**
     * Estando na tela de importação aperta o botão de upload sem antes selecionar a planilha.
     */
    @When("importo uma planilha sem selecionar o arquivo desejado")
    public void importarSemSelecionarPlanilha() {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
    	// Upload is pressed with no file chosen; the scenario checks that no import starts.
    	func.getAcessar().pressionarComEspera(ref.getPopUp().getImportacao().botaoUpLoad);
    	func.getAcessar().ativarTelaPrincipal(ref.getPopUp().getImportacao().botaoUpLoad);
    }
    
    /**
     * Aperta o botão de exportar planilhas.
     */
    @Given("queira exportar uma planilha")
    public void iniciarExportacao() {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Exportar XLS"));
    }
    
    /**
     * Aperta o botão de importar planilhas.
     */
    @Given("queira importar uma planilha")
    public void iniciarImportacao() {
    	func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Importar XLS"));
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
     * Realiza a autenticação de um usuário com somente a permissão de acesso.
     */
    @Given("eu esteja logado com um usuário somente com permissão de acesso")
    public void logarUsuPermAcessar() {
        func.getAcessar().logIn("usu_perm_acessar", "Usu*0001");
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
        	// Each script has its own try so the failure names the script. The assertion throws an
        	// Error that escapes the method, so later scripts do not run.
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
        String job = func.getUtilitarios().getTexto().extrairNumeroDaString(1, mensagemAplicacao);
        func.getVerificar().jobConteudoArquivo(job, pNomeArtefato, pConteudoArtefato, "utf-8");
    }

    /**
     * Verifica que um determinado artefato não contém o conteúdo informado.
     * Ele localiza o artefato através do nome do artefato e do código de seu Job.
     * 
     * @param pNomeArtefato - Nome do artefato.
     * @param pConteudoArtefato - Conteúdo do artefato.
     * @throws Exception - Lança a exceção.
     */
    @Then("o artefato gerado \"$pNomeArtefato\" não devera conter \"$pConteudoArtefato\"")
    public void verificarConteudoInexistenteArtefato(String pNomeArtefato, String pConteudoArtefato)
            throws Exception {
        String mensagemAplicacao = func.getAcessar().pegarConteudo(ref.getCabecalho().mensagensTodas());
        String job = func.getUtilitarios().getTexto().extrairNumeroDaString(1, mensagemAplicacao);
        // Reads the artifact stored for the job parsed from the header messages, decoded as UTF-8.
        String arquivo = func.getAcessar().pegarConteudoArquivoEmBancoDados(job, pNomeArtefato, "utf-8");
        // Passes only when the artifact lacks the text; the failure message includes the whole
        // artifact content.
        func.getVerificar().verdadeiro("O texto " + pConteudoArtefato  +
        		" foi encontrado no artefato '" + pNomeArtefato + "'. Artefato gerado: " + arquivo, 
        		!arquivo.contains(pConteudoArtefato));
    }
    
    /**
     * Verificar se a imagem 'Importar XLS' não está na tela.
     */
    @Then("a opção de importar planilha deve estar desativada")
    public void verificarImportacaoNaoAtiva() {
    	// Passes when the import image is absent from the bar, as expected for a user with access
    	// permission only.
    	func.getVerificar().falso(ref.getBarra().imagemTIP("Importar XLS"), 
    			"Esperado que a imagem de importar registros não esteja na tela.");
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
     * Verifica que a mensagem da importação não aparece na tela.
     */
    @Then("a planilha não deve ser importada")
    public void verificarMensagemImportacao() {
    	// Passes when no first header message exists, meaning the import was never started.
    	func.getVerificar().falso(ref.getCabecalho().mensagens(1), 
    			"Esperado que o sistema não inicie a importação da planilha.");
    }
    
    /**
     * Verifica que o arquivo Fabricantes.xls não existe no diretório de download.
     */
    @Then("a planilha não deve ser exportada")
    public void verificarMensagemInexistente() {
    	// Plain concatenation, so the download path must end with a separator for the file name to
    	// land in the directory.
    	func.getVerificar().arquivoNaoExistente(propertiesAutomacao.getCaminhoDownloadWeb() + "Fabricantes.xls");
    }
}
