package br.com.eldavo.framework.ctrlusu.presentation;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.SecurityStore;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.LoginMB;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.test.ControleUsuarioTest;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.jee.servlet.InicializadorCacheServlet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Pages of the user control as the portal joins them, in a JSF context of the test (one session):
 * each test makes its own user on the shipped schema, in the instance's organization, where he
 * holds a role of his own, and in the seeded second organization ("Filial", code 2).
 */
public abstract class AbstractPortalTest {

	/** Listar usuários (tCtrlUsuUsuario.Listar) in the seeded permission tree. */
	protected static final Long LISTAR_USUARIOS = Long.valueOf(11L);

	/** Code of the seeded second organization. */
	protected static final Long FILIAL = Long.valueOf(2L);

	protected ContextoJsfTeste contexto;

	private final Registry registry = new Registry();

	/** The history cache, as the web application starts it. */
	@BeforeClass
	public static void iniciarCacheHistorico() {
		new InicializadorCacheServlet().contextInitialized(null);
	}

	@Before
	public void abrirContexto() {
		contexto = new ContextoJsfTeste();
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * @return The login of a new user whose password is his login and whose first access is still
	 *         to come, with the given permissions through his role in the instance's organization.
	 */
	protected String criarUsuario(String pPrefixo, String pEmail, Long... pPermissoes) throws Exception {
		String login = pPrefixo + (System.nanoTime() % 100000000L);
		TSecUsuarioHBTO usuario = new TSecUsuarioHBTO();
		usuario.setCodLogin(login);
		usuario.setNomUsuario("Usuário " + login);
		usuario.setCodSenha(SecurityStore.hash(login));
		usuario.setTxtEmail(pEmail);
		usuario.setIndBloqueado("N");
		usuario.setQtdTentativas(Integer.valueOf(0));
		usuario.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).incluir(usuario);
		for (Long organizacao : new Long[] {Constants.ORG_ADM_INSTANCIA, FILIAL}) {
			TSecUsuarioDominioHBTO associacao = new TSecUsuarioDominioHBTO();
			associacao.setCodLogin(login);
			associacao.setCodDominio(organizacao);
			associacao.setIndAdministrador("N");
			registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).incluir(associacao);
		}
		Long papel = ControleUsuarioTest.criarPapel(login);
		for (Long permissao : pPermissoes) {
			AbstractPerfilServicesFactory.getInstance().getService().associarPerfilPermissao(ControleUsuarioTest.permissao(papel, permissao));
		}
		return login;
	}

	/**
	 * A user of {@link #criarUsuario} who has already been through his first access.
	 */
	protected String criarUsuarioComAcesso(String pPrefixo, Long... pPermissoes) throws Exception {
		String login = criarUsuario(pPrefixo, null, pPermissoes);
		SecurityFactory.getInstance().getUserServices().updateLastAccess(login);
		return login;
	}

	/**
	 * The login page's button, in a new request of the session.
	 * 
	 * @return The outcome of LoginMB.login.
	 */
	protected String login(String pUsuario, String pSenha) {
		contexto.novaRequisicao();
		LoginMB loginMB = new LoginMB();
		loginMB.setUser(pUsuario);
		loginMB.setPassword(pSenha);
		return loginMB.login();
	}

	/**
	 * @return True when a message of the request shows the text of the key in the user-control
	 *         bundle (with its parameter, when given).
	 */
	protected boolean temMensagem(String pChave, String... pParametro) {
		MensagemBundle mensagemBundle = pParametro.length == 0 ? new MensagemBundle("", pChave)
				: new MensagemBundle("", pChave, pParametro[0], false);
		String texto = BundleResolver.traduzBundle(mensagemBundle, "SynCtrl-UsuMessagesResources");
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.endsWith(" " + StringEscapeUtils.escapeHtml(texto))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Makes a user of {@link #criarUsuario} an administrator of the instance's organization, who sees
	 * every organization.
	 */
	protected void tornarAdministradorInstancia(String pLogin) {
		tornarAdministrador(pLogin, Constants.ORG_ADM_INSTANCIA);
	}

	/**
	 * Makes a user of {@link #criarUsuario} an administrator of one of his organizations.
	 */
	protected void tornarAdministrador(String pLogin, Long pOrganizacao) {
		TSecUsuarioDominioHBTO exemplo = new TSecUsuarioDominioHBTO();
		exemplo.setCodLogin(pLogin);
		exemplo.setCodDominio(pOrganizacao);
		DAOGenerico<TSecUsuarioDominioHBTO, Long> associacoes = registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class);
		TSecUsuarioDominioHBTO associacao = associacoes.buscarPorExemplo(exemplo).get(0);
		associacao.setIndAdministrador("S");
		associacoes.alterar(associacao);
	}

	/**
	 * @return the codes of the pages the signed-in user's menu offers
	 */
	protected List<String> paginasDoMenu() {
		List<String> paginas = new ArrayList<String>();
		Enumeration<?> nos = ((DefaultMutableTreeNode) Portal.getCurrentInstance().getMenuTree().getModel().getRoot())
				.depthFirstEnumeration();
		while (nos.hasMoreElements()) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
			if (no.isLeaf() && ((MenuTreeItem) no.getUserObject()).getPageId() != null) {
				paginas.add(((MenuTreeItem) no.getUserObject()).getPageId());
			}
		}
		return paginas;
	}
}
