package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.proxy.InicializadorAplicacaoProxy;
import br.com.eldavo.framework.gui.presentation.util.ApplicationManager;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.services.IPreferenciasAplicacaoServices;
import br.com.eldavo.framework.gui.to.NomePreferenciaUsuarioEnum;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;
import br.com.eldavo.framework.gui.to.PreferenciasAplicacao;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.faces.context.FacesContext;

import org.apache.commons.lang.StringUtils;

/**
 * Classe principal que representa o portal que será montado. Basicamente toda
 * está relacionada com a página principal, exceto as telas e popups. Centraliza o menu,
 * cabeçalho e rodapé.
 */
public class Portal {
	private static final Logger logger = Logger.getLogger(Portal.class, "FRAMEWORK GUI-JSF");

	/**
	 * Path do arquivo CSS do Framework
	 */
	private static final String STYLE_SYNGUIJSF = "<link href=\"gui/css/styleDefault.css\" rel=\"stylesheet\" type=\"text/css\" />";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando
	 * qual o nome do arquivo .jspx que sera usado no footer.
	 */
	private static final String PROPERTIE_JSP_FOOTER = "footer.jspfile";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando
	 * qual o nome do arquivo .jspx que sera usado no centro.
	 */
	private static final String PROPERTIE_JSP_CENTER = "center.jspfile";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando
	 * qual o nome do arquivo .jspx que sera usado no menu.
	 */
	private static final String PROPERTIE_JSP_MENU = "menu.jspfile";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando
	 * qual o nome da aplicacao.
	 */
	private static final String PROPERTIE_NOME_APLICACAO = "aplicacao.nome";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando o
	 * path dos arquivos de estilo da aplicacao.
	 */
	private static final String PROPERTIE_ESTILO_APLICACAO = "aplicacao.stylefile";

	/**
	 * Nome da propriedade na configuracao do SynGuiJsf, informando o
	 * path dos arquivos de script da aplicacao.
	 */
	private static final String PROPERTIE_SCRIPTS_APLICACAO = "aplicacao.scripts";

	/**
	 * Armazena os paths para o(s) arquivo(s) de estilo relacionado(s) a
	 * aplicacao, as tags necessarias ja estao encapsulado.
	 */
	private static String styleAplicacao = "";

	/**
	 * Armazena os paths para o(s) arquivo(s) de script relacionado(s) a
	 * aplicacao, as tags necessarias ja estao encapsulado.
	 */
	private static String scriptAplicacao = "";

	/**
	 * Monta as tags de estilo e script da aplicacao, de acordo com a
	 * configuracao do SynGuiJsf.
	 */
	static {
		// Seta os arquivos CSS caso tenham sido informados na configuracao do
		// SynGuiJsf.
		try {
			// Runs once per class load, so the tags are shared by every Portal and every session.
			// A failure here is only logged and leaves the value as "", so the class still loads.
			String strBundle = Config.getInstance().buscarParametro(PROPERTIE_ESTILO_APLICACAO);
			if (!Validator.isBlankOrNull(strBundle)) {
				// Primeiro separa os varios estilos e os itera para montar
				// as tags...
				StringTokenizer token = new StringTokenizer(strBundle, ";");
				// countTokens is read once before the loop, so the loop runs exactly once per
				// token. StringTokenizer skips empty tokens, so "a.css;;b.css" yields two tags,
				// not three. The tags are joined with no separator.
				int cont = token.countTokens();
				StringBuilder estiloPath = new StringBuilder("");
				for (int i = 0; i < cont; i++) {
					String estiloNome = token.nextToken();
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Adicionando Estilo '" + estiloNome + "', para layout da aplica\u00e7\u00e3o.");
						logger.debug(logMsg);
					}
					// The configured path goes verbatim into href. For example, "css/app.css"
					// becomes <link href="css/app.css" rel="stylesheet" type="text/css" />.
					estiloNome = "<link href=\"" + estiloNome + "\" rel=\"stylesheet\" type=\"text/css\" />";
					estiloPath.append(estiloNome);
				}
				styleAplicacao = estiloPath.toString();
			}
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar ler as configura\u00e7\u00e3o procurando arquivos de estilo da aplica\u00e7\u00e3o.");
			logger.error(errMsg, e);
		}

		// Seta os arquivos js caso tenham sido informados na configuracao do
		// SynGuiJsf.
		try {
			// Same parsing as the style block. "a.js;b.js" yields two script tags, and a failure
			// leaves scriptAplicacao as "".
			String strBundle = Config.getInstance().buscarParametro(PROPERTIE_SCRIPTS_APLICACAO);
			if (!Validator.isBlankOrNull(strBundle)) {
				// Primeiro separa os varios scripts e os itera para montar
				// as tags...
				StringTokenizer token = new StringTokenizer(strBundle, ";");
				int cont = token.countTokens();
				StringBuilder scriptPath = new StringBuilder("");
				for (int i = 0; i < cont; i++) {
					String scriptNome = token.nextToken();
					if (logger.isDebugEnabled()) {
						StringBuilder logMsg = new StringBuilder();
						logMsg.append("Adicionando Script '" + scriptNome + "', para  aplica\u00e7\u00e3o.");
						logger.debug(logMsg);
					}
					scriptNome = "<script type=\"text/javascript\" src=\"" + scriptNome + "\" ></script>";
					scriptPath.append(scriptNome);
				}
				scriptAplicacao = scriptPath.toString();
			}
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar ler as configura\u00e7\u00e3o procurando arquivos de script da aplica\u00e7\u00e3o");
			logger.error(errMsg, e);
		}
	}

	/**
	 * There is one Portal per session, stored under the key "portal". It is created lazily on
	 * first access, which also runs carregaConfiguracao.
	 */
	public static Portal getCurrentInstance() {
		Portal portal = (Portal) SessionManager.getObject("portal");
		if (portal == null) {
			portal = new Portal();
			SessionManager.getCurrentInstance().setObject("portal", portal);
		}
		return portal;
	}

	/**
	 * Validacao utilizada para controlar a execução da interface de
	 * inicialização da aplicação.
	 */
	private boolean executaItfInicializador = false;

	/**
	 * Nome da aplicacao atual.
	 */
	private String nomeAplicacao = "";

	/**
	 * Qual o arquivo .jspx será o rodapé da aplicação.
	 */
	private String jspFileFooter = "portal/footer.jspx";

	/**
	 * Qual o arquivo .jspx será o menu principal da aplicação.
	 */
	private String jspFileMenu = "portal/menu.jspx";

	/**
	 * Qual o arquivo .jspx será mostrado como imagem padrão na área central
	 * do portal, ou seja, estando o mesmo fora da área de tela do usuário.
	 */
	private String jspFileCenter = "centerDefault.jspx";

	/**
	 * Objeto rodapé atual da página, possui todas as informações do rodapé.
	 */
	private Footer footer = new Footer();

	/**
	 * Objeto cabeçalho atual da página, abriga as informações de cabeçalho.
	 */
	private HeaderPagina headerPagina = new HeaderPagina();

	/**
	 * Representa o controle menu, organizado de forma arvore.
	 */
	private MenuTree menuTree = new MenuTree();

	/**
	 * Lista de servicos disponíveis no portal.
	 */
	private List<Servico> servicosGerais;

	/**
	 * Construtor padrão.
	 */
	public Portal() {
		// Must run before the debug check below, because nomeAplicacao is only filled in from
		// configuration here.
		carregaConfiguracao();

		// The placeholder footer texts appear only when debug logging is on and the configured
		// name matches this literal exactly.
		if (logger.isDebugEnabled() && "Teste do mecanismo GUI".equals(this.nomeAplicacao)) {
			this.footer.setLeftValue("debug left");
			this.footer.setCenterValue("debug center");
			this.footer.setRightValue("debug right");
		}
		// Changes the JVM-wide default time zone, not just this session's, and repeats on every
		// Portal creation. Keep it in step with getTimeZone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
	}

	/**
	 * Aplica as preferencias do usuario no sistema.
	 */
	public void aplicarPreferencias() {

		// Requires a user with non-null preferences already in session. Only "E" (expand) and "C"
		// (collapse) are acted on, case-insensitively. Any other value leaves the tree as it is.
		String prefEstadoArvore = SessionManager.getCurrentInstance().getUsuario().getPreferencias()
				.getPreferencia(NomePreferenciaUsuarioEnum.ESTADO_INICIAL_ARVORE_MENU);
		if (StringUtils.isNotBlank(prefEstadoArvore)) {
			if ("E".equalsIgnoreCase(prefEstadoArvore)) {
				expandirTudo();
			} else if ("C".equalsIgnoreCase(prefEstadoArvore)) {
				colapsarTudo();
			}
		}

		String prefEstadoMenu = SessionManager.getCurrentInstance().getUsuario().getPreferencias()
				.getPreferencia(NomePreferenciaUsuarioEnum.MANTER_ESTADO_MENU);
		// "A" keeps the menu open and "F" lets it close. Other non-blank values leave the current
		// setting unchanged.
		if (StringUtils.isNotBlank(prefEstadoMenu)) {
			if ("A".equalsIgnoreCase(prefEstadoMenu)) {
				getMenuTree().setManterMenuAberto(true);
			} else if ("F".equalsIgnoreCase(prefEstadoMenu)) {
				getMenuTree().setManterMenuAberto(false);
			}
		}
		String prefTamanhoFonte = SessionManager.getCurrentInstance().getUsuario().getPreferencias()
				.getPreferencia(NomePreferenciaUsuarioEnum.TAMANHO_FONTE);
		if (StringUtils.isNotBlank(prefTamanhoFonte)) {
			// A non-numeric preference value makes Integer.valueOf throw NumberFormatException out
			// of this method.
			getHeaderPagina().setTamanhoFonteAtual(Integer.valueOf(prefTamanhoFonte));
		}

	}

	/**
	 * Faz a recarga dos servicos gerais exibidos no header do portal.
	 */
	public void atualizaHeaderPortal() {
		// Clearing the list makes the next getServicosGerais reload it. setServicosGerais appends,
		// so the reset is needed to avoid duplicates.
		this.servicosGerais = null;
	}

	/**
	 * Atualiza as informações do usuário adicionando uma lista de preferencias ao
	 * usuário oriunda da consulta do DB. Estes dados virão sobre-escrever os
	 * dados pré existentes.
	 */
	public void atualizarSessionPreferenciasUsuario() {
		// Recupera do objeto atual em sessao para add as preferencias do
		// usuario.
		UsuarioTO usuarioTO = SessionManager.getCurrentInstance().getUsuario();
		// The user's preferences are replaced wholesale by what the service returns. A failed
		// lookup yields an empty set of preferences.
		usuarioTO.setPreferencias(new PreferenciasAplicacao(this.carregaPreferenciasUsuario(usuarioTO.getCodigo())));
		// Atualiza sessao...
		SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);
	}

	/**
	 * "setA" os valores defaults das propriedades do portal de acordo com o que
	 * foi definido na configuracao do SynGuiJsf
	 */
	private void carregaConfiguracao() {
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio da cria\u00e7\u00e3o do Portal, lendo os arquivos de configura\u00e7\u00e3o do SynGuiJsf.");
			logger.debug(logMsg);
		}

		/**
		 * Inicializa atributos do portal, informados na configuracao do SynGuiJsf
		 */
		String jspFooterName = Config.getInstance().buscarParametro(PROPERTIE_JSP_FOOTER);
		// Blank or missing configuration values keep the field defaults declared above.
		if (!Validator.isBlankOrNull(jspFooterName)) {
			this.jspFileFooter = jspFooterName;
		}
		String jspCenterName = Config.getInstance().buscarParametro(PROPERTIE_JSP_CENTER);
		if (!Validator.isBlankOrNull(jspCenterName)) {
			this.jspFileCenter = jspCenterName;
		}
		String jspMenuName = Config.getInstance().buscarParametro(PROPERTIE_JSP_MENU);
		if (!Validator.isBlankOrNull(jspMenuName)) {
			this.jspFileMenu = jspMenuName;
		}
		String jspAppName = Config.getInstance().buscarParametro(PROPERTIE_NOME_APLICACAO);
		if (!Validator.isBlankOrNull(jspAppName)) {
			this.nomeAplicacao = jspAppName;
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Portal criado com sucesso.");
			logger.debug(logMsg);
		}
	}

	/**
	 * Carrega as preferencias de usuario no DB.
	 * 
	 * @param pCodUsuario
	 *            - Codigo do usuario a ter as preferencias recuperadas.
	 */
	private Map<String, PreferenciaUsuarioTO> carregaPreferenciasUsuario(String pCodUsuario) {
		// Never returns null. If the service throws AplicacaoException or returns nothing, the
		// result is an empty map.
		Map<String, PreferenciaUsuarioTO> prefsMap = new HashMap<String, PreferenciaUsuarioTO>();
		try {
			Registry reg = new Registry();
			IPreferenciasAplicacaoServices prefServ = (IPreferenciasAplicacaoServices) reg
					.getService(IPreferenciasAplicacaoServices.class);
			List<PreferenciaUsuarioTO> prefs = prefServ.recuperarPreferenciasUsuario(pCodUsuario);
			if (prefs != null && !prefs.isEmpty()) {
				prefsMap = new HashMap<String, PreferenciaUsuarioTO>();
				for (PreferenciaUsuarioTO p : prefs) {
					// Keyed by propriedade. If two entries share a key, the later one in the list
					// wins.
					prefsMap.put(p.getPropriedade(), p);
				}
			}
		} catch (AplicacaoException ae) {
			ae.printStackTrace();
		}
		return prefsMap;
	}

	/**
	 * Faz o colapse de todos os itens do menu.
	 */
	public void colapsarTudo() {
		getMenuTree().collapseAll();
	}

	/**
	 * Faz a expansão completa dos itens do menu.
	 */
	public void expandirTudo() {
		getMenuTree().expandAll();
	}

	/**
	 * Altura do centro do portal, alterada conforme o header esteja maximizado.
	 * 
	 * @return {@link String}
	 */
	public String getAlturaCentro() {
		// A maximized header frees vertical space, so the center grows from 465px to 503px.
		String retorno = "465px";
		if (getHeaderPagina().isMaximizado()) {
			retorno = "503px";
		}

		return retorno;
	}

	/**
	 * Altura padrão das páginas a serem renderizadas, alterada conforme o
	 * header esteja maximizado.
	 */
	public String getAlturaPadraoPagina() {
		// Page height follows the header the same way: 340px normally, 380px when maximized.
		String retorno = "340px";
		if (getHeaderPagina().isMaximizado()) {
			retorno = "380px";
		}

		return retorno;
	}

	public Footer getFooter() {
		return this.footer;
	}

	public HeaderPagina getHeaderPagina() {
		return this.headerPagina;
	}

	/**
	 * @return the jspFileCenter
	 */
	public String getJspFileCenter() {
		return this.jspFileCenter;
	}

	/**
	 * @return the jspFileFooter
	 */
	public String getJspFileFooter() {
		// Every read of this property queues an ajustaAltura() call in the browser. Rendering the
		// footer therefore also triggers the height adjustment.
		JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "ajustaAltura();");
		return this.jspFileFooter;
	}

	public String getJspFileMenu() {
		return this.jspFileMenu;
	}

	/**
	 * @return O nome do arquivo que deve ser renderizado no panel central do
	 *         portal. <br>
	 *         Se informado, o nome do arquivo jspx da página corrente
	 *         ({@link AbstractPagina}). <br>
	 *         Caso não esteja informado, será renderizada a pagina default
	 *         informada na configuração do SynGuiJsf
	 */
	public String getJspPagina() {
		// The application initializer runs at most once per Portal (per session), on the first
		// render of the center panel. The flag is set only after inicializar returns, so if it
		// throws, the next call tries again.
		if (!this.executaItfInicializador) {
			InicializadorAplicacaoProxy.getInstance().inicializar();
			this.executaItfInicializador = true;
		}

		AbstractPagina paginaCorrete = AbstractPagina.getCurrentInstance();
		String retorno = this.getJspFileCenter();
		// Falls back to the configured center page when there is no current page, no PaginaTO, or
		// a blank JSP name.
		if ((paginaCorrete != null) && (paginaCorrete.getPaginaTO() != null)
				&& !Validator.isBlankOrNull(paginaCorrete.getPaginaTO().getNomeJsp())) {
			retorno = paginaCorrete.getPaginaTO().getNomeJsp();
		}

		return retorno;
	}

	/**
	 * @return O nome do arquivo que deve ser renderizado no panel de popup do
	 *         portal. <br>
	 *         Se informado, o nome do arquivo jspx da página de popup corrente
	 *         ({@link AbstractPagina}). <br>
	 *         Caso não esteja informado, será renderizada a pagina default
	 *         informada na configuração do SynGuiJsf
	 */
	public String getJspPaginaPopup() {
		AbstractPagina paginaCorrete = AbstractPagina.getCurrentInstancePopup();
		String retorno = this.getJspFileCenter();
		// The popup also falls back to the center default when no popup page or JSP name is set.
		if ((paginaCorrete != null) && (paginaCorrete.getPaginaTO() != null)
				&& !Validator.isBlankOrNull(paginaCorrete.getPaginaTO().getNomeJsp())) {
			retorno = paginaCorrete.getPaginaTO().getNomeJsp().replaceFirst("^\\.\\./", "");
		}

		return retorno;
	}

	public String getLocale() {
		// The result is the request locale's toString form, e.g. "pt_BR".
		return FacesContext.getCurrentInstance().getExternalContext().getRequestLocale().toString();
	}

	/**
	 * @return the menuTree
	 */
	public MenuTree getMenuTree() {
		return this.menuTree;
	}

	public String getNomeAplicacao() {
		return this.nomeAplicacao;
	}

	/**
	 * @return the quantidadeServicosHeader
	 */
	public int getQuantidadeServicosHeader() {
		// Forces a load first. It returns 0 only if the list is still null afterwards.
		if (this.servicosGerais == null) {
			this.getServicosGerais();
		}
		if (this.servicosGerais != null) {
			return this.servicosGerais.size();
		}
		return 0;
	}

	/**
	 * @return the scriptAplicacao
	 */
	public String getScriptAplicacao() {
		return scriptAplicacao;
	}

	/**
	 * Recupera e trata os servicos gerais do portal, exibidos no header central
	 */
	public List<Servico> getServicosGerais() {
		if (this.servicosGerais == null) {
			// Loads only while the list is null. setServicosGerais adds to an existing list, so
			// this guard prevents double loading.
			this.setServicosGerais(ApplicationManager.getCurrentInstance().carregarServicosGeraisHeader());
		}
		return servicosGerais;
	}

	/**
	 * @return the styleAplicacao
	 */
	public String getStyleAplicacao() {
		return styleAplicacao;
	}

	/**
	 * @return the styleSyngujsf
	 */
	public String getStyleSynGuiJsf() {
		return STYLE_SYNGUIJSF;
	}

	public String getTimeZone() {
		// Must match the zone set as the JVM default in the constructor.
		return "America/Sao_Paulo";
	}

	/**
	 * Recupera se a mensagem inicial de inicialização de um portal deve ou nao ser exibida...
	 */
	public boolean isMensagemPortalVisivel() {
		boolean retorno = true;
		// The start-up message is hidden while the generic popup in session is visible.
		PopupGenerico popup = (PopupGenerico) SessionManager.getObject("popupGenerico");
		if ((popup != null) && popup.isVisivel()) {
			retorno = false;
		}

		// When the message is shown and there are pending faces messages, the browser is scrolled
		// to the top so they are seen.
		if (retorno && FacesContext.getCurrentInstance().getMessages().hasNext()) {
			JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "scrollTop();");
		}
		return retorno;
	}

	/**
	 * @return the renderedSouth
	 */
	public boolean isRenderedSouth() {
		return this.getFooter().isRendered();
	}

	/**
	 * Renderiza o panel do menu ícone "<".
	 */
	public boolean isRenderWest() {
		// The west menu panel is hidden whenever the header is maximized.
		return !this.getHeaderPagina().isMaximizado();
	}

	/**
	 * @param pFooter
	 *            the footer to set
	 */
	public void setFooter(Footer pFooter) {
		this.footer = pFooter;
	}

	public void setHeaderPagina(HeaderPagina pHeaderPagina) {
		this.headerPagina = pHeaderPagina;
	}

	/**
	 * @param pJspFileCenter
	 *            the jspFileCenter to set
	 */
	public void setJspFileCenter(String pJspFileCenter) {
		this.jspFileCenter = pJspFileCenter;
	}

	/**
	 * @param pJspFileFooter
	 *            the jspFileFooter to set
	 */
	public void setJspFileFooter(String pJspFileFooter) {
		this.jspFileFooter = pJspFileFooter;
	}

	public void setJspFileMenu(String pJspFileMenu) {
		this.jspFileMenu = pJspFileMenu;
	}

	/**
	 * @param pMenuTree
	 *            the menuTree to set
	 */
	public void setMenuTree(MenuTree pMenuTree) {
		this.menuTree = pMenuTree;
	}

	public void setNomeAplicacao(String pNomeAplicacao) {
		this.nomeAplicacao = pNomeAplicacao;
	}

	/**
	 * Converte os servicos recebidos em {@link Servico} e os adiciona a lista
	 * de servicos gerais.
	 * 
	 * @param pServicos
	 */
	public void setServicosGerais(List<ServicoTO> pServicos) {
		// Entries are appended, not replacing the current list. Calling this twice without
		// resetting to null duplicates services, and a null argument throws NullPointerException.
		if (this.servicosGerais == null) {
			this.servicosGerais = new ArrayList<Servico>();
		}
		for (ServicoTO sTo : pServicos) {
			this.servicosGerais.add(new Servico(sTo));
		}
	}

	/**
	 * @param pStyleAplicacao
	 *            the styleAplicacao to set
	 */
	public void setStyleAplicacao(String pStyleAplicacao) {
		// Writes the static field, so the change applies to every session's Portal, not just this
		// one.
		styleAplicacao = pStyleAplicacao;
	}
}
