/*
 * JUnit test that builds an immediate execution request for the "HA"/"pHaLimpezaHistorico" process
 * definition, fills each defined parameter with test values, schedules it through the request
 * service and expects exactly one job. The definition must already exist, because getSolicitacao
 * reads its id and parameter list, and a missing definition surfaces as a test failure.
 */
package br.com.eldavo.framework.ha.job.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.job.to.JobTO;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.test.TestCase;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class AgendarProcessoLimpezaTest extends TestCase {
    private static Logger logger =
        Logger.getLogger(AgendarProcessoLimpezaTest.class, "SYNCHRO - COMMONS");

	/**
	 * Creates one request parameter per parameter in the process definition, matching names
	 * case-insensitively as ProcessoLimpezaHistorico.populaParametros does; a null definition
	 * throws NullPointerException on getId.
	 */
	protected SolicitacaoExecucaoTO getSolicitacao() {
		// Recuperando a definicao do processo
		DefinicaoProcessoTO processo = AbstractDefinicaoProcessoServicesFactory
				.getInstance().getService().findProcessoPorUK("HA",
						"pHaLimpezaHistorico");
		// Preparando a TO
		IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory
				.getInstance().getService();
		SolicitacaoExecucaoTO solicitacao = solicitacaoServices.newSolicitacaoTO();
		// Dados da solicitacao
		solicitacao.setDhAgendamento(new FormatedTimestamp());
		solicitacao.setDhSolicitacao(new FormatedTimestamp());
		
		// The organization and requester set here are reused below as the pOrganizacaoContexto and
		// pUsuarioLogado values, so the request and its parameters agree.
		solicitacao.setOrgId("1");
		solicitacao.setPrcId(processo.getId());
		solicitacao.setSolicitante("USRTESTE");
		
		for (ParametroProcessoTO parProc : processo.getParametros()) {
			ParametroSolicitacaoTO paramSol = solicitacaoServices.newParametroSolicitacaoTO();
			paramSol.setParametroProcesso(parProc);
			String nomeParametro = parProc.getNome();
			
			if ("pDataReferencia".equalsIgnoreCase(nomeParametro)) {
				paramSol.setValor(new FormatedTimestamp());
			} else if ("pOrganizacaoContexto".equalsIgnoreCase(nomeParametro)) {
				paramSol.setValor(solicitacao.getOrgId());
			} else if ("pUsuarioLogado".equalsIgnoreCase(nomeParametro)) {
				paramSol.setValor(solicitacao.getSolicitante());
			} else if ("pEntidadesSelecionadas".equalsIgnoreCase(nomeParametro)) {				
				// One entity keeps the list non-empty, as
				// ProcessoLimpezaHistorico.validarParametros requires.
				ArrayList<String> listaEntidades = new ArrayList<String>();
				listaEntidades.add("APPREF_PAI");
				paramSol.setValor(listaEntidades);				
			} else if ("pDataExecucao".equalsIgnoreCase(nomeParametro)) {				
				// Preenche explicitamente o tipo de solicitacao como IMEDIATA
				solicitacao.setTipoSolicitacao(TipoSolicitacao.IMEDIATA);
				paramSol.setValor(new FormatedTimestamp());
			}
			// Added for every defined parameter, including names not matched above, which carry no
			// value.
			solicitacao.adicionarParametro(paramSol);
		}

		return solicitacao;
	}

	@Test
	public void testAgendarSolicitacaoLimpeza() {
		try {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando o teste de agendamento da solicitacao SEM RECORRÊNCIA.");
			logger.debug(logMsg);
			
            IGerenciadorSolicitacaoServices solicitacaoServices = AbstractGerenciadorSolicitacaoServicesFactory
                .getInstance().getService();
            
            SolicitacaoExecucaoTO solicitacao = getSolicitacao();
            // Clears the builder so it can be reused for the second message.
            logMsg.setLength(0);
            logMsg.append("Chamando método agendarSolicitacao passando os seguintes parâmetros:\n");
            logMsg.append("SOLICITAÇÃO: ");
            logMsg.append(solicitacao);
            logger.debug(logMsg);
            
            List<JobTO> jobs = solicitacaoServices.agendarSolicitacao(solicitacao);
            
			// Verificando a agendamento de jobs...
			logger.debug("JOB agendado com sucesso!!! Verificando se a job foi gerado corretamente.");
			logger.debug("Verificando se foi gerado apenas 1 JOB...");
			// A non-recurring immediate request should produce a single job.
			Assert.assertEquals(1, jobs.size());
			logger.debug("Verificado...");			
		} catch (Throwable e) {
			logger.error("ERRO ao executar o teste de agendamento da solicitação.", e);				
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}	

}
