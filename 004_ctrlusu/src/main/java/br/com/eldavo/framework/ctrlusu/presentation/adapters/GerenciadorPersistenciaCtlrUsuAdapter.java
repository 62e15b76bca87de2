/*
 * Adds user-creation fields on top of the audit insert. It sets codDominio and
 * codDominioMantenedor from the audit source's "orgId", or from the session user's domain when
 * that is blank. It sets "origem" from the current page title, or from "funcionalidade" when no
 * page is active. It then calls the audit adapter's incluir, which adds usuInclusao and
 * dtInclusao.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class GerenciadorPersistenciaCtlrUsuAdapter extends GerenciadorPersistenciaAuditoriaAdapter {
	
	private static Logger logger = Logger.getLogger(GerenciadorPersistenciaCtlrUsuAdapter.class, "FRAMEWORK GUI-JSF");	
	
	@Override
	public void incluir(Map<String, Object> pRegistro, String pNomeTO,
			String pNomeFabrica) throws GerenciadorPersistenciaException {
		Map<String, Object> auditavelProps;
		try
		{
			if (pRegistro.get("auditavelProps") == null)
				auditavelProps = pRegistro;
			else
				auditavelProps = PropertyUtils.describe(pRegistro.get("auditavelProps"));
			
			// Example: "orgId" "12" stores 12L; blank stores the parsed session domain code. A
			// non-numeric value throws NumberFormatException, which the catch wraps.
			pRegistro.put("codDominio", Validator.isBlankOrNull((String) auditavelProps.get("orgId")) ? Long
									.parseLong(SessionManager.getCurrentInstance()
											.getUsuario().getCodDominio()) :
									Long.parseLong((String) auditavelProps.get("orgId")));
			// Same rule and value as codDominio, so a new user's domain and maintaining domain
			// always start equal.
			pRegistro.put("codDominioMantenedor", Validator.isBlankOrNull((String) auditavelProps.get("orgId")) ? Long
										.parseLong(SessionManager.getCurrentInstance()
												.getUsuario().getCodDominio()) :
										Long.parseLong((String) auditavelProps.get("orgId")));
			// Lets inclusion run outside a page request, such as a call with no current page, by
			// taking the origin from the audit source.
			if (AbstractPagina.getCurrentInstance() == null)
				pRegistro.put("origem", auditavelProps.get("funcionalidade"));
			else
				pRegistro.put("origem", AbstractPagina.getCurrentInstance().getTituloPagina());
			
			super.incluir(pRegistro, pNomeTO, pNomeFabrica);
		} catch (Exception e) {
			logger.error("Erro na inclusão de um usuário",e);
			throw new GerenciadorPersistenciaException(e);
		}		
	}

}
