/*
 * Runs an invoice through four DAO stages, each in its own transaction: create two invoices after
 * a validator call, add items, update, and delete. The helper stages do not use the list built
 * during creation. They look up invoices by example using usuInclusao and responsavel, so they
 * also act on any earlier rows stored with the same two values. Stages must run in this order
 * because each one finds its rows through the rows committed by the stages before it. The @Before
 * and @After hooks do nothing, and transactions are opened and committed inside the test.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.ha.test.dao.IItemNotaFiscalDAO;
import br.com.eldavo.framework.ha.test.dao.INotaFiscalDAO;
import br.com.eldavo.framework.ha.test.to.ItemNotaFiscalTO;
import br.com.eldavo.framework.ha.test.to.NotaFiscalTO;
import br.com.eldavo.framework.test.TestCase;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NotaFiscalTest_Estrategia1 extends TestCase {

	@Before
	public void abrirTransacao() {
	}

	@After
	public void fecharTransacao() {
	}

	/**
	 * Adds items 1 to 3 to every invoice that matches the example. If earlier runs left invoices
	 * in the store, those invoices get new items too.
	 */
	public void incluirItensNF() {

		IItemNotaFiscalDAO dao = (IItemNotaFiscalDAO) DAOFactory.getDAO(IItemNotaFiscalDAO.class);
		INotaFiscalDAO daoNF = (INotaFiscalDAO) DAOFactory.getDAO(INotaFiscalDAO.class);

		NotaFiscalTO notaEx = new NotaFiscalTO();
		notaEx.setUsuInclusao("usu-junit-testcase");
		notaEx.setResponsavel("RMU");

		List<NotaFiscalTO> notas = daoNF.findByExample(notaEx);

		// One request timestamp is shared by all items created in this call.
		FormatedTimestamp dhCausa = new FormatedTimestamp();
		for (NotaFiscalTO nota : notas) {
			for (Long i=1L; i < 4; i++) {

				ItemNotaFiscalTO itens = new ItemNotaFiscalTO();
				itens.setNumeroItem(i);
				itens.setCodProduto(i);
				itens.setDtInclusao(new FormatedTimestamp());
				itens.setUsuInclusao("usu-junit");
				itens.setNumeroNf(nota.getNumeroNf());
				itens.setOrgId("ORG_1");
				itens.setDhSolicitacao(dhCausa);
				itens.setFuncionalidade("Teste Unitário");			
				itens.setResponsavel("RMU");
				itens.setComponente("SYN-HA");
				dao.create(itens);
			}
		}
		
		Assert.assertTrue(true);
	}


	@Test
	public void incluirNotaFiscalSemHistorico() {

		Long id = 0L;

		INotaFiscalDAO dao = (INotaFiscalDAO) DAOFactory.getDAO(INotaFiscalDAO.class);

		TransacaoUtil.begin();
		System.out.println("Iniciando Inclusão das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));

		FormatedTimestamp dhCausa = new FormatedTimestamp();
		List<NotaFiscalTO> notas = new ArrayList<NotaFiscalTO>(1000);
		// Creates two invoices, with i = 0 and i = 1. For example, i = 0 gives destinatario
		// "111111110", fatura 0, modelo 0 and serie 0.
		for (Long i = 0L; i < 2; i++) {

			NotaFiscalTO nota = new NotaFiscalTO();

			nota.setCnpjDestinatario("11111111" + i);
			nota.setCnpjRemetente("2222222222" + i);
			nota.setNumeroFatura(i);
			nota.setUsuInclusao("usu-junit-testcase");
			nota.setDtInclusao(new FormatedTimestamp());
			nota.setModelo(i);
			nota.setSerie(i);
			nota.setOrgId("ORG_1");
			nota.setDhSolicitacao(dhCausa);
			nota.setFuncionalidade("Teste Unitário");			
			nota.setResponsavel("RMU");
			nota.setComponente("SYN-HA");
			nota.setValorIcms(BigDecimal.valueOf(5));

			IValidador validador = null;
			validador = ValidadorFactory.getInstance().getValidadorImpl();
			try {
				// The validator receives the table name, null, and the bean's properties as a map
				// from PropertyUtils.describe. Any exception other than ValidadorException,
				// including reflection errors from describe, is rethrown wrapped in
				// SistemaException.
				validador.validarUpdate(dao.getNomeTabela(), null, PropertyUtils.describe(nota));
			} catch (ValidadorException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			} catch (Exception e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante describe do TO.");
				throw new SistemaException(errMsg.toString(), e);
			}			

			dao.create(nota);
			notas.add(nota);
		}
		// Committing here means the item stage's findByExample sees the new invoices as stored
		// rows.
		TransacaoUtil.commit();
		System.out.println("Finalizando Inclusão das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));

		
		TransacaoUtil.begin();
		System.out.println("Iniciando Inclusão dos Itens para as NFs em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
		incluirItensNF();
		TransacaoUtil.commit();
		System.out.println("Finalizada a Inclusão dos Itens para as NFs em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));

		
		TransacaoUtil.begin();
		System.out.println("Iniciando Alteração das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
		realizarAlteracoesNotasHASemHistorico();
		TransacaoUtil.commit();
		System.out.println("Finalizando Alteração das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));

		
		TransacaoUtil.begin();
		System.out.println("Iniciando a Exclusão das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));
		realizarExclusaoNotas();
		TransacaoUtil.commit();
		System.out.println("Finalizada a Exclusão das nfs SEM HISTÓRICO em " + new FormatedTimestamp().getFormatedDate(FormatedTimestamp.DateFormatEnum.BrazilianDateFormat, true));

		
	}

	public void realizarAlteracoesNotasHASemHistorico() {
		INotaFiscalDAO daoNF = (INotaFiscalDAO) DAOFactory.getDAO(INotaFiscalDAO.class);
		NotaFiscalTO notaEx = new NotaFiscalTO();
		notaEx.setUsuInclusao("usu-junit-testcase");
		notaEx.setResponsavel("RMU");
		List<NotaFiscalTO> notas = daoNF.findByExample(notaEx);
		// The counter gives each found invoice distinct values. The first gets "inf-adicionais0"
		// with ICMS and IPI of 0, the next gets 1, and so on.
		long val = 0;
		BigDecimal valorImposto = null;
		// Each update below carries the same request timestamp.
		FormatedTimestamp dhCausa = new FormatedTimestamp();
		for (NotaFiscalTO nota : notas) {
			nota.setInfAdicionais("inf-adicionais" + val);
			nota.setValorIcms(BigDecimal.valueOf(val));
			nota.setValorIpi(BigDecimal.valueOf(val));
			nota.setOrgId("ORG_1");
			nota.setDhSolicitacao(dhCausa);
			nota.setFuncionalidade("Teste Unitário");			
			nota.setResponsavel("RMU");
			nota.setComponente("SYN-HA");
			val++;
			// A ConcorrenciaException on one invoice is printed, and the loop goes on to the next
			// invoice.
			try {
				daoNF.update(nota);
			} catch (ConcorrenciaException e) {
				e.printStackTrace();
			}
		}		
	}
	
	private void realizarExclusaoNotas() {
		INotaFiscalDAO daoNF = (INotaFiscalDAO) DAOFactory.getDAO(INotaFiscalDAO.class);
		NotaFiscalTO notaEx = new NotaFiscalTO();
		notaEx.setUsuInclusao("usu-junit-testcase");
		notaEx.setResponsavel("RMU");
		List<NotaFiscalTO> notas = daoNF.findByExample(notaEx);
		System.out.println("Quantidade de Notas Retornadas: " + notas.size());
		FormatedTimestamp dhCausa = new FormatedTimestamp();
		// The request fields are set on each invoice before delete, the same way update receives
		// them. A concurrency failure skips only that invoice.
		for (NotaFiscalTO nota : notas) {
			try {
				nota.setOrgId("ORG_1");
				nota.setDhSolicitacao(dhCausa);
				nota.setFuncionalidade("Teste Unitário");			
				nota.setResponsavel("RMU");
				nota.setComponente("SYN-HA");
				daoNF.delete(nota);
			} catch (ConcorrenciaException e) {
				e.printStackTrace();
			}
		}
	}
}
