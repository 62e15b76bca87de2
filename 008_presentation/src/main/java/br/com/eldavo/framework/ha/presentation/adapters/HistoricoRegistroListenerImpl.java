/*
 * Acts as a persistence listener that, before a record is saved, fills its data-history context
 * through AdapterPersistenciaHistoricoUtil, labelling the operation from the persistence type. The
 * functional context list passes through unchanged.
 */
package br.com.eldavo.framework.ha.presentation.adapters;

import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.ha.presentation.adapters.util.AdapterPersistenciaHistoricoUtil;

import java.util.List;
import java.util.Map;

public class HistoricoRegistroListenerImpl implements IPersistenciaRegistroListener{
	
	/**
	 * Maps INCLUSAO, ALTERACAO and EXCLUSAO to their "via tela" labels; any other type yields an
	 * empty string, and a null type throws NullPointerException because equals is called on it.
	 */
	private String decodeTipoPersistencia (TipoPersistencia pTipoPersistencia) {
		String retorno = "";
		if (pTipoPersistencia.equals(TipoPersistencia.INCLUSAO)) {
			retorno = "Inclusão via tela";
		} else if (pTipoPersistencia.equals(TipoPersistencia.ALTERACAO)) {
			retorno = "Alteração via tela";
		} else if (pTipoPersistencia.equals(TipoPersistencia.EXCLUSAO)) {
			retorno = "Exclusão via tela";
		}
		return retorno;
	}

	public List<InfoContextoFuncional> preencheInformacoesFuncionaisContexto(
			List<InfoContextoFuncional> pInfoContextoFuncional,
			AbstractPagina pPagina) {
		
		// Nenhuma informação de contexto é acrescentada; a lista é devolvida sem alterações.
		return pInfoContextoFuncional;
	}

	public Map<String, Object> preparaRegistro(Map<String, Object> pRegistro,
			AbstractPagina pPagina, TipoPersistencia pTipoPersistencia) {
		// Popula no próprio registro as informações de contexto do histórico de dados
		Map<String, Object> retorno = pRegistro;
		// The map is filled in place and the same instance is returned, so the caller's reference
		// already holds the added context.
		AdapterPersistenciaHistoricoUtil adapterHD = new AdapterPersistenciaHistoricoUtil();
		adapterHD.popularInformacoesDeContextoDoHistoricoDeDados(retorno, 
				this.decodeTipoPersistencia(pTipoPersistencia));
		
		return retorno;
	}

}
