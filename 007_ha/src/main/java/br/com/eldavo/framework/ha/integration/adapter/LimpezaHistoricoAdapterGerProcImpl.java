/*
 * Schedules history cleanup as a request to the process manager instead of running it directly.
 * getSolicitacao loads the process definition "pHaLimpezaHistorico" of module "HA", builds an
 * immediate or scheduled request and fills each of the process's parameters by name from the
 * arguments. limparHistorico chooses the scheduling time, submits the request and answers with a
 * message string both on success and on failure, never with an exception.
 */
package br.com.eldavo.framework.ha.integration.adapter;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gerproc.definicao.services.AbstractDefinicaoProcessoServicesFactory;
import br.com.eldavo.framework.gerproc.definicao.to.DefinicaoProcessoTO;
import br.com.eldavo.framework.gerproc.definicao.to.ParametroProcessoTO;
import br.com.eldavo.framework.gerproc.solicitacao.services.AbstractGerenciadorSolicitacaoServicesFactory;
import br.com.eldavo.framework.gerproc.solicitacao.services.IGerenciadorSolicitacaoServices;
import br.com.eldavo.framework.gerproc.solicitacao.to.ParametroSolicitacaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.SolicitacaoExecucaoTO;
import br.com.eldavo.framework.gerproc.solicitacao.to.TipoSolicitacao;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.integration.api.ILimpezaHistoricoAdapter;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

/**
 * Adapter para a limpeza de histórico dos dados do histórico de dados. 
 */

public class LimpezaHistoricoAdapterGerProcImpl 
implements ILimpezaHistoricoAdapter {
	private static final Logger logger = 
			Logger.getLogger (LimpezaHistoricoAdapterGerProcImpl.class, 
					"SYN-HA");

	/**
	 * Subclasses can override this to build the request differently. It throws
	 * InfraEstruturaException with a translated message when the process definition is not
	 * registered.
	 */
	protected SolicitacaoExecucaoTO getSolicitacao (String pOrgId, 
			String pSolicitante, List< String > pEntidades, 
			FormatedTimestamp pDtReferencia, 
			FormatedTimestamp pDataHoraAgendamento) {
		
		DefinicaoProcessoTO processo = 
				AbstractDefinicaoProcessoServicesFactory.getInstance ()
				.getService ().findProcessoPorUK ("HA", "pHaLimpezaHistorico");
		
		if (processo == null) {
			MensagemBundle mb = new MensagemBundle 
					("Processo nao encontrado", 
							"limparhistorico_err_processoNaoEncontrado");
			throw new InfraEstruturaException (
					BundleResolver.traduzBundle (mb));
		}

		IGerenciadorSolicitacaoServices solicitacaoServices = 
				AbstractGerenciadorSolicitacaoServicesFactory.getInstance ()
					.getService ();
		SolicitacaoExecucaoTO solicitacao = 
				solicitacaoServices.newSolicitacaoTO ();
		FormatedTimestamp pDataHoraAgendamentoTratada = pDataHoraAgendamento;
		// A null time means an immediate request stamped with the current time. The same local
		// variable is later used for pDataExecucao, so that parameter always receives a timestamp.
		if (pDataHoraAgendamento == null) {
			solicitacao.setTipoSolicitacao (TipoSolicitacao.IMEDIATA);
			pDataHoraAgendamentoTratada = new FormatedTimestamp ();
			solicitacao.setDhAgendamento (pDataHoraAgendamentoTratada);
		} else {
			solicitacao.setTipoSolicitacao (TipoSolicitacao.AGENDADA);
			solicitacao.setDhAgendamento (pDataHoraAgendamento);
		}
		solicitacao.setDhSolicitacao (new FormatedTimestamp ());
		solicitacao.setOrgId (pOrgId); 
		solicitacao.setPrcId (processo.getId ());
		solicitacao.setSolicitante (pSolicitante); 

		// Parameter names are matched ignoring case. A parameter that matches none of the five
		// names is still added, with no value set.
		for (ParametroProcessoTO parProc : processo.getParametros ()) {
			ParametroSolicitacaoTO paramSol = 
					solicitacaoServices.newParametroSolicitacaoTO ();
			paramSol.setParametroProcesso (parProc);
			String nomeParametro = parProc.getNome ();
			if ("pDataReferencia".equalsIgnoreCase (nomeParametro)) {
				paramSol.setValor (pDtReferencia);
			} else
				if ("pOrganizacaoContexto".equalsIgnoreCase (nomeParametro)) {
					paramSol.setValor (solicitacao.getOrgId ());
				} else
					if ("pUsuarioLogado".equalsIgnoreCase (nomeParametro)) {
						paramSol.setValor (solicitacao.getSolicitante ());
					} else
						if ("pEntidadesSelecionadas".
								equalsIgnoreCase (nomeParametro)) {
							paramSol.setValor (pEntidades);
						} else
							if ("pDataExecucao".
									equalsIgnoreCase (nomeParametro)) {
								paramSol.setValor (pDataHoraAgendamentoTratada);
							}

			solicitacao.adicionarParametro (paramSol);
		}
		
		return solicitacao;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Este método irá realizar a chamada para o processo de limpeza de 
	 * históricos.
	 */
	@Override
	public String limparHistorico (String pOrgId, String pSolicitante,
			List< String > pEntidades, FormatedTimestamp pDtReferencia,
			FormatedTimestamp... pDataHoraAgendamento) {
		
		// Only the failure path uses this builder; success returns the constant message directly.
		StringBuilder retorno = new StringBuilder ("");
		
		try {
			IGerenciadorSolicitacaoServices solicitacaoServices =
					AbstractGerenciadorSolicitacaoServicesFactory.getInstance ()
					.getService ();
			SolicitacaoExecucaoTO solicitacao = null;
			
			// Only the first scheduling time is used and any further ones are ignored. With none,
			// the request is immediate.
			if (pDataHoraAgendamento == null
					|| pDataHoraAgendamento.length == 0) {
				solicitacao = getSolicitacao (pOrgId,pSolicitante,
						pEntidades, pDtReferencia, null);
			} else {
				solicitacao = getSolicitacao (pOrgId,pSolicitante,
						pEntidades, pDtReferencia, pDataHoraAgendamento [0]);
			}
			
			solicitacaoServices.agendarSolicitacao (solicitacao);
			
			return Constants.MsgsLimpezaHistorico.
					GERPROC_SUCESSO.getMensagem();
			
		} catch (Exception e) {			
			// Any exception ends here, including the missing-process one from getSolicitacao and
			// errors while scheduling. It is logged, and the caller receives the translated
			// failure message followed by ": " and the exception message.
			MensagemBundle mb = new MensagemBundle ("Limpeza de Histórico", 
					Constants.MsgsLimpezaHistorico.
						GERPROC_SEMSUCESSO.getMensagem ());
			retorno.append (BundleResolver.traduzBundle (mb));			
			retorno.append (": ");
			retorno.append (e.getMessage ());
			logger.error ("FALHA ao executar o agendamento da limpeza.", e);
			e.printStackTrace ();
			new InfraEstruturaException ("FALHA ao executar o agendamento da "
					+ "limpeza.", e);
			return retorno.toString ();
		}
	}
}
