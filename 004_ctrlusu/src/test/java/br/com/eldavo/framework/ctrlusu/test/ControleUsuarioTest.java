/*
 * Tests login, role permissions, role copy and blocking against the real services and DAOs of the
 * user control. Each test builds a user and a role with the private and static helpers, links
 * permissions through IPerfilServices, then logs in through AuthFactory. Assertions compare the
 * PermissionPrincipal names of the returned Subject, or the permission ids stored for a role. The
 * static helpers criarPapel and permissao are public so other tests can build the same data.
 */
package br.com.eldavo.framework.ctrlusu.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.cit.caf.security.SecurityFactory;
import br.com.cit.caf.security.auth.AuthFactory;
import br.com.cit.caf.security.auth.InvalidPasswordException;
import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.cit.caf.security.auth.UserBlockedException;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.ddd.Registry;

import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

import org.junit.Test;

/**
 * Login, roles and blocking of the user control, on the shipped schema: each test makes its own
 * user (password = login, as the library's reset leaves it) in the seeded organization, with a
 * role of its own.
 */
public class ControleUsuarioTest {

	/**
	 * Permission ids whose principal names, as asserted below, are tCtrlUsuUsuario.Listar and
	 * tCtrlUsuUsuario.Alterar.
	 */
	private static final Long LISTAR_USUARIOS = Long.valueOf(11L);
	private static final Long ALTERAR_USUARIOS = Long.valueOf(13L);

	private final Registry registry = new Registry();

	private final IPerfilServices perfis = AbstractPerfilServicesFactory.getInstance().getService();

	/**
	 * Each login reads the permissions current at that moment: after Alterar is added and Listar
	 * removed, the second Subject carries only Alterar.
	 */
	@Test
	public void loginTrazAsPermissoesDoPapel() throws Exception {
		String login = criarUsuario("t7perm");
		Long papel = criarPapel(login);
		perfis.associarPerfilPermissao(permissao(papel, LISTAR_USUARIOS));
		assertEquals(nomes("tCtrlUsuUsuario.Listar"), permissoes(AuthFactory.getInstance().getAuthentication().login(login, login)));

		perfis.associarPerfilPermissao(permissao(papel, ALTERAR_USUARIOS));
		perfis.desassociarPerfilPermissao(permissao(papel, LISTAR_USUARIOS));
		assertEquals(nomes("tCtrlUsuUsuario.Alterar"), permissoes(AuthFactory.getInstance().getAuthentication().login(login, login)));
	}

	/**
	 * Appending "x" to the login gives a password that cannot match, which must raise
	 * InvalidPasswordException with a message.
	 */
	@Test
	public void senhaErradaRecusada() throws Exception {
		String login = criarUsuario("t7senha");
		criarPapel(login);
		try {
			AuthFactory.getInstance().getAuthentication().login(login, login + "x");
			fail("wrong password accepted");
		} catch (InvalidPasswordException e) {
			assertNotNull(e.getMessage());
		}
	}

	/**
	 * The copy is made into the instance organization, then looked up by its new name; equal id
	 * sets plus a size of 2 keep the test from passing when both roles are empty.
	 */
	@Test
	public void copiaDoPapelLevaAsPermissoes() throws Exception {
		String login = criarUsuario("t7copia");
		Long papel = criarPapel(login);
		perfis.associarPerfilPermissao(permissao(papel, LISTAR_USUARIOS));
		perfis.associarPerfilPermissao(permissao(papel, ALTERAR_USUARIOS));

		String nome = "copia " + login;
		perfis.copiarPapel("teste", papel, nome, "cópia", Constants.ORG_ADM_INSTANCIA, login);

		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(nome);
		TSecPerfilHBTO copia = registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo).get(0);
		assertEquals("E", copia.getTipo());
		assertEquals(idsPermissoes(papel), idsPermissoes(copia.getIdePerfil()));
		assertEquals(2, idsPermissoes(copia.getIdePerfil()).size());
	}

	/**
	 * After desbloquearUsuario the same login succeeds, and the empty permission set shows the
	 * role still has none granted.
	 */
	@Test
	public void usuarioBloqueadoNaoEntra() throws Exception {
		String login = criarUsuario("t7bloq");
		criarPapel(login);
		AbstractUsuarioServicesFactory.getInstance().getService().bloquearUsuario("admin", login);
		try {
			AuthFactory.getInstance().getAuthentication().login(login, login);
			fail("blocked user logged in");
		} catch (UserBlockedException e) {
			assertNotNull(e.getMessage());
		}
		AbstractUsuarioServicesFactory.getInstance().getService().desbloquearUsuario("admin", login);
		assertTrue(permissoes(AuthFactory.getInstance().getAuthentication().login(login, login)).isEmpty());
	}

	/**
	 * A user of the instance's organization whose password is reset to its login.
	 */
	private String criarUsuario(String pPrefixo) throws Exception {
		// The remainder keeps at most eight digits of nanoTime, e.g. "t7bloq" plus 12345678,
		// making names differ between runs without guaranteeing it.
		String login = pPrefixo + (System.nanoTime() % 100000000L);
		TSecUsuarioHBTO usuario = new TSecUsuarioHBTO();
		usuario.setCodLogin(login);
		usuario.setNomUsuario(login);
		// Unblocked with zero failed attempts, so the first login is not refused for those
		// reasons.
		usuario.setIndBloqueado("N");
		usuario.setQtdTentativas(Integer.valueOf(0));
		usuario.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).incluir(usuario);
		// The user's membership in the organization, without the administrator flag.
		TSecUsuarioDominioHBTO associacao = new TSecUsuarioDominioHBTO();
		associacao.setCodLogin(login);
		associacao.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		associacao.setIndAdministrador("N");
		registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).incluir(associacao);
		SecurityFactory.getInstance().getUserServices().rememberPassword(login, false);
		return login;
	}

	/**
	 * A role of the instance's organization, without permissions, given to the user there (also
	 * used by the portal tests).
	 */
	public static Long criarPapel(String pLogin) {
		// Three inserts in order: role, role-organization link, user-role link.
		Registry registry = new Registry();
		TSecPerfilHBTO papel = new TSecPerfilHBTO();
		papel.setNomPerfil("papel " + pLogin);
		papel.setTipo("E");
		papel.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		papel.setIndAtivo("S");
		// The id is read back after incluir, so the DAO must fill the generated key; the two links
		// below depend on it.
		registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).incluir(papel);
		TSecPerfilDominioHBTO perfilDominio = new TSecPerfilDominioHBTO();
		perfilDominio.setIdePerfil(papel.getIdePerfil());
		perfilDominio.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		registry.getDAOGenerico(TSecPerfilDominioHBTO.class, Long.class).incluir(perfilDominio);
		TSecUsuarioPerfilHBTO usuarioPerfil = new TSecUsuarioPerfilHBTO();
		usuarioPerfil.setCodLogin(pLogin);
		usuarioPerfil.setCodDominio(Constants.ORG_ADM_INSTANCIA);
		usuarioPerfil.setIdePerfil(papel.getIdePerfil());
		registry.getDAOGenerico(TSecUsuarioPerfilHBTO.class, Long.class).incluir(usuarioPerfil);
		return papel.getIdePerfil();
	}

	/**
	 * The same object form serves both associarPerfilPermissao and desassociarPerfilPermissao,
	 * always with responsible "admin" and origin "teste".
	 */
	public static PerfilPermissaoTO permissao(Long pPapel, Long pPermissao) {
		PerfilPermissaoTO to = new PerfilPermissaoTO();
		to.setIdePerfil(pPapel);
		to.setIdePermissao(pPermissao);
		to.setResponsavel("admin");
		to.setOrigem("teste");
		return to;
	}

	/**
	 * Collects only PermissionPrincipal names into a set, so order and other principal types do
	 * not affect comparisons.
	 */
	private Set<String> permissoes(Subject pSubject) {
		Set<String> nomes = new HashSet<String>();
		for (PermissionPrincipal principal : pSubject.getPrincipals(PermissionPrincipal.class)) {
			nomes.add(principal.getName());
		}
		return nomes;
	}

	private Set<String> nomes(String... pNomes) {
		Set<String> nomes = new HashSet<String>();
		for (String nome : pNomes) {
			nomes.add(nome);
		}
		return nomes;
	}

	/**
	 * A query by example with only the role id set returns that role's permission links; a null id
	 * among them fails the test.
	 */
	private Set<Long> idsPermissoes(Long pPapel) {
		TSecPerfilPermissaoHBTO exemplo = new TSecPerfilPermissaoHBTO();
		exemplo.setIdePerfil(pPapel);
		Set<Long> ids = new HashSet<Long>();
		for (TSecPerfilPermissaoHBTO permissao : registry.getDAOGenerico(TSecPerfilPermissaoHBTO.class, Long.class)
				.buscarPorExemplo(exemplo)) {
			ids.add(permissao.getIdePermissao());
		}
		assertFalse(ids.contains(null));
		return ids;
	}
}
