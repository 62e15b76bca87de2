package br.com.eldavo.framework.gui.presentation.util;

import static org.easymock.EasyMock.expect;
import static org.easymock.EasyMock.niceMock;
import static org.easymock.EasyMock.replay;

import br.com.cit.caf.security.auth.login.SubjectBuilder;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.TipoItemMenu;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;
import br.com.eldavo.framework.gui.to.PreferenciasAplicacao;
import br.com.eldavo.framework.gui.to.UsuarioTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.servlet.http.HttpServletRequest;

/**
 * Contexto JSF de teste, corrente na thread enquanto aberto: aplicação, sessão, requisição e
 * parâmetros da requisição (só de leitura para o código, como no JSF) em mapas, mensagens numa lista. Cada {@link #novaRequisicao()} mantém a sessão e
 * começa uma requisição vazia, como o navegador faz a cada clique.
 */
public class ContextoJsfTeste extends FacesContext {

	private final Map<String, Object> aplicacao = new HashMap<String, Object>();
	private final Map<String, Object> sessao = new HashMap<String, Object>();
	private final Map<String, Object> requisicao = new HashMap<String, Object>();
	private final Map<String, String> parametros = new HashMap<String, String>();
	private final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
	private final ExternalContext externo;

	/**
	 * Abre o contexto e o torna o corrente.
	 */
	public ContextoJsfTeste() {
		HttpServletRequest request = niceMock(HttpServletRequest.class);
		replay(request);
		externo = niceMock(ExternalContext.class);
		expect(externo.getApplicationMap()).andStubReturn(aplicacao);
		expect(externo.getSessionMap()).andStubReturn(sessao);
		expect(externo.getRequestMap()).andStubReturn(requisicao);
		// Read-only to the code, as JSF makes it; the test fills it through getParametros.
		expect(externo.getRequestParameterMap()).andStubReturn(Collections.unmodifiableMap(parametros));
		expect(externo.getRequest()).andStubReturn(request);
		expect(externo.getRequestLocale()).andStubReturn(new Locale("pt", "BR"));
		replay(externo);
		setCurrentInstance(this);
	}

	/**
	 * Põe na sessão o administrador semeado conectado à organização 1 (o Subject das suas permissões),
	 * sob o código de usuário informado (suas pesquisas e leiautes salvos), como o login faz.
	 */
	public void conectarAdministrador(String pCodigo) {
		sessao.put("SubjectUser", SubjectBuilder.getInstance().buildSubject("admin", null, null, "1"));
		UsuarioTO usuario = new UsuarioTO();
		usuario.setCodigo(pCodigo);
		usuario.setNome("Administrador");
		usuario.setCodDominio("1");
		// no preferences saved, as the login leaves them for such a user
		usuario.setPreferencias(new PreferenciasAplicacao(new HashMap<String, PreferenciaUsuarioTO>()));
		sessao.put("ususarioSession", usuario);
	}

	/**
	 * Abre a página do código informado como o menu a abre.
	 *
	 * @return a página corrente
	 */
	public AbstractPagina abrirDoMenu(String pCodigo) throws Exception {
		MenuTreeItem item = new MenuTreeItem(null, TipoItemMenu.TELA);
		item.setPageId(pCodigo);
		NavigationService.getInstance().openPage(item);
		return AbstractPagina.getCurrentInstance();
	}

	/**
	 * A próxima requisição da mesma sessão.
	 */
	public void novaRequisicao() {
		requisicao.clear();
		parametros.clear();
		mensagens.clear();
	}

	public Map<String, Object> getSessao() {
		return sessao;
	}

	public Map<String, String> getParametros() {
		return parametros;
	}

	/**
	 * @return O texto de cada mensagem da requisição.
	 */
	public List<String> getTextosMensagens() {
		List<String> textos = new ArrayList<String>();
		for (FacesMessage mensagem : mensagens) {
			textos.add(mensagem.getSummary());
		}
		return textos;
	}

	@Override
	public void addMessage(String pClientId, FacesMessage pMensagem) {
		mensagens.add(pMensagem);
	}

	@Override
	public Iterator<FacesMessage> getMessages() {
		return new ArrayList<FacesMessage>(mensagens).iterator();
	}

	@Override
	public Iterator<FacesMessage> getMessages(String pClientId) {
		return pClientId == null ? getMessages() : new ArrayList<FacesMessage>().iterator();
	}

	@Override
	public Iterator<String> getClientIdsWithMessages() {
		return new ArrayList<String>().iterator();
	}

	@Override
	public ExternalContext getExternalContext() {
		return externo;
	}

	/**
	 * Fecha o contexto: deixa de ser o corrente.
	 */
	@Override
	public void release() {
		setCurrentInstance(null);
	}

	@Override
	public Application getApplication() {
		return null;
	}

	@Override
	public Severity getMaximumSeverity() {
		return null;
	}

	@Override
	public RenderKit getRenderKit() {
		return null;
	}

	@Override
	public boolean getRenderResponse() {
		return false;
	}

	@Override
	public boolean getResponseComplete() {
		return false;
	}

	@Override
	public ResponseStream getResponseStream() {
		return null;
	}

	@Override
	public void setResponseStream(ResponseStream pResponseStream) {
	}

	@Override
	public ResponseWriter getResponseWriter() {
		return null;
	}

	@Override
	public void setResponseWriter(ResponseWriter pResponseWriter) {
	}

	@Override
	public UIViewRoot getViewRoot() {
		return null;
	}

	@Override
	public void setViewRoot(UIViewRoot pViewRoot) {
	}

	@Override
	public void renderResponse() {
	}

	@Override
	public void responseComplete() {
	}
}
