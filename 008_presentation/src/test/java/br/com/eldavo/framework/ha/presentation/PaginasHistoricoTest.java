package br.com.eldavo.framework.ha.presentation;

import static org.easymock.EasyMock.createNiceMock;
import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.replay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaExecucaoEmLote;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.GrupoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.ContextoJsfTeste;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.configuracao.dao.IConfiguracaoDAO;
import br.com.eldavo.framework.ha.configuracao.to.CampoAuditadoTO;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.configuracao.to.TabelaAuditadaTO;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.integration.adapter.LimpezaHistoricoAdapterGerProcImpl;
import br.com.eldavo.framework.ha.presentation.configuracoes.ArvoreTO;
import br.com.eldavo.framework.ha.presentation.managedbean.AtivarHistoricoMB;
import br.com.eldavo.framework.ha.presentation.managedbean.LimparHistoricoMB;
import br.com.eldavo.framework.ha.presentation.managedbean.popup.managedbean.ConfirmaLimpezaHistoricoMB;
import br.com.eldavo.framework.ha.presentation.servlet.HistoricoAlteracoesServlet;
import br.com.eldavo.framework.ha.services.AbstractHistoricoServicesFactory;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.util.Constants;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ddd.Registry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The history pages as the portal opens them (menu, authorization through the seeded role
 * "Histórico" of the user "usuario"), each test in an organization of its own (the session user's
 * organization code), on the shipped schema and history dictionary.
 */
public class PaginasHistoricoTest {

	private ContextoJsfTeste contexto;

	private String organizacao;

	@Before
	public void abrirSessao() {
		contexto = new ContextoJsfTeste();
		// the roles page writes a new role in the organization of the user's context: one of the test's own,
		// which "usuario" administers (its name is then a valid value of the roles page's organization LOV)
		Registry registry = new Registry();
		TSecDominioHBTO org = new TSecDominioHBTO();
		org.setNomDominio("Histórico " + System.nanoTime());
		org.setCodDominioPai(Long.valueOf(2L));
		registry.getDAOGenerico(TSecDominioHBTO.class, Long.class).incluir(org);
		TSecUsuarioDominioHBTO membro = new TSecUsuarioDominioHBTO();
		membro.setCodLogin("usuario");
		membro.setCodDominio(org.getCodDominio());
		membro.setIndAdministrador("S");
		registry.getDAOGenerico(TSecUsuarioDominioHBTO.class, Long.class).incluir(membro);
		organizacao = String.valueOf(org.getCodDominio());
		// "usuario" holds the history pages' permissions in the second organization
		contexto.getSessao().put("SubjectUser", SubjectBuilder.getInstance().buildSubject("usuario", null, null, "2"));
		UsuarioTO usuario = new UsuarioTO();
		usuario.setCodigo("usuario");
		usuario.setNome("Usuário de Consulta");
		usuario.setCodDominio(organizacao);
		contexto.getSessao().put("ususarioSession", usuario);
	}

	@After
	public void fecharContexto() {
		contexto.release();
	}

	/**
	 * Marking the roles' table marks its fields; the mandatory users' table keeps its mark; saving
	 * records the organization's configuration with the marked table and fields, listed in the page's grid.
	 */
	@Test
	public void ativarHistoricoSalvaConfiguracaoDasTabelasMarcadas() throws Exception {
		AtivarHistoricoMB pagina = (AtivarHistoricoMB) abrirDoMenu("tHaAtivarHistorico");
		assertEquals(0, pagina.getDadosPagina().getDados().size());

		contexto.novaRequisicao();
		no(pagina.getModel().getRoot(), "T_SEC_PERFIL").selecionaRegistro();
		ArvoreTO usuarios = no(pagina.getModel().getRoot(), "T_SEC_USUARIO");
		usuarios.selecionaRegistro();
		assertTrue(usuarios.isChecked());
		// cancelling with no configuration saved yet keeps the marks
		pagina.cancelar();
		assertTrue(no(pagina.getModel().getRoot(), "T_SEC_PERFIL").isChecked());
		pagina.salvarConfiguracao();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_sucessoSalvarConfiguracao"));

		// the organization's own configurations (not the default one, which has no organization of its own)
		List<ConfiguracaoTO> configuracoes = new ArrayList<ConfiguracaoTO>();
		for (ConfiguracaoTO configuracao : ((IConfiguracaoDAO) DAOFactory.getDAO(IConfiguracaoDAO.class))
				.buscarConfiguracoesPorOrg(organizacao)) {
			if (!configuracao.ehConfiguracaoPadrao()) {
				configuracoes.add(configuracao);
			}
		}
		assertEquals(1, configuracoes.size());
		Set<String> tabelas = new HashSet<String>();
		Set<String> colunas = new HashSet<String>();
		for (TabelaAuditadaTO tabela : configuracoes.get(0).getTabelasAuditadas()) {
			tabelas.add(tabela.getTabelaNome());
			for (CampoAuditadoTO campo : tabela.getCamposAuditados()) {
				colunas.add(campo.getColunaNome());
			}
		}
		assertTrue(tabelas.toString(), tabelas.contains("T_SEC_PERFIL"));
		assertTrue(colunas.toString(), colunas.contains("DES_PERFIL"));
		boolean listada = false;
		for (Map<String, Object> linha : pagina.getDadosPagina().getDados()) {
			listada |= configuracoes.get(0).getId().equals(linha.get("id"));
		}
		assertTrue(listada);
	}

	/**
	 * A role inserted and changed through the roles page of an organization that audits roles; the
	 * history servlet, as the page's service opens it, shows both with the changed description, and the
	 * history page's sub-page shows the update's changed field with its former content.
	 */
	@Test
	public void historicoDoRegistroMostraAsDiferencas() throws Exception {
		ativarHistoricoDosPapeis();
		String nome = "junit-ha-" + organizacao;
		PaginaListaDetalhe papeis = incluirEAlterarPapel(nome);

		String html = historicoAlteracoes(papeis);
		assertTrue(html, html.contains("Inclusão"));
		assertTrue(html, html.contains("Alteração"));
		assertTrue(html, html.contains("primeira descrição"));
		assertTrue(html, html.contains("segunda descrição"));

		// the history page of the organization; the update's changes in its sub-page
		PaginaListaDetalhe historico = (PaginaListaDetalhe) abrirDoMenu("tHaHistoricoRegistro");
		String alteracao = null;
		for (Map<String, Object> linha : historico.getDadosPagina().getDados()) {
			if ("Alteração via tela".equals(linha.get("funcionalidade"))) {
				alteracao = (String) linha.get("pk");
			}
		}
		contexto.novaRequisicao();
		historico.getDadosPagina().selecionaRegistro(alteracao, true);
		List<Map<String, Object>> diferencas = ((AbstractPaginaPadrao) ((GrupoPagina) historico.getAgrupadorSubTela()
				.getGrupoSelecionado()).getSubPagina()).getDadosPagina().getDados();
		assertEquals(1, diferencas.size());
		assertEquals("Descrição", diferencas.get(0).get("coluna"));
		assertEquals("primeira descrição", diferencas.get(0).get("conteudoOriginal"));
	}

	/**
	 * The history window shows the time of each change to the millisecond (dd/MM/yyyy HH:mm:ss.SSS).
	 */
	@Test
	public void historicoDoRegistroMostraAHoraComMilissegundos() throws Exception {
		ativarHistoricoDosPapeis();
		String nome = "junit-hm-" + organizacao;
		String html = historicoAlteracoes(incluirEAlterarPapel(nome));
		for (HistoricoTO historico : AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(papel(nome).getIdePerfil()))) {
			String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(historico.getDhManutencao());
			assertTrue(data + " " + html, html.contains(data));
		}
	}

	/**
	 * Without a reference date the purge is refused; with tomorrow's date the roles' history of the
	 * organization is removed after the confirmation and the purge is logged; the log page removes the log.
	 */
	@Test
	public void limpezaRemoveOHistoricoAnteriorARegistraEExcluiOLog() throws Exception {
		ativarHistoricoDosPapeis();
		String nome = "junit-hl-" + organizacao;
		incluirEAlterarPapel(nome);
		Long idPapel = papel(nome).getIdePerfil();
		assertEquals(2, historicos(idPapel));

		LimparHistoricoMB pagina = (LimparHistoricoMB) abrirDoMenu("tHaLimparHistorico");
		contexto.novaRequisicao();
		no(pagina.getModel().getRoot(), "T_SEC_PERFIL").selecionaRegistro();
		pagina.confirmarLimpezaHistorico();
		assertTrue(temMensagem("limparHistorico_err_dataRefEmBranco"));
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());

		contexto.novaRequisicao();
		pagina.setDataRefLimpeza(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
		pagina.confirmarLimpezaHistorico();
		assertTrue(PopupGenerico.getCurrentInstance().isVisivel());
		assertEquals("/ha/popup/confirmaLimpezaHistorico.jspx", PopupGenerico.getCurrentInstance().getJspCorrente());
		contexto.novaRequisicao();
		new ConfirmaLimpezaHistoricoMB().confirmaLimpezaHistorico();
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("limparHistorico_msg_limpezaConcluidaSucesso"));
		assertFalse(PopupGenerico.getCurrentInstance().isVisivel());
		assertEquals(0, historicos(idPapel));

		PaginaExecucaoEmLote log = (PaginaExecucaoEmLote) abrirDoMenu("tHaLogLimpeza");
		List<Map<String, Object>> linhas = log.getDadosPagina().getDados();
		assertEquals(1, linhas.size());
		assertEquals("T_SEC_PERFIL", linhas.get(0).get("tabela"));
		contexto.novaRequisicao();
		contexto.getParametros().put("rowPK", (String) linhas.get(0).get("pk"));
		log.getGrid().selecionaRegistro();
		for (Servico servico : log.getServicos().getServicos()) {
			if ("sLimparLog".equals(servico.getNome())) {
				TransacaoUtil.begin();
				servico.executaServico();
				TransacaoUtil.commit();
			}
		}
		assertEquals(0, log.getDadosPagina().getDados().size());
	}

	/**
	 * The purge as a process-manager job: the purge adapter of historico.limpeza.impl's process manager schedules
	 * the request (process pHaLimpezaHistorico), whose job ProcessoLimpezaHistorico removes the roles' history
	 * of the organization and logs the purge.
	 */
	@Test
	public void limpezaComoProcessoDoGerenciador() throws Exception {
		ativarHistoricoDosPapeis();
		String nome = "junit-hp-" + organizacao;
		incluirEAlterarPapel(nome);
		Long idPapel = papel(nome).getIdePerfil();
		assertEquals(2, historicos(idPapel));

		String mensagem = new LimpezaHistoricoAdapterGerProcImpl().limparHistorico(organizacao, "usuario",
				Arrays.asList("T_SEC_PERFIL"), new FormatedTimestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
		assertEquals(Constants.MsgsLimpezaHistorico.GERPROC_SUCESSO.getMensagem(), mensagem);
		long limite = System.currentTimeMillis() + 30000L;
		while (historicos(idPapel) > 0 && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
		assertEquals(0, historicos(idPapel));
		PaginaExecucaoEmLote log = (PaginaExecucaoEmLote) abrirDoMenu("tHaLogLimpeza");
		assertEquals(1, log.getDadosPagina().getDados().size());
	}

	/** The organization audits the roles' names and descriptions. */
	private void ativarHistoricoDosPapeis() throws Exception {
		AtivarHistoricoMB pagina = (AtivarHistoricoMB) abrirDoMenu("tHaAtivarHistorico");
		contexto.novaRequisicao();
		no(pagina.getModel().getRoot(), "T_SEC_PERFIL").selecionaRegistro();
		pagina.salvarConfiguracao();
	}

	/** A role inserted, then its description changed, through the roles page. */
	private PaginaListaDetalhe incluirEAlterarPapel(String pNome) throws Exception {
		PaginaListaDetalhe pagina = (PaginaListaDetalhe) abrirDoMenu("tCtrlUsuPapel");
		contexto.novaRequisicao();
		pagina.getPersistencia().preparaParaInclusao();
		pagina.getDetalhe().getRegistroCorrente().get("nomPerfil").setValor(pNome);
		pagina.getDetalhe().getRegistroCorrente().get("desPerfil").setValor("primeira descrição");
		pagina.getDetalhe().getRegistroCorrente().get("tipo").setValor("E");
		pagina.getDetalhe().getRegistroCorrente().get("codDominio").setValor(Long.valueOf(2L));
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_sucessoInclusao"));

		contexto.novaRequisicao();
		pagina.getDadosPagina().selecionaRegistro(String.valueOf(papel(pNome).getIdePerfil()), true);
		((br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe) pagina.getPaineis()
				.get("listaDetalhe")).alterarParaModoEdicao();
		pagina.getDetalhe().getRegistroCorrente().get("desPerfil").setValor("segunda descrição");
		salvar(pagina);
		assertTrue(contexto.getTextosMensagens().toString(), temMensagem("msg_sucessoAlteracao"));
		return pagina;
	}

	/** The history window of the page's selected record, as HistoricoAlteracoesServlet writes it. */
	private String historicoAlteracoes(AbstractPaginaPadrao pPagina) throws Exception {
		HttpSession sessao = createNiceMock(HttpSession.class);
		expect(sessao.getAttribute("currentPageBean")).andStubReturn(pPagina);
		expect(sessao.getAttribute("ususarioSession")).andStubReturn(contexto.getSessao().get("ususarioSession"));
		HttpServletRequest request = createNiceMock(HttpServletRequest.class);
		expect(request.getSession()).andStubReturn(sessao);
		StringWriter saida = new StringWriter();
		HttpServletResponse response = createNiceMock(HttpServletResponse.class);
		expect(response.getCharacterEncoding()).andStubReturn("UTF-8");
		expect(response.getWriter()).andStubReturn(new PrintWriter(saida));
		replay(sessao, request, response);
		new HistoricoAlteracoesServlet() {
			private static final long serialVersionUID = 1L;

			void abrir(HttpServletRequest pRequest, HttpServletResponse pResponse) {
				doGet(pRequest, pResponse);
			}
		}.abrir(request, response);
		return saida.toString();
	}

	private int historicos(Long pIdPapel) {
		return AbstractHistoricoServicesFactory.getInstance().getService()
				.buscarHistoricoPorRegistro("T_SEC_PERFIL", String.valueOf(pIdPapel)).size();
	}

	private static void salvar(AbstractPaginaPadrao pPagina) {
		TransacaoUtil.begin();
		pPagina.getPersistencia().salvar();
		TransacaoUtil.commit();
	}

	private AbstractPagina abrirDoMenu(String pCodigo) throws Exception {
		return contexto.abrirDoMenu(pCodigo);
	}

	/** The tree node of the table (or field) of the given name. */
	private static ArvoreTO no(Object pRaiz, String pNome) {
		for (DefaultMutableTreeNode no = (DefaultMutableTreeNode) pRaiz; no != null; no = no.getNextNode()) {
			ArvoreTO arvore = (ArvoreTO) no.getUserObject();
			if (pNome.equals(arvore.getNome())) {
				return arvore;
			}
		}
		throw new AssertionError("nó " + pNome);
	}

	private boolean temMensagem(String pChave) {
		String texto = BundleResolver.traduzBundle(pChave);
		for (String mensagem : contexto.getTextosMensagens()) {
			if (mensagem.contains(org.apache.commons.lang.StringEscapeUtils.escapeHtml(texto)) || mensagem.contains(texto)) {
				return true;
			}
		}
		return false;
	}

	private static TSecPerfilHBTO papel(String pNome) {
		TSecPerfilHBTO exemplo = new TSecPerfilHBTO();
		exemplo.setNomPerfil(pNome);
		List<TSecPerfilHBTO> papeis = new Registry().getDAOGenerico(TSecPerfilHBTO.class, Long.class).buscarPorExemplo(exemplo);
		return papeis.isEmpty() ? null : papeis.get(0);
	}
}
