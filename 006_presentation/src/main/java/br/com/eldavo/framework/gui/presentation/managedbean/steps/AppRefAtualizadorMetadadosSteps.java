/*
 * JBehave steps that import a metadata file and check that the Modelos screen then labels a record
 * differently. Before the story, one Peugeot manufacturer, one colour and one 207 Passion model
 * are seeded. The Given step confirms that the list names that record by its model, then uploads a
 * .syn file as admin and waits for the import job the screen reports. The Then step reopens the
 * list and expects the same record to be labelled by its entry date. After each scenario the
 * original metadata file is uploaded again and its job awaited.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.gui.presentation.url.ModoAbertura;
import br.com.eldavo.framework.gui.presentation.url.builder.UrlBuilder;
import br.com.eldavo.fwa.fabricaXPath.Cabecalho;
import br.com.eldavo.fwa.funcionalidades.AplicarMetadadosAppRef;
import br.com.eldavo.fwa.funcionalidades.dao.ConectarBanco;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;
import br.com.eldavo.fwa.funcionalidades.utilitarios.teste.Texto;

import org.dbunit.database.DatabaseConnection;
import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Métodos de testes automatizados da story {@link AppRefAtualizadorMetadados}
 */
public class AppRefAtualizadorMetadadosSteps extends StepsFrameWorkAutomacao {

    @Given("estou com a tipificação de orgs desligada")
    public void desligarTipificacaoOrg() {
        new DesligarControleOrg().setSelenium( selenium ).testDesligarControleOrg();
    }

    @When("clico na ferramenta de \"Limpar Cache\"")
    public void clicarFerramentaLimparCache() {
        // The Limpar Cache tool is found by its tooltip image in the toolbar and pressed with a
        // wait.
        func.getAcessar().pressionarComEspera( ref.getBarra().imagemTIP( "Limpar Cache" ) );
    }

    @Then("devo ver as alterações aplicadas")
    public void verificarAlteracoesTelaDeModelos() {
        // Monta a URL
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );
        // The list is opened again from a fresh URL after the cache tool is used, so the search
        // reflects the metadata in force at that point.
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefModelos" )
        .geraUrl( ModoAbertura.LISTA );
        // Abre a URL
        func.getAcessar().abrirAplicacao( pegarURL );

        // Pesquisa o primeiro Modelo
        func.getAcessar().executarPesquisa();

        // Verifica se o registro é o que foi alterado.
        func.getVerificar().verdadeiro( "Dt Entrada: 19/08/2008",
        "Esperado que identificador do registro esteja pela data de entrada!" );
    }

    @Given("eu importo metadados diferente do que estava aplicado")
    public void importarMetadadosDiferente() throws Exception {
        // Monta a URL
        UrlBuilder.config( propertiesAutomacao.getIp(), propertiesAutomacao.getAplicacao() );
        String pegarURL = new UrlBuilder().comUsuarioeOrg( "usu01", "1" ).navegarPara( "tAppRefModelos" )
        .geraUrl( ModoAbertura.LISTA );
        // Abre a URL
        func.getAcessar().abrirAplicacao( pegarURL );

        // Pesquisa o primeiro Modelo
        func.getAcessar().executarPesquisa();
        // Verifica se o registro é o que esperado.
        func.getVerificar().verdadeiro( "Modelo >> 207 Passion",
        "Esperado que identificador do registro esteja pelo registro!" );

        // Constantes para pegar mensagens na tela.
        final String IMPORTAR_METADADOS_SUCESSO = "Arquivo SYN encaminhado para importação. Verifique o resultado através do JOB";
        Texto texto = new Texto();
        Cabecalho cab = new Cabecalho();

        // Loga como usuário admin
        func.getAcessar().logIn( "admin", "12345" );

        // Navega até a aplicação de Importação
        func.getAcessar().menuPrincipal( "Aplicação do Pacote de Atualizações" );

        // Inclui o arquivo de meta-dados a ser importado
        func.getImportar().uploadArquivo( "ModelosIdRegistroDataEntrada.syn" );

        // Verifica se foi realizado com sucesso a inclusão do arquivo
        func.getVerificar().verdadeiro( IMPORTAR_METADADOS_SUCESSO,
        "Mensagem de importação de meta-dados com sucesso não foi encontrada na tela" );

        // The job number is taken from the header message text. Long.parseLong throws
        // NumberFormatException if the extracted text is not a whole number, which fails the step.
        String idJob = texto.extrairNumeroDaString( 0, func.getAcessar().pegarConteudo( cab.mensagensTodas() ) );

        // Waiting for the database job to finish keeps the Then step from reading the screen
        // before the import has run.
        func.getEsperar().concluirJobBanco( Long.parseLong( idJob ) );

    }

    /**
     * JBehave runs this after every scenario whatever its outcome, uploading the file path given
     * by AplicarMetadadosAppRef so later scenarios start from that metadata.
     */
    @AfterScenario
    public void voltarMetadadosOriginal() throws Exception {
        // Constantes para pegar mensagens na tela.
        final String IMPORTAR_METADADOS_SUCESSO = "Arquivo SYN encaminhado para importação";
        Texto texto = new Texto();
        Cabecalho cab = new Cabecalho();

        // Loga como usuário admin
        func.getAcessar().logIn( "admin", "12345" );

        // Navega até a aplicação de Importação
        func.getAcessar().menuPrincipal( "Aplicação do Pacote de Atualizações" );

        // Inclui o arquivo de meta-dados a ser importado
        func.getImportar().uploadArquivo( new AplicarMetadadosAppRef().getCaminhoMetadadosAppRef() );

        // Aguarda a mensagem aparecer na tela.
        func.getEsperar().textoCarregar( IMPORTAR_METADADOS_SUCESSO );

        // Verifica se foi realizado com sucesso a importação do arquivo
        func.getVerificar().verdadeiro(
        "Arquivo SYN encaminhado para importação. Verifique o resultado através do JOB",
        "Mensagem de importação de meta-dados com sucesso não foi encontrada na tela" );

        String idJob = texto.extrairNumeroDaString( 0, func.getAcessar().pegarConteudo( cab.mensagensTodas() ) );

        func.getEsperar().concluirJobBanco( Long.parseLong( idJob ) );

    }

    @BeforeStory
    public void prepararMassa() throws Exception {
        DatabaseConnection conexao = new ConectarBanco().getConnection();
        try {
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO_USUARIO.sql", true, conexao );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO.sql", true, conexao );
        // Manufacturer 85632 and colour 99999 are inserted before the model because the model row
        // refers to both ids through FABRICANTE_ID and COR_ID.
        dao.getSQLJdbc().executarInstrucaoSQL(
        "Insert into APPREF_FABRICANTE (ID,NOME,PAIS_ORIGEM,OBJ_VERSION,FABRICANTE_ID,ORG_ID) values "
                + "(85632,'Peugeot','França',0,null,'1')",
        conexao );
        dao.getSQLJdbc().executarInstrucaoSQL(
        "Insert into APPREF_COR (ID,COR,TIPO_PINTURA,OBJ_VERSION) values " + "(99999,'Preto','Metálico',0)",
        conexao );
        // With the Oracle RR format the year 08 becomes 2008, which gives the 19/08/2008 date the
        // Then step looks for.
        dao.getSQLJdbc().executarInstrucaoSQL(
        "Insert into APPREF_MODELO (ID,COMBUSTIVEL,COR_ID,DT_ENTRADA,FABRICANTE_ID,GARANTIA,MOTORIZACAO,NOME,PRECO,"
                + "OBJ_VERSION,COD_VENDEDOR_PRINCIPAL,COD_VENDEDOR_SECUNDARIO,IND_FORA_DE_LINHA,DT_SAIDA,"
                + "COD_VENDEDOR_AVALIADOR) values "
                + "(84269,'Flex',99999,to_timestamp('19/08/08 "
                + "00:00:00,000000000','DD/MM/RR HH24:MI:SS,FF'),85632,1,"
                + "'2.0','207 Passion',60000,0,null,null,'Nao',null,null)", conexao );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_INCLUSAO_USUARIO.sql", true, conexao );
        } finally {
            conexao.close();
        }
    }

    @AfterStory
    public void limparMassa() throws Exception {
        // Removes the seeded user and data with the same delete scripts the set-up ran first, on a
        // connection that finally always closes.
        DatabaseConnection conexao = new ConectarBanco().getConnection();
        try {
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO_USUARIO.sql", true, conexao );
        dao.getSQLJdbc().executarArquivoSQL( "GUI_EXCLUSAO.sql", true, conexao );
        } finally {
            conexao.close();
        }
    }
}
