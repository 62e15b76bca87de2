/*
 * Fills audit fields before delegating insert, update and delete to the inherited persistence
 * adapter. The audit source is the record itself, or the properties of the bean under
 * "auditavelProps" when that key is set. The source's "responsavel" takes precedence over the
 * session user, and its "dhSolicitacao" is combined with a new FormatedTimestamp through
 * DataUtil.nvl. Update and delete set usuUltAlteracao and dtUltAlteracao; insert sets usuInclusao
 * and dtInclusao. Failures are logged and rethrown wrapped, except an insert whose failure comes
 * from an invalid user e-mail, which becomes a warning.
 */
package br.com.eldavo.framework.ctrlusu.presentation.adapters;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.adapter.GerenciadorPersistenciaAdapter;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorPersistenciaException;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class GerenciadorPersistenciaAuditoriaAdapter extends
		GerenciadorPersistenciaAdapter {
	private static Logger logger = Logger.getLogger(
			GerenciadorPersistenciaAuditoriaAdapter.class, "FRAMEWORK GUI-JSF");

	@Override
	public void alterar(Map<String, Object> pRegistro, String pNomeTO,
			String pNomeFabrica) throws GerenciadorPersistenciaException {
		try {

			Map<String, Object> auditavelProps;
			// PropertyUtils.describe turns the bean into a map from property name to value, so
			// bean and plain-record sources can be read the same way.
			if (pRegistro.get("auditavelProps") == null)
				auditavelProps = pRegistro;
			else
				auditavelProps = PropertyUtils.describe(pRegistro
						.get("auditavelProps"));

			// Cast to String, so a non-String "responsavel" throws ClassCastException, which the
			// catch wraps. Example: "responsavel" blank or absent gives the session user's code;
			// "jsilva" gives "jsilva".
			pRegistro
					.put(
							"usuUltAlteracao",
							Validator
									.isBlankOrNull((String) auditavelProps
											.get("responsavel")) ? SessionManager
									.getCurrentInstance().getUsuario()
									.getCodigo()
									: auditavelProps.get("responsavel"));

			pRegistro.put("dtUltAlteracao", DataUtil.nvl(auditavelProps
					.get("dhSolicitacao"), new FormatedTimestamp()));

			super.alterar(pRegistro, pNomeTO, pNomeFabrica);
		} catch (Exception e) {
			logger.error("Erro na alteração de um usuário", e);
			throw new GerenciadorPersistenciaException(e);
		}
	}

	@Override
	public Map<String, Object> atualizarObjeto(Map<String, Object> pRegistro,
			String pNomeTO) {
		// Clears these three keys in the map before the inherited atualizarObjeto runs.
		pRegistro.put("dtUltAlteracao", null);
		pRegistro.put("dtInclusao", null);
		pRegistro.put("codDominio", null);

		return super.atualizarObjeto(pRegistro, pNomeTO);
	}

	@Override
	public void excluir(Map<String, Object> pRegistro, String pNomeTO,
			String pNomeFabrica) throws GerenciadorPersistenciaException {
		try {

			Map<String, Object> auditavelProps;
			if (pRegistro.get("auditavelProps") == null)
				auditavelProps = pRegistro;
			else
				auditavelProps = PropertyUtils.describe(pRegistro
						.get("auditavelProps"));

			// Deletion is stamped with the same last-change user and date fields as an update.
			pRegistro
					.put(
							"usuUltAlteracao",
							Validator
									.isBlankOrNull((String) auditavelProps
											.get("responsavel")) ? SessionManager
									.getCurrentInstance().getUsuario()
									.getCodigo()
									: auditavelProps.get("responsavel"));

			pRegistro.put("dtUltAlteracao", DataUtil.nvl(auditavelProps
					.get("dhSolicitacao"), new FormatedTimestamp()));

			super.excluir(pRegistro, pNomeTO, pNomeFabrica);
		} catch (Exception e) {
			logger.error("Erro na exclusão de um usuário", e);
			throw new GerenciadorPersistenciaException(e);
		}
	}

	@Override
	public void incluir(Map<String, Object> pRegistro, String pNomeTO,
			String pNomeFabrica) throws GerenciadorPersistenciaException {
		Map<String, Object> auditavelProps;
		try {
			if (pRegistro.get("auditavelProps") == null)
				auditavelProps = pRegistro;
			else
				auditavelProps = PropertyUtils.describe(pRegistro
						.get("auditavelProps"));

			pRegistro
					.put(
							"usuInclusao",
							Validator
									.isBlankOrNull((String) auditavelProps
											.get("responsavel")) ? SessionManager
									.getCurrentInstance().getUsuario()
									.getCodigo() : auditavelProps
									.get("responsavel"));
			pRegistro.put("dtInclusao", DataUtil.nvl(auditavelProps
					.get("dhSolicitacao"), new FormatedTimestamp()));
			super.incluir(pRegistro, pNomeTO, pNomeFabrica);
		} catch (Exception e) {
			// Matches only when the invalid-e-mail exception sits exactly two causes deep.
			// Example: wrapper -> cause -> EmailUsuarioInvalidoException gives the warning. A null
			// first cause, or that exception one level deep, is rethrown.
			if (e.getCause() == null
					|| !(e.getCause().getCause() instanceof EmailUsuarioInvalidoException)) {
				logger.error("Erro na inclusão de um usuário", e);
				throw new GerenciadorPersistenciaException(e);
			} else {
				// No exception leaves this branch, so the caller sees a successful insert and the
				// user only gets a warning message keyed "erro_envio_senha_email" with the login
				// as parameter.
				MensagensUtil
						.addMessage(
								BundleResolver
										.traduzBundle(new MensagemBundle(
												"O usuário "
														+ pRegistro
																.get("codLogin")
														+ " foi criado, porém não foi possível lhe enviar o e-mail com a senha inicial. Notifique-o por outros meios de que a senha inicial é seu próprio código.",
												"erro_envio_senha_email",
												(String) pRegistro
														.get("codLogin"),
												false)),
								MensagensUtil.MessageSeverity.Warning);

			}
		}
	}

}
