package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.cit.caf.security.auth.DomainPrincipal;
import br.com.cit.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.OrganizacaoContextoMB;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;

import java.security.Principal;
import java.util.HashSet;
import java.util.Set;

import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;
import javax.security.auth.Subject;

import org.junit.Test;

/**
 * The organization-context page (OrganizacaoContextoMB), opened by the login, for a user of
 * two organizations whose role (with one permission) is in the instance's organization only.
 */
public class OrganizacaoContextoMBTest extends AbstractPortalTest {

	/**
	 * Choosing the other organization's row in the page's grid makes it the context: the user's
	 * organization, and a Subject with only that organization and its permissions.
	 */
	@Test
	public void escolherOutraOrganizacaoTrocaOContexto() throws Exception {
		String usuario = criarUsuarioComAcesso("t9org", LISTAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));
		OrganizacaoContextoMB pagina = (OrganizacaoContextoMB) AbstractPagina.getCurrentInstance();
		assertEquals(2, pagina.getDadosPagina().getDados().size());

		String outra = "1".equals(SessionManager.getCurrentInstance().getUsuario().getCodDominio()) ? "2" : "1";
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", outra + "|#|");
		pagina.getGrid().selecionaRegistro();

		assertEquals(outra, SessionManager.getCurrentInstance().getUsuario().getCodDominio());
		Subject subject = (Subject) contexto.getSessao().get("SubjectUser");
		assertEquals(nomes(DomainPrincipal.class, outra), nomes(subject, DomainPrincipal.class));
		assertEquals("1".equals(outra), nomes(subject, PermissionPrincipal.class).contains("tCtrlUsuUsuario.Listar"));
	}

	/**
	 * The value-change listener builds the Subject for the organization of the selected row, the
	 * same one it narrows the permissions to, whatever the event carries.
	 */
	@Test
	public void trocarOrganizacaoMontaOSubjectDaLinhaSelecionada() throws Exception {
		String usuario = criarUsuarioComAcesso("t9troca", LISTAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));
		OrganizacaoContextoMB pagina = (OrganizacaoContextoMB) AbstractPagina.getCurrentInstance();
		pagina.getDadosPagina().selecionaRegistro(FILIAL + "|#|", true);

		contexto.novaRequisicao();
		pagina.trocarOrganizacao(new ValueChangeEvent(new UIInput(), null, "1"));

		Subject subject = (Subject) contexto.getSessao().get("SubjectUser");
		assertEquals(nomes(DomainPrincipal.class, "2"), nomes(subject, DomainPrincipal.class));
		assertFalse(nomes(subject, PermissionPrincipal.class).contains("tCtrlUsuUsuario.Listar"));
		assertTrue(pagina.getListaPapeis().isEmpty());
	}

	private Set<String> nomes(Subject pSubject, Class<? extends Principal> pTipo) {
		Set<String> nomes = new HashSet<String>();
		for (Principal principal : pSubject.getPrincipals(pTipo)) {
			nomes.add(principal.getName());
		}
		return nomes;
	}

	private Set<String> nomes(Class<? extends Principal> pTipo, String... pNomes) {
		Set<String> nomes = new HashSet<String>();
		for (String nome : pNomes) {
			nomes.add(nome);
		}
		return nomes;
	}
}
