/*
 * Checks that saving T_SEC_PERFIL roles through the generic DAO leaves history rows when
 * organization 913's configuration audits NOM_PERFIL. configurarAuditoria records that
 * configuration through the configuration service, and only later operations are expected to be
 * audited. Each operation carries AuditavelProps from novasProps, which stamps a new request time.
 * The history service is then queried by table name and role id. Operations that share one
 * AuditavelProps are expected to merge into a single history row. That row's detail is XStream XML
 * of the list of differences.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.ha.configuracao.services.AbstractConfiguracaoServicesFactory;
import br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.to.DiferencaTO;
import br.com.eldavo.framework.ha.to.HistoricoTO;

import com.thoughtworks.xstream.XStream;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * A role saved with its auditavelProps, while its organization's configuration audits T_SEC_PERFIL,
 * leaves its history (GeradorHistoricoListener registered in hibernate.cfg.xml, the shipped dictionary).
 */
public class HistoricoRegistroTest {

	/**
	 * Used both as the configuration's organization and as the props' organization. The history
	 * row's orgId is compared against it.
	 */
	private static final String ORG = "913";

	@Test
	public void insercaoDePapelAuditadoGeraHistorico() throws Exception {
		// Must precede the insert; otherwise no configuration would cover it.
		configurarAuditoria();

		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil("Papel auditado 913");
		papel.setTipo("E");
		papel.setCodDominio(1L);
		// A new props object, and so a new request time, for each operation keeps each operation
		// in a row of its own.
		papel.setAuditavelProps(novasProps());
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);

		IHistoricoServices historico = AbstractHistoricoServicesFactory.getInstance().getService();
		// The record key is the role id as a string. The id was filled in by incluir.
		List<HistoricoTO> historicos = historico.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel.getIdePerfil()));
		Assert.assertEquals(1, historicos.size());
		Assert.assertEquals("I", historicos.get(0).getTipoManutencao());
		Assert.assertEquals(ORG, historicos.get(0).getOrgId());
		Assert.assertEquals("CTRLUSU", historicos.get(0).getCompNome());

		// an update of an audited column, then of a column the configuration leaves out
		papel.setNomPerfil("Papel auditado 913 alterado");
		papel.setAuditavelProps(novasProps());
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).alterar(papel);
		papel.setDesPerfil("descrição fora da configuração");
		papel.setAuditavelProps(novasProps());
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).alterar(papel);
		papel.setAuditavelProps(novasProps());
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).excluir(papel);

		historicos = historico.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel.getIdePerfil()));
		StringBuilder tipos = new StringBuilder();
		for (HistoricoTO h : historicos) {
			tipos.append(h.getTipoManutencao());
		}
		Assert.assertEquals("EAI", tipos.toString()); // newest first
	}

	/**
	 * Two changes to one record in one request (same AuditavelProps) make one history row, whose
	 * differences read back as one list, as the history sub-page reads them.
	 */
	@Test
	public void duasAlteracoesNaMesmaSolicitacaoNumaSoLinha() throws Exception {
		// This insert happens before any configuration in this test, so only the later updates are
		// expected to count.
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil("Papel 913 b");
		papel.setTipo("E");
		papel.setCodDominio(1L);
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		configurarAuditoria();
		// One props object for both updates means one request, so both changes merge into one
		// history row.
		papel.setAuditavelProps(novasProps());
		papel.setNomPerfil("Papel 913 c");
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).alterar(papel);
		papel.setNomPerfil("Papel 913 d");
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).alterar(papel);

		List<HistoricoTO> historicos = AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel.getIdePerfil()));
		Assert.assertEquals(1, historicos.size());
		// The detail column holds XStream XML, which deserializes to a list of DiferencaTO.
		List<?> diferencas = (List<?>) new XStream().fromXML(historicos.get(0).getDetalheManutencao());
		Assert.assertEquals(2, diferencas.size());
		// The newest change comes first: index 0 carries the last new value "d", and index 1 the
		// original value "b".
		Assert.assertEquals("Papel 913 d", ((DiferencaTO) diferencas.get(0)).getNovoValor());
		Assert.assertEquals("Papel 913 b", ((DiferencaTO) diferencas.get(1)).getValorAnterior());
	}

	/** A third change in the same request keeps the differences of the two before it. */
	@Test
	public void tresAlteracoesNaMesmaSolicitacaoGuardamTodasAsDiferencas() throws Exception {
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil("Papel 913 e");
		papel.setTipo("E");
		papel.setCodDominio(1L);
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		configurarAuditoria();
		papel.setAuditavelProps(novasProps());
		// All three updates reuse the props set just before the loop, so they all belong to one
		// request.
		for (String nome : new String[] {"Papel 913 f", "Papel 913 g", "Papel 913 h"}) {
			papel.setNomPerfil(nome);
			new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).alterar(papel);
		}

		List<HistoricoTO> historicos = AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel.getIdePerfil()));
		Assert.assertEquals(1, historicos.size());
		// Three changes leave three differences, so merging a later change keeps the earlier ones.
		Assert.assertEquals(3, ((List<?>) new XStream().fromXML(historicos.get(0).getDetalheManutencao())).size());
	}

	/** The organization's configuration audits the roles' names. */
	private void configurarAuditoria() throws Exception {
		// Both directions of the object graph are set: each child points to its parent and is
		// added to the parent's collection.
		ConfiguracaoTO configuracao = new ConfiguracaoTO();
		configuracao.setOrgId(ORG);
		configuracao.setSolicitante("junit");
		TabelaAuditadaTO tabela = new TabelaAuditadaTO();
		tabela.setTabelaNome("T_SEC_PERFIL");
		tabela.setConfiguracao(configuracao);
		CampoAuditadoTO campo = new CampoAuditadoTO();
		campo.setColunaNome("NOM_PERFIL");
		campo.setTabela(tabela);
		tabela.getCamposAuditados().add(campo);
		configuracao.getTabelasAuditadas().add(tabela);
		AbstractConfiguracaoServicesFactory.getInstance().getService().incluirConfiguracao(configuracao);
	}

	private AuditavelProps novasProps() throws InterruptedException {
		// Keeps consecutive request timestamps at least 5 ms apart, so two calls never share a
		// request time.
		Thread.sleep(5);
		AuditavelProps props = new AuditavelProps();
		props.setOrgId(ORG);
		props.setResponsavel("junit");
		props.setFuncionalidade("via tela");
		props.setDhSolicitacao(new FormatedTimestamp());
		return props;
	}
}
