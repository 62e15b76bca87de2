/*
 * Loads pages and general services through the proxies after writing definitions straight into
 * SD_DEFINICAO with native SQL. Each definition is an object serialized to XML by SerializacaoUtil
 * and stored under an id, code and type. One page comes from the repository, another from its XML
 * file, and a missing code must raise CarregadorPaginaException. The service test stores a service
 * and a page under one code to show that only the SERVICO_GERAL row is returned as a service.
 */
package br.com.eldavo.framework.gui.integration.test;

import br.com.eldavo.framework.commons.serializacao.SerializacaoUtil;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorPaginaProxy;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorServicoProxy;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.test.TestCase;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Carga de páginas e de serviços gerais pelos proxies, sobre o repositório de definições (tabela
 * SD_DEFINICAO) e os arquivos &lt;codigoPagina&gt;.xml. Cada teste roda numa transação desfeita ao
 * final.
 */
public class CarregadorDefinicoesTest extends TestCase {

	@Test
	public void testGetPaginaCompleta() throws Exception {
		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo("testeCarregadorPaginaRepositorio");
		pagina.setRotulo("Página do repositório");
		// Id 900601 is expected back as the loaded page's id, proving it came from this row.
		gravarDefinicao(900601L, "testeCarregadorPaginaRepositorio", "TELA", pagina);

		CarregadorPaginaProxy carregador = CarregadorPaginaProxy.getInstance();

		PaginaTO doRepositorio = carregador.getPaginaCompleta("testeCarregadorPaginaRepositorio");
		Assert.assertEquals("Página do repositório", doRepositorio.getRotulo());
		Assert.assertEquals(Long.valueOf(900601L), doRepositorio.getId());

		// This code has no repository row, so the type and first field must come from its file.
		PaginaTO doArquivo = carregador.getPaginaCompleta("testeCarregadorPaginaArquivo");
		Assert.assertEquals(TipoPagina.LIST_DETAIL, doArquivo.getTipo());
		Assert.assertEquals("codigo", doArquivo.getCampos().get(0).getCodigo());

		try {
			// Neither a row nor a file exists, so the exception message must name the code.
			carregador.getPaginaCompleta("testeCarregadorPaginaInexistente");
			Assert.fail("página inexistente carregada");
		} catch (CarregadorPaginaException e) {
			Assert.assertTrue(e.getMessage().contains("testeCarregadorPaginaInexistente"));
		}
	}

	@Test
	public void testCarregaServicosGerais() throws Exception {
		ServicoTO servico = new ServicoTO();
		servico.setCodigo("sTesteCarregadorServico");
		servico.setRotulo("Serviço do repositório");
		gravarDefinicao(900602L, "sTesteCarregadorServico", "SERVICO_GERAL", servico);
		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo("sTesteCarregadorServico");
		// Same code as the service but type TELA, so a loader ignoring the type would return it
		// twice.
		gravarDefinicao(900603L, "sTesteCarregadorServico", "TELA", pagina);

		List<ServicoTO> servicos = CarregadorServicoProxy.getInstance().carregaServicosGerais();

		ServicoTO carregado = null;
		for (ServicoTO s : servicos) {
			if ("sTesteCarregadorServico".equals(s.getCodigo())) {
				// A second match means the TELA row was read as a service; no match leaves
				// carregado null and fails at getRotulo.
				Assert.assertNull("definição de tela lida como serviço", carregado);
				carregado = s;
			}
		}
		Assert.assertEquals("Serviço do repositório", carregado.getRotulo());
	}

	/**
	 * Positional parameters 0 to 3 fill id, code, type and the serialized XML.
	 */
	private void gravarDefinicao(long pId, String pCodigo, String pTipo, Object pObjeto) {
		HibernateUtil.getSession()
			.createSQLQuery("INSERT INTO SD_DEFINICAO (ID, CODIGO, TIPO, DEFINICAO_XML) VALUES (?, ?, ?, ?)")
			.setLong(0, pId).setString(1, pCodigo).setString(2, pTipo)
			.setText(3, SerializacaoUtil.getInstance().objetoParaXML(pObjeto))
			.executeUpdate();
	}
}
