/*
 * Defines the steps that check sorting by Descricao in the hierarchical Mercadorias grid, where
 * the expected row positions depend on which nodes were expanded. Two fields carry state within a
 * scenario: expanded, which maps a node label to whether it was opened, and merc1Filhos, which
 * lists Merc 1's children in ascending order. populaFilhosMerc1 fills both before each scenario,
 * expandirNo updates the map, and tearDown replaces both after each scenario. The two Then steps
 * start from the row of each root node and compute where every child must appear. The hooks must
 * therefore run around each scenario: a missing map key would unbox a null Boolean and throw
 * NullPointerException.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps;

import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.fwa.funcionalidades.jbehave.StepsFrameWorkAutomacao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jbehave.core.annotations.AfterScenario;
import org.jbehave.core.annotations.AfterStory;
import org.jbehave.core.annotations.BeforeScenario;
import org.jbehave.core.annotations.BeforeStory;
import org.jbehave.core.annotations.Given;
import org.jbehave.core.annotations.Then;
import org.jbehave.core.annotations.When;

public class AppRefOrdenacaoGridHierarquicoSteps extends StepsFrameWorkAutomacao {

    /**
     * Only the keys "Merc 1", "Merc 2" and "Merc 6" are read. Each of them must be present,
     * because the Boolean values are unboxed to boolean.
     */
    private Map<String, Boolean> expanded = new HashMap<>();
    /**
     * Holds Merc 1's eight children in ascending Descricao order. The ascending check reads the
     * list forwards and the descending check reads it backwards.
     */
    private List<String> merc1Filhos = new ArrayList<>();

    @Given("acesso o menu Mercadorias")
    public void acessarMercadorias() {
        func.getAcessar().menuPrincipal("Mercadorias");
    }

    @AfterStory
    public void after() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL(
                FileUtil.loadResourceStream("GUI_EXCLUSAO_USUARIO.sql"),
                conn);
    }

    @BeforeStory
    public void before() throws Exception {
        dao.getSQLJdbc().executarArquivoSQL(
                FileUtil.loadResourceStream("GUI_INCLUSAO_USUARIO.sql"),
                conn);
        dao.getSQLJdbc().executarArquivoSQL(
                FileUtil.loadResourceStream("Ordenacao_Grid_Hierarquico.sql"),
                conn);
    }

    @When("expandir o nó \"$pNomeNo\"")
    public void expandirNo(String pNomeNo) {
        // The node is marked before the click. Calling the step twice for the same label still
        // records true.
        expanded.put(pNomeNo, true);
        func.getAcessar().pressionarComEspera(ref.getLista().expandirColapsar(pNomeNo));
    }

    @Given("eu faco login")
    public void logIn() {
        func.getAcessar().abrirAplicacao();
        func.getAcessar().logIn("usu01", "Usu*0001");
    }

    @When("ordenar de forma crescente por Descricao")
    public void ordenarCrescentePorDescricao() {
        func.getAcessar().ordenarCrescente(ref.getLista().rotuloColuna("Descricao"));
    }

    @When("ordenar de forma decrescente por Descricao")
    public void ordenarDecrescentePorDescricao() {
        func.getAcessar().ordenarDecrescente(ref.getLista().rotuloColuna("Descricao"));
    }

    /**
     * Runs before each scenario and appends to the list. tearDown's reset keeps the list at eight
     * entries instead of growing with every scenario.
     */
    @BeforeScenario
    public void populaFilhosMerc1() {
        expanded.put("Merc 1", false);
        expanded.put("Merc 2", false);
        expanded.put("Merc 6", false);
        merc1Filhos.add("ááá");
        merc1Filhos.add("aaaa");
        merc1Filhos.add("bbbb");
        merc1Filhos.add("Merc 0");
        merc1Filhos.add("Mérc 2");
        merc1Filhos.add("Merc 3");
        merc1Filhos.add("Merc 5");
        merc1Filhos.add("Merc 6");
    }

    @AfterScenario
    public void tearDown() {
        // Replaces both fields with new, empty instances, so populaFilhosMerc1 starts from nothing
        // in the next scenario.
        this.expanded = new HashMap<>();
        this.merc1Filhos = new ArrayList<>();
    }

    @Then("devo verificar os registros ordenados de forma crescente por Descricao")
    public void verificarOrdenacaoCrescente() {

        boolean merc1Expandido = expanded.get("Merc 1");
        // When Merc 1 is collapsed, Merc 2 sits directly below it in row 2. When it is expanded,
        // its eight children fill rows 2 to 9, which puts Merc 2 in row 10.
        int linhaMerc2 = merc1Expandido ? 10 : 2;

        func.getVerificar().igual("Merc 1", ref.getLista().linhaColuna(1, 1));
        if(merc1Expandido){
            int i = 2;
            // Checks the children in rows 2 to 9; when the loop ends, i is 10, the row right after
            // the last child, Merc 6.
            for (String filho : merc1Filhos) {
                func.getVerificar().igual(filho, ref.getLista().linhaColuna(i, 1));
                i++;
            }
            // Merc 6 is the last child, so its children Merc 7 and Merc 8 take rows 10 and 11.
            // That pushes Merc 2 down by two rows, from 10 to 12.
            if(expanded.get("Merc 6")){
                func.getVerificar().igual("Merc 7", ref.getLista().linhaColuna(i, 1));
                func.getVerificar().igual("Merc 8", ref.getLista().linhaColuna(i+1, 1));
                linhaMerc2 = linhaMerc2 + 2;
            }
        }

        func.getVerificar().igual("Merc 2", ref.getLista().linhaColuna(linhaMerc2, 1));
        // Merc 4 is expected in the row directly below Merc 2 when that node is expanded.
        if(expanded.get("Merc 2")){
            func.getVerificar().igual("Merc 4", ref.getLista().linhaColuna(linhaMerc2+1, 1));
        }

    }

    @Then("devo verificar os registros ordenados de forma decrescente por Descricao")
    public void verificarOrdenacaoDecrescente() {

        // In descending order Merc 2 comes first. When Merc 2 is expanded, Merc 4 occupies row 2,
        // so Merc 1 moves down from row 2 to row 3.
        boolean merc2Expandido = expanded.get("Merc 2");
        func.getVerificar().igual("Merc 2", ref.getLista().linhaColuna(1, 1));
        if(merc2Expandido){
            func.getVerificar().igual("Merc 4", ref.getLista().linhaColuna(2, 1));
        }

        int linhaMerc1 = merc2Expandido ? 3 : 2;

        func.getVerificar().igual("Merc 1", ref.getLista().linhaColuna(linhaMerc1, 1));

        if(expanded.get("Merc 1")){
            // With Merc 6 expanded, its children appear right after it and also in descending
            // order (Merc 8, then Merc 7), before the remaining siblings. For example, when Merc 1
            // is in row 2, Merc 6 is in row 3 and ááá ends up in row 12.
            if(expanded.get("Merc 6")){
                func.getVerificar().igual("Merc 6", ref.getLista().linhaColuna(linhaMerc1+1, 1));
                func.getVerificar().igual("Merc 8", ref.getLista().linhaColuna(linhaMerc1+2, 1));
                func.getVerificar().igual("Merc 7", ref.getLista().linhaColuna(linhaMerc1+3, 1));
                func.getVerificar().igual("Merc 5", ref.getLista().linhaColuna(linhaMerc1+4, 1));
                func.getVerificar().igual("Merc 3", ref.getLista().linhaColuna(linhaMerc1+5, 1));
                func.getVerificar().igual("Mérc 2", ref.getLista().linhaColuna(linhaMerc1+6, 1));
                func.getVerificar().igual("Merc 0", ref.getLista().linhaColuna(linhaMerc1+7, 1));
                func.getVerificar().igual("bbbb", ref.getLista().linhaColuna(linhaMerc1+8, 1));
                func.getVerificar().igual("aaaa", ref.getLista().linhaColuna(linhaMerc1+9, 1));
                func.getVerificar().igual("ááá", ref.getLista().linhaColuna(linhaMerc1+10, 1));
            }else {
                // Walks merc1Filhos backwards and increments linhaMerc1 after each check, so each
                // child is expected one row lower. For example, when Merc 1 is in row 2, Merc 6 is
                // in row 3 and ááá is in row 10.
                for(int i = merc1Filhos.size() - 1; i >= 0; i--){
                    func.getVerificar().igual(merc1Filhos.get(i), ref.getLista().linhaColuna(linhaMerc1+1, 1));
                    linhaMerc1++;
                }
            }
        }

    }

}
