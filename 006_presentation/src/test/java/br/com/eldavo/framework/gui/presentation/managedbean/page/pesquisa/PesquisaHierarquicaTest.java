/*
 * Tests that PesquisaHierarquica.processaDadosGrid turns a flat list of grid rows, each a map that
 * may point to a parent Registro, into a tree-ordered list that also holds every ancestor, with
 * its depth under nivelTree. Every test calls mockPesquisa, then mockOrdenacao, then replayAll.
 * That order is required because mockOrdenacao records expectations on the dadosPagina mock that
 * mockPesquisa creates, and replay must come after all recording. Rows come from criaRegistro or
 * from PropertyUtils.describe on a Registro, and Registro objects are built with a parent
 * argument, which gives the ancestor chains. The assertions fix the expected row order and depths,
 * while logScenario and logResult only print the result to standard output.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import static org.easymock.EasyMock.expect;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoOrdenacaoFiltro;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.OrdenacaoFiltro;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.easymock.EasyMockSupport;
import org.junit.After;
import org.junit.Test;

/**
 * Teste para a classe {@link PesquisaHierarquica}, num contexto JSF de teste (locale pt-BR).
 */
public class PesquisaHierarquicaTest {

    /** Os mocks de cada teste, passados juntos para o replay. */
    private final EasyMockSupport mocks = new EasyMockSupport();

    /** Contexto JSF corrente durante o teste. */
    private ContextoJsfTeste contexto;

    /** Instância de {@link PesquisaHierarquica}. */
    private PesquisaHierarquica pesquisa;
    
    /**
     * Mocked page handed to the PesquisaHierarquica constructor; mockPesquisa records it to return
     * dadosPagina on every call after replay.
     */
    private AbstractPaginaPadrao pagina;
    
    /**
     * Mocked page data, created in mockPesquisa. mockOrdenacao records the sort filter on it, so
     * this field must be set before mockOrdenacao runs or the recording step throws
     * NullPointerException.
     */
    private IDadosPagina dadosPagina;
    
    /**
     * Cria um {@link Map} para simular um registro.
     * 
     * @param pDescricao - descrição
     * @param pId - id
     * @param pPai - registro pai
     * @return registro
     */
    private Map<String, Object> criaRegistro(String pDescricao, Long pId, Registro pPai) throws InterruptedException {
        // A HashMap is used, so a row with no parent has only descricao and id: idPai and pai stay
        // absent rather than null. resultado0 in testPesquisaHierarquica8 is built this way and is
        // expected at nivelTree 0.
        Map<String, Object> reg = new HashMap<String, Object>();
        
        reg.put("descricao", pDescricao);
        reg.put("id", pId);
        if(pPai != null){
            // The parent goes in twice, by id under idPai and as the Registro object under pai.
            // Through the pai object the row carries its whole ancestor chain, even when no
            // ancestor is an input row.
            reg.put("idPai", pPai.getId());
            reg.put("pai", pPai);
            // Each call adds one to the parent's child count. Filho and Filho 2 in
            // testPesquisaHierarquica1 together raise Pai's count by two. A null parent leaves
            // every count alone.
            pPai.setQtdFilhos(pPai.getQtdFilhos() + 1);
        }
        
        return reg;
    }
    
    /**
     * Gera um log do resultado, para simular a árvore visual
     * 
     * @param pDadosGridResult - resultado
     */
    private void logResult(List<Map<String, Object>> pDadosGridResult){
        // Prints one line per output row, in the order processaDadosGrid returned. It does no
        // sorting of its own, so the printout mirrors what the assertions check.
        for(int i = 0; i < pDadosGridResult.size(); i++){
            Map<String, Object> entry = pDadosGridResult.get(i);
            // The indent is the size of the list under qtdImagens, or zero when that key is
            // absent. A value there that is not a List would throw ClassCastException.
            List<?> qtd = (entry.get("qtdImagens") == null ? Collections.EMPTY_LIST : (List<?>) entry.get("qtdImagens"));
            // A row gets a plus sign only when qtdFilhos is present and is a positive Integer.
            // Rows built by criaRegistro have no qtdFilhos key and print a space instead. Example:
            // a row Pai with a two-element qtdImagens list and qtdFilhos 1 prints as |--+Pai.
            Boolean hasSon = entry.get("qtdFilhos") != null && ((Integer) entry.get("qtdFilhos")) > 0;
            System.out.println("|" + StringUtils.leftPad("", qtd.size(), "-") + (hasSon ? "+" : " ") + entry.get("descricao"));
        }
    }
    
    /**
     * Gera um log do nome do teste executado.
     * 
     * @param pScenarioName - nome do teste
     */
    private void logScenario(String pScenarioName){
        // Two blank lines, then a rule of 80 dashes.
        System.out.println("\n\n" + StringUtils.leftPad("", 80, "-"));
        // The line is 2 + 77 + 1 = 80 characters, the width of the rule. rightPad never shortens a
        // string, so a name longer than 77 characters pushes the closing bar past column 80.
        System.out.println("| " + StringUtils.rightPad(pScenarioName, 77, " ") + "|");
        // 35 dashes, the 11 characters of " Resultado " and 34 dashes also add up to 80.
        System.out.println(StringUtils.leftPad("", 35, "-") + " Resultado " + StringUtils.leftPad("", 34, "-"));
    }
    
    /**
     * Configura os mocks necessários para os testes.
     * 
     * @param pPossuiOrdenacao - possui ordenação
     * @param pCamposOrdenacao - campos de ordenação
     */
    @SuppressWarnings("unchecked")
    private void mockOrdenacao(Boolean pPossuiOrdenacao, String[][] pCamposOrdenacao) {
        // Starts empty and is filled only when sorting is on. A test without sorting therefore
        // still gets a list from getCampos, never null.
        List<ICampoOrdenacaoFiltro> camposFiltroOrdenacao = new ArrayList<ICampoOrdenacaoFiltro>();
        // pPossuiOrdenacao is unboxed here, so passing a null Boolean throws NullPointerException.
        // A true flag with a null array gives an empty field list.
        if(pPossuiOrdenacao && pCamposOrdenacao != null){
            for(int i = 0; i < pCamposOrdenacao.length; i++){
                // Each pair is {order code, field name}. For example, {"1", "descricao"} gives one
                // field named descricao, at position 1, whose order is TipoOrdenacao.factory("1").
                String[] cp = pCamposOrdenacao[i];
                ICampoOrdenacaoFiltro campo = mocks.createMock(ICampoOrdenacaoFiltro.class);
                
                // anyTimes lets the code under test read each field property as often as it likes,
                // including never, without the replayed mock rejecting the call.
                expect(campo.getNome()).andReturn(cp[1]).anyTimes();
                expect(campo.getOrdem()).andReturn(TipoOrdenacao.factory(cp[0])).anyTimes();
                // Positions are 1-based and follow the order of the pairs in the array.
                expect(campo.getPosicao()).andReturn(i + 1).anyTimes();
                
                camposFiltroOrdenacao.add(campo);
            }
        }
        
        //Context: the request locale is pt-BR, so every run sees the same locale whatever the
        // machine default is.
        contexto = new ContextoJsfTeste();
        
        // The filter is also a mock. Once replayed, it answers only possuiOrdenacao and getCampos.
        // Any other call on it is unexpected and fails the test with an AssertionError.
        OrdenacaoFiltro ordenacaoFiltro = mocks.createMock(OrdenacaoFiltro.class);
        
        // This line dereferences dadosPagina, which is why mockPesquisa must run first. The
        // atLeastOnce counts on this line and the next two are enforced only when the mocks are
        // verified; before that they just permit repeated calls.
        expect(dadosPagina.getOrdenacaoFiltro()).andReturn(ordenacaoFiltro).atLeastOnce();
        expect(ordenacaoFiltro.possuiOrdenacao()).andReturn(pPossuiOrdenacao).atLeastOnce();
        // getCampos is recorded even when sorting is off, and then it returns the empty list built
        // above.
        expect(ordenacaoFiltro.getCampos()).andReturn(camposFiltroOrdenacao).atLeastOnce();
    }
    
    /**
     * Runs after each test, whether it passed or failed, and releases the JSF context that
     * mockOrdenacao opened. The null check covers a test that stops before mockOrdenacao creates
     * the context.
     */
    @After
    public void fechaContexto() {
        if (contexto != null) {
            contexto.release();
        }
    }

    /**
     * Cria os mocks necessários para a instanciação de {@link PesquisaHierarquica}.
     */
    public void mockPesquisa() {
        // A class mock of the abstract page, built through EasyMockSupport so that replayAll
        // switches it to replay along with the others.
        pagina = mocks.createMock(AbstractPaginaPadrao.class);
        // PesquisaHierarquica is built with pagina as its constructor argument. The
        // getDadosPagina expectation on pagina is recorded only afterwards and takes effect at
        // replayAll.
        pesquisa = new PesquisaHierarquica(pagina);
        
        dadosPagina = mocks.createMock(IDadosPagina.class);
        // After replay, each call to getDadosPagina returns this same dadosPagina mock. It is
        // recorded before mockOrdenacao adds expectations to dadosPagina itself.
        expect(pagina.getDadosPagina()).andReturn(dadosPagina).atLeastOnce();
    }
    
    /**
     * Cenário:
     *      Pai
     *      |- Filho
     *      |- Filho 2
     *      
     * Não possui ordenação.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica1() throws Exception {
        mockPesquisa();
        mockOrdenacao(false, (String[][]) null);
        // replayAll switches every mock created above from recording to replay. It must follow all expect calls, and a mock created after it would
        // still be recording.
        mocks.replayAll();
        
        // Root record with a null parent. Only its children are placed in the input list.
        Registro pai = new Registro(0L, "Pai", null);
        PropertyUtils.describe(pai);
        
        // Both children point to Pai through idPai 0 and the pai entry, and together they raise
        // Pai's child count by two.
        Map<String, Object> filho = criaRegistro("Filho", 1L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 2L, pai);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        pDadosGrid.add(filho);
        pDadosGrid.add(filho2);
        
        // The input holds only the two children, yet the assertions require Pai to be added ahead
        // of them. That gives three rows: Pai at nivelTree 0, then Filho and Filho 2 at 1, in
        // input order.
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica1");
        logResult(dadosGridResult);
            
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(2).get("descricao"));
        
        // nivelTree is compared with int literals, which autobox to Integer. The stored value must
        // be an Integer, because a Long 0 would not equal an Integer 0.
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(2).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Avo
     *      +- Pai
     *      |  |- Filho
     *      |  +- Filho Pai
     *      |     |- Filho 2
     *      |     |- Filho 3
     *      
     * Não possui ordenação.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica2() throws Exception {
        mockPesquisa();
        mockOrdenacao(false, (String[][]) null);
        mocks.replayAll();
        
        // A three-level chain, Avo to Pai to Filho Pai. Of these, only Filho Pai goes into the
        // input, as a described bean map.
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai = new Registro(2L, "Filho Pai", pai);
        
        Map<String, Object> filho = criaRegistro("Filho", 3L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 4L, filhoPai);
        Map<String, Object> filho3 = criaRegistro("Filho 3", 5L, filhoPai);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        // PropertyUtils.describe turns the Filho Pai bean into a map of its readable properties,
        // so a parent also shows up as an ordinary input row. Here it comes before the rows of its
        // own children.
        pDadosGrid.add(PropertyUtils.describe(filhoPai)); //Proposital
        pDadosGrid.add(filho);
        pDadosGrid.add(filho2);
        pDadosGrid.add(filho3);
        
        // Four input rows produce six output rows: Avo and Pai are added once each. Filho Pai
        // appears only once, although it is both an input row and the pai of Filho 2 and Filho 3.
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica2");
        logResult(dadosGridResult);
            
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filhoPai.getDescricao(), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filho3.get("descricao"), dadosGridResult.get(4).get("descricao"));
        // With sorting off, Filho is expected after the whole Filho Pai subtree, matching the
        // input, where the Filho Pai row comes before Filho. testPesquisaHierarquica4 reverses
        // that input and expects Filho first.
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(5).get("descricao"));
        
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(5).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Pai
     *      |- Filho 2
     *      |- Filho A
     *      |- Filho
     *      |- Fílho A
     *      
     * Possui ordenação.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica3() throws Exception {
        mockPesquisa();
        mockOrdenacao(true, new String[][] { { "1", "descricao" } });
        mocks.replayAll();
        
        Registro pai = new Registro(0L, "Pai", null);
        PropertyUtils.describe(pai);
        
        Map<String, Object> filho = criaRegistro("Filho", 1L, pai);
        Map<String, Object> filhoA = criaRegistro("Filho A", 3L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 2L, pai);
        Map<String, Object> filhoAAcento = criaRegistro("Fílho A", 4L, pai);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        // Filho 2 and Filho A come first in the input, but the assertions expect Filho, Filho 2,
        // Filho A, Fílho A, so with sorting on the output order is not the input order.
        pDadosGrid.add(filho2); //Proposital
        pDadosGrid.add(filhoA);  //Proposital
        pDadosGrid.add(filho);
        pDadosGrid.add(filhoAAcento);
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica3");
        logResult(dadosGridResult);
            
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoA.get("descricao"), dadosGridResult.get(3).get("descricao"));
        // Filho A and Fílho A differ only by the accent on the i, and the accented one is expected
        // after the plain one.
        Assert.assertEquals(filhoAAcento.get("descricao"), dadosGridResult.get(4).get("descricao"));
    }
    
    /**
     * Cenário:
     *      Avo
     *      +- Pai
     *      |  |- Filho
     *      |  +- Filho Pai
     *      |     |- Filho 2
     *      |     |- Filho 3
     *      
     * Não possui ordenação.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica4() throws Exception {
        mockPesquisa();
        mockOrdenacao(false, (String[][]) null);
        mocks.replayAll();
        
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai = new Registro(2L, "Filho Pai", pai);
        
        Map<String, Object> filho = criaRegistro("Filho", 3L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 4L, filhoPai);
        Map<String, Object> filho3 = criaRegistro("Filho 3", 5L, filhoPai);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        pDadosGrid.add(filho);
        pDadosGrid.add(filho2);
        pDadosGrid.add(filho3);
        // The Filho Pai row now comes last, after its own children. The output must still place it
        // above Filho 2 and Filho 3, and only once.
        pDadosGrid.add(PropertyUtils.describe(filhoPai)); //Invertendo a ordem
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica4");
        logResult(dadosGridResult);
            
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(1).get("descricao"));
        // Under Pai, the expected sibling order follows where each subtree first shows up in the
        // input: Filho at index 0, then the Filho Pai subtree through Filho 2 at index 1.
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoPai.getDescricao(), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(4).get("descricao"));
        Assert.assertEquals(filho3.get("descricao"), dadosGridResult.get(5).get("descricao"));
        
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(5).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Avo
     *      +- Pai
     *      |  |- Filho
     *      |  +- Filho Pai
     *      |  |  |- Filho 2
     *      |  |  |- Filho 3
     *      |  |- Filho Pai 1
     *      
     * Não possui ordenação.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica5() throws Exception {
        mockPesquisa();
        mockOrdenacao(false, (String[][]) null);
        mocks.replayAll();
        
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai = new Registro(2L, "Filho Pai", pai);
        // A second child of Pai, with no children of its own. It is given only as a described row.
        Registro filhoPai1 = new Registro(6L, "Filho Pai 1", pai);
        
        Map<String, Object> filho = criaRegistro("Filho", 3L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 4L, filhoPai);
        Map<String, Object> filho3 = criaRegistro("Filho 3", 5L, filhoPai);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        pDadosGrid.add(filho);
        pDadosGrid.add(filho2);
        pDadosGrid.add(PropertyUtils.describe(filhoPai1)); //Invertendo a ordem
        pDadosGrid.add(filho3);
        // Filho Pai comes from two places, as the pai of Filho 2 and Filho 3 and as this described
        // row, yet it is expected once, for seven rows in all.
        pDadosGrid.add(PropertyUtils.describe(filhoPai)); //Invertendo a ordem
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica5");
        logResult(dadosGridResult);
            
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoPai.getDescricao(), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(4).get("descricao"));
        Assert.assertEquals(filho3.get("descricao"), dadosGridResult.get(5).get("descricao"));
        // Under Pai, the expected order Filho, Filho Pai, Filho Pai 1 matches the first input
        // index of each subtree: 0, then 1 through Filho 2, then 2.
        Assert.assertEquals(filhoPai1.getDescricao(), dadosGridResult.get(6).get("descricao"));
        
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(5).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(6).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Avo
     *      +- Pai
     *      |  |- Filho
     *      |  +- Filho Pai
     *      |     |- Filho 2
     *      |     |- Filho 3
     *      |     +- Filho Pai 1
     *      |        |- Filho A
     *      
     * Possui ordenação na coluna descrição.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica6() throws Exception {
        mockPesquisa();
        mockOrdenacao(true, new String[][] { { "1", "descricao" } });
        mocks.replayAll();
        
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai = new Registro(2L, "Filho Pai", pai);
        // Filho Pai 1 now sits under Filho Pai rather than under Pai. That makes a fourth level,
        // which holds Filho A.
        Registro filhoPai1 = new Registro(6L, "Filho Pai 1", filhoPai);
        
        Map<String, Object> filho = criaRegistro("Filho", 3L, pai);
        Map<String, Object> filho2 = criaRegistro("Filho 2", 4L, filhoPai);
        Map<String, Object> filho3 = criaRegistro("Filho 3", 5L, filhoPai);
        Map<String, Object> filhoA = criaRegistro("Filho A", 7L, filhoPai1);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        pDadosGrid.add(filho);
        // Filho A comes second in the input, ahead of both Filho 2 and the row of its own parent,
        // Filho Pai 1.
        pDadosGrid.add(filhoA); //Invertendo a ordem
        pDadosGrid.add(filho2);
        pDadosGrid.add(PropertyUtils.describe(filhoPai1)); //Invertendo a ordem
        pDadosGrid.add(filho3);
        pDadosGrid.add(PropertyUtils.describe(filhoPai)); //Invertendo a ordem
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica6");
        logResult(dadosGridResult);
            
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filho.get("descricao"), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoPai.getDescricao(), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filho2.get("descricao"), dadosGridResult.get(4).get("descricao"));
        Assert.assertEquals(filho3.get("descricao"), dadosGridResult.get(5).get("descricao"));
        // Under Filho Pai, the expected order is Filho 2, Filho 3, Filho Pai 1, alphabetical by
        // descricao. In the input, though, the Filho Pai 1 subtree is the first of the three to
        // appear, through Filho A.
        Assert.assertEquals(filhoPai1.getDescricao(), dadosGridResult.get(6).get("descricao"));
        Assert.assertEquals(filhoA.get("descricao"), dadosGridResult.get(7).get("descricao"));
        
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(5).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(6).get("nivelTree"));
        // Depth counts from Avo at 0, so Filho A, four links below it, is at 4.
        Assert.assertEquals(4, dadosGridResult.get(7).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Avo
     *      +- Pai
     *         +- Filho Pai 1
     *            +- Filho Pai 2
     *               +- Filho Pai 3
     *                  +- Filho Pai 4
     *                     |- Resultado 1
     *                     +- Filho Pai 5
     *                        +- Filho Pai 6
     *                           +- Filho Pai 7
     *                              +- Filho Pai 8
     *                                 +- Filho Pai 9
     *                                    +- Filho Pai 10
     *                                       |- Resultado
     * 
     * Possui ordenação na coluna descrição.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica7() throws Exception {
        mockPesquisa();
        // This time there is one sort field on descricao with order code "2".
        mockOrdenacao(true, new String[][] { { "2", "descricao" } });
        mocks.replayAll();
        
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai1 = new Registro(2L, "Filho Pai 1", pai);
        Registro filhoPai2 = new Registro(3L, "Filho Pai 2", filhoPai1);
        Registro filhoPai3 = new Registro(4L, "Filho Pai 3", filhoPai2);
        Registro filhoPai4 = new Registro(5L, "Filho Pai 4", filhoPai3);
        Registro filhoPai5 = new Registro(6L, "Filho Pai 5", filhoPai4);
        
        // A leaf under Filho Pai 4, sitting beside the Filho Pai 5 branch that continues below.
        Map<String, Object> resultado1 = criaRegistro("Resultado 1", 13L, filhoPai4);
        
        Registro filhoPai6 = new Registro(7L, "Filho Pai 6", filhoPai5);
        Registro filhoPai7 = new Registro(8L, "Filho Pai 7", filhoPai6);
        Registro filhoPai8 = new Registro(9L, "Filho Pai 8", filhoPai7);
        Registro filhoPai9 = new Registro(10L, "Filho Pai 9", filhoPai8);
        Registro filhoPai10 = new Registro(11L, "Filho Pai 10", filhoPai9);
        
        Map<String, Object> resultado = criaRegistro("Resultado", 12L, filhoPai10);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        // Only the two leaves are given. All twelve ancestors, Avo, Pai and Filho Pai 1 to 10,
        // must be added, for fourteen rows.
        pDadosGrid.add(resultado1);
        pDadosGrid.add(resultado);
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica7");
        logResult(dadosGridResult);
            
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(filhoPai1.getDescricao(), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoPai2.getDescricao(), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filhoPai3.getDescricao(), dadosGridResult.get(4).get("descricao"));
        Assert.assertEquals(filhoPai4.getDescricao(), dadosGridResult.get(5).get("descricao"));
        // Under Filho Pai 4, Resultado 1 is expected before Filho Pai 5.
        Assert.assertEquals(resultado1.get("descricao"), dadosGridResult.get(6).get("descricao"));
        Assert.assertEquals(filhoPai5.getDescricao(), dadosGridResult.get(7).get("descricao"));
        Assert.assertEquals(filhoPai6.getDescricao(), dadosGridResult.get(8).get("descricao"));
        Assert.assertEquals(filhoPai7.getDescricao(), dadosGridResult.get(9).get("descricao"));
        Assert.assertEquals(filhoPai8.getDescricao(), dadosGridResult.get(10).get("descricao"));
        Assert.assertEquals(filhoPai9.getDescricao(), dadosGridResult.get(11).get("descricao"));
        Assert.assertEquals(filhoPai10.getDescricao(), dadosGridResult.get(12).get("descricao"));
        Assert.assertEquals(resultado.get("descricao"), dadosGridResult.get(13).get("descricao"));
        
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(4, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(5, dadosGridResult.get(5).get("nivelTree"));
        // Resultado 1 and Filho Pai 5 share the parent Filho Pai 4, which is at level 5, so both
        // are at 6.
        Assert.assertEquals(6, dadosGridResult.get(6).get("nivelTree"));
        Assert.assertEquals(6, dadosGridResult.get(7).get("nivelTree"));
        Assert.assertEquals(7, dadosGridResult.get(8).get("nivelTree"));
        Assert.assertEquals(8, dadosGridResult.get(9).get("nivelTree"));
        Assert.assertEquals(9, dadosGridResult.get(10).get("nivelTree"));
        Assert.assertEquals(10, dadosGridResult.get(11).get("nivelTree"));
        Assert.assertEquals(11, dadosGridResult.get(12).get("nivelTree"));
    }
    
    /**
     * Cenário:
     *      Resultado 0
     *      Avo
     *      +- Pai
     *         +- Filho Pai 1
     *            +- Filho Pai 2
     *               +- Filho Pai 3
     *                  +- Filho Pai 4
     *                     |- Resultado 1
     *                     +- Filho Pai 5
     *                        +- Filho Pai 6
     *                           +- Filho Pai 7
     *                              +- Filho Pai 8
     *                                 +- Filho Pai 9
     *                                    +- Filho Pai 10
     *                                       |- Resultado
     * 
     * Possui ordenação na coluna descrição.
     * 
     * @throws Exception - erro
     */
    @Test
    public void testPesquisaHierarquica8() throws Exception {
        mockPesquisa();
        mockOrdenacao(true, new String[][] { { "2", "descricao" } });
        mocks.replayAll();
        
        // A root row with no parent: criaRegistro stores no idPai or pai and changes no child
        // count.
        Map<String, Object> resultado0 = criaRegistro("Resultado 0", 14L, null);
        
        Registro avo = new Registro(0L, "Avo", null);
        Registro pai = new Registro(1L, "Pai", avo);
        Registro filhoPai1 = new Registro(2L, "Filho Pai 1", pai);
        Registro filhoPai2 = new Registro(3L, "Filho Pai 2", filhoPai1);
        Registro filhoPai3 = new Registro(4L, "Filho Pai 3", filhoPai2);
        Registro filhoPai4 = new Registro(5L, "Filho Pai 4", filhoPai3);
        Registro filhoPai5 = new Registro(6L, "Filho Pai 5", filhoPai4);
        
        Map<String, Object> resultado1 = criaRegistro("Resultado 1", 13L, filhoPai4);
        
        Registro filhoPai6 = new Registro(7L, "Filho Pai 6", filhoPai5);
        Registro filhoPai7 = new Registro(8L, "Filho Pai 7", filhoPai6);
        Registro filhoPai8 = new Registro(9L, "Filho Pai 8", filhoPai7);
        Registro filhoPai9 = new Registro(10L, "Filho Pai 9", filhoPai8);
        Registro filhoPai10 = new Registro(11L, "Filho Pai 10", filhoPai9);
        
        Map<String, Object> resultado = criaRegistro("Resultado", 12L, filhoPai10);
        
        List<Map<String, Object>> pDadosGrid = new ArrayList<Map<String, Object>>();
        pDadosGrid.add(resultado1);
        // resultado0 is second in the input, after Resultado 1, whose chain ends at the root Avo.
        pDadosGrid.add(resultado0);
        pDadosGrid.add(resultado);
        
        List<Map<String, Object>> dadosGridResult = pesquisa.processaDadosGrid(pDadosGrid);
        logScenario("testPesquisaHierarquica8");
        logResult(dadosGridResult);
            
        // Resultado 0 is still expected first, ahead of Avo. So here the order of the two roots is
        // not the order in which they first appear in the input.
        Assert.assertEquals(resultado0.get("descricao"), dadosGridResult.get(0).get("descricao"));
        Assert.assertEquals(avo.getDescricao(), dadosGridResult.get(1).get("descricao"));
        Assert.assertEquals(pai.getDescricao(), dadosGridResult.get(2).get("descricao"));
        Assert.assertEquals(filhoPai1.getDescricao(), dadosGridResult.get(3).get("descricao"));
        Assert.assertEquals(filhoPai2.getDescricao(), dadosGridResult.get(4).get("descricao"));
        Assert.assertEquals(filhoPai3.getDescricao(), dadosGridResult.get(5).get("descricao"));
        Assert.assertEquals(filhoPai4.getDescricao(), dadosGridResult.get(6).get("descricao"));
        Assert.assertEquals(resultado1.get("descricao"), dadosGridResult.get(7).get("descricao"));
        Assert.assertEquals(filhoPai5.getDescricao(), dadosGridResult.get(8).get("descricao"));
        Assert.assertEquals(filhoPai6.getDescricao(), dadosGridResult.get(9).get("descricao"));
        Assert.assertEquals(filhoPai7.getDescricao(), dadosGridResult.get(10).get("descricao"));
        Assert.assertEquals(filhoPai8.getDescricao(), dadosGridResult.get(11).get("descricao"));
        Assert.assertEquals(filhoPai9.getDescricao(), dadosGridResult.get(12).get("descricao"));
        Assert.assertEquals(filhoPai10.getDescricao(), dadosGridResult.get(13).get("descricao"));
        Assert.assertEquals(resultado.get("descricao"), dadosGridResult.get(14).get("descricao"));
        
        // Both roots, Resultado 0 and Avo, are at level 0. Every row from Avo down keeps its
        // nivelTree from testPesquisaHierarquica7 but sits one index lower.
        Assert.assertEquals(0, dadosGridResult.get(0).get("nivelTree"));
        Assert.assertEquals(0, dadosGridResult.get(1).get("nivelTree"));
        Assert.assertEquals(1, dadosGridResult.get(2).get("nivelTree"));
        Assert.assertEquals(2, dadosGridResult.get(3).get("nivelTree"));
        Assert.assertEquals(3, dadosGridResult.get(4).get("nivelTree"));
        Assert.assertEquals(4, dadosGridResult.get(5).get("nivelTree"));
        Assert.assertEquals(5, dadosGridResult.get(6).get("nivelTree"));
        Assert.assertEquals(6, dadosGridResult.get(7).get("nivelTree"));
        Assert.assertEquals(6, dadosGridResult.get(8).get("nivelTree"));
        Assert.assertEquals(7, dadosGridResult.get(9).get("nivelTree"));
        Assert.assertEquals(8, dadosGridResult.get(10).get("nivelTree"));
        Assert.assertEquals(9, dadosGridResult.get(11).get("nivelTree"));
        Assert.assertEquals(10, dadosGridResult.get(12).get("nivelTree"));
        Assert.assertEquals(11, dadosGridResult.get(13).get("nivelTree"));
    }
}
