/*
 * JBehave step definitions that drive a hierarchical grid screen and its sub-screens in a browser,
 * with every action and check going through the inherited func, ref, dao, conn and selenium
 * members. Database state is set in layers. preparaBase resets and loads base data before each
 * story. executaScripts then loads a scenario-specific fixture, chosen by scenario name, before
 * each scenario. The two @AfterStory methods remove the data again. When steps navigate, click,
 * filter or search. Then steps assert through func.getVerificar() or func.getEsperar(), reading
 * grid cells, counting hierarchy-level images or checking icon names.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.Dao;
import br.com.eldavo.fwa.funcionalidades.jbehave.MyDefaultStoryReporter;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;
import br.com.eldavo.fwa.funcionalidades.servlets.DesligarControleOrg;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.Alias;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

/**
 * Classe que irá conter os passos cadastrados para a tela GridHierarquico
 */
public class AppRefGridHierarquicoStepsTela extends StepsFrameWorkAutomacao {

    @When("eu abrir a sub-tela de sinônimos")
    public void abrirSubTela() throws Exception {
        // The synonym rows shown by this sub-screen are read by the Then steps through
        // ref.getLista().getDuplicada() rather than the main grid locators.
        func.getAcessar().menuSecundarioAbrir("Sinônimos");
    }

    @When("abrir o LOV \"$pLOV\"")
    public void acessarLov(String pLOV) throws Exception {
        // The toolbar "Incluir" click opens the detail form first, because the LOV field only
        // exists there; the popup is then opened from that field and activated by the text
        // "Mercadorias de nível raiz".
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
        func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov(pLOV), "Mercadorias de nível raiz");
    }

    /**
     * The same method is bound to a When and a Given phrase, so one toolbar click serves either as
     * the action under test or as a precondition. pTipo is the tooltip text that imagemTIP uses to
     * locate the toolbar image.
     */
    @When("eu clicar em \"$pTipo\"")
    @Given("a tela esteja em \"$pTipo\"")
    public void clicarElementoBarra(String pTipo) throws Exception {
        // The case-insensitive match sends "Excluir" or "excluir" here. The deletion asks for
        // confirmation, so the step waits for the prompt text and presses "Sim", leaving no open
        // dialog for the next step.
        if (pTipo.equalsIgnoreCase("Excluir")) {
            func.getAcessar().pressionar(ref.getBarra().imagemTIP(pTipo));
            func.getEsperar().textoCarregar("Deseja realmente excluir esse registro ?");
            func.getAcessar().pressionar("Sim");
        } else {
            // Every other tooltip uses the waiting click, as do most clicks in this class.
            func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP(pTipo));
        }
    }

    @When("eu clicar em Gravar")
    public void clicarGravar() throws Exception {
        // Saving goes through the framework's own gravar helper instead of a toolbar tooltip
        // lookup.
        func.getAcessar().gravar();
    }

    @Given("eu queira incluir um registro")
    public void clicarIncluir() throws Exception {
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Incluir"));
    }

    @When("eu definir o máximo de registros por página para \"$pValor\"")
    public void definirMaximoRegistros(String pValor) throws Exception {
        // The page size is typed into the footer field, then ativarMascara is given that field and
        // the two other footer fields (maximum records and pages), the same three-locator pattern
        // used after typing a filter.
        func.getAcessar().preencherCampo(ref.getBarra().definirPorPagina).comValor(pValor);
        func.getAcessar().ativarMascara(ref.getBarra().definirPorPagina,
                ref.getBarra().definirMaximoRegistro,
                ref.getBarra().definirPaginas);
    }

    @Given("estou com a tipificação de orgs desligada")
    public void desligarTipificacaoOrg() {
        // This helper is built on the inherited selenium session directly, not on func.
        new DesligarControleOrg().setSelenium(selenium).testDesligarControleOrg();
    }

    /**
     * Runs after every story and deletes user data before the other GUI data, in the same order
     * preparaBase deletes them. Unlike preparaBase and executaScripts, these calls pass no
     * connection.
     */
    @AfterStory
    public void excluiDadosBase() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true);
    }

    @BeforeScenario
    public void executaScripts() throws Exception {
        // The scenario title comes from the story reporter and selects the fixture below. All
        // comparisons ignore case, and any unmatched title falls to the final branch, so every
        // scenario loads some fixture. For example, "Validar exibição de registros sinônimos"
        // loads SINONIMOS.sql instead of GRIDHIERARQUICO.sql.
        String teste = MyDefaultStoryReporter.getScenarioName();
        // This local Dao shadows the inherited dao field, but the statements still run on the
        // inherited conn.
        Dao dao = new Dao();

        if (teste.equalsIgnoreCase("Alterar um registro não pai com sucesso")) {
            // Deleting by ROTULO before inserting keeps the fixture repeatable across reruns, so
            // only one 'Intercooler' label exists afterwards. The new ID comes from the
            // MERC_SEQ_ID sequence. The parent ID comes from a scalar subquery on DESCRICAO =
            // 'Turbo', so the database rejects the insert if that subquery matches more than one
            // row.
            dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_DESCRICAO_MERCADORIA WHERE ROTULO = 'Intercooler'",
                    conn);
            dao.getSQLJdbc().executarInstrucaoSQL(
                    "INSERT INTO APPREF_DESCRICAO_MERCADORIA (ID, DESCRICAO, ROTULO, PREFIXO, TXT_DET, ID_DESC_PAI, OBJ_VERSION) "
                            + "VALUES (MERC_SEQ_ID.NEXTVAL, 'Intercooler', 'Intercooler', 'null', 'null', "
                            + "(SELECT ID FROM APPREF_DESCRICAO_MERCADORIA WHERE DESCRICAO = 'Turbo'), '0')", conn);
        } else if (teste.equalsIgnoreCase("Excluir um registro de nivel 1 com sucesso") ||
                teste.equalsIgnoreCase("Excluir um registro de nivel 1 com sucesso")) {
            // Here 'Vidros' is reset as a root record: ID_DESC_PAI is null, so it sits on the
            // first level of the tree with description 'Vidros SA'.
            dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_DESCRICAO_MERCADORIA WHERE ROTULO = 'Vidros'",
                    conn);

            dao.getSQLJdbc().executarInstrucaoSQL(
                    "INSERT INTO APPREF_DESCRICAO_MERCADORIA (ID, DESCRICAO, ROTULO, PREFIXO, TXT_DET, ID_DESC_PAI, OBJ_VERSION) "
                            + "VALUES (MERC_SEQ_ID.NEXTVAL, 'Vidros SA', 'Vidros', 'null', 'null', null, '0')", conn);
        } else if (teste.equalsIgnoreCase("Excluir um registro de nivel 10 com sucesso")) {
            // This is the same reset of 'Intercooler' as the first branch, but with description
            // 'Turbo - Intercooler'. The parent is still found by DESCRICAO = 'Turbo'.
            dao.getSQLJdbc().executarInstrucaoSQL("DELETE FROM APPREF_DESCRICAO_MERCADORIA WHERE ROTULO = 'Intercooler'",
                    conn);

            dao.getSQLJdbc().executarInstrucaoSQL(
                    "INSERT INTO APPREF_DESCRICAO_MERCADORIA (ID, DESCRICAO, ROTULO, PREFIXO, TXT_DET, ID_DESC_PAI, OBJ_VERSION) "
                            + "VALUES (MERC_SEQ_ID.NEXTVAL, 'Turbo - Intercooler', 'Intercooler', 'null', 'null', "
                            + "(SELECT ID FROM APPREF_DESCRICAO_MERCADORIA WHERE DESCRICAO = 'Turbo'), '0')", conn);
        } else if (teste.equalsIgnoreCase("Validar label e quantidade dos registros por pagina no rodapé") ||
                teste.equalsIgnoreCase("Validar label e quantidade máximo de registro 1º nível no rodapé") ||
                teste.equalsIgnoreCase("Testar limite máximo de registro a serem exibidos na tela")) {
            // Three footer and page-limit scenarios share one bulk script named for inserting 100
            // records. That gives enough rows for paging checks such as verificarQuantasPaginas.
            dao.getSQLJdbc().executarArquivoSQL("Insere100Registros.sql", true, conn);
        } else if (teste.equalsIgnoreCase("Validar exibição de registros sinônimos") ||
                teste.equalsIgnoreCase("Verificar exibição de sinônimos por registro que não o possui")) {
            // Both synonym scenarios load SINONIMOS.sql here on conn. The Given step
            // inserirSinonimos runs the same script through func's Dao without passing a
            // connection.
            dao.getSQLJdbc().executarArquivoSQL("SINONIMOS.sql", true, conn);
        } else {
            dao.getSQLJdbc().executarArquivoSQL("GRIDHIERARQUICO.sql", true, conn);
        }
    }

    @When("eu clico em \"Expandir\" na arvore de \"$pRegistro\"")
    @Alias("eu clico em \"Colapsar\" na arvore de \"$pRegistro\"")
    @Given("a arvore de \"$pRegistro\" esteja \"Expandida\"")
    public void expandirColapsarRegistro(String pRegistro) throws Exception {
        // All three phrases click the same expandirColapsar locator for pRegistro. Whether the
        // node ends up expanded or collapsed therefore depends on its state before the click.
        func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar(pRegistro));
    }

    @When("eu filtrar os registros da coluna \"$pColuna\" por \"$pRegistro\"")
    public void filtrarRegistrosPelaColuna(String pColuna, String pRegistro) throws Exception {
        // The "Filtrar Registros" toolbar image must be pressed first so the per-column filter
        // fields are present. pRegistro is then typed into the filter of pColuna, and
        // ativarMascara receives that field, the "Rótulo" filter field and grid cell (1,1).
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Filtrar Registros"));
        func.getAcessar().preencherCampo(ref.getLista().campoFiltro(pColuna)).comValor(pRegistro);
        func.getAcessar().ativarMascara(ref.getLista().campoFiltro(pColuna), ref.getLista().campoFiltro("Rótulo"),
                ref.getLista().linhaColuna(1, 1));
    }

    @Given("registro \"$pRegistro\" tenha sinônimos")
    public void inserirSinonimos() throws Exception {
        // This loads the synonym fixture through func's Dao, passing no connection argument.
        func.getDao().getSQLJdbc().executarArquivoSQL("SINONIMOS.sql", true);
    }

    @AfterStory
    public void limpaBanco() throws Exception {
        // This is a second after-story cleanup that loads the scripts as resource streams through
        // FileUtil. It runs the general deletion before the user deletion, the reverse of
        // excluiDadosBase.
        dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO.sql"));
        dao.getSQLJdbc().executarArquivoSQL(FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"));
    }

    @Given("eu esteja na tela de \"$pNomeTela\"")
    @Alias("eu estou na tela de \"$pNomeTela\"")
    public void navegarTelaMenuPrincipal(String pNomeTela) throws Exception {
        // Both phrasings open the screen named pNomeTela from the main menu.
        func.getAcessar().menuPrincipal(pNomeTela);
    }

    @Given("tenho uma mercadoria associada a um opcional")
    @Alias("não tenho uma mercadoria associada a um opcional")
    public void navegarTelaOpcional() {
        // The positive and negative phrases do the same navigation. Which case applies is decided
        // by the later When step, which picks either MP3 or TETO SOLAR.
        func.getAcessar().menuPrincipal("Opcionais");
    }

    @When("eu ordeno a exibição de forma \"$pTipoOrdenacao\" pela coluna \"$pColuna\"")
    @Given("eu ordeno a exibição de forma \"$pTipoOrdenacao\" pela coluna \"$pColuna\"")
    public void ordenarExibicao(String pTipoOrdenacao, String pColuna) throws Exception {
        // Only "Crescente", in any letter case, sorts ascending. Any other value, such as
        // "Decrescente", sorts descending.
        if (pTipoOrdenacao.equalsIgnoreCase("Crescente")) {
            func.getAcessar().ordenarCrescente(ref.getLista().rotuloColuna(pColuna));
        } else {
            func.getAcessar().ordenarDecrescente(ref.getLista().rotuloColuna(pColuna));
        }
    }

    @When("eu fizer uma pesquisa \"$pCampo\", \"$pOperador\", \"$pValor\"")
    public void pesquisar(String pCampo, String pOperador, String pValor) throws Exception {
        // Opens the search, sets field, operator and value, and runs it in one helper call.
        func.getPesquisar().abrirDefinirExecutar(pCampo, pOperador, pValor);
    }

    @Given("eu preencha o campo \"$pCampo\" com \"$pValor\"")
    public void preencherCampo(String pCampo, String pValor) throws Exception {
        func.getAcessar().preencherCampo(ref.getDetalhe().campo(pCampo)).comValor(pValor);
    }

    @BeforeStory
    public void preparaBase() throws Exception {
        // Runs before each story. Both deletion scripts run first, so the story starts from the
        // same rows even if an earlier run stopped midway. Then the user data is inserted before
        // the general data.
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
    }

    @When("seleciono o opcional associado a esta mercadoria")
    public void selecionarOpcional() throws Exception {
        // The search for Item equal to MP3 narrows the list before the row is selected by its
        // text. MP3 is the option the Given phrase describes as associated with a merchandise.
        func.getPesquisar().abrirDefinirExecutar("Item", "Igual", "MP3");
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha("MP3"));
    }

    @When("seleciono o opcional não associado a esta mercadoria")
    public void selecionarOpcionalSemMercadoria() throws Exception {
        // The same pattern as selecionarOpcional, for TETO SOLAR, the option the step name marks
        // as having no merchandise.
        func.getPesquisar().abrirDefinirExecutar("Item", "Igual", "TETO SOLAR");
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha("TETO SOLAR"));
    }

    @Given("registro \"$pRegistro\" esteja selecionado")
    public void selecionarRegistro(String pRegistro) throws Exception {
        func.getAcessar().selecionarLinha(ref.getLista().selecionarLinha(pRegistro));
    }

    @Given("eu selecione no LOV \"$pCampo\" o valor \"$pValor\", cujo pai é \"$pValorPai\"")
    public void selecionarValorLov(String pCampo, String pValor, String pValorPai) throws Exception {
        // The popup is opened with pValorPai passed alongside the LOV locator. The parent node is
        // expanded before pValor is clicked, so the child row is present when it is selected.
        // Focus then returns to the main screen through pCampo.
        func.getAcessar().abrirAtivarPopUp(ref.getDetalhe().acessarLov(pCampo), pValorPai);
        func.getAcessar().pressionar(ref.getLista().expandirColapsar(pValorPai));
        func.getAcessar().pressionar(ref.getLista().selecionarLinhaLOV(pValor));
        func.getAcessar().ativarTelaPrincipal(pCampo);
    }

    @Then("eu devo ver no rodapé o campo \"Máximo de Registros de 1º nível:\" com o valor \"$pValor\"")
    public void verificarCampo(String pValor) throws Exception {
        // Compares pValor with the footer's maximum first-level records field.
        func.getVerificar().igual(pValor, ref.getBarra().definirMaximoRegistro);
    }

    @Then("devo ver o registro \"Capa de Proteção\" sendo exibido fora de hierarquia de \"Acessórios\"")
    public void verificarCapaProtecao() throws Exception {
        // A record's tree level is measured by counting the hierarchy-level images on its row:
        // first-level records are expected to count 1, as verificarHierarquiaPai checks. Only a
        // count of exactly 2 fails here, through verdadeiro with a constant false.
        int nivel = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Capa de Proteção"));
        if (nivel == 2)
            func.getVerificar().verdadeiro("Esperado que o registro 'Capa de Proteção' esteja no 1º nível", false);
    }

    @Then("devo ver todos os registros sendo exibidos dentro do LOV")
    public void verificarConteudoLOV() throws Exception {
        // This overload takes the text expected on screen first and the failure message second,
        // the reverse of the message-then-boolean calls elsewhere.
        func.getVerificar().verdadeiro("Acessórios", "Esperado que o registro Acessórios esteja na tela");
        func.getVerificar().verdadeiro("Performance", "Esperado que o registro Performance esteja na tela");
        func.getVerificar().verdadeiro("Funilaria", "Esperado que o registro Funilaria esteja na tela");
        func.getVerificar().verdadeiro("Mecânica", "Esperado que o registro Mecânica esteja na tela");
    }

    @Then("eu não devo ver os registros em \"modo detalhe.\"")
    public void verificarExibicaoDetalhe() throws Exception {
        // Passes when no toolbar image has the tooltip "modo detalhe.".
        func.getVerificar().falso(ref.getBarra().imagemTIP("modo detalhe."),
                "Esperado que a tela não esteja em modo detalhe");
    }

    @Then("eu não devo ver no \"$pNiveRegistro°\" nível da árvore o registro \"$pRegistroFilho\" abaixo de \"$pRegistroPai\"")
    public void verificarHierarquia(int pNivelFilho, String pRegistroFilho, String pRegistroPai) throws Exception {
        // Both levels are image counts, as in verificarCapaProtecao. For example, pNivelFilho 2,
        // child count 3 and parent count 2: the first check passes because 3 ≠ 2, and the second
        // fails because 3 > 2.
        int nivelFilho = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia(pRegistroFilho));
        int nivelPai = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia(pRegistroPai));

        func.getVerificar().verdadeiro("Esperado não encontrar o registro no [" + pNivelFilho + "] nivel",
                nivelFilho != pNivelFilho);
        func.getVerificar().verdadeiro("Esperado que o registro filho não esteja abaixo do pai!",
                nivelFilho <= nivelPai);
    }

    @Then("a hierarquia de \"Acessórios\" deve estar fechada")
    public void verificarHierarquiaAcessoriosFechada() throws Exception {
        // Waiting for "Acessórios" in cell (1,1) keeps the checks from running before the grid has
        // rendered.
        func.getEsperar().textoCarregar("Acessórios", ref.getLista().linhaColuna(1, 1));
        func.getVerificar().igual("Acessórios", ref.getLista().linhaColuna(1, 1));
        // With the node closed, the check fails if any second row exists.
        func.getVerificar().falso(ref.getLista().selecionarLinha(2),
                "Esperado que a hierarquia de \"Acessórios\" esteja fechada!");
    }

    @Then("eu devo ver os registro alinhados de forma correta")
    public void verificarHierarquiaPai() throws Exception {
        int nivelAcessorio = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Acessórios"));
        int nivelPerformance = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Performance"));
        int nivelMecanica = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Mecânica"));
        int nivelFunilaria = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Funilaria"));

        // Each of the four parent records must count exactly 1 level image; any other count for
        // any of them fails the step.
        if (nivelAcessorio != 1 || nivelFunilaria != 1 || nivelMecanica != 1 || nivelPerformance != 1)
            func.getVerificar().verdadeiro(
                    "Esperado que os registros pai sejam exibidos no primeiro nível da hierarquia!", false);
    }

    @Then("devo ver a arvore de \"$pRegistro\" sendo exibida da maneira correta")
    public void verificarHierarquiaPai(String pRegistro) throws Exception {
        // This is the single-record form of the check above; a count other than 1 fails.
        int nivel = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia(pRegistro));

        if (nivel != 1)
            func.getVerificar().verdadeiro("Esperado que o registro " + pRegistro
                    + " seja exibido no primeiro nível da hierarquia!", false);
    }

    @Then("devo ver o icone definido pelo código no registro de \"$pRegistro\"")
    public void verificarImagem(String pRegistro) throws Exception {
        // Expects the row's item image to be the file "t2icones-fechado.png".
        func.getVerificar().imagemPresente(ref.getLista().imagemItemLinha(pRegistro), "t2icones-fechado.png");
    }

    @Then("devo ver o icone padrão para pais \"$pModo\" no registro \"$pRegistro\"")
    @Alias("devo ver o icone padrão para \"$pModo\" no registro \"$pRegistro\"")
    public void verificarImagemPadrao(String pModo, String pRegistro) throws Exception {
        // The mode text chooses the expected image, ignoring case: "abertos" expects
        // openedFile.gif and "fechados" expects closedFile. A mode matching none of the three
        // branches checks nothing.
        if (pModo.equalsIgnoreCase("abertos")) {
            func.getVerificar().imagemPresente(ref.getLista().imagemItemLinha(pRegistro), "openedFile.gif");
        } else if (pModo.equalsIgnoreCase("fechados")) {
            func.getVerificar().imagemPresente(ref.getLista().imagemItemLinha(pRegistro), "closedFile");
        } else if (pModo.equalsIgnoreCase("folhas")) {
            func.getVerificar().imagemPresente(ref.getLista().imagemItemLinha(pRegistro), "");
        }
    }

    @Then("devo ver a mensagem \"$pMensagem\"")
    public void verificarMensagemAplicacao(String pMensagem) throws Exception {
        // The wait is the assertion itself: the step fails only if the message text never loads.
        func.getEsperar().textoCarregar(pMensagem);
    }

    @Then("não devo a mercadoria exibida na subtela")
    public void verificarMercadoriaNaoExibida() {
        // Opens the "Mercadorias" sub-screen, then passes only when row 2 of its grid is absent.
        func.getAcessar().menuSecundarioAbrir("Mercadorias");
        func.getVerificar().falso(ref.getLista().getDuplicada().selecionarLinha(2),
                "Esperado que nenhuma mercadoria seja exibida na subtela");
    }

    @Then("devo a mercadoria exibida na subtela")
    public void verificarMercadoriaSubtela() {
        func.getAcessar().menuSecundarioAbrir("Mercadorias");
        // Expects "Som" in cell (1,1) of the sub-screen grid.
        func.getVerificar().igual("Som", ref.getLista().getDuplicada().linhaColuna(1, 1));
    }

    @Then("eu devo ver as informações do registro \"$pRegistro\" em \"modo detalhe.\"")
    public void verificarModoDetalhe(String pRegistro) throws Exception {
        // Detail mode is recognised by the presence of the detail form's first area label.
        func.getVerificar().verdadeiro(ref.getDetalhe().rotuloAreaTela(1),
                "Esperado que a tela esteja em modo detalhe");
    }

    @Given("não sejam exibidos registros no \"$pNivel°\" nível da hierarquia")
    public void verificarNivelRegistros(int pNivel) throws Exception {
        // The "Capa de Proteção" level is measured the same way as in verificarCapaProtecao, and
        // only a count of 2 fails.
        int nivel = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia("Capa de Proteção"));
        if (nivel == 2)
            func.getVerificar().verdadeiro(
                    "Esperado que não sejam exibidos registro no 2° nível da hierarquia", false);
    }

    @Then("devo ver os filhos exibidos em ordem alfabética")
    public void verificarOrdemFilhos() throws Exception {
        // Row 1 is taken as the expanded parent, so its first three children must fill rows 2 to 4
        // in this alphabetical order.
        func.getVerificar().igual("Acessórios p/ pickups", ref.getLista().linhaColuna(2, 1));
        func.getVerificar().igual("Aerofólio", ref.getLista().linhaColuna(3, 1));
        func.getVerificar().igual("Bancos", ref.getLista().linhaColuna(4, 1));
    }

    @Then("devo ver os registros de 1º nível sendo exibidos em ordem alfabética")
    public void verificarOrdenacaoRegistrosPai() throws Exception {
        // Checks the first column of rows 1 to 4 against the four first-level records in
        // alphabetical order.
        func.getVerificar().igual("Acessórios", ref.getLista().linhaColuna(1, 1));
        func.getVerificar().igual("Funilaria", ref.getLista().linhaColuna(2, 1));
        func.getVerificar().igual("Mecânica", ref.getLista().linhaColuna(3, 1));
        func.getVerificar().igual("Performance", ref.getLista().linhaColuna(4, 1));
    }

    @Then("devo ver os registros sendo exibidos em duas páginas")
    public void verificarQuantasPaginas() throws Exception {
        // Moves to the next page with "Próximo" and expects the pages field to read "2". This
        // relies on the bulk fixture loaded for the paging scenarios.
        func.getAcessar().pressionarComEspera(ref.getBarra().imagemTIP("Próximo"));
        func.getVerificar().igual("2", ref.getBarra().definirPaginas);
    }

    @Then("eu devo ver no \"$pNivelFilhoº\" nível da arvore o registro \"$pRegistroFilho\" abaixo de \"$pRegistroPai\"")
    public void verificarRegistroHierarquia(int pNivelFilho, String pRegistroFilho, String pRegistroPai)
            throws Exception {
        // For example, pNivelFilho 2, child count 2 and parent count 1 pass both checks. A child
        // count equal to the parent's fails the second check.
        int nivelFilho = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia(pRegistroFilho));
        int nivelPai = func.getAcessar().contadorElementos(ref.getLista().imagemNivelHierarquia(pRegistroPai));

        func.getVerificar().verdadeiro("Esperado encontrar o registro no [" + pNivelFilho + "] nivel",
                nivelFilho == pNivelFilho);
        func.getVerificar().verdadeiro("Esperado que o registro filho esteja abaixo do pai!", nivelFilho > nivelPai);
    }

    @Then("não devo ver nenhum registro sendo exibido como seu sinônimo")
    public void verificarSemSinonimo() throws Exception {
        // Passes when row 2 of the sub-screen grid is absent.
        func.getVerificar().falso(ref.getLista().getDuplicada().linhaColuna(2, 1),
                "Esperado que não sejam exibidos registros na sub-tela.");
    }

    @Given("o registro \"$pTexto\" esteja sendo exibido")
    public void verificarTextoPresente(String pTexto) throws Exception {
        // Uses the text-first form of verdadeiro: pTexto must appear on screen.
        func.getVerificar().verdadeiro(pTexto, "Esperado que o registro " + pTexto + " esteja sendo exibido!");
    }

    @Then("eu devo ver somente o registro \"$pRegistro\" exibido no Grid")
    public void verificarUnicoRegistro(String pRegistro) throws Exception {
        // Cell (1,1) must equal pRegistro and row 2 must be absent, so exactly one visible row
        // passes.
        func.getVerificar().igual(pRegistro, ref.getLista().linhaColuna(1, 1));
        func.getVerificar().falso(ref.getLista().linhaColuna(2, 1), "Esperado que exista somente um registro!");
    }

    @Then("eu devo ver no rodapé o campo \"Linhas por pag:\" com o valor \"$pValor\"")
    public void verificarValorCampo(String pValor) throws Exception {
        // Compares pValor with the footer's rows-per-page field.
        func.getVerificar().igual(pValor, ref.getBarra().definirPorPagina);
    }

    @Then("devo ver o registro \"$pRegistro\" sendo exibido na sub-tela")
    public void verRegistroSubTela(String pRegistro) throws Exception {

    }
}
