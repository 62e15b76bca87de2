/*
 * Runs history cleanup immediately through the history service and turns its boolean result into
 * one of two standard messages; the scheduling timestamps are accepted but not used.
 */
package br.com.eldavo.framework.ha.integration.adapter;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.integration.api.ILimpezaHistoricoAdapter;
import br.com.eldavo.framework.ha.services.HistoricoServicesImplFactory;
import br.com.eldavo.framework.ha.services.IHistoricoServices;
import br.com.eldavo.framework.ha.util.Constants;

import java.util.List;

/**
 * Implementação default do adapter para a limpeza de histórico. Nesta
 * implementação a limpeza será feita em 'real-time', sem utilizar agendamento
 * e GerProc.
 */

public class LimpezaHistoricoAdapterDefaultImpl 
implements ILimpezaHistoricoAdapter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String limparHistorico (String pOrgId, String pSolicitante,
			List< String > pEntidades, FormatedTimestamp pDtReferencia,
			FormatedTimestamp... pDataHoraAgendamento) {
		
		String retorno = null;
		
		IHistoricoServices histService = 
				HistoricoServicesImplFactory.getInstance ().getService ();
		// The service receives the reference date, organization, requester and entity list. A true
		// result selects the success message, and false selects the failure message.
		boolean sucesso = histService.limparHistorico (pDtReferencia, pOrgId, 
				pSolicitante, pEntidades);
		
		if (sucesso == true) {
			retorno = Constants.MsgsLimpezaHistorico.
					PADRAO_SUCESSO.getMensagem();
		} else {
			retorno = Constants.MsgsLimpezaHistorico.
					PADRAO_SEMSUCESSO.getMensagem();
		}
		
		return retorno;
	}
}
