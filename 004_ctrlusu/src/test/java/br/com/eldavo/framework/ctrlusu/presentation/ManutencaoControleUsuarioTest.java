/*
 * Drives the user-control maintenance pages through the portal test context. Each test creates a
 * user with chosen permission ids and logs in with the login as password. It then opens a page by
 * its menu code, types into detail fields, runs services and their pop-ups, and saves. Finally it
 * reads the rows back through the generic DAOs of Registry to check the stored and audit values.
 * The helpers share the page instance and the context: alterar fires a field's listener with the
 * old value, salvar wraps the page save in begin and commit, and selecionar passes the row through
 * the "rowPK" request parameter. Steps are separated by contexto.novaRequisicao(), and message
 * checks read contexto.getTextosMensagens() after the step that produced them.
 */
package br.com.eldavo.framework.ctrlusu.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.cit.caf.security.SecurityStore;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.CopiaPapelMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.OrganizacaoMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PaginaManutencaoUsuarioMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.PopUpsServicosUsuario;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

/**
 * The users, organizations and roles pages of the user control as the portal opens
 * them from the menu, with their own beans, services, pop-ups and value-change listeners; each save
 * goes through the user-control persistence adapters, which fill the audit fields from the context
 * that GerenciadorInformacoesContexto (impl.persistencia-registro-listener) adds to the record.
 */
public class ManutencaoControleUsuarioTest extends AbstractPortalTest {

	/** Incluir and Alterar usuários (tCtrlUsuUsuario) in the seeded permission tree. */
	private static final Long INCLUIR_USUARIOS = Long.valueOf(12L);

	private static final Long ALTERAR_USUARIOS = Long.valueOf(13L);

	/** Listar, Incluir and Alterar organizações (tCtrlUsuOrganizacao). */
	private static final Long LISTAR_ORGANIZACOES = Long.valueOf(21L);

	private static final Long INCLUIR_ORGANIZACOES = Long.valueOf(22L);

	private static final Long ALTERAR_ORGANIZACOES = Long.valueOf(23L);

	/** Listar and Alterar papéis (tCtrlUsuPapel). */
	private static final Long LISTAR_PAPEIS = Long.valueOf(31L);

	private static final Long ALTERAR_PAPEIS = Long.valueOf(33L);

	/**
	 * Builds the generic DAOs used to read back what the pages stored, apart from the pages' own
	 * state.
	 */
	private final Registry registry = new Registry();

	/**
	 * A user made on the page gets a lower-case login and the initial password (his login); an
	 * invalid e-mail is refused by a message. A user blocked through the service's pop-up is refused
	 * at login, unblocked gets in again; his password reset asks for a new one at the next login.
	 */
	@Test
	public void usuarioIncluidoBloqueadoDesbloqueadoESenhaReinicializada() throws Exception {
		String usuario = criarUsuarioComAcesso("t12usu", LISTAR_USUARIOS, INCLUIR_USUARIOS, ALTERAR_USUARIOS);
		// A user with no permission ids given, used only as the target of the block, unblock and
		// reset services.
		String outro = criarUsuarioComAcesso("t12blq");
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao usuarios = abrirDoMenu("tCtrlUsuUsuario");
		assertTrue(usuarios instanceof PaginaManutencaoUsuarioMB);

		contexto.novaRequisicao();
		// The remainder keeps the suffix to at most 8 digits, so 123456789012 ns gives
		// "t12nov56789012" % 100000000, that is "t12nov" + 56789012, a login unlikely to be taken
		// yet.
		String novo = "t12nov" + (System.nanoTime() % 100000000L);
		usuarios.getPersistencia().preparaParaInclusao();
		// Typed in upper case; the listener lower-cases it, which the next line checks against the
		// original lower-case login.
		alterar(usuarios, "codLogin", novo.toUpperCase());
		assertEquals(novo, campo(usuarios, "codLogin").getValor());
		campo(usuarios, "nomUsuario").setValor("Novo da página");
		// An address without "@" is refused with a message whose text contains "mail"; the joined
		// messages also serve as the assertion's failure text.
		alterar(usuarios, "txtEmail", "sem-arroba");
		assertTrue(contexto.getTextosMensagens().toString(), contexto.getTextosMensagens().toString().contains("mail"));
		// Clearing the e-mail sets indRecebeEmail to "N" and makes it read-only, as the next two
		// lines check.
		alterar(usuarios, "txtEmail", null);
		assertEquals("N", campo(usuarios, "indRecebeEmail").getValor());
		assertFalse(campo(usuarios, "indRecebeEmail").isEditavel());
		contexto.novaRequisicao();
		salvar(usuarios);
		TSecUsuarioHBTO gravado = registry.getDAOGenerico(TSecUsuarioHBTO.class, String.class).buscarPorId(novo);
		assertNotNull(contexto.getTextosMensagens().toString(), gravado);
		// The initial password is stored as SecurityStore.hash of the login itself.
		assertEquals(SecurityStore.hash(novo), gravado.getCodSenha());
		assertEquals("N", gravado.getIndBloqueado());
		// The inclusion user comes from the session (the logged-in user), not from any field typed
		// on the page.
		assertEquals(usuario, gravado.getUsuInclusao());

		contexto.novaRequisicao();
		selecionar(usuarios, "codLogin", outro);
		assertEquals("[sReinicializarSenha, sBloquearUsuario]", nomes(usuarios.getServicos().getServicos()));
		servico(usuarios, "sBloquearUsuario").executaServico();
		assertEquals("../../ctrl-usu/popupBloquearUsuario.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		contexto.novaRequisicao();
		new PopUpsServicosUsuario().bloquearUsuario();
		assertTrue(temMensagem("msg_bloqueiaUsuarioSucesso", outro));
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		assertEquals("[sReinicializarSenha, sDesbloquearUsuario]", nomes(usuarios.getServicos().getServicos()));
		// The outcome "login" means the blocked user stays on the login page instead of reaching
		// "toPortal".
		assertEquals("login", login(outro, outro));
		assertTrue(temMensagem("user_blocked"));

		login(usuario, usuario);
		usuarios = abrirDoMenu("tCtrlUsuUsuario");
		selecionar(usuarios, "codLogin", outro);
		servico(usuarios, "sDesbloquearUsuario").executaServico();
		new PopUpsServicosUsuario().desbloquearUsuario();
		assertTrue(temMensagem("msg_desbloqueiaUsuarioSucesso", outro));
		contexto.novaRequisicao();
		servico(usuarios, "sReinicializarSenha").executaServico();
		assertEquals("../../ctrl-usu/popupReiniciaSenha.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		new PopUpsServicosUsuario().reiniciarSenha();
		assertTrue(temMensagem("msg_reiniciaSenhaSucesso", outro));
		// After the reset, logging in with the login as password leads to the first-access
		// outcome, which asks for a new password.
		assertEquals("toPrimeiroAcesso", login(outro, outro));
	}

	/**
	 * A user saved on the users page, then blocked in its pop-up, leaves his history rows
	 * (T_SEC_USUARIO is audited by the default configuration).
	 */
	@Test
	public void usuarioIncluidoEBloqueadoDeixaHistorico() throws Exception {
		String usuario = criarUsuarioComAcesso("t26his", LISTAR_USUARIOS, INCLUIR_USUARIOS, ALTERAR_USUARIOS);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao usuarios = abrirDoMenu("tCtrlUsuUsuario");
		contexto.novaRequisicao();
		String novo = "t26nov" + (System.nanoTime() % 100000000L);
		usuarios.getPersistencia().preparaParaInclusao();
		alterar(usuarios, "codLogin", novo);
		campo(usuarios, "nomUsuario").setValor("Histórico da página");
		salvar(usuarios);
		contexto.novaRequisicao();
		usuarios.getPesquisa().refazPesquisa();
		selecionar(usuarios, "codLogin", novo);
		servico(usuarios, "sBloquearUsuario").executaServico();
		new PopUpsServicosUsuario().bloquearUsuario();
		// Each history row appends its maintenance type then its requester; the block and the
		// inclusion, both by the logged-in user, give "A" + login + "I" + login.
		StringBuilder tipos = new StringBuilder();
		for (HistoricoTO historico : AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_USUARIO", novo)) {
			tipos.append(historico.getTipoManutencao()).append(historico.getSolicitante());
		}
		assertEquals("A" + usuario + "I" + usuario, tipos.toString()); // newest first
	}

	/**
	 * A new organization under another: the parent typed by name is looked up (a name that no
	 * organization has clears the parent), and the new one is listed under it.
	 */
	@Test
	public void organizacaoNovaSobOutra() throws Exception {
		String usuario = criarUsuarioComAcesso("t12org", LISTAR_ORGANIZACOES, INCLUIR_ORGANIZACOES);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao organizacoes = abrirDoMenu("tCtrlUsuOrganizacao");
		assertTrue(organizacoes instanceof OrganizacaoMB);

		contexto.novaRequisicao();
		String nome = "Org " + usuario;
		organizacoes.getPersistencia().preparaParaInclusao();
		campo(organizacoes, "nomDominio").setValor(nome);
		// A parent name matching no organization clears both the parent's name and its code, as
		// the next two lines check.
		alterar(organizacoes, "nomDominioPai", "Matriz Inexistente");
		assertNull(campo(organizacoes, "nomDominioPai").getValor());
		assertNull(campo(organizacoes, "codDominioPai").getValor());
		// "Filial" is looked up by name and its code, FILIAL, is put in codDominioPai.
		alterar(organizacoes, "nomDominioPai", "Filial");
		assertEquals(FILIAL, campo(organizacoes, "codDominioPai").getValor());
		contexto.novaRequisicao();
		salvar(organizacoes);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagemGui("msg_sucessoInclusao"));

		TSecDominioHBTO nova = organizacao(nome);
		assertEquals(FILIAL, nova.getCodDominioPai());
		// The type is never set on the page, so CADASTRAL is what the save fills in.
		assertEquals(TipoOrgEnum.CADASTRAL, nova.getTipoOrg());
		contexto.novaRequisicao();
		organizacoes.getPesquisa().refazPesquisa();
		boolean listada = false;
		for (Map<String, Object> linha : organizacoes.getDadosPagina().getDados()) {
			// The |= keeps any earlier match; a row counts only when both its code and its
			// parent's name match.
			listada |= nova.getCodDominio().equals(linha.get("codDominio")) && "Filial".equals(linha.get("nomDominioPai"));
		}
		assertTrue(listada);
	}

	/**
	 * The copy of a role through its pop-up: without a name it stays open with a message; with name
	 * and description it makes a role of the user's organization with the same permissions.
	 */
	@Test
	public void papelCopiado() throws Exception {
		String usuario = criarUsuarioComAcesso("t12cop", LISTAR_PAPEIS);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao papeis = abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		// The row named "papel " + login is selected, and its idePerfil is kept to compare
		// permissions with the copy.
		Long original = (Long) selecionar(papeis, "nomPerfil", "papel " + usuario).get("idePerfil");
		servico(papeis, "sCopiarPapel").executaServico();
		assertEquals("../../ctrl-usu/popupCopiarPapel.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());

		contexto.novaRequisicao();
		CopiaPapelMB copia = CopiaPapelMB.getCurrentInstance();
		// Only the description is set, so confirming leaves the pop-up open with the
		// required-field message.
		copia.setDescricao("sem nome");
		copia.confirmarCopia();
		assertTrue(temMensagem("papel_msg_campoObrigatorioCopia"));
		assertTrue(PopupGenerico.getCurrentInstance().isVisivel());

		contexto.novaRequisicao();
		copia.setNome("copia " + usuario);
		copia.confirmarCopia();
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil("copia " + usuario);
		// get(0) expects the copy to exist; an empty result fails the test with an
		// IndexOutOfBoundsException.
		TSecPerfilHBTO papel = registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo).get(0);
		assertEquals("E", papel.getTipo());
		// The session holds the organization code as a String, so the role's code is converted
		// before comparing.
		assertEquals(SessionManager.getCurrentInstance().getUsuario().getCodDominio(), String.valueOf(papel.getCodDominio()));
		assertEquals(usuario, papel.getUsuInclusao());
		// Both lists come back sorted, so equal permission sets compare equal whatever order the
		// DAO returns.
		assertEquals(permissoes(original), permissoes(papel.getIdePerfil()));
	}

	/**
	 * A save through a user-control page fills who and when from the session, the page as
	 * origin and the user's organization as maintainer; a change fills who changed it and when,
	 * keeping the inclusion (an organization's and a role's).
	 */
	@Test
	public void auditoriaEContextoEmCadaGravacao() throws Exception {
		String usuario = criarUsuarioComAcesso("t12aud", LISTAR_ORGANIZACOES, INCLUIR_ORGANIZACOES, ALTERAR_ORGANIZACOES, LISTAR_PAPEIS,
				ALTERAR_PAPEIS);
		tornarAdministradorInstancia(usuario);
		assertEquals("toPortal", login(usuario, usuario));
		AbstractPaginaPadrao organizacoes = abrirDoMenu("tCtrlUsuOrganizacao");
		contexto.novaRequisicao();
		String nome = "Aud " + usuario;
		organizacoes.getPersistencia().preparaParaInclusao();
		campo(organizacoes, "nomDominio").setValor(nome);
		salvar(organizacoes);
		TSecDominioHBTO nova = organizacao(nome);
		assertEquals(usuario, nova.getUsuInclusao());
		assertNotNull(nova.getDtInclusao());
		// The origin recorded is the page's title.
		assertEquals("Organizações", nova.getOrigem());
		assertEquals(SessionManager.getCurrentInstance().getUsuario().getCodDominio(), String.valueOf(nova.getCodDominioMantenedor()));
		// A fresh inclusion has no last-change user yet.
		assertNull(nova.getUsuUltAlteracao());

		contexto.novaRequisicao();
		((PainelDadosListaDetalhe) organizacoes.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		campo(organizacoes, "nomDominio").setValor(nome + " alterada");
		salvar(organizacoes);
		TSecDominioHBTO alterada = organizacao(nome + " alterada");
		assertEquals(usuario, alterada.getUsuUltAlteracao());
		assertNotNull(alterada.getDtUltAlteracao());
		assertEquals(usuario, alterada.getUsuInclusao());
		// Changing the organization keeps its inclusion date, which matches the one read after the
		// insert.
		assertEquals(nova.getDtInclusao(), alterada.getDtInclusao());

		// a role's change on the roles page keeps who included it
		AbstractPaginaPadrao papeis = abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		Long idePerfil = (Long) selecionar(papeis, "nomPerfil", "papel " + usuario).get("idePerfil");
		DAOGenerico<TSecPerfilHBTO, Long> perfis = registry.getDAOGenerico(TSecPerfilHBTO.class, Long.class);
		TSecPerfilHBTO papel = perfis.buscarPorId(idePerfil);
		papel.setUsuInclusao("t12inc");
		perfis.alterar(papel);
		((PainelDadosListaDetalhe) papeis.getPaineis().get("listaDetalhe")).alterarParaModoEdicao();
		campo(papeis, "desPerfil").setValor("alterado por " + usuario);
		salvar(papeis);
		papel = perfis.buscarPorId(idePerfil);
		assertEquals("alterado por " + usuario, papel.getDesPerfil());
		assertEquals(usuario, papel.getUsuUltAlteracao());
		assertEquals("t12inc", papel.getUsuInclusao());
	}

	private AbstractPaginaPadrao abrirDoMenu(String pCodigo) throws Exception {
		// Opening a page always starts a new request first, so callers need not.
		contexto.novaRequisicao();
		return (AbstractPaginaPadrao) contexto.abrirDoMenu(pCodigo);
	}

	private static CampoDetalhe campo(AbstractPaginaPadrao pPagina, String pNome) {
		return pPagina.getDetalhe().getRegistroCorrente().get(pNome);
	}

	/**
	 * A value typed in a field of the detail, with the field's value-change listener.
	 */
	private static void alterar(AbstractPaginaPadrao pPagina, String pNome, Object pValor) {
		CampoDetalhe campo = campo(pPagina, pNome);
		Object antigo = campo.getValor();
		campo.setValor(pValor);
		// The value captured before setValor is passed as the old value, so the listener sees the
		// change from it to pValor.
		campo.acionaListener(antigo, true);
	}

	/**
	 * The save button, in the request's transaction.
	 */
	private static void salvar(AbstractPaginaPadrao pPagina) {
		// The save runs between begin and commit, the same transaction the association tests open
		// by hand.
		TransacaoUtil.begin();
		pPagina.getPersistencia().salvar();
		TransacaoUtil.commit();
	}

	/**
	 * Selects the listed row whose field has the value.
	 * 
	 * @return The row.
	 */
	private Map<String, Object> selecionar(AbstractPaginaPadrao pPagina, String pCampo, Object pValor) {
		for (Map<String, Object> linha : pPagina.getDadosPagina().getDados()) {
			if (pValor.equals(linha.get(pCampo))) {
				// The grid reads the selected row from the "rowPK" request parameter, so it is put
				// there before selecionaRegistro; the row's pk is taken to be a String.
				contexto.getParametros().put("rowPK", (String) linha.get("pk"));
				pPagina.getGrid().selecionaRegistro();
				return linha;
			}
		}
		// No listed row with that value fails the test, naming the value.
		throw new AssertionError(pValor + " não listado");
	}

	private static Servico servico(AbstractPaginaPadrao pPagina, String pNome) {
		for (Servico servico : pPagina.getServicos().getServicos()) {
			if (pNome.equals(servico.getNome())) {
				// A listed but disabled service fails the test with its name as the message.
				assertFalse(pNome, servico.isDesabilitado());
				return servico;
			}
		}
		throw new AssertionError(pNome + " não oferecido");
	}

	private static String nomes(Iterable<Servico> pServicos) {
		List<String> nomes = new ArrayList<String>();
		for (Servico servico : pServicos) {
			nomes.add(servico.getNome());
		}
		return nomes.toString();
	}

	private TSecDominioHBTO organizacao(String pNome) {
		TSecDominioHBTO exemplo = new TSecDominioHBTO();
		exemplo.setNomDominio(pNome);
		List<TSecDominioHBTO> encontradas = registry.getDAOGenerico(TSecDominioHBTO.class, Long.class).buscarPorExemplo(exemplo);
		// Exactly one organization must have the name; the collected messages are shown if not.
		assertEquals(contexto.getTextosMensagens().toString(), 1, encontradas.size());
		return encontradas.get(0);
	}

	private List<Long> permissoes(Long pIdePerfil) {
		TSecPerfilPermissaoHBTO exemplo = new TSecPerfilPermissaoHBTO();
		exemplo.setIdePerfil(pIdePerfil);
		List<Long> permissoes = new ArrayList<Long>();
		for (TSecPerfilPermissaoHBTO permissao : registry.getDAOGenerico(TSecPerfilPermissaoHBTO.class, Long.class)
				.buscarPorExemplo(exemplo)) {
			permissoes.add(permissao.getIdePermissao());
		}
		Collections.sort(permissoes);
		return permissoes;
	}

	private boolean temMensagemGui(String pChave) {
		// The key is translated and HTML-escaped, because the context's message texts are compared
		// in escaped form; accented letters, for example, become entities.
		String texto = StringEscapeUtils.escapeHtml(BundleResolver.traduzBundle(new MensagemBundle("", pChave)));
		for (String mensagem : contexto.getTextosMensagens()) {
			// Matching the end after a space allows any text before the translated message, such
			// as a label.
			if (mensagem.endsWith(" " + texto)) {
				return true;
			}
		}
		// No message ending with the text, or no messages at all, gives false.
		return false;
	}
}
