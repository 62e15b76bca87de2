/*
 * Builds a small invoice graph and checks that GeradorHistoricoUtil.carregarEstruturaRegistro,
 * given one tax row, returns its chain of ancestor records. incluirNotas persists two invoices,
 * three items under the first invoice, and an ISS and an ICMS row for each item, all through DAOs
 * obtained from DAOFactory. The test then reads the items and taxes back with findByExample and
 * asserts that the returned structure has three levels, running from invoice to item to tax row.
 * Each run inserts new rows, and nothing is removed afterwards.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.test.dao.IItemNotaFiscalDAO;
import br.com.eldavo.framework.ha.test.dao.INotaFiscalDAO;
import br.com.eldavo.framework.ha.test.dao.ITributacaoItemDAO;
import br.com.eldavo.framework.ha.test.to.ItemNotaFiscalTO;
import br.com.eldavo.framework.ha.test.to.NotaFiscalTO;
import br.com.eldavo.framework.ha.test.to.TributacaoItemTO;
import br.com.eldavo.framework.ha.util.GeradorHistoricoUtil;
import br.com.eldavo.framework.test.TestCase;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class GeradorHistoricoUtilTest extends TestCase {

	CacheManager cm = CacheManager.getInstance();	

	/**
	 * Persists and returns both invoices, whose DAO-filled fields such as the invoice number are
	 * read only after create. Items hang off the first invoice alone, so the second has no
	 * children.
	 */
	private List<NotaFiscalTO> incluirNotas() {

		List<NotaFiscalTO> notas = new ArrayList<NotaFiscalTO>();
		INotaFiscalDAO notaDao = (INotaFiscalDAO) DAOFactory.getDAO(INotaFiscalDAO.class);

		NotaFiscalTO nota = new NotaFiscalTO();
		nota.setCnpjDestinatario("11111111");
		nota.setCnpjRemetente("2222222222");
		nota.setNumeroFatura(1L);
		nota.setUsuInclusao("usu-junit-testcase");
		nota.setDtInclusao(new FormatedTimestamp());
		nota.setModelo(1L);
		nota.setSerie(1L);
		nota.setOrgId("ORG_1");
		nota.setDhSolicitacao(new FormatedTimestamp());
		nota.setFuncionalidade("GeradorHistoricoUtilTest");
		nota.setResponsavel("RMU");
		nota.setComponente("SYN-HA");
		nota.setValorIcms(BigDecimal.valueOf(5));
		notaDao.create(nota);
		notas.add(nota);

		NotaFiscalTO nota2 = new NotaFiscalTO();
		nota2.setCnpjDestinatario("22222222");
		nota2.setCnpjRemetente("3333333333");
		nota2.setNumeroFatura(2L);
		nota2.setUsuInclusao("usu-junit-testcase");
		nota2.setDtInclusao(new FormatedTimestamp());
		nota2.setModelo(2L);
		nota2.setSerie(2L);
		nota2.setOrgId("ORG_1");
		nota2.setDhSolicitacao(new FormatedTimestamp());
		nota2.setFuncionalidade("GeradorHistoricoUtilTest");
		nota2.setResponsavel("RMU");
		nota2.setComponente("SYN-HA");
		nota2.setValorIcms(BigDecimal.valueOf(25));
		notaDao.create(nota2);
		notas.add(nota2);

		// One timestamp is shared by all three items as their request time, and a fresh one is
		// shared by the tax rows.
		FormatedTimestamp dhCausa = new FormatedTimestamp();
		IItemNotaFiscalDAO itemDao = (IItemNotaFiscalDAO) DAOFactory.getDAO(IItemNotaFiscalDAO.class); 
		List<ItemNotaFiscalTO> itens = new ArrayList<ItemNotaFiscalTO>();
		// Runs for i = 1, 2, 3, so the first invoice gets items numbered 1 to 3 with product codes
		// 1 to 3.
		for (Long i=1L; i < 4; i++) {
			ItemNotaFiscalTO item = new ItemNotaFiscalTO();
			item.setNumeroItem(i);
			item.setCodProduto(i);
			item.setDtInclusao(new FormatedTimestamp());
			item.setUsuInclusao("usu-junit");
			// The invoice number is never set in this method, so the value comes from the nota
			// after notaDao.create has run.
			item.setNumeroNf(nota.getNumeroNf());
			item.setOrgId("ORG_1");
			item.setDhSolicitacao(dhCausa);
			item.setFuncionalidade("Teste Unitário");			
			item.setResponsavel("RMU");
			item.setComponente("SYN-HA");
			itemDao.create(item);			
			itens.add(item);
		}

		ITributacaoItemDAO tribDAO = (ITributacaoItemDAO) DAOFactory.getDAO(ITributacaoItemDAO.class);

		dhCausa = new FormatedTimestamp();
		// Each of the three items gets two tax rows, ISS and ICMS, giving six in total, each
		// linked by the item id assigned on create.
		for (ItemNotaFiscalTO itemNotaFiscalTO : itens) {

			TributacaoItemTO tribISS = new TributacaoItemTO();
			tribISS.setAliquota(BigDecimal.valueOf(3.5));
			tribISS.setItemId(itemNotaFiscalTO.getId());
			tribISS.setTributo("ISS");
			tribISS.setValor(BigDecimal.valueOf(35.00));
			tribISS.setOrgId("ORG_1");
			tribISS.setDhSolicitacao(dhCausa);
			tribISS.setFuncionalidade("Teste Unitário");			
			tribISS.setResponsavel("RMU");
			tribISS.setComponente("SYN-HA");
			tribDAO.create(tribISS);

			TributacaoItemTO tribICMS = new TributacaoItemTO();
			tribICMS.setAliquota(BigDecimal.valueOf(12.00));
			tribICMS.setItemId(itemNotaFiscalTO.getId());
			tribICMS.setTributo("ICMS");
			tribICMS.setValor(BigDecimal.valueOf(120L));
			tribICMS.setOrgId("ORG_1");
			tribICMS.setDhSolicitacao(dhCausa);
			tribICMS.setFuncionalidade("Teste Unitário");			
			tribICMS.setResponsavel("RMU");
			tribICMS.setComponente("SYN-HA");
			tribDAO.create(tribICMS);
		}


		return notas;
	}

	@Test
	public void testCarregarEstruturaRegistro() {

		List<NotaFiscalTO> nfs = incluirNotas();

		IItemNotaFiscalDAO itemDAO = (IItemNotaFiscalDAO) DAOFactory.getDAO(IItemNotaFiscalDAO.class);
		ItemNotaFiscalTO itemWhere = new ItemNotaFiscalTO();
		itemWhere.setNumeroNf(nfs.get(0).getNumeroNf());
		// The example sets only numeroNf, so the result is the items of the first invoice, and the
		// test uses whichever one the DAO returns first.
		List<ItemNotaFiscalTO> itensNF1 = itemDAO.findByExample(itemWhere);
		
		ITributacaoItemDAO tribDAO = (ITributacaoItemDAO) DAOFactory.getDAO(ITributacaoItemDAO.class);
		TributacaoItemTO tribWhere = new TributacaoItemTO();
		tribWhere.setItemId(itensNF1.get(0).getId());
		List<TributacaoItemTO> tributacoesItem1 = tribDAO.findByExample(tribWhere);
		
		try {
			// Passes the first tax row of that item, its id as text, and null as the third
			// argument. The result is expected to be ordered from the root record down to the
			// given one.
			List<HashMap<String, Object>> estruturaRegistro = GeradorHistoricoUtil.getInstance().carregarEstruturaRegistro(tributacoesItem1.get(0), String.valueOf(tributacoesItem1.get(0).getId()), null);
								
			Assert.assertEquals(3, estruturaRegistro.size());
			
			HashMap<String, Object> primeiroNivel = estruturaRegistro.get(0);
			HashMap<String, Object> segundoNivel = estruturaRegistro.get(1);
			HashMap<String, Object> terceiroNivel = estruturaRegistro.get(2);
			
			// Table names are passed through DataUtil.toDataBaseFormat before they are compared
			// with the database table names.
			Assert.assertEquals("SYN_NOTA_FISCAL", DataUtil.toDataBaseFormat((String)primeiroNivel.get("nomeTabela")));
			// Compares through Number.longValue, so the id may come back as any numeric type.
			Assert.assertEquals(nfs.get(0).getNumeroNf().longValue(), ((Number)primeiroNivel.get("idRegistro")).longValue());

			Assert.assertEquals("SYN_ITEM_NF", DataUtil.toDataBaseFormat((String)segundoNivel.get("nomeTabela")));
			Assert.assertEquals(itensNF1.get(0).getId().longValue(), ((Number)segundoNivel.get("idRegistro")).longValue());

			Assert.assertEquals("SYN_TRIBUTACAO_ITEM", DataUtil.toDataBaseFormat((String)terceiroNivel.get("nomeTabela")));
			// the manipulated record's id is the text the caller passes
			Assert.assertEquals(String.valueOf(tributacoesItem1.get(0).getId()), terceiroNivel.get("idRegistro"));
			
		} catch (IllegalAccessException e) {
			// Each reflection exception is printed and then turned into a test failure.
			e.printStackTrace();
			Assert.assertTrue(false);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}

}
