/*
 * Association adapter that stamps each association and removal with the session user code under
 * "responsavel" and the current page title under "origem". It then calls the inherited method with
 * the same arguments, so the inherited code sees both keys.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.gui.integration.adapter.GerenciadorAssociacaoAdapter;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorAssociacaoException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.util.Map;

public class GerenciadorPersistenciaAssociacaoCtlrUsuAdapter extends
		GerenciadorAssociacaoAdapter {

	@Override
	public void associar(Map<String, Object> pRegistro,
			Map<String, Object> pRegistroPai, String pNomeTO, String pNomeFabrica)
			throws GerenciadorAssociacaoException {
		pRegistro.put("responsavel", SessionManager.getCurrentInstance()
				.getUsuario().getCodigo());
		// Needs a current page: the result of getCurrentInstance is dereferenced without the null
		// check that GerenciadorPersistenciaCtlrUsuAdapter.incluir makes.
		pRegistro.put("origem", AbstractPagina.getCurrentInstance().getTituloPagina());
		super.associar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
	}
	
	@Override
	public void desassociar(Map<String, Object> pRegistro,
			Map<String, Object> pRegistroPai, String pNomeTO,
			String pNomeFabrica) throws GerenciadorAssociacaoException {
		pRegistro.put("responsavel", SessionManager.getCurrentInstance()
				.getUsuario().getCodigo());
		// Same stamping as associar, so a removal records who made it and from which page.
		pRegistro.put("origem", AbstractPagina.getCurrentInstance().getTituloPagina());
		super.desassociar(pRegistro, pRegistroPai, pNomeTO, pNomeFabrica);
	}

}
