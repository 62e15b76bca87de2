/*
 * Clears resumoDescricao and strIndAtivo. The inherited atualizarObjeto then also clears
 * dtUltAlteracao, dtInclusao and codDominio before delegating further.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import java.util.Map;

public class GerenciadorPersistenciaPapelAdapter extends
		GerenciadorPersistenciaCtlrUsuAdapter {
	
	@Override
	public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro,
			String pNomeTO) {
		pRegistro.put("resumoDescricao", null);
		pRegistro.put("strIndAtivo", null);
		return super.atualizarObjeto(pRegistro, pNomeTO);

	}

}
