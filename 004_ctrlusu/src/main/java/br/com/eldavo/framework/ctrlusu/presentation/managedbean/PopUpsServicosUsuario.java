/*
 * Handles the three actions of the user-maintenance popup: blocking, unblocking and resetting the
 * password of the user in the current record. Each action follows the same steps. It reads the
 * login from the detail panel of the current standard page, calls a service, and queues either a
 * success message or an error message. It then reruns the page's search so the list reflects the
 * change, and closes the open popup. Block and unblock go through the framework's user service,
 * passing the session user's code as the acting user, while the password reset goes through the
 * security library's user services.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.UserServices;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil.MessageSeverity;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.Map;

/**
 * Classe que agrega as operações possíveis de serem realizadas na popup de
 * atualização.
 */
public class PopUpsServicosUsuario {
	
	/**
	 * The logger is shared by all three actions, and the second argument is a tag passed to the
	 * logger along with the class.
	 */
	private final Logger logger = Logger.getLogger(PopUpsServicosUsuario.class, "# - CTRL_USU - #");

	/**
	 * Ação de bloquear o usuário do registro corrente.
	 */
	public void bloquearUsuario() {
		
		// The debug message is built only when debug logging is on, so the builder costs nothing
		// otherwise.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando bloqueio de usuário ");
			logger.debug(logMsg);
		}
		
		// Assumes the page on screen is a standard page with detail and search panels; any other
		// page type fails this cast with a ClassCastException.
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao)AbstractPagina.getCurrentInstance();
		// Recupera o registro corrente da página.
		Map<String, CampoDetalhe> registroCorrente = paginaCorrente.getDetalhe().getRegistroCorrente();
		// The field codLogin must be present in the current record, because Map.get returns null
		// for a missing key and the chained call would then throw a NullPointerException.
		String userCodigo = registroCorrente.get("codLogin").getValorString();

		// The factory singleton decides which service implementation receives the call.
		IUsuarioServices userServices = AbstractUsuarioServicesFactory.getInstance().getService();
		
		// Starts true and is cleared only in the catch, so the success message appears only when
		// the service call returned normally.
		boolean rotinaRealizada = true;
		try {
			// The first argument is the code of the user logged into this session, and the second
			// is the login being blocked.
			userServices.bloquearUsuario(SessionManager.getCurrentInstance().getUsuario().getCodigo(), userCodigo);
		} catch (AplicacaoException e) {
			rotinaRealizada = false;
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro durante o bloqueio do usuário: " + userCodigo);
			logger.error(errMsg, e);
			// Only AplicacaoException is handled here; any other exception propagates and skips
			// the search refresh and the popup close below.
			MensagensUtil.addMessagesAplicacaoException(e);
		}
		
		if (rotinaRealizada) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "msg_bloqueiaUsuarioSucesso", userCodigo, false),
                                                                                     "SynCtrl-UsuMessagesResources"),
                                     MessageSeverity.Info);
        }
		
		// Runs after a success and after a handled failure alike, so the list is reloaded whatever
		// the outcome.
		paginaCorrente.getPesquisa().refazPesquisa();
		
		fecharPopup();
	}
	
	/**
	 * Ação de desbloquear o usuário do registro corrente.
	 */
	public void desbloquearUsuario() {
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando desbloqueio de usuário ");
			logger.debug(logMsg);
		}
		
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao)AbstractPagina.getCurrentInstance();
		// Recupera o registro corrente da página.
		Map<String, CampoDetalhe> registroCorrente = paginaCorrente.getDetalhe().getRegistroCorrente();
		// Uses the same lookup as bloquearUsuario, so the same requirement that codLogin be
		// present applies.
		String userCodigo = registroCorrente.get("codLogin").getValorString();

		IUsuarioServices userServices = AbstractUsuarioServicesFactory.getInstance().getService();
		
		boolean rotinaRealizada = true;
		try {
			// The acting user is the session user, and the target is the login read from the
			// record.
			userServices.desbloquearUsuario(SessionManager.getCurrentInstance().getUsuario().getCodigo(), userCodigo);
		} catch (AplicacaoException e) {
			rotinaRealizada = false;
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro durante o desbloqueio do usuário: " + userCodigo);
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
		
		if (rotinaRealizada) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "msg_desbloqueiaUsuarioSucesso", userCodigo, false),
                    "SynCtrl-UsuMessagesResources"),
    		                                                     MessageSeverity.Info);
		}
      
		// As in bloquearUsuario, the refresh and close run even after a handled failure.
		paginaCorrente.getPesquisa().refazPesquisa();
		
		fecharPopup();
	}
	
	/**
	 * Método para fechar o popup atualmente aberto
	 */
	public void fecharPopup() {
		// Closes whichever generic popup is current; each of the three actions ends with this
		// call.
		PopupGenerico.getCurrentInstance().fecharPopup();
	}
	
	/**
	 * Ação do serviço de reiniciar a senha.
	 */
	@SuppressWarnings("unchecked")
	public void reiniciarSenha() {
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando reinicialização de senha ");
			logger.debug(logMsg);
		}
		
		AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao)AbstractPagina.getCurrentInstance();
		// Recupera o registro corrente da página.
		Map<String, CampoDetalhe> registroCorrente = paginaCorrente.getDetalhe().getRegistroCorrente();
		// Unlike the other two actions, this reads the raw field value and casts it to String, so
		// the field must hold a String or null.
		String userCodigo = (String) registroCorrente.get("codLogin").getValor();
		
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();
		
		boolean rotinaRealizada = true;
		try {
			// Delegates to the security library's rememberPassword with only the login; no acting
			// user is passed, unlike block and unblock.
			userServices.rememberPassword(userCodigo);
		} catch (Exception e) {
			rotinaRealizada = false;
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro durante a reinicialização da senha do usuário: " + userCodigo);
			logger.error(errMsg, e);
			// Every exception type is caught here, and the error text is built locally as the
			// translated message, then ": ", then the exception's own message.
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "msg_erroReinicializarSenha", userCodigo, false),
                                                                 "SynCtrl-UsuMessagesResources") + 
                                     ": " + e.getMessage() , MessageSeverity.Error);
		}
		
		if (rotinaRealizada) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "msg_reiniciaSenhaSucesso", userCodigo, false),
                                                                              "SynCtrl-UsuMessagesResources"),
                                     MessageSeverity.Info);
		}

		// Refresh and close run whether or not the reset succeeded.
		paginaCorrente.getPesquisa().refazPesquisa();
		
	   fecharPopup();
	}
}
