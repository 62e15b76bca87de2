/*
 * Starts the history cache the way the application does, through InicializadorCacheServlet's
 * context listener, then reads entries of several cache types from the CacheManager singleton. It
 * also checks the dictionary adapter's table hierarchy. Finally it removes one dictionary entry
 * and calls ReinicializarCacheHDServlet.service with mocked request and response objects to
 * confirm that the entry is loaded again. Because the cache is a singleton, its state is shared
 * with other code running in the same JVM.
 */
package br.com.eldavo.framework.ha.test;

import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.replay;

import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.cache.CacheManager.TipoCache;
import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.jee.servlet.InicializadorCacheServlet;
import br.com.eldavo.framework.ha.presentation.servlet.ReinicializarCacheHDServlet;
import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.ha.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Assert;
import org.junit.Test;

/**
 * The history cache loaded at the application's start (synHA-Cache.xml, the shipped dictionary) and
 * reloaded by ReinicializarCacheHDServlet; the default dictionary adapter's table hierarchy.
 */
public class CacheHistoricoTest {

	@Test
	public void cacheCarregadoNoInicioERecarregadoPeloServlet() throws Exception {
		// Null stands in for the ServletContextEvent.
		new InicializadorCacheServlet().contextInitialized(null);
		CacheManager cache = CacheManager.getInstance();
		Assert.assertEquals("CTRLUSU", ((TabelaTO) cache.buscar(TipoCache.HA_DADOS_DICIONARIO, "T_SEC_PERFIL")).getCompNome());
		Assert.assertEquals("T_SEC_PERFIL", ((TelaTabelaTO) cache.buscar(TipoCache.HA_TELA_TABELA, "tCtrlUsuPapel")).getTabelaNome());
		// the mandatory table of the dictionary is audited for every organization
		Assert.assertEquals(Boolean.TRUE, cache.buscar(TipoCache.HA_EXISTE_HISTORICO, "T_SEC_USUARIO" + Constants.ID_CONFIGURACAO_PADRAO));
		// History-existence keys join the table name with the default configuration id;
		// T_SEC_PERFIL has no entry under its key.
		Assert.assertNull(cache.buscar(TipoCache.HA_EXISTE_HISTORICO, "T_SEC_PERFIL" + Constants.ID_CONFIGURACAO_PADRAO));
		Assert.assertNotNull(cache.buscar(TipoCache.HA_CONFIGURACAO_PADRAO, TipoCache.HA_CONFIGURACAO_PADRAO.name()));

		boolean raiz = false;
		for (TabelaTO tabela : DicionarioAdapterFactory.getInstance().getAdapter().buscarHierarquiaTabelas()) {
			// The |= keeps the flag true once T_SEC_PERFIL has appeared anywhere in the hierarchy.
			raiz |= "T_SEC_PERFIL".equals(tabela.getNome());
		}
		Assert.assertTrue(raiz);

		// Removing the entry first is what lets the later non-null lookup show that the servlet
		// reloaded it.
		cache.remover(TipoCache.HA_DADOS_DICIONARIO, "T_SEC_PERFIL");
		HttpServletRequest requisicao = niceMock(HttpServletRequest.class);
		// HttpServlet.service dispatches on the method, so "GET" routes the call to doGet;
		// anyTimes allows repeated reads.
		expect(requisicao.getMethod()).andReturn("GET").anyTimes();
		expect(requisicao.getScheme()).andReturn("http").anyTimes();
		replay(requisicao);
		HttpServletResponse resposta = niceMock(HttpServletResponse.class);
		replay(resposta);
		new ReinicializarCacheHDServlet().service(requisicao, resposta);
		Assert.assertNotNull(cache.buscar(TipoCache.HA_DADOS_DICIONARIO, "T_SEC_PERFIL"));
	}
}
