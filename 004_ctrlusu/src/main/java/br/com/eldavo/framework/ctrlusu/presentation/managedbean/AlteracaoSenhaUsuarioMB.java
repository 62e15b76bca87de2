/*
 * Backs the password-change page used both on a first access and from the portal. The constructor
 * reads the session user to decide whether the login field is prefilled and locked, and builds the
 * list of password rules from configuration. alterarSenha runs the local checks in
 * verificarDadosFornecidos first. When they pass, it asks the security UserServices to change the
 * password and record the access, and on a first access it rebuilds the session user from the
 * logged-in Subject. It returns a navigation outcome to the page, and origem, stored by the action
 * listener, decides whether the user stays on the same page.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.User;
import br.com.cit.caf.security.UserServices;
import br.com.cit.caf.security.auth.DomainPrincipal;
import br.com.cit.caf.security.auth.InvalidPasswordException;
import br.com.cit.caf.security.auth.LoginPrincipal;
import br.com.cit.caf.security.auth.PasswordNotAllowedException;
import br.com.cit.caf.security.auth.UserNotFoundException;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil.MessageSeverity;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;
import javax.security.auth.Subject;
import javax.swing.tree.DefaultMutableTreeNode;

public class AlteracaoSenhaUsuarioMB extends AbstractPaginaPadrao
{
	private final Logger logger = Logger.getLogger(AlteracaoSenhaUsuarioMB.class, "# - CTRL_USU - #");
	/**
	 * Value of the "origem" component attribute that marks the portal's own page; with it, both
	 * failure and success outcomes become "" so the view stays where it is.
	 */
	private static final String ORIGEM_ALTERAR_SENHA = "alterarSenha";

	public AlteracaoSenhaUsuarioMB() {
		
		// The user may be absent, so the debug line and the branches below check for null before
		// reading it.
		UsuarioTO usuario = SessionManager.getCurrentInstance().getUsuario();
		if (usuario != null && logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Tela de alteração de senha aberta. usuário:" + usuario.getCodigo());
			this.logger.debug(logMsg);
		}
		preencherCondicoesNovaSenha();
		
		// With no session user the login field is editable and starts empty.
		if (usuario == null) {
			this.desabilitaLogin = false;
			this.codLogin = null;
		} else if (Validator.isBlankOrNull(usuario.getCodigo()) || "SEM USUÁRIO".equals(usuario.getCodigo()) || "PRIMEIROACESSO".equals(usuario.getNome())) {
			// A blank code, the "SEM USUÁRIO" placeholder or a user named "PRIMEIROACESSO" also
			// leaves the field editable.
			this.desabilitaLogin = false;
			if ("PRIMEIROACESSO".equals(usuario.getNome())) {
				// A first access keeps its code prefilled and sets isPrimeiroAcesso, which
				// incluirUsuarioSession reads after a successful change; the "ususarioSession"
				// object is cleared until then.
				this.codLogin = usuario.getCodigo();
				this.isPrimeiroAcesso = true;
				SessionManager.getCurrentInstance().setObject("ususarioSession", null);
			} else {
				this.codLogin = null;
			}
		}
		else
		{
			// A regular logged-in user can only change their own password, so the login is fixed
			// to their code and the field is locked.
			this.codLogin = usuario.getCodigo();
			this.desabilitaLogin = true;
		}
	}
	
	
	
	/**
	 * Built by PaginaFactory for the menu page: the same set-up as above, then the page definition.
	 */
	public AlteracaoSenhaUsuarioMB(PaginaTO pPaginaTO) {	
		this();
		setPageTO(pPaginaTO);
		setNomeJsp(pPaginaTO.getNomeJsp());
	}
	
	/**
	 * Walks the menu tree in preorder from the root with getNextNode and opens the first leaf
	 * whose page id is "tCtrlUsuContextoOrganizacao". If no leaf matches, the loop ends when
	 * getNextNode returns null and nothing opens. Every leaf must hold a MenuTreeItem, or the cast
	 * fails.
	 */
	@SuppressWarnings("unchecked")
	private void abrirTelaOrganizacao()
	{
		DefaultMutableTreeNode itemMenuNode = (DefaultMutableTreeNode) Portal.getCurrentInstance().getMenuTree().getModel().getRoot();
		while (itemMenuNode != null)
		{
			if (itemMenuNode.isLeaf())
			{
				MenuTreeItem itemMenu = (MenuTreeItem) itemMenuNode.getUserObject();
				String menuActionId = itemMenu.getPageId();
				if ("tCtrlUsuContextoOrganizacao".equals(menuActionId))
				{
					itemMenu.open();
					break;
				}
			}
			itemMenuNode = itemMenuNode.getNextNode();
		}
	}
	
	/**
	 * Stores the "origem" attribute of the component that fired the action. JSF runs action
	 * listeners before the action method, so alterarSenha sees this value.
	 */
	public void alterarSenhaListener(ActionEvent event) {
		String attr = (String) event.getComponent().getAttributes().get("origem");
		System.out.println(attr);
		setOrigem(attr);
	}
	
	
	/**
	 * Returns a navigation outcome. "toPortal" from validation means every check passed, and every
	 * failure returns "primeiroAcesso" so the page is shown again; on the portal's page (origem
	 * "alterarSenha") a failure returns "", which keeps the user there with the messages. codLogin
	 * must be non-null, because it is case-folded even when validation fails.
	 */
	public String alterarSenha() {		
		// Validation queues its own error messages; the server is called only when it returns
		// "toPortal".
		String retorno = verificarDadosFornecidos();
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();
		// The login is lowercased unless the user services report upper-case logins; for example,
		// "JSilva" becomes "jsilva", or "JSILVA" in that case.
		String login = codLogin.toLowerCase();
		boolean loginUpperCase = userServices.isLoginUpperCase();
		
		if (loginUpperCase) {
			login = this.codLogin.toUpperCase();
		}
		if ("toPortal".equals(retorno))
		{			
			try {				
				// changePassword gets the case-folded login, while updateLastAccess gets codLogin
				// as typed.
				userServices.changePassword(login, getSenhaAtual(), getNovaSenha(), getConfirmacaoNovaSenha());
				userServices.updateLastAccess(getCodLogin());
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","senha_alterada_sucesso"), "SynCtrl-UsuMessagesResources"), MessageSeverity.Info);
				// Runs after the password has already changed, so an exception here reaches the
				// generic catch and turns the outcome into "primeiroAcesso" anyway.
				incluirUsuarioSession();
				// On a first access, incluirUsuarioSession may have just set desabilitaLogin to
				// true, so that user continues to the portal instead of the login page.
				if (this.desabilitaLogin)
				{
					// On the portal page the outcome "" keeps the user there to read the success
					// message.
					if (ORIGEM_ALTERAR_SENHA.equals(this.origem)) {
						retorno = "";	
					} else {
						// Otherwise the result stays "toPortal", and the organization-context page
						// is opened in the portal menu.
						Subject subject = (Subject) SessionManager.getObject("SubjectUser");
						Set<DomainPrincipal> principalList = subject.getPrincipals(DomainPrincipal.class);
						Iterator<DomainPrincipal> iterator = principalList.iterator();
						int numeroDeOrganizacoes = 0;
						while (iterator.hasNext())
						{
							iterator.next();
							numeroDeOrganizacoes++;
						}
						abrirTelaOrganizacao();
					}
				}
				else
				{
					// A login typed by hand (field not locked) goes to the application login,
					// "toLoginApp", to sign in with the new password.
					retorno = "toLoginApp";
				}
			} catch (UserNotFoundException e) {
				// Each known security failure queues its own translated message and sends the page
				// back with "primeiroAcesso".
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","invalid_user"),"SynCtrl-UsuMessagesResources"),MessageSeverity.Error);
				retorno = "primeiroAcesso";
			} catch (InvalidPasswordException e) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","senha_atual_invalida"),"SynCtrl-UsuMessagesResources"),MessageSeverity.Error);
				retorno = "primeiroAcesso";
			} catch (PasswordNotAllowedException e) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle( new MensagemBundle("","alteracaoSenha_msg_senhaNaoPermitida"),"SynCtrl-UsuMessagesResources") + ": " + e.getMessage(), MessageSeverity.Error);
				retorno = "primeiroAcesso";
			} catch (SenhaNaoPermitidaException e) {
				MensagensUtil.addMessagesAplicacaoException(e);
				retorno = "primeiroAcesso";
			} catch (Exception e) {
				// Any other failure is logged with the login and its exception message is shown as
				// is.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Ocorreu um erro durante a alteração da senha do usuário : " + this.getCodLogin());
				logger.error(errMsg, e);
				MensagensUtil.addMessage( e.getMessage(), MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}			
		}
		// Validation failures also arrive here as "primeiroAcesso", so on the portal page every
		// failure stays on the same view.
		if ("primeiroAcesso".equals(retorno) && ORIGEM_ALTERAR_SENHA.equals(this.origem)) {
			retorno = "";
		}
		return retorno;
	}
	
	/**
	 * Resets the three password inputs to empty strings rather than null, which
	 * verificarPreenchimentoObrigatorio can call length() on.
	 */
	public void clean() {
		this.novaSenha = "";
		this.senhaAtual = "";
		this.confirmacaoNovaSenha = "";
	}
	
	public String getCodLogin() {
		return codLogin;
	}
	
	/**
	 * Null rather than an empty list when no rule is configured.
	 */
	public List<String> getCondicoesNovaSenha() {
		return condicoesNovaSenha;
	}

	public String getConfirmacaoNovaSenha() {
		return confirmacaoNovaSenha;
	}
	
	public String getNovaSenha() {
		return novaSenha;
	}
	
	public String getSenhaAtual() {
		return senhaAtual;
	}

	@Override
	public String getIdentificadorRegistro() {
		return null;
	}

	
	/**
	 * Acts only on a first access with a "SubjectUser" Subject in the session. It takes the first
	 * LoginPrincipal, looks that user up, copies login, name and email into the session UsuarioTO,
	 * and clears the domain. It then stores the result under "ususarioSession", which the
	 * constructor had cleared, and refreshes the portal preferences.
	 */
	private void incluirUsuarioSession() throws RemoteException, Exception
	{
		UsuarioTO usuarioTO = SessionManager.getCurrentInstance().getUsuario();
		if(isPrimeiroAcesso)
		{
			Subject subject = (Subject)SessionManager.getObject("SubjectUser");
			if(subject != null)
			{
				Set<LoginPrincipal> set = subject.getPrincipals(LoginPrincipal.class);
				Iterator<LoginPrincipal> iterador = set.iterator();
				// Without a login principal only a debug line is written, and the unchanged
				// session user is still stored back.
				if(iterador.hasNext())
				{
					// Locking the login here also steers alterarSenha to the portal outcome
					// instead of "toLoginApp".
					this.desabilitaLogin = true;	
					LoginPrincipal loginPrincipal = iterador.next();					
					SecurityFactory sf = SecurityFactory.getInstance();
					UserServices userServices = sf.getUserServices();
					User userTO = userServices.findUser(loginPrincipal.getName());
					usuarioTO.setCodigo(userTO.getLogin());
					usuarioTO.setNome(userTO.getName());
					usuarioTO.setEmail(userTO.getEmail());
					usuarioTO.setCodDominio(null);
				}
				else
				{
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Método de localização de usuário acionado sem que exista usuário logado na aplicação.");
						this.logger.debug(logMsg);
					}					
				}
				SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);
				// with the user's preferences, as the login gives them (the profile page reads them)
				Portal.getCurrentInstance().atualizarSessionPreferenciasUsuario();
			}
		}
	}
	
	public boolean isDesabilitaLogin() {
		return desabilitaLogin;
	}
	
	/**
	 * Reads six ctrlusu parameters; any value other than the exact string "0" adds a translated
	 * rule with that value as its argument.
	 */
	private void preencherCondicoesNovaSenha() {
		Config configSynchro = Config.getInstance();
		this.condicoesNovaSenha = new ArrayList<String>();

		String qtdMaiusculas = configSynchro.buscarParametro("ctrlusu.qtd_minimas_maiusculas");
		String qtdMinusculas = configSynchro.buscarParametro("ctrlusu.qtd_minimas_minusculas");
		String qtdEspeciais = configSynchro.buscarParametro("ctrlusu.qtd_minimas_especiais");
		String qtdNumericos = configSynchro.buscarParametro("ctrlusu.qtd_minimas_numeros");
		String qtdMinTamanho = configSynchro.buscarParametro("ctrlusu.qtd_minimas_caracteres");
		String qtdSenhaAnteriores = configSynchro.buscarParametro("ctrlusu.qtd_ultimas_senhas");

		if (!"0".equals(qtdMaiusculas)) {
			this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_maisuculas", qtdMaiusculas, false), "SynCtrl-UsuMessagesResources"));
		}
		if (!"0".equals(qtdMinusculas)) {
			this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_minusculas", qtdMinusculas, false), "SynCtrl-UsuMessagesResources"));
		}
		if (!"0".equals(qtdNumericos)) {
			this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_numericos", qtdNumericos, false), "SynCtrl-UsuMessagesResources"));
		}
		if (!"0".equals(qtdEspeciais)) {
			this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_especiais", qtdEspeciais, false), "SynCtrl-UsuMessagesResources"));
		}
		if (!"0".equals(qtdMinTamanho)) {
			this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_caracteres", qtdMinTamanho, false), "SynCtrl-UsuMessagesResources"));
		}
		if (!"0".equals(qtdSenhaAnteriores)) {
			// The password-history rule uses the plural text above 1 and the singular text
			// otherwise; for example, "3" picks the plural. A non-numeric value throws
			// NumberFormatException from the constructor.
			if (Integer.parseInt(qtdSenhaAnteriores) > 1) {
				this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_ultimas_senhas_plural", qtdSenhaAnteriores, false), "SynCtrl-UsuMessagesResources"));
			} else {
				this.condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_ultimas_senhas", qtdSenhaAnteriores, false), "SynCtrl-UsuMessagesResources"));
			}
		}
		if (this.condicoesNovaSenha.size()==0) {
			this.condicoesNovaSenha=null;
		}
	}
	
	
	public void setCodLogin(String pCodLogin) {
		this.codLogin = pCodLogin;
	}
	
	public void setConfirmacaoNovaSenha(String pConfirmacaoNovaSenha) {
		this.confirmacaoNovaSenha = pConfirmacaoNovaSenha;
	}
	
	public void setDesabilitaLogin(boolean pDesabilitaLogin) {
		this.desabilitaLogin = pDesabilitaLogin;
	}
	public void setNovaSenha(String pNovaSenha) {
		this.novaSenha = pNovaSenha;
	}
	
	public void setSenhaAtual(String pSenhaAtual) {
		this.senhaAtual = pSenhaAtual;
	}
		
	public String getOrigem() {
		return origem;
	}



	public void setOrigem(String origem) {
		this.origem = origem;
	}
	
	

	/**
	 * Runs every check even after one fails, so all messages are queued together, and returns
	 * "toPortal" only if all pass. Comparisons ignore case, so "Abc" and "abc" count as equal both
	 * for the confirmation match and for the rejection of a new password that equals the login or
	 * the current one. Both inputs must have 1 to 40 characters.
	 */
	private String verificarDadosFornecidos( ) {
		String retorno = "toPortal";
		if (verificarPreenchimentoObrigatorio()) {
			if (this.codLogin.equalsIgnoreCase(this.novaSenha)){
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","nova_senha_invalida"),"SynCtrl-UsuMessagesResources"),MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}
			if (this.novaSenha == null || this.novaSenha.length() <= 0 || this.novaSenha.length() > 40) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","nova_senha_invalida"),"SynCtrl-UsuMessagesResources"),MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}
			if (this.confirmacaoNovaSenha == null || this.confirmacaoNovaSenha.length()<= 0 || this.confirmacaoNovaSenha.length() > 40) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","confirmacao_nova_senha_invalida"),"SynCtrl-UsuMessagesResources"),MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}
			if (this.novaSenha.equalsIgnoreCase(this.senhaAtual)){
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","senhas_atual_nova_iguais"),"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}
			if (!this.novaSenha.equalsIgnoreCase(this.confirmacaoNovaSenha)){
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","novasenha_confirmacao_diferentes"),"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "primeiroAcesso";					
			}
			String ldapAtivo = Config.getInstance().buscarParametro("ldap.ativado");
			boolean isAdmin = "admin".equals(codLogin);
			// With "ldap.ativado" set to "sim", only "admin" may change a password here.
			if ("sim".equals(ldapAtivo) && !isAdmin) {
				MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","ctrlusu_login_alterar_senha_ldapAtivo"),"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
				retorno = "primeiroAcesso";
			}				
		}
		else
		{
			// Missing required fields skip the other checks, since they would repeat the same
			// error.
			retorno = "primeiroAcesso";
		}

		return retorno;
	}

	/**
	 * All three inputs must be non-empty. length() is called directly, so they must be non-null,
	 * as they are after the page sets them or after clean().
	 */
	private boolean verificarPreenchimentoObrigatorio() {
		boolean retorno = true;
		if (this.novaSenha.length() <= 0 || this.confirmacaoNovaSenha.length() <= 0 || this.senhaAtual.length() <= 0) {
			MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("","campos_senhas_nao_preenchidos"),"SynCtrl-UsuMessagesResources"), MessageSeverity.Error);
			retorno = false;
		}
		return retorno;
	}
	
	public String voltar() {
		return "toPortal";
	}
	



	@Override
	public void initialize() {
		// Attaches page data built on this bean; the open and reopen hooks below need no set-up
		// for this page.
		DadosPagina dadosPagina = new DadosPagina(this);
		setDadosPagina(dadosPagina);
	}



	@Override
	public void openAsPopup(AbstractPaginaPadrao pagina) {
		
	}



	@Override
	public void openFromMainMenu() {
		
	}



	@Override
	public void openFromPage(NavegacaoPaginaTO navegacao,
			AbstractPaginaPadrao pagina) {
		
	}



	@Override
	public void reopenPagina() {
		
	}
	
	

	/**
	 * The login used for the change; it holds the session user's code whenever desabilitaLogin is
	 * true.
	 */
	private String codLogin = null;
	private String novaSenha = null;
	private String confirmacaoNovaSenha = null;
	private String senhaAtual = null;
	/**
	 * Stored by alterarSenhaListener and compared with ORIGEM_ALTERAR_SENHA.
	 */
	private String origem;
	private List<String> condicoesNovaSenha;	
	
	/**
	 * True locks the login field and also selects the portal outcome over "toLoginApp" after
	 * success.
	 */
	private boolean desabilitaLogin = false;
	/**
	 * Set only by the constructor's first-access branch.
	 */
	private boolean isPrimeiroAcesso = false;

}
