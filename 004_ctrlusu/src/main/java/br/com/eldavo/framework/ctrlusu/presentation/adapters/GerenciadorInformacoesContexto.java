/*
 * Supplies the logged-in user's context in two forms, both read from SessionManager.
 * preencheInformacoesFuncionaisContexto appends display entries for the organization name and the
 * user code. preparaRegistro writes the raw domain code and user code into a record under the same
 * keys, "orgId" and "codUsuario". Neither method uses the page argument.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.TipoPersistencia;

import java.util.List;
import java.util.Map;

public class GerenciadorInformacoesContexto implements
		IPersistenciaRegistroListener {

	public List<InfoContextoFuncional> preencheInformacoesFuncionaisContexto(
			List<InfoContextoFuncional> pInfoContextoFuncional,
			AbstractPagina pPagina) {
		IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory
				.getInstance().getService();
		// The session domain code is parsed as a long before the lookup, so a non-numeric code
		// throws NumberFormatException before anything is added to the list.
		String nomeOrg = orgServices.buscarOrganizacaoPorId(
				Long.parseLong(SessionManager.getCurrentInstance().getUsuario()
						.getCodDominio())).getNomDominio();
		// The caller's list is mutated in place and returned, so it must be modifiable; the
		// entries go in order, organization then user.
		pInfoContextoFuncional
				.add(new InfoContextoFuncional("orgId",
						"Organização:", nomeOrg));

		pInfoContextoFuncional.add(new InfoContextoFuncional("codUsuario",
				"Usuário:", SessionManager.getCurrentInstance().getUsuario()
						.getCodigo()));
		return pInfoContextoFuncional;

	}

	public Map<String, Object> preparaRegistro(Map<String, Object> pRegistro,
			AbstractPagina pPagina, TipoPersistencia pTipoPersistencia) {
		// Stores the domain code itself, not the organization name shown on screen, and overwrites
		// any existing "orgId" or "codUsuario" value.
		pRegistro
				.put("orgId", SessionManager.getCurrentInstance()
						.getUsuario().getCodDominio());
		pRegistro.put("codUsuario", SessionManager.getCurrentInstance()
				.getUsuario().getCodigo());
		return pRegistro;
	}

}
