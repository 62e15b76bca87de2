/*
 * Completes the audit properties kept under "auditavelProps" in a record map. It copies each value
 * that is present and fills each missing one from the current session user, a new timestamp or the
 * given functionality code. The small protected methods wrap the session, validation, null-default
 * and object creation calls, and subclasses can override them. The main method always stores a new
 * AuditavelProps in the map and leaves the old one unchanged.
 */
package br.com.eldavo.framework.ha.presentation.adapters.util;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Classe utilizada para unificar os métodos utilizados na construção do objeto
 * de <code>TO</code>'s para construção e painel de histórico.
 * 
 */
public class AdapterPersistenciaHistoricoUtil {
	protected Object getDataUtil(final Object pValor, final Object pValorPadrao) {
		return DataUtil.nvl(pValor, pValorPadrao);
	}


	protected SessionManager getSessionManager() {
		return SessionManager.getCurrentInstance();
	}


	protected boolean isBlankOrNull(final String pParametro) {
		return Validator.isBlankOrNull(pParametro);
	}


	protected AuditavelProps newAuditavelProps() {
		return new AuditavelProps();
	}


	protected FormatedTimestamp newFormatedTimestamp() {
		return new FormatedTimestamp();
	}


	/**
	 * Método que completa o objeto <code>TO</code> para construção do painel
	 * com informações de contexto (Organização, responsável, dhSolicitacao,
	 * funcionalidade).
	 * 
	 * @param pRegistro
	 *            Registro selecionado.
	 * @param pFuncionalidade
	 *            Identificação interna da funcionalidade.
	 */
	public void popularInformacoesDeContextoDoHistoricoDeDados(final Map<String, Object> pRegistro, final String pFuncionalidade) {

		// The cast fails with a ClassCastException if the map holds some other type under this
		// key.
		AuditavelProps parametrosAuditaveis = (AuditavelProps) pRegistro.get("auditavelProps");

		AuditavelProps propriedadesAuditaveis = this.newAuditavelProps();

		if (parametrosAuditaveis == null) {
			// With no existing properties, every field is filled from defaults: a new timestamp,
			// the argument, and the session user's domain and code.
			propriedadesAuditaveis.setDhSolicitacao(this.newFormatedTimestamp());
			propriedadesAuditaveis.setFuncionalidade(pFuncionalidade);
			propriedadesAuditaveis.setOrgId(this.getSessionManager().getUsuario().getCodDominio());
			propriedadesAuditaveis.setResponsavel(this.getSessionManager().getUsuario().getCodigo());
		}
		else {
			propriedadesAuditaveis.setDhSolicitacao((Timestamp) this.getDataUtil(parametrosAuditaveis.getDhSolicitacao(), this.newFormatedTimestamp()));
			// Blank and null both count as missing here. For example, an orgId of "" is replaced
			// by the session user's domain code.
			propriedadesAuditaveis.setOrgId(this.isBlankOrNull(parametrosAuditaveis.getOrgId()) ? this.getSessionManager().getUsuario().getCodDominio() : parametrosAuditaveis.getOrgId());
			propriedadesAuditaveis.setResponsavel(this.isBlankOrNull(parametrosAuditaveis.getResponsavel()) ? this.getSessionManager().getUsuario().getCodigo() : parametrosAuditaveis.getResponsavel());
			propriedadesAuditaveis.setFuncionalidade(this.isBlankOrNull(parametrosAuditaveis.getFuncionalidade()) ? pFuncionalidade : parametrosAuditaveis.getFuncionalidade());
		}

		// This put overwrites the previous entry, so code that reads the map afterwards gets the
		// new object.
		pRegistro.put("auditavelProps", propriedadesAuditaveis);

	}

}
