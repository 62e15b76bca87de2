/*
 * Calls each of seven services along its EJB route and compares the result with that of the
 * service's direct implementation. The class setup starts an embedded OpenEJB container through a
 * local JNDI context and saves four database parameters per service, which switch its factory to
 * the proxy. The teardown removes those parameters and the JVM-wide context factory, then closes
 * the container. Each test checks that the factory handed out the proxy, then calls the same
 * method through the proxy and through the *ImplFactory service and asserts equal outcomes.
 */
package br.com.eldavo.framework.ejb.teste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.eldavo.framework.atualizador.services.AbstractAtualizadorServicesFactory;
import br.com.eldavo.framework.atualizador.services.AtualizadorServicesImplFactory;
import br.com.eldavo.framework.atualizador.services.IAtualizadorServices;
import br.com.eldavo.framework.atualizador.services.proxy.AtualizadorServicesEJBProxy;
import br.com.eldavo.framework.atualizador.to.InformacaoAtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.PacoteAtualizacaoTO;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.exception.ImportacaoExcelException;
import br.com.eldavo.framework.gui.services.AbstractConfiguracaoPaginaServicesFactory;
import br.com.eldavo.framework.gui.services.AbstractImportacaoExcelServicesFactory;
import br.com.eldavo.framework.gui.services.AbstractWhereServicesFactory;
import br.com.eldavo.framework.gui.services.ConfiguracaoPaginaServicesImplFactory;
import br.com.eldavo.framework.gui.services.IConfiguracaoPaginaServices;
import br.com.eldavo.framework.gui.services.IImportacaoExcelServices;
import br.com.eldavo.framework.gui.services.IWhereServices;
import br.com.eldavo.framework.gui.services.ImportacaoExcelServicesImplFactory;
import br.com.eldavo.framework.gui.services.WhereServicesImplFactory;
import br.com.eldavo.framework.gui.services.proxy.ConfiguracaoPaginaServicesEJBProxy;
import br.com.eldavo.framework.gui.services.proxy.ImportacaoExcelServicesEJBProxy;
import br.com.eldavo.framework.gui.services.proxy.WhereServicesEJBProxy;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.services.ConfiguracaoServicesImplFactory;
import br.com.eldavo.framework.ha.configuracao.services.IConfiguracaoServices;
import br.com.eldavo.framework.ha.configuracao.services.proxy.ConfiguracaoServicesEJBProxy;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.HistoricoServicesImplFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.services.proxy.HistoricoServicesEJBProxy;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.relatorio.services.AbstractGeradorRelatorioServicesFactory;
import br.com.eldavo.framework.relatorio.services.GeradorRelatorioServicesImplFactory;
import br.com.eldavo.framework.relatorio.services.IGeradorRelatorioServices;
import br.com.eldavo.framework.relatorio.services.proxy.GeradorRelatorioServicesEJBProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rota EJB 2.x: com {@code <svc>.factory.useLocator=ON} cada fábrica entrega o *EJBProxy, que acha pela
 * JNDI a home do bean declarado em META-INF/ejb-jar.xml, aqui num contêiner OpenEJB embutido, e chama o
 * bean, que repassa à implementação direta. Os parâmetros vêm da base (Config), só durante esta classe.
 */
public class RotaEJBTest {

    /** Prefixo dos parâmetros, proxy e nome do bean (ejb-name) de cada serviço. */
    private static final String[][] SERVICOS = {
        {"atualizadorService", AtualizadorServicesEJBProxy.class.getName(), "AtualizadorServices"},
        {"configuracaoPaginaService", ConfiguracaoPaginaServicesEJBProxy.class.getName(), "ConfiguracaoPaginaServices"},
        {"importacaoExcelService", ImportacaoExcelServicesEJBProxy.class.getName(), "ImportacaoExcelServices"},
        {"whereService", WhereServicesEJBProxy.class.getName(), "WhereServices"},
        {"configuracaoService", ConfiguracaoServicesEJBProxy.class.getName(), "ConfiguracaoServices"},
        {"historicoService", HistoricoServicesEJBProxy.class.getName(), "HistoricoServices"},
        {"geradorRelatorioService", GeradorRelatorioServicesEJBProxy.class.getName(), "GeradorRelatorioServices"},
    };

    /**
     * The four parameter suffixes, in the order iniciarConteiner writes them: the switch, the
     * proxy class, the JNDI URL and the JNDI name. pararConteiner removes every pairing of a
     * service prefix with these suffixes.
     */
    private static final String[] CHAVES = {".factory.useLocator", ".locator", ".locator.ejb.jndiURL", ".locator.ejb.jndiName"};

    /**
     * OpenEJB's local initial context factory, used both for the container's own context and, as a
     * system property, for the contexts the proxies create.
     */
    private static final String FABRICA_CONTEXTO = "org.apache.openejb.core.LocalInitialContextFactory";

    /**
     * The context that started the container, kept static from the class setup to the teardown,
     * which is the only place it is closed.
     */
    private static Context conteiner;

    @BeforeClass
    public static void iniciarConteiner() throws Exception {
        Properties propriedades = new Properties();
        propriedades.setProperty(Context.INITIAL_CONTEXT_FACTORY, FABRICA_CONTEXTO);
        // só o ejb-jar.xml das classes do projeto; fechar o contexto encerra o contêiner
        propriedades.setProperty("openejb.deployments.classpath.include", ".*/target/classes/?");
        propriedades.setProperty("openejb.embedded.initialcontext.close", "destroy");
        // beans e chamadores na mesma aplicação: chamada por referência, como os streams das interfaces pedem
        propriedades.setProperty("openejb.localcopy", "false");
        // Creating this context boots the embedded container and deploys the beans, so it must
        // come before any proxy does a lookup.
        conteiner = new InitialContext(propriedades);
        // os proxies só dão a URL ao InitialContext: a fábrica de contexto vem do ambiente JNDI da JVM,
        // e a fábrica local do contêiner embutido não usa a URL
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, FABRICA_CONTEXTO);
        // For the first row this saves atualizadorService.factory.useLocator=ON,
        // atualizadorService.locator=the AtualizadorServicesEJBProxy class name,
        // atualizadorService.locator.ejb.jndiURL=local and
        // atualizadorService.locator.ejb.jndiName=AtualizadorServicesRemoteHome.
        for (String[] servico : SERVICOS) {
            Config.getInstance().salvarParametro(servico[0] + CHAVES[0], "ON");
            Config.getInstance().salvarParametro(servico[0] + CHAVES[1], servico[1]);
            Config.getInstance().salvarParametro(servico[0] + CHAVES[2], "local");
            // The JNDI name is the bean name plus "RemoteHome", so each name in the third column
            // of SERVICOS must match a deployed bean, or the lookup finds no home.
            Config.getInstance().salvarParametro(servico[0] + CHAVES[3], servico[2] + "RemoteHome");
        }
    }

    @AfterClass
    public static void pararConteiner() throws Exception {
        // The parameters are removed even when tests fail, so factories used by later test classes
        // no longer find useLocator=ON in the database.
        for (String[] servico : SERVICOS) {
            for (String chave : CHAVES) {
                Config.getInstance().removeParametro(servico[0] + chave);
            }
        }
        // Cleared before the close, so that no later InitialContext in this JVM picks up the
        // container's factory once the container is gone.
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        conteiner.close();
    }

    @Test
    public void atualizador() throws Exception {
        // The factory reads the parameters saved in the setup, which is why it is expected to
        // return the proxy rather than the direct implementation.
        IAtualizadorServices servico = AbstractAtualizadorServicesFactory.getInstance().getService();
        assertTrue(servico instanceof AtualizadorServicesEJBProxy);
        InformacaoAtualizacaoTO informacao = servico.newInformacaoAtualizacaoTO();
        informacao.setIdentificador("EJB16");
        informacao.setProcessadorAtualizacao("br.com.eldavo.ejb16.Processador");
        informacao.setRegistros(Collections.singletonList("registro ejb 16"));
        List<InformacaoAtualizacaoTO> atualizacoes = Collections.singletonList(informacao);

        // The same list goes through the route and straight to the implementation. Comparing the
        // import class and the XML of the first item checks that the bean passes the arguments and
        // the result through unchanged.
        PacoteAtualizacaoTO pelaRota = servico.gerarPacote("ejb16", atualizacoes);
        PacoteAtualizacaoTO direto = AtualizadorServicesImplFactory.getInstance().getService().gerarPacote("ejb16", atualizacoes);
        assertEquals(direto.getAtualizacoes().get(0).getClasseImportacao(), pelaRota.getAtualizacoes().get(0).getClasseImportacao());
        assertEquals(direto.getAtualizacoes().get(0).getItens().get(0).getXmlRegistro(),
                pelaRota.getAtualizacoes().get(0).getItens().get(0).getXmlRegistro());
    }

    @Test
    public void configuracaoPagina() throws Exception {
        // MERGE with KEY inserts or replaces the configuration row for this screen code and user,
        // so the test can run again on the same database.
        executarSQL("MERGE INTO JSF_TELA_CONF KEY(TELA_CODIGO, USU_CODIGO) VALUES (?, ?, ?, ?, ?)", "EJB16_TELA", "EJB16", "|#|nome|#|TRUE|#|1", 10, 100);
        PaginaTO pagina = new PaginaTO();
        pagina.setCodigo("EJB16_TELA");
        IConfiguracaoPaginaServices servico = AbstractConfiguracaoPaginaServicesFactory.getInstance().getService();
        assertTrue(servico instanceof ConfiguracaoPaginaServicesEJBProxy);
        IConfiguracaoPaginaServices direto = ConfiguracaoPaginaServicesImplFactory.getInstance().getService();

        ConfiguracaoPaginaTO pelaRota = servico.recuperarConfiguracao(pagina, "EJB16");
        assertEquals(direto.recuperarConfiguracao(pagina, "EJB16").getConfiguration(), pelaRota.getConfiguration());
        // Deleting through the proxy and then reading through the direct service checks that the
        // deletion reached the shared database.
        servico.deletarConfiguracao(pelaRota);
        assertNull(direto.recuperarConfiguracao(pagina, "EJB16"));
    }

    @Test
    public void importacaoExcel() throws Exception {
        // uma pasta com uma só planilha: o formato que validarArquivo recusa
        ByteArrayOutputStream arquivo = new ByteArrayOutputStream();
        HSSFWorkbook pasta = new HSSFWorkbook();
        pasta.createSheet("dados");
        pasta.write(arquivo);
        PaginaTO pagina = new PaginaTO();
        pagina.setCodigo("EJB16_TELA");
        IImportacaoExcelServices servico = AbstractImportacaoExcelServicesFactory.getInstance().getService();
        assertTrue(servico instanceof ImportacaoExcelServicesEJBProxy);

        // pelaRota is set only in the first catch; the second catch compares the direct
        // implementation's messages with it, so both routes must reject the file with equal
        // message lists.
        List<MensagemBundle> pelaRota = null;
        try {
            // Each call gets a fresh stream built from the same bytes, since reading a stream
            // consumes it.
            servico.validarArquivo(new ByteArrayInputStream(arquivo.toByteArray()), pagina);
            fail("planilha única aceita pela rota EJB");
        } catch (ImportacaoExcelException e) {
            pelaRota = e.getMensagensErro();
        }
        try {
            ImportacaoExcelServicesImplFactory.getInstance().getService().validarArquivo(new ByteArrayInputStream(arquivo.toByteArray()), pagina);
            fail("planilha única aceita pela implementação direta");
        } catch (ImportacaoExcelException e) {
            assertEquals(e.getMensagensErro(), pelaRota);
        }
    }

    @Test
    public void where() throws Exception {
        // Inserts or replaces the WHERE row with id 916001, which the default defined below
        // references.
        executarSQL("MERGE INTO JSF_TELA_WHERE KEY(ID) VALUES (?, ?, ?, ?, ?)", 916001L, "N", "ejb16", 916001L, "EJB16");
        WherePaginaTO where = new WherePaginaTO();
        where.setId(916001L);
        WherePaginaDefaultTO padrao = new WherePaginaDefaultTO();
        padrao.setWhere(where);
        padrao.setTelaId(916001L);
        padrao.setUsuCodigo("EJB16");
        IWhereServices servico = AbstractWhereServicesFactory.getInstance().getService();
        assertTrue(servico instanceof WhereServicesEJBProxy);

        // The default is written through the proxy and read back both ways; equal ids show that
        // both reads see the same stored row.
        servico.definirWhereDefault(padrao);
        WherePaginaDefaultTO pelaRota = servico.recuperarWhereDefault("EJB16", 916001L);
        WherePaginaDefaultTO direto = WhereServicesImplFactory.getInstance().getService().recuperarWhereDefault("EJB16", 916001L);
        assertNotNull(pelaRota);
        assertEquals(direto.getId(), pelaRota.getId());
        assertEquals(Long.valueOf(916001L), pelaRota.getWhere().getId());
    }

    @Test
    public void configuracao() {
        TabelaTO tabela = new TabelaTO();
        tabela.setNome("EJB16_TABELA");
        tabela.setCtrlHistorico("OBRIGATORIO");
        CampoTO campo = new CampoTO();
        campo.setNome("EJB16_CAMPO");
        campo.setCtrlHistorico("OBRIGATORIO");
        tabela.getCampos().add(campo);
        List<TabelaTO> tabelas = Collections.singletonList(tabela);
        IConfiguracaoServices servico = AbstractConfiguracaoServicesFactory.getInstance().getService();
        assertTrue(servico instanceof ConfiguracaoServicesEJBProxy);

        // The same input list goes both ways; the table name and the first audited column name are
        // compared to check that the result comes through the bean intact.
        List<TabelaAuditadaTO> pelaRota = servico.transformarTabelaTOEmTabelaAuditada(tabelas);
        List<TabelaAuditadaTO> direto = ConfiguracaoServicesImplFactory.getInstance().getService().transformarTabelaTOEmTabelaAuditada(tabelas);
        assertEquals(1, pelaRota.size());
        assertEquals(direto.get(0).getTabelaNome(), pelaRota.get(0).getTabelaNome());
        assertEquals(direto.get(0).getCamposAuditados().first().getColunaNome(), pelaRota.get(0).getCamposAuditados().first().getColunaNome());
    }

    @Test
    public void historico() {
        IHistoricoServices servico = AbstractHistoricoServicesFactory.getInstance().getService();
        assertTrue(servico instanceof HistoricoServicesEJBProxy);
        // nomes reduces each TabelaOrganizacaoTO to a "table/orgId" string, so the two lists are
        // compared by value and in order.
        assertEquals(nomes(HistoricoServicesImplFactory.getInstance().getService().verificarOrganizacoesComHistoricoAtivo()),
                nomes(servico.verificarOrganizacoesComHistoricoAtivo()));
    }

    @Test
    public void geradorRelatorio() {
        IGeradorRelatorioServices servico = AbstractGeradorRelatorioServicesFactory.getInstance().getService();
        assertTrue(servico instanceof GeradorRelatorioServicesEJBProxy);
        // Whatever the viewer check returns directly, the route must return the same.
        assertEquals(GeradorRelatorioServicesImplFactory.getInstance().getService().verificarRelatorioViewerPresente(),
                servico.verificarRelatorioViewerPresente());
    }

    /**
     * Maps each entry to "nomeTabela/orgId", for example table X of organization 5 gives "X/5"; an
     * empty input gives an empty list.
     */
    private static List<String> nomes(List<TabelaOrganizacaoTO> tabelas) {
        List<String> retorno = new ArrayList<String>();
        for (TabelaOrganizacaoTO tabela : tabelas) {
            retorno.add(tabela.getNomeTabela() + "/" + tabela.getOrgId());
        }
        return retorno;
    }

    private static void executarSQL(String pSQL, Object... pValores) throws Exception {
        // Opens a separate JDBC connection to the URL held in the database.dburl parameter,
        // outside any Hibernate session. The finally closes it whether or not the update fails.
        Connection conexao = DriverManager.getConnection(Config.getInstance().buscarParametro("database.dburl"), "sa", "");
        try {
            PreparedStatement comando = conexao.prepareStatement(pSQL);
            // JDBC parameters start at 1, so value i goes to placeholder i + 1; the number of
            // values must match the placeholders in pSQL.
            for (int i = 0; i < pValores.length; i++) {
                comando.setObject(i + 1, pValores[i]);
            }
            // A new JDBC connection is in auto-commit mode by default, so the row is committed
            // here, before the services read it.
            comando.executeUpdate();
        } finally {
            conexao.close();
        }
    }
}
