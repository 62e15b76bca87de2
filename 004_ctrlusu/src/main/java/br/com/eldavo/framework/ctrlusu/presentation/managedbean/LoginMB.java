/*
 * Backs the login page: it takes the login and password bound from the form, authenticates them
 * through the security framework, checks the user's organizations and roles, and answers with a
 * navigation outcome of "login", "toPortal" or "toPrimeiroAcesso". On success it builds the
 * session user with stored preferences, may show an alerts popup or a password expiry warning,
 * switches to the preferred organization and opens the preferred screen in the portal menu tree.
 * It also drives the forgot-password popup and password reset. The user field and the session keys
 * "SubjectUser" and "ususarioSession" carry state between steps. Order matters: login runs
 * autenticaUsuario first and continues only on "toPortal", and incluiUsuarioSession must store the
 * session user before aplicarPreferenciasUsuario reads it.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.User;
import br.com.cit.caf.security.UserServices;
import br.com.cit.caf.security.auth.AuthFactory;
import br.com.cit.caf.security.auth.Authentication;
import br.com.cit.caf.security.auth.InvalidPasswordException;
import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.cit.caf.security.auth.UserBlockedException;
import br.com.cit.caf.security.auth.UserDataExpiracaoException;
import br.com.cit.caf.security.auth.UserNotFoundException;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.presentation.util.OrgContextoUtil;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.UsuarioServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil.MessageSeverity;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.services.IPreferenciasAplicacaoServices;
import br.com.eldavo.framework.gui.to.NomePreferenciaUsuarioEnum;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;
import br.com.eldavo.framework.gui.to.PreferenciasAplicacao;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.swing.tree.DefaultMutableTreeNode;

public class LoginMB {

	private final Logger logger = Logger.getLogger(LoginMB.class, "# - CTRL_USU - #");

	/**
	 * Login as typed, cut to 30 characters by setUser; autenticaUsuario rewrites it in lower or
	 * upper case, and every later step of the same login uses that rewritten value.
	 */
	private String user;
	private String password;
	/**
	 * Bound to the reset button; reinicializarSenha sets it false only after a successful reset,
	 * and every other path sets it back to true.
	 */
	private boolean botaoReiniciarSenhaHabilitado = true;
	/**
	 * Codes of the organizations associated with the user, filled by aplicarPreferenciasUsuario
	 * and used to check that the preferred organization is still one of them.
	 */
	private List<String> listaOrgsAssociadasUsuario = new ArrayList<String>();

	/**
	 * Opens the forgot-password page as a fixed, non-draggable modal popup of 500 by 300 at
	 * 300,300, and re-enables the reset button so an earlier successful reset does not leave it
	 * disabled.
	 */
	public String abrirPopupEsqueciMinhaSenha() {
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.setExibeBotaoFechar(false);
		popup.setDraggable(false);
		popup.setModal(true);
		popup.setVisivel(true);
		popup.setWidth(500);
		popup.setHeight(300);
		popup.setTop(300);
		popup.setLeft(300);
		this.setBotaoReiniciarSenhaHabilitado(true);
		popup.abrirPopup("/ctrl-usu/popupEsqueciMinhaSenha.jspx", "Esqueci Minha Senha", null);
		return "toPortal";
	}

	/**
	 * @param pCodTela Código da tela que deve ser aberta ao usuário
	 * @return <code>boolean</code> retorna verdadeiro se encontrou a tela para abrir, caso contrário, retorna falso.
	 */
	private boolean abrirTela(String pCodTela) {
		boolean abriuTela = false;

		// A blank code returns false without touching the menu; otherwise the tree is walked from
		// the root in preorder, and the first leaf whose page id equals the code is opened and
		// selected.
		if (!Validator.isBlankOrNull(pCodTela)) {

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) Portal.getCurrentInstance().getMenuTree().getModel().getRoot();
			while (root != null) {

				// Only leaves are expected to carry a MenuTreeItem, so the cast is made only on
				// them.
				if (root.isLeaf()) {
					MenuTreeItem itemMenu = (MenuTreeItem) root.getUserObject();

					if (pCodTela.equals(itemMenu.getPageId())) {
						abriuTela = true;
						itemMenu.open();
						itemMenu.setSelected(true);
						break;
					}
				}

				// getNextNode returns null after the last node, which ends the walk when no leaf
				// matched.
				root = root.getNextNode();
			}
		}

		return abriuTela;
	}

	public String alterarSenha() {
		return "toPrimeiroAcesso";
	}

	/**
	 * Reads the UsuarioTO that incluiUsuarioSession stored in the session, so it must run after
	 * that method within login.
	 */
	private void aplicarPreferenciasUsuario() {
		UsuarioTO usuario = SessionManager.getCurrentInstance().getUsuario();
		PreferenciasAplicacao preferencias = usuario.getPreferencias();
		// Read before the preferences map may be changed below, so the local value still drives
		// the screen choice even if the entry is removed.
		String paginaInicial = preferencias.getPreferencia(NomePreferenciaUsuarioEnum.PAGINA_INICIAL.toString());

		List<OrganizacaoTO> orgAssociadas = AbstractOrganizacaoServicesFactory.getInstance().getService()
				.recuperaOrgsAssociadas(user);

		for (OrganizacaoTO domain : orgAssociadas) {
			listaOrgsAssociadasUsuario.add(domain.getCodDominio().toString());
		}

		boolean alterarOrgUsuario = false;
		String orgDefaultUsuario = preferencias.getPreferencia("ORG_PADRAO");
		// The preferred organization is applied only when it is among the associated ones; for
		// example ORG_PADRAO "12" with associations "3" and "7" takes the else branch.
		if (!Validator.isBlankOrNull(orgDefaultUsuario) && listaOrgsAssociadasUsuario.contains(orgDefaultUsuario)) {
			usuario.setCodDominio(orgDefaultUsuario);
			alterarOrgUsuario = true;
		} else {
			// Removing the start page here changes only the stored preferences; paginaInicial was
			// already read above and still drives the branch below.
			usuario.getPreferencias().getMapPreferencias().remove(NomePreferenciaUsuarioEnum.PAGINA_INICIAL.name());
		}

		SessionManager.getCurrentInstance().setObject("ususarioSession", usuario);

		// The organization context is switched only after the updated user is back in the session.
		if (alterarOrgUsuario) {
			OrgContextoUtil.trocarOrganizacaoConexto(orgDefaultUsuario);
		}

		// Menu and header are refreshed before any abrirTela call, so the search below walks the
		// refreshed tree.
		Portal.getCurrentInstance().getMenuTree().atualizaMenu();
		Portal.getCurrentInstance().atualizaHeaderPortal();

		// A preferred organization that is set but no longer associated sends the user to the
		// profile screen with an error; a blank preference skips this and falls to the start page
		// logic.
		if (!Validator.isBlankOrNull(orgDefaultUsuario) && !listaOrgsAssociadasUsuario.contains(orgDefaultUsuario)) {
			this.abrirTela("tCtrlUsuPerfilUsuario");
			AbstractPagina.getCurrentInstance().setMensagemPopup(new MensagemBundle(
					"A Organização default não está mais associada ao usuário. Redefina o seu perfil.",
					"perfil_usuario_err_org_default_inexistente"), MessageSeverity.Error);
		} else {
			// With no start page the organization context screen is opened; a start page missing
			// from the menu falls back to the profile screen with an error.
			if (Validator.isBlankOrNull(paginaInicial)) {
				this.abrirTela("tCtrlUsuContextoOrganizacao");
			} else {
				boolean sucessoAbrirTela = this.abrirTela(paginaInicial);

				if (!sucessoAbrirTela && !Validator.isBlankOrNull(paginaInicial)) {
					this.abrirTela("tCtrlUsuPerfilUsuario");
					AbstractPagina.getCurrentInstance().setMensagemPopup(new MensagemBundle(
							"A Tela escolhida como default não está mais disponivél. Redefina o seu perfil.",
							"perfil_usuario_err_tela_default_inexistente"), MessageSeverity.Error);
				}
			}
		}

		// Portal preferences are applied last; a maximized page header then has its page size
		// changed.
		Portal.getCurrentInstance().aplicarPreferencias();
		if (Portal.getCurrentInstance().getHeaderPagina().isMaximizado()) {
			Portal.getCurrentInstance().getHeaderPagina().changePageSize();
		}
	}

	/**
	 * Checks the user and password fields for blank values, and both messages can be added in the
	 * same call. Only when both are filled does it authenticate and check organizations and roles.
	 * The result is "login" on any failure, "toPrimeiroAcesso" when the login data has expired, or
	 * "toPortal".
	 */
	private String autenticaUsuario(String pUser, String pPassword) {
		String retorno = "toPortal";

		if (Validator.isBlankOrNull(user)) {
			MensagensUtil.addMessage(
					BundleResolver.traduzBundle(new MensagemBundle("", "login_user_requerido"),
							"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			retorno = "login";
		}
		if (Validator.isBlankOrNull(password)) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_password"),
					"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			retorno = "login";
		}

		if ("toPortal".equals(retorno)) {
			SecurityFactory sf = SecurityFactory.getInstance();
			UserServices userServices = sf.getUserServices();
			UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
			UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

			// Example: "JSilva" becomes "jsilva", or "JSILVA" when the user services report upper
			// case logins.
			user = user.toLowerCase();
			if (userServices.isLoginUpperCase()) {
				user = user.toUpperCase();
			}

			AuthFactory factory = AuthFactory.getInstance();
			Authentication authentication = factory.getAuthentication();

			Subject subject = null;
			try {
				// Failures arrive as the exceptions caught below, each mapped to its own message
				// and outcome.
				subject = authentication.login(user, password);
				HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance()
						.getExternalContext().getRequest();
				req.getUserPrincipal();

				List<OrganizacaoTO> orgsAssociadas = AbstractOrganizacaoServicesFactory.getInstance().getService()
						.recuperaOrgsAssociadas(user);

				// The Subject is stored under "SubjectUser" only when the organization check
				// passes; incluiDadosPrimeiroAcessoSession later reads it from there.
				boolean possuiOrg = this.validarTipoDeployOrgsUsuario(orgsAssociadas);
				if (possuiOrg) {
					SessionManager.getCurrentInstance().setObject("SubjectUser", subject);
				} else {
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Usuário (" + user + ")não está associado a nenhum dominio.");
						logger.debug(logMsg);
					}
					MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_semOrg",
							user, false), "SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
					retorno = "login";
				}
				// Verifica se o usuario possui algum papel associado
				if (!us.existePapelAssociado(user)) {
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Usuário (" + user + ")não está associado a nenhum papel.");
						logger.debug(logMsg);
					}
					MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_semPapel",
							user, false), "SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
					retorno = "login";
				}

			} catch (UserNotFoundException e) {
				// An unknown user and a wrong password produce the same message key.
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"),
						"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "login";
			} catch (InvalidPasswordException e) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"),
						"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "login";
			} catch (UserBlockedException e) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "user_blocked"),
						"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "login";
			} catch (UserDataExpiracaoException e) {
				// This login attempt threw before it could store SubjectUser, so the session user
				// is written here from the login that was just authenticated.
				UsuarioTO usuarioExpirado = new UsuarioTO();
				usuarioExpirado.setNome("PRIMEIROACESSO");
				usuarioExpirado.setCodigo(user);
				SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioExpirado);
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "user_data_expiracao", user, false),
						"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "toPrimeiroAcesso";
			} catch (LoginException e) {
				// Any other LoginException shows its own message text rather than a bundle entry.
				MensagensUtil.addMessage(e.getMessage(), MessageSeverity.Error);
				retorno = "login";
			} catch (Exception e) {
				// Any remaining exception is logged with the login and turned into a generic
				// authentication message.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro durante a autenticação do usuário: " + user);
				logger.error(errMsg, e);
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
						"usuario_autenticacao_exception", user, false), "SynCtrl-UsuMessagesResources"),
						MessageSeverity.Error);
				retorno = "login";
			}
		}

		return retorno;
	}

	/**
	 * Builds a map keyed by each preference's property name, where a later entry with the same
	 * property replaces an earlier one. A null or empty list, or an AplicacaoException, which is
	 * printed, leaves the map empty; the result is never null.
	 */
	private Map<String, PreferenciaUsuarioTO> carregaPreferenciasUsuario(String pCodUsuario) {
		Map<String, PreferenciaUsuarioTO> prefsMap = new HashMap<String, PreferenciaUsuarioTO>();
		try {
			Registry reg = new Registry();
			IPreferenciasAplicacaoServices prefServ = (IPreferenciasAplicacaoServices) reg
					.getService(IPreferenciasAplicacaoServices.class);
			List<PreferenciaUsuarioTO> prefs = prefServ.recuperarPreferenciasUsuario(pCodUsuario);
			if (prefs != null && !prefs.isEmpty()) {
				prefsMap = new HashMap<String, PreferenciaUsuarioTO>();
				for (PreferenciaUsuarioTO p : prefs) {
					prefsMap.put(p.getPropriedade(), p);
				}
			}
		} catch (AplicacaoException ae) {
			ae.printStackTrace();
		}
		return prefsMap;
	}

	/**
	 * Blanks both form fields.
	 */
	public void clean() {
		user = "";
		password = "";
	}

	public String fecharPopupEsqueciMinhaSenha() {
		PopupGenerico popup = PopupGenerico.getCurrentInstance();
		popup.fecharPopup();
		return "toPortal";
	}

	public String getPassword() {
		return password;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Builds a marker user named "PRIMEIROACESSO" whose code is the name of the first
	 * LoginPrincipal in the Subject stored under "SubjectUser".
	 */
	private void incluiDadosPrimeiroAcessoSession() {
		UsuarioTO usuarioTO = new UsuarioTO();
		Subject subject = (Subject) SessionManager.getObject("SubjectUser");
		// Without a stored Subject nothing is written to the session.
		if (subject != null) {
			Iterator<LoginPrincipal> iterator = subject.getPrincipals(LoginPrincipal.class).iterator();
			if (iterator.hasNext()) {
				LoginPrincipal loginPrincipal = iterator.next();
				usuarioTO.setNome("PRIMEIROACESSO");
				usuarioTO.setCodigo(loginPrincipal.getName());
			} else {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Método de localização de usuário acionado sem que exista usuário logado na aplicação.");
					logger.debug(logMsg);
				}
			}

			// This write also happens when the Subject has no LoginPrincipal, leaving a UsuarioTO
			// with no code or name in the session.
			SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);
		}
	}

	/**
	 * Opens the alerts popup when the user has alerts and reports whether any exist; login uses
	 * that result to skip the expiry warning, which opens through the same PopupGenerico instance.
	 */
	private boolean incluirAlertasUsuarioSession(String pCodUsuario) {
		IUsuarioServices userServ = UsuarioServicesImplFactory.getInstance().getService();
		List<AlertaOrganizacoes> alertasUsuario = userServ.buscarAlertasUsuario(pCodUsuario);

		if (alertasUsuario != null && !alertasUsuario.isEmpty()) {
			PopupGenerico popup = PopupGenerico.getCurrentInstance();
			popup.setWidth(750);
			popup.setHeight(600);
			popup.setLeft(30);
			popup.setTop(30);
			popup.setExibeBotaoFechar(false);

			popup.abrirPopup("../../ctrl-usu/alertasUsuario.jspx",
					BundleResolver.traduzBundle("alertasUsuario_lbl_tituloPopup", "SynCtrl-UsuMessagesResources"),
					AbstractPagina.getCurrentInstance());

			// The alerts are handed to the popup bean after the popup is opened.
			AlertasUsuarioPopUpMB.getCurrentInstance().setAlertas(alertasUsuario);
		}

		return (alertasUsuario != null && !alertasUsuario.isEmpty());
	}

	/**
	 * Copies login, name and e-mail from the security user and loads that login's stored
	 * preferences; a null user leaves the session unchanged.
	 */
	private void incluiUsuarioSession(User pUserTO) {
		UsuarioTO usuarioTO = new UsuarioTO();
		if (pUserTO != null) {
			usuarioTO.setCodigo(pUserTO.getLogin());
			usuarioTO.setNome(pUserTO.getName());
			usuarioTO.setEmail(pUserTO.getEmail());

			usuarioTO.setPreferencias(new PreferenciasAplicacao(carregaPreferenciasUsuario(pUserTO.getLogin())));

			SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);
		}
	}

	public boolean isBotaoReiniciarSenhaHabilitado() {
		return botaoReiniciarSenhaHabilitado;
	}

	/**
	 * Authenticates first and continues only on "toPortal". First access or an expired password
	 * then leads to "toPrimeiroAcesso"; otherwise the session user is built, last access recorded,
	 * the expiry warning checked and preferences applied.
	 */
	public String login() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando autenticação Usuário: " + user);
			logger.debug(logMsg);
		}
		String retorno = "toPortal";
		// Only the exact value "nao" counts as LDAP being off in the checks below.
		String ldapAtivo = Config.getInstance().buscarParametro("ldap.ativado");

		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();

		retorno = this.autenticaUsuario(user, password);

		if ("toPortal".equals(retorno)) {
			try {
				// The alerts popup is opened before the first access checks, so it is opened even
				// when the outcome becomes "toPrimeiroAcesso".
				boolean possuiMensagemUsuario = this.incluirAlertasUsuarioSession(user);

				// First access and expired password are enforced only with LDAP off or for the
				// login "admin" in any case; for example, with LDAP "sim", a first-access "jsilva"
				// goes on to the portal path.
				if (userServices.isPrimeiroAcesso(user)
						&& ("nao".equals(ldapAtivo) || "admin".equalsIgnoreCase(user))) {
					this.incluiDadosPrimeiroAcessoSession();
					retorno = "toPrimeiroAcesso";
				} else if (userServices.isPasswordExpired(user)
						&& ("nao".equals(ldapAtivo) || "admin".equalsIgnoreCase(user))) {
					this.incluiDadosPrimeiroAcessoSession();
					MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "user_data_expiracao", user,
							false), "SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
					retorno = "toPrimeiroAcesso";
				} else {
					User userTO = userServices.findUser(user);
					this.incluiUsuarioSession(userTO);
					userServices.updateLastAccess(user);
					// The expiry warning is checked only with LDAP off and only when no alerts
					// popup was opened.
					if (!possuiMensagemUsuario && "nao".equals(ldapAtivo)) {
						this.verificaExpiracaoUsuario(user, userServices);
					}

					// Runs after incluiUsuarioSession, whose session user it reads.
					this.aplicarPreferenciasUsuario();
				}			
			} catch (Exception e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg
						.append("Ocorreu um erro durante a verificação do primeiro acesso do usuário ao sistema : " + user);
				logger.error(errMsg, e);
				// Any failure in these steps propagates as InfraEstruturaException instead of
				// returning an outcome.
				throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
			}
		}
		return retorno;
	}

	/**
	 * Requests a password reset for the login in the field, reporting each outcome as a page
	 * message rather than a navigation outcome.
	 */
	public void reinicializarSenha() {
		this.setBotaoReiniciarSenhaHabilitado(true);

		logger.debug("Reinicializar senha do usuario: " + user);

		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();

		try {
			String ldapAtivo = Config.getInstance().buscarParametro("ldap.ativado");
			// Unlike login, this comparison is case-sensitive, so only "admin" exactly bypasses
			// the LDAP check.
			boolean isAdmin = "admin".equals(this.user);
			if (Validator.isBlankOrNull(user)) {
				MensagensUtil.addMessage(
						BundleResolver.traduzBundle(new MensagemBundle("", "login_user_requerido"),
								"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				this.setBotaoReiniciarSenhaHabilitado(true);
				return;
			}
			// Only the value "sim" blocks the reset; any other value, including a missing
			// parameter, lets it proceed.
			if ("sim".equals(ldapAtivo) && !isAdmin) {
				MensagensUtil
						.addMessage(
								BundleResolver.traduzBundle(new MensagemBundle("",
										"ctrlusu_login_reinicializar_senha_ldapAtivo"),
										"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				this.setBotaoReiniciarSenhaHabilitado(true);
				return;
			}
			userServices.rememberPassword(this.user, false);
			MensagensUtil.addMessage(
					BundleResolver.traduzBundle(new MensagemBundle("",
							"ctrlusu_login_reinicializar_senha_sucesso"), "SynCtrl-UsuMessagesResources"),
					MessageSeverity.Info);
			// Tudo correu perfeitamente. Desabilita o botão de reinicialização de senha para o usuário nao clicar
			// novamente
			this.setBotaoReiniciarSenhaHabilitado(false);
		} catch (RemoteException e) {
			logger.error("Erro ao reinicializar a senha: " + e.getMessage(), e);
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
					"ctrlusu_login_reinicializar_senha_erro"), "SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			this.setBotaoReiniciarSenhaHabilitado(true);
		} catch (UserNotFoundException e) {
			MensagensUtil.addMessage(
					BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user"),
							"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			this.setBotaoReiniciarSenhaHabilitado(true);
		} catch (Exception e) {
			logger.error("Erro ao reinicializar a senha: " + e.getMessage(), e);
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("",
					"ctrlusu_login_reinicializar_senha_erro"), "SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			this.setBotaoReiniciarSenhaHabilitado(true);
		}

		logger.debug("Fim Reinicializar senha do usuario");
	}

	public void setBotaoReiniciarSenhaHabilitado(boolean pBotaoReiniciarSenhaHabilitado) {
		this.botaoReiniciarSenhaHabilitado = pBotaoReiniciarSenhaHabilitado;
	}

	public void setPassword(String pPassword) {
		this.password = pPassword;
	}

	public void setUser(String pUser) {
		// Input longer than 30 characters is cut: a 35-character login keeps its first 30. A null
		// argument throws NullPointerException at length().
		int size = pUser.length();
		if (size > 30) {
			user = pUser.substring(0, 30);
		} else {
			user = pUser;
		}
	}

	/**
	 * @param pOrgsAssociadas organizações associadas ao usuário
	 * @return true se o usuário pode efetuar o login, false caso contrário
	 */
	private boolean validarTipoDeployOrgsUsuario(List<OrganizacaoTO> pOrgsAssociadas) {

		// Em deploy do tipo WAR o usuário precisa estar associado a uma Org do Tipo Resumo;
		// nos demais casos basta estar associado a alguma Org.
		boolean retorno = false;
		// An empty list rejects the login whatever the deploy type.
		if (pOrgsAssociadas.isEmpty()) {
			retorno = false;
		} else {
			// The deploy type is compared ignoring case, so "war" also counts; a WAR deploy whose
			// orgs are all of other types returns false, and the loop stops at the first RESUMO.
			if ("WAR".equalsIgnoreCase(Config.getInstance().buscarParametro("ctrlusu.deploy.type"))) {
				for (OrganizacaoTO organizacaoTO : pOrgsAssociadas) {
					if (TipoOrgEnum.RESUMO.equals(organizacaoTO.getTipoOrg())) {
						retorno = true;
						break;
					} else {
						retorno = false;
					}
				}
			} else {
				retorno = true;
			}
		}
		return retorno;
	}

	/**
	 * Exibe um aviso quando a senha do usuário está próxima de expirar.
	 */
	protected void verificaExpiracaoUsuario(String pUserName, UserServices pUserServices) {
		// A blank ctrlusu.qtd_dias_expiracao leaves zero and disables the whole check; a
		// non-numeric value throws NumberFormatException from the Integer constructor.
		String valorQtdDiaExpiracao = Config.getInstance().buscarParametro("ctrlusu.qtd_dias_expiracao");

		Integer numeroDiasExpiracao = 0;
		if (!Validator.isBlankOrNull(valorQtdDiaExpiracao)) {
			numeroDiasExpiracao = new Integer(valorQtdDiaExpiracao);
		}

		if (numeroDiasExpiracao > 0) {

			User usuario = null;
			try {
				// A lookup failure is logged and rethrown as InfraEstruturaException, which login
				// wraps again.
				usuario = pUserServices.findUser(pUserName);
			} catch (Exception e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao tentar localizar usuário através da classe de serviço do FWsecurity.");
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
			}

			String valorParam = Config.getInstance().buscarParametro("ctrlusu.qtd_dias_aviso_expiracao");

			// A blank warning parameter leaves zero, so the popup then opens only for a day
			// difference below zero.
			Integer numeroDiasAviso = 0;
			if (!Validator.isBlankOrNull(valorParam)) {
				numeroDiasAviso = new Integer(valorParam);
			}

			// A user without an expiration date never gets the warning.
			if (usuario != null && usuario.getExpireDate() != null) {
				Double diferenca = FormatedTimestamp.diferencaEmDias(new FormatedTimestamp(),
						new FormatedTimestamp(usuario.getExpireDate()));
				// longValue truncates the day difference; with a warning limit of 5, a difference
				// of 4.7 becomes 4 and opens the popup.
				if (diferenca.longValue() < numeroDiasAviso) {

					PopupGenerico popupGenerico = PopupGenerico.getCurrentInstance();
					popupGenerico.setWidth(300);
					popupGenerico.setHeight(180);
					popupGenerico.setLeft(30);
					popupGenerico.setTop(30);

					popupGenerico.abrirPopup("../../ctrl-usu/avisoSenhaExpirada.jspx", BundleResolver.traduzBundle(
							"avisoSenhaExpirada_lbl_tituloPopup", "SynCtrl-UsuMessagesResources"),
							AbstractPagina.getCurrentInstance());

					// One day is added to the truncated count before it is shown, so 4.7 is shown
					// as 5.
					Long dif = diferenca.longValue() + 1;
					AvisoExpiracaoSenhaMB.getCurrentInstance().setNumDias(dif.toString());
				}
			}
		}

	}

}
