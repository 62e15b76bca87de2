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
import br.com.eldavo.framework.ha.to.HistoricoTO;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * W25: a role saved with its auditavelProps, while its organization's configuration audits T_SEC_PERFIL,
 * leaves its history (GeradorHistoricoListener registered in hibernate.cfg.xml, the shipped dictionary).
 */
public class HistoricoRegistroTest {

	private static final String ORG = "913";

	@Test
	public void insercaoDePapelAuditadoGeraHistorico() throws Exception {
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

		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil("Papel auditado 913");
		papel.setTipo("E");
		papel.setCodDominio(1L);
		AuditavelProps props = new AuditavelProps();
		props.setOrgId(ORG);
		props.setResponsavel("junit");
		props.setFuncionalidade("Inclusão via tela");
		props.setDhSolicitacao(new FormatedTimestamp());
		papel.setAuditavelProps(props);
		new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);

		List<HistoricoTO> historicos = AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel.getIdePerfil()));
		Assert.assertEquals(1, historicos.size());
		Assert.assertEquals("I", historicos.get(0).getTipoManutencao());
		Assert.assertEquals(ORG, historicos.get(0).getOrgId());
		Assert.assertEquals("CTRLUSU", historicos.get(0).getCompNome());
	}
}
