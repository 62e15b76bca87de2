/*
 * Checks the audit-configuration and history services against data already in the database, using
 * fixed organization ids, table names and expected counts. Each test looks up a service through
 * AbstractConfiguracaoServicesFactory or AbstractHistoricoServicesFactory, or a DAO through
 * DAOFactory, and then asserts on what comes back. The history test builds an XML text in the
 * shared xmlHA buffer with the private getXmlHA* helpers, which must be called in nesting order
 * (item, detalhe, tables, then the closing tags in reverse). Several tests assert nothing and pass
 * unless a call throws.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.exception.ValidacaoConfiguracaoException;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.HistoricoTO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// its reads (two configurations of organization "1") run before the tests that add configurations to it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfiguracaoDAOHibernateImplTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with an empty
     * buffer; only testBuscarHistoricoPorRegistro writes to it.
     */
    StringBuilder xmlHA = new StringBuilder("");
    
    /**
     * Maps the maintenance code to a label: "I" gives Inclusão, "A" gives Alteração, and every
     * other value gives Exclusão. A null code throws NullPointerException at the first equals.
     */
    private String getTipoManutencao(String pTipoManutencao) {
        String retorno = null;
        if (pTipoManutencao.equals("I")) {
            retorno = "Inclusão";
        } else if (pTipoManutencao.equals("A")) {
            retorno = "Alteração";
        } else {
            retorno = "Exclusão";
        }
        return retorno;
    }
    
    private void getXmlHACabecalhoFim() {
        xmlHA.append("</historico>\n");
    }

    private void getXmlHACabecalhoInicio() {
        xmlHA.append("<historico>\n");
    }

    /**
     * Opens a historicoItem element and writes its data, solicitante and funcionalidade children,
     * but leaves it open. getXmlHACausaFim must be called after the detail block to close it.
     */
    private void getXmlHACausa(HistoricoTO causa) {
        Format formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.F");

        xmlHA.append("\t<historicoItem>\n");
        xmlHA.append("\t\t<data>" + formatter.format(causa.getDhManutencao()) + "</data>\n");
        xmlHA.append("\t\t<solicitante>" + causa.getSolicitante() + "</solicitante>\n");        
        xmlHA.append("\t\t<funcionalidade>" + causa.getFuncionalidade() + "</funcionalidade>\n");        
    }

    private void getXmlHACausaFim() {
        xmlHA.append("\t</historicoItem>\n");
    }

    /**
     * Writes one tabela-afetada element for a record. qtd is "0" when the record has no
     * maintenance detail and "1" when it has one, and only then is the detail text appended, as
     * is, on its own line.
     */
    private void getXmlHADetalhes(HistoricoTO detalhe) {
        if (detalhe.getDetalheManutencao() == null) {
            xmlHA.append("\t\t\t\t<tabela-afetada qtd=\"0\">\n");
            xmlHA.append("\t\t\t\t\t<nome>" + detalhe.getTabelaNome() + "</nome>\n");
            xmlHA.append("\t\t\t\t\t<operacao>" + getTipoManutencao(detalhe.getTipoManutencao())  + "</operacao>\n");
        } else {
            xmlHA.append("\t\t\t\t<tabela-afetada qtd=\"1\">\n");
            xmlHA.append("\t\t\t\t\t<nome>" + detalhe.getTabelaNome() + "</nome>\n");
            xmlHA.append("\t\t\t\t\t<operacao>" + getTipoManutencao(detalhe.getTipoManutencao()) + "</operacao>\n");
            xmlHA.append("\t\t\t\t\t\t" + detalhe.getDetalheManutencao() + "\n");
        }
        xmlHA.append("\t\t\t\t</tabela-afetada>\n");
    }

    private void getXmlHADetalhesCabecalhoFim() {
        xmlHA.append("\t\t\t</detalhe>\n");
    }

    private void getXmlHADetalhesCabecalhoInicio() {
        xmlHA.append("\t\t\t<detalhe>\n");
    }

    /**
     * Walks the child tree depth first and writes every descendant at the same indentation inside
     * the current detalhe, so the hierarchy is flattened. Example: for children [B], where B has
     * child C, it writes B, recurses into [C] and writes C.
     */
    private void montarDetalhesFilhos(List<HistoricoTO> filhos) {
        for (HistoricoTO filho : filhos) {
            // Imprimir os dados do filho
            getXmlHADetalhes(filho);
            
            // Se ele possuir filhos, imprimir esses dados
            if (!filho.getFilhos().isEmpty()) {
                montarDetalhesFilhos(filho.getFilhos());
            }
        }
    }

    @Test
    public void testBuscarCamposAuditados() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();

        String[] camposAuditados = configuracaoServices.buscarCamposAuditados(
                "SYN_ITEM_NF", "1");
        // The assertion depends on the database holding exactly three audited fields for
        // SYN_ITEM_NF in organization "1".
        Assert.assertTrue(camposAuditados.length == 3);
    }

    @Test
    public void testBuscarConfiguracaoPorData() {
        IConfiguracaoDAO dao = (IConfiguracaoDAO) DAOFactory
                .getDAO(IConfiguracaoDAO.class);
        // Has no assertion; it passes as long as the DAO query does not throw.
        dao.buscarConfiguracaoPorData("1", new FormatedTimestamp());
    }

    /** Each organization without a configuration of its own gets the default under its own id. */
    @Test
    public void testBuscarConfiguracaoPorDataPadraoDeDuasOrganizacoes() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();
        ConfiguracaoTO primeira = configuracaoServices.buscarConfiguracaoPorData("801", new FormatedTimestamp());
        configuracaoServices.buscarConfiguracaoPorData("802", new FormatedTimestamp());
        Assert.assertEquals("801", primeira.getOrgId());
    }

    @Test
    public void testBuscarConfiguracaoPorOrg() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();
        List<ConfiguracaoTO> configuracoes = configuracaoServices
                .buscarConfiguracaoPorOrg("1");
        Assert.assertTrue(configuracoes.size() == 2);
    }

    @Test
    public void testBuscarHistoricoPorRegistro() {
        IHistoricoServices histServices = AbstractHistoricoServicesFactory
                .getInstance().getService();

        List<HistoricoTO> historicos = histServices
                .buscarHistoricosPaisPorRegistro("33", "APPREF_FABRICANTE", "1");

        // The root element is written only when at least one history exists, so an empty result
        // leaves the buffer empty instead of producing an empty historico element.
        if (historicos.size() > 0) {
            getXmlHACabecalhoInicio();
        }
        for (HistoricoTO historico : historicos) {

            getXmlHACausa(historico);
            getXmlHADetalhesCabecalhoInicio();

            // The parent record is written first, then its children. The inner loop does for the
            // first level what montarDetalhesFilhos does for deeper levels, so all levels end up
            // flattened inside a single detalhe.
            getXmlHADetalhes(historico);
            // Se tem filhos
            if (!historico.getFilhos().isEmpty()) {

                for (HistoricoTO filho : historico.getFilhos()) {
                    // Imprimir os dados do filho
                    getXmlHADetalhes(filho);

                    // Se ele possuir filhos, imprimir esses dados
                    if (!filho.getFilhos().isEmpty()) {
                        montarDetalhesFilhos(filho.getFilhos());
                    }
                }
            }

            // Closing tags are written in the reverse order of the openings: detalhe first, then
            // historicoItem.
            getXmlHADetalhesCabecalhoFim();
            getXmlHACausaFim();
        }
        if (historicos.size() > 0) {
            getXmlHACabecalhoFim();
        }

        xmlHA.toString();
    }

    @Test
    public void testExisteHistoricoTabela() {
        CacheManager.getInstance();

        IHistoricoServices histServices = AbstractHistoricoServicesFactory
                .getInstance().getService();

        boolean retorno = false;

        retorno = histServices.existeHistoricoTela("ORG_1", "SYN_NOTA_FISCAL");
        Assert.assertTrue(retorno);
    }

    @Test
    public void testIncluirConfiguracao() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();

        IConfiguracaoDAO dao = (IConfiguracaoDAO) DAOFactory
                .getDAO(IConfiguracaoDAO.class);

        List<ConfiguracaoTO> pConfiguracao = dao.buscarConfiguracaoPorData(
                "1", new FormatedTimestamp());

        try {
            // Re-submits the first configuration found for organization "1". get(0) throws if none
            // exists. A validation failure is only printed, so the test still passes when the
            // service rejects the configuration.
            configuracaoServices.incluirConfiguracao(pConfiguracao.get(0));
        } catch (ValidacaoConfiguracaoException e) {
            e.printStackTrace();
        }
    }

    @Test
    public void testIncluirHierarquiaConfiguracao() {
        ConfiguracaoTO configuracao = new ConfiguracaoTO();
        configuracao.setDtInicial(new FormatedTimestamp());

        configuracao.setSolicitante("JUNIT");
        configuracao.setOrgId("1");

        Set<TabelaAuditadaTO> tabelas = new HashSet<TabelaAuditadaTO>();
        TabelaAuditadaTO tabela = new TabelaAuditadaTO();
        tabela.setConfiguracao(configuracao);
        tabela.setVigId(configuracao.getId());
        tabela.setTabelaNome("JUNIT TESTE");
        tabelas.add(tabela);

        Set<CampoAuditadoTO> campos = new HashSet<CampoAuditadoTO>();
        CampoAuditadoTO campo = new CampoAuditadoTO();
        campo.setColunaNome("COLUNA JUNIT");
        campo.setEntAudId(tabela.getId());
        campo.setTabela(tabela);
        campos.add(campo);

        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();
        IConfiguracaoDAO dao = (IConfiguracaoDAO) DAOFactory
                .getDAO(IConfiguracaoDAO.class);

        // Only the configuration object is handed to create.
        dao.create(configuracao);
    }

    @Test
    public void testIsTabelaAuditada() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();

        boolean retorno = configuracaoServices.isTabelaAuditada(
                "SYN_BLABLABLA", "1");
        // A table name with no audit configuration must be reported as not audited.
        Assert.assertTrue(retorno == false);
    }

    @Test
    public void testIsTabelaAuditadaSobrecarga() {
        IConfiguracaoServices configuracaoServices = AbstractConfiguracaoServicesFactory
                .getInstance().getService();

        String[] pCampos = new String[2];
        pCampos[0] = "BLABLABLA";
        pCampos[1] = "NUMERO_NF";
        boolean retorno = configuracaoServices.isTabelaAuditada(
                "SYN_NOTA_FISCAL", pCampos, "1");
        // Expects true even though the field array mixes an unknown name with NUMERO_NF.
        Assert.assertTrue(retorno);
    }

}
