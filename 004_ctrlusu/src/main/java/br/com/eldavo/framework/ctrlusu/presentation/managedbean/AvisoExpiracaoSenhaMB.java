/*
 * Session-scoped controller for the password-expiry warning popup. getCurrentInstance looks it up
 * under "avisoExpiracaoSenha" in the JSF session map, and creates and registers one if none is
 * there, so numDias persists across requests. Both actions close the generic popup, and
 * alterarSenha also returns the "toPrimeiroAcesso" outcome.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class AvisoExpiracaoSenhaMB {

	public AvisoExpiracaoSenhaMB(){
		
	};
	public static AvisoExpiracaoSenhaMB getCurrentInstance(){
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		Map<?,?> sessionMap = externalContext.getSessionMap();
		AvisoExpiracaoSenhaMB avisoExpiracaoSenha = (AvisoExpiracaoSenhaMB)sessionMap.get("avisoExpiracaoSenha");
		if(null == avisoExpiracaoSenha){
			avisoExpiracaoSenha = new AvisoExpiracaoSenhaMB();
			SessionManager.getCurrentInstance().setObject("avisoExpiracaoSenha",avisoExpiracaoSenha);
		}
		return avisoExpiracaoSenha;
	}
	
	public void abrirPortal() {		
		PopupGenerico.getCurrentInstance().fecharPopup();
	}

	public String alterarSenha() {
		PopupGenerico.getCurrentInstance().fecharPopup();
		return "toPrimeiroAcesso";
	}
	
	public String getNumDias() {
		return numDias;
	}
	
	public void setNumDias(String pNumDias) {
		this.numDias = pNumDias;
	}


	private String numDias = null;
	
}
