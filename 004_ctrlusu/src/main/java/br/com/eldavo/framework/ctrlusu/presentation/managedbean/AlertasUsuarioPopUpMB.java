/*
 * Holds the alerts shown to a user in a popup, one instance per session, and on closing the popup
 * runs the password-expiry check inherited from the login bean. Callers get it through
 * getCurrentInstance and fill it with setAlertas.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.UserServices;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.util.List;

import javax.faces.context.FacesContext;

public class AlertasUsuarioPopUpMB extends LoginMB
{
	private List<AlertaOrganizacoes> alertas;

	public static AlertasUsuarioPopUpMB getCurrentInstance()
	{
		FacesContext context = FacesContext.getCurrentInstance();
		AlertasUsuarioPopUpMB alertasUsuario = (AlertasUsuarioPopUpMB) context
			.getExternalContext().getSessionMap().get("alertasUsuarioMB");

		// On first use in a session the bean is created and stored under the same key read above,
		// so later calls reuse it; both keys must stay equal.
		if (alertasUsuario == null)
		{
			alertasUsuario = new AlertasUsuarioPopUpMB();
			SessionManager.getCurrentInstance().setObject(
				"alertasUsuarioMB", alertasUsuario);
		}

		return alertasUsuario;
	}

	/**
	 * Private so that instances come only from getCurrentInstance.
	 */
	private AlertasUsuarioPopUpMB()
	{
	}

	public void fecharPopUp()
	{
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.fecharPopup();
		// The expiry check runs only after the popup is closed, for the code of the user held in
		// the session.
		verificarExpiracaoSenha();
	}

	public List<AlertaOrganizacoes> getAlertas()
	{
		return alertas;
	}

	public void setAlertas(List<AlertaOrganizacoes> pAlertas)
	{
		this.alertas = pAlertas;
	}

	private void verificarExpiracaoSenha()
	{
		final SecurityFactory sf = SecurityFactory.getInstance();
		final UserServices userServices = sf.getUserServices();

		verificaExpiracaoUsuario(SessionManager.getCurrentInstance()
			.getUsuario().getCodigo(), userServices);
	}
}
