/*
 * Defines JBehave steps checking how list-of-values fields react to invalid input on the
 * Fabricantes and Modelos screens. Setup runs the cleanup again and then loads user and GUI data,
 * and teardown deletes both. Given steps open a screen and, for Modelos, start an inclusion with
 * all fields filled. When steps put an invalid or conflicting value into a LOV field, or save.
 * Then steps check the invalid message and the field content afterward, and use a database count
 * to confirm the model was not stored.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.steps;

import br.com.eldavo.fwa.fabricaXPath.componentes.barra.BarraGenerica;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefValidarLovSalvarSteps extends StepsFrameWorkAutomacao {

    @AfterStory
    public void after() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_EXCLUSAO_USUARIO.sql", true, conn);
    }

    @When("altero o valor do campo para um inválido campo")
    public void alterarValorLovParaInvalido() throws Exception {

        // Finds the record whose Nome equals Teste through the search dialog and opens its detail,
        // so the edit below targets that record's detail form.
        func.getPesquisar().abrirDefinirExecutar("Nome", "Igual", "Teste");
        func.getAcessar().pressionarComEspera(BarraGenerica.BOTAO_DETALHE);

        // Uses the submitting fill, and this label includes the trailing colon, unlike the one in
        // preencherCampoValorInvalido.
        func.getAcessar().preencherCampoSubmit("Nome Fabricante Pai:").comValor("ValorInvalido");
    }

    @When("altero o campo Vendedor Principal para o mesmo valor do Vendedor Secundário")
    public void alterarValorVendSecundario() {
        // Sets Vendedor Principal to Vend Secundário, the value already in Vendedor Secundário, so
        // a later step expects that same text in the invalid-value message.
        func.getAcessar().preencherCampoSubmit("Vendedor Principal").comValor("Vend Secundário");
    }

    @BeforeStory
    public void before() throws Exception {
        after();
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO_USUARIO.sql", true, conn);
        dao.getSQLJdbc().executarArquivoSQL("GUI_INCLUSAO.sql", true, conn);
    }

    @When("clico em salvar")
    public void clicarSalvar() {
        func.getAcessar().gravar();
    }

    @Given("estou em uma tela onde possua Lov")
    public void navegarTelaComLov() {
        func.getAcessar().menuPrincipal("Fabricantes");
    }

    @Given("estou na tela de \"Modelos\" realizando uma inclusão")
    public void navegarTelaEIncluir() {
        func.getAcessar().menuPrincipal("Modelos");

        func.getAcessar().incluirRegistro();
        // The Nome TesteRevalidarLov is the value verificarRegistroNaoPersistido counts in
        // appref_modelo, so both must change together.
        func.getAcessar().preencherCampo("Fabricante").comValor("Honda");
        func.getAcessar().preencherCampo("Nome").comValor("TesteRevalidarLov");
        func.getAcessar().preencherCampo("Motorização").comValor("2");
        func.getAcessar().preencherCampoSubmit("Vendedor Principal").comValor("Vend Principal");
        func.getAcessar().preencherCampoSubmit("Vendedor Secundário").comValor("Vend Secundário");
    }

    @When("preencho um valor inválido para esse campo")
    public void preencherCampoValorInvalido() {
        func.getAcessar().preencherCampoSubmit("Nome Fabricante Pai").comValor("ValorInvalido");
    }

    @Given("solicito uma inclusão")
    public void solicitarInclusao() {
        func.getAcessar().incluirRegistro();
    }

    @Then("o valor preenchido no campo deve estar vazio")
    public void verificarCampoVazioAoInvalidarLov() {
        // Expects the field labelled Nome Fabricante Pai: to be empty after the invalid entry.
        func.getVerificar().igual("", "Nome Fabricante Pai:");
    }

    @Then("devo ver a mensagem de valor inválido para o LOV")
    public void verificarMensagemValorInvalido() {
        func.getVerificar().verdadeiro("Digitado valor (\"ValorInvalido\") inválido para o campo",
                "Deve conter na tela a mensgaem de valor invalido para o LOV");
    }

    @Then("o registro não deve ser persistido")
    public void verificarRegistroNaoPersistido() throws Exception {
        // An enabled Cancel button is taken to mean the form is still in edit mode after the save
        // attempt.
        func.getVerificar().habilitado(BarraGenerica.BOTAO_CANCELAR);

        // The count comes back as text from the qtd column, so it is compared with the string 0;
        // one stored row would return 1 and the check would fail.
        String consulta = func
                .getDao()
                .getSQLJdbc()
                .consultar("select count(*) qtd from appref_modelo where nome = 'TesteRevalidarLov'", "qtd");

        func.getVerificar().verdadeiro("O registro nao deve ser persistido", "0".equals(consulta));
    }

    @Then("devo ver a mensagem de valor inválido para o LOV para o campo Vend Secundário")
    public void verificarRevalidacaoLOvMensagem() {
        func.getVerificar().verdadeiro("Digitado valor (\"Vend Secundário\") inválido para o campo",
                "Deve conter na tela a mensgaem de valor invalido para o LOV");
    }

    @Then("o valor preenchido no campo deve estar com o valor anterior")
    public void verificarValorLovAoInvalidarVoltarAoAnterior() {
        // Compares Honda with the field labelled Nome Fabricante Pai:, the earlier value the step
        // text requires the field to return to after the invalid entry.
        func.getVerificar().igual("Honda", "Nome Fabricante Pai:");
    }

}
