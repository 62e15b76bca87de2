package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaFactory;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaLovPopup;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.util.ApplicationManager;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.List;

import javax.faces.context.FacesContext;

/**
 * Classe responsável pela navegação de telas da aplicação
 *
 */
public class NavigationService {

	/** Log para registro das operações efetuadas. */
	private static Logger logger = Logger.getLogger(NavigationService.class, "FRAMEWORK GUI-JSF");
	
	/** Instância única da classe. */
	private static final NavigationService NAVIGATION_SERVICE = new NavigationService();
	
	/**
	 * Método para recuperar a instância única da classe.
	 * @return Instância única da classe.
	 */
	public static NavigationService getInstance() {
		// The instance is created eagerly when the class loads. Every caller shares it, and it
		// keeps no per-request fields: each method reads the session and Faces context anew.
		return NAVIGATION_SERVICE;
	}
	

	/**
	 * Método responsável pela abertura de uma tela como LOV, ou seja,
	 * desenhando a tela em um DIV da tela atualmente aberta.
	 * 
	 * @param pCampoGatilhoLov Campo gatilho responsável pela abertura da LOV.
	 * @param pLovMultiplaSelecao Indica se estamos abrindo uma LOV de múltipla seleção (true).
	 * @param pLovTO LOV a ser aberta.
	 * @param pCamposRegistroOrigem Lista com os campos que a LOV pode utilizar para pesquisar.
	 * @param pPaginaOrigem Pagina que está abrindo LOV (esta tela irá receber o modal da LOV)
	 */
	public void openAsLov(ICampoRenderizado pCampoGatilhoLov, boolean pLovMultiplaSelecao, LovTO pLovTO, List<ICampoRenderizado> pCamposRegistroOrigem, AbstractPagina pPaginaOrigem) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando processo de abertura da tela LOV: ");
			logMsg.append(pLovTO.getTelaCodigo());
			logger.debug(logMsg);
		}

		try {
			// Only CarregadorPaginaException is caught below. It is logged and turned into a user
			// message, so the caller never sees it; other runtime exceptions propagate.
			AbstractPagina pageBean = recuperaPaginaLov(pLovTO.getTelaCodigo());
			
			SessionManager sessionManager = SessionManager.getCurrentInstance();
			// The bean goes into the session under "lovSession" before the browser call is queued.
			// Any reader of that key sees this page.
			sessionManager.setObject("lovSession", pageBean);

			// Height and width are placed inside single-quoted JavaScript literals, so they must
			// not contain a quote character.
			JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "javascript:openLov('indexLov.jsp','" + pLovTO.getAlturaLov() + "','" + pLovTO.getLarguraLov() + "');");

			IPaginaLov paginaLov = (IPaginaLov) pageBean;
			paginaLov.openAsLov(pCampoGatilhoLov, pLovMultiplaSelecao, pLovTO, pCamposRegistroOrigem);
			
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Tela LOV "+ pageBean.getTituloPagina() +" aberta com sucesso.");
				logger.debug(logMsg);
			}
			
		} catch (CarregadorPaginaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar abrir LOV");
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}

	/**
	 * Método responsável pela abertura de uma tela como POPUP, ou seja,
	 * em uma TAG DIV da tela atualmente aberta.
	 * Qualquer página do sistema pode ser aberta como popup.
	 * 
	 * @param pCodigoPaginaPopup Código da página a ser aberta como POPUP.
	 * @param pAltura Altura em pixels para a página ser aberto como POPUP.
	 * @param pLargura Largura em pixels para a página ser aberto como POPUP.
	 */
	public void openAsPopup(String pCodigoPaginaPopup, String pAltura, String pLargura) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando processo de abertura da tela como POPUP: " + pCodigoPaginaPopup);
			logger.debug(logMsg);
		}

		try {
			AbstractPagina pageBean = SessionManager.getCurrentInstance().recuperaNovaPagina(pCodigoPaginaPopup, false);
			// The origin page comes from AbstractPaginaPadrao.getCurrentInstance(). The cast
			// throws ClassCastException if the current page is not an AbstractPaginaPadrao.
			AbstractPaginaPadrao paginaPai = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();

			SessionManager sessionManager = SessionManager.getCurrentInstance();
			sessionManager.setObject("currentPageBeanPopup", pageBean);

			// The popup receives its parent page before the browser is told to open
			// indexPopup.jsp.
			pageBean.openAsPopup(paginaPai);

			JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "javascript:openPopup('indexPopup.jsp','" + pAltura
					+ "','" + pLargura + "');");
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Tela Popup "+ pageBean.getTituloPagina() +" aberta com sucesso.");
				logger.debug(logMsg);
			}
		} catch (CarregadorPaginaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro ao tentar abrir POPUP");
			logger.error(errMsg, e);
			MensagensUtil.addMessagesAplicacaoException(e);
		}
	}

	/**
	 * Método para mudar a página de corrente, define uma nova pagina para compor a tela JSP/XHMTL quando o mesmo for chamado.
	 * 
	 * @param pPagina Nova página corrente.
	 */
	public void openPage(AbstractPagina pPagina) {
		SessionManager sessionManager = SessionManager.getCurrentInstance();
		sessionManager.setPaginaCorrente(pPagina);
	}
	
	/**
	 * Método responsável pela abertura de um página a partir menu.
	 * 
	 * Busca e inicializa uma página na instância do AbstractPagina, 
	 * compõe o BreadCrumbs, 
	 * executa a  verificação da possibilidade de expiração da página,
	 * chama o método para preparar a abertura da página e
	 * faz a navegação para a página correspondente.
	 * 
	 * @param pMenuTreeItem Objeto que representa o item de menu selecionado. 
	 * 
	 * @throws CarregadorPaginaException Exceção de falha do metadata.
	 */
	public void openPage(MenuTreeItem pMenuTreeItem) 
			throws CarregadorPaginaException { 
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("1 Item selecionado da arvore: " + pMenuTreeItem.getText());
			logger.debug(logMsg);
		}

		SessionManager sessionManager = SessionManager.getCurrentInstance();
		// A blank page id, as a grouping folder has, opens nothing and leaves the breadcrumb list
		// unchanged.
		if (!Validator.isBlankOrNull(pMenuTreeItem.getPageId())) {
			// Opening from the menu starts a fresh breadcrumb trail, so the context list is
			// cleared before the new page is loaded.
			sessionManager.clearContextPagesList();
			
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Iniciando processo de abertura da tela "
						+ pMenuTreeItem.getText() + " a partir do menu principal.");
				logger.debug(logMsg);
			}
			
			AbstractPagina newPageBean = sessionManager.recuperaNovaPagina(pMenuTreeItem.getPageId(), true);
			
			// The page is made current in the session before openFromMainMenu runs, so that hook
			// already runs as the current page.
			openPage(newPageBean);
			
			newPageBean.openFromMainMenu();
			
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logger.debug("Tela "+ newPageBean.getTituloPagina() +" aberta a partir do menu principal.");
				logger.debug(logMsg);
			}
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logger.debug("Fim do método de abertura de tela do Menu");
			logger.debug(logMsg);
		}
	}
	
	/**
	 *  Método responsável pela abertura de um página em uma subpágina. 
	 *  Inicialmente navega para a página correspondente através da instância da página de destino 
	 *  e associa um registro de tabela para ser anúncio para a página a ser aberta, 
	 *  e a página de origem para ser retornada nas operações do botão custom (voltar). 
	 *  
	 * @param pPaginaDestino Página de destino.
	 * @param pPaginaOrigem Página de origem.
	 * @param pNavegacacoPaginaTO Objeto TO contendo as informações da página de navegação.
	 */
	public void openSubPage(AbstractPagina pPaginaDestino, AbstractPaginaPadrao pPaginaOrigem, NavegacaoPaginaTO pNavegacacoPaginaTO) {
		// The destination becomes the session's current page before openFromPage receives the
		// navigation data and the origin page.
		openPage(pPaginaDestino);
		pPaginaDestino.openFromPage( pNavegacacoPaginaTO, pPaginaOrigem);
	}
	
	
	/**
	 * Método responsável pela abertura de uma página dependente por nível na navegação.
	 * Por exemplo, consulta de contratos de um funcionário, depois abrir os detalhes dessas operações.
	 * 
	 * Busca e inicializa uma página na instância do AbstractPagina, 
	 * compõe o BreadCrumbs, 
	 * executa a  verificação da possibilidade de expiração da página,
	 * chama o método para preparar a abertura da página e
	 * faz a navegação para a página correspondente.
	 * 
	 * @param pNavegacacoPaginaTO Objeto TO contendo as informações da página de navegação.
	 * 
	 * @throws CarregadorPaginaException Exceção de falha do metadata.
	 */
	public void openSubPage(NavegacaoPaginaTO pNavegacacoPaginaTO) throws CarregadorPaginaException {
		openSubPage(pNavegacacoPaginaTO, true);
	}

	
	/**
	 * Método responsável pela abertura de uma página dependente por nível na navegação.
	 * Por exemplo, consulta de contratos de um funcionário, depois abrir os detalhes dessas operações.
	 * 
	 * Busca e inicializa uma página na instância do AbstractPagina, 
	 * compõe o BreadCrumbs, 
	 * executa a  verificação da possibilidade de expiração da página,
	 * chama o método para preparar a abertura da página e
	 * faz a navegação para a página correspondente.
	 * 
	 * @param pNavegacaoPaginaTO Objeto TO contendo as informações da página de navegação.
	 * @param pAutorizacao Autorização para mostrar apenas as telas que o usuário possui autorização.
	 * 
	 * @throws CarregadorPaginaException Exceção de falha do metadata.
	 */
	public void openSubPage(NavegacaoPaginaTO pNavegacaoPaginaTO, boolean pAutorizacao) 
			throws CarregadorPaginaException { 
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando processo de abertura da subTela "
						+ pNavegacaoPaginaTO.toString() + " a partir da tela.");
			logMsg.append(pNavegacaoPaginaTO.toString());
			logger.debug(logMsg);
		}
		
		SessionManager sessionManager = SessionManager.getCurrentInstance();
		AbstractPagina pageBean = sessionManager.recuperaNovaPagina(pNavegacaoPaginaTO.getSubtelaCodigo(), pAutorizacao);
		// The parent is read before the call below changes the session's current page.
		AbstractPaginaPadrao paginaPai = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
			
		openSubPage(pageBean, paginaPai, pNavegacaoPaginaTO);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Sub Tela "+ pageBean.getTituloPagina() +" aberta com sucesso.");
			logger.debug(logMsg);
		}
	}
	
	/**
	 * Método responsável pela abertura de uma página dependente por nível na navegação.
	 * Por exemplo, consulta de contratos de um funcionário, depois abrir os detalhes dessas operações.
	 * 
	 * Busca e inicializa uma página na instância do AbstractPagina, 
	 * compõe o BreadCrumbs, 
	 * executa a  verificação da possibilidade de expiração da página,
	 * chama o método para preparar a abertura da página e
	 * faz a navegação para a página correspondente.
	 * 
	 * @param pCodigoPagina Nome da página de destino.
	 * 
	 * @throws CarregadorPaginaException Exceção de falha do metadata.
	 */
	public void openSubPage(String pCodigoPagina) throws CarregadorPaginaException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando processo de abertura da subTela "
						+ pCodigoPagina + " a partir da tela.");
			logger.debug(logMsg);
		}
		
		SessionManager sessionManager = SessionManager.getCurrentInstance();
		// Pages opened by code always load with the authorization flag set to true. The navigation
		// TO carries only the subpage code.
		AbstractPagina pageBean = sessionManager.recuperaNovaPagina(pCodigoPagina, true);
		AbstractPaginaPadrao paginaPai = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
		
		NavegacaoPaginaTO navegacaoPagina = new NavegacaoPaginaTO();
		navegacaoPagina.setSubtelaCodigo(pCodigoPagina);
		
		openSubPage(pageBean, paginaPai, navegacaoPagina);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Sub Tela "+ pageBean.getTituloPagina() +" aberta com sucesso.");
			logger.debug(logMsg);
		}
	}
	
	/**
	 * Montar um mecanismo de Recarga de página através do BreadCrumbs, 
	 * ele captura o parâmetro que contém a página solicitada para ser recarregada e 
	 * chama o método de recarga para executar a operação na página selecionada.
	 */
	public void recoverPageContext() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recarga de página pelo BreadCrumbs");
			logger.debug(logMsg);
		}
		
		// The request must carry "indexPage" as a decimal integer. Otherwise Integer.valueOf
		// throws NumberFormatException before any page is touched.
		Integer pageBreadCrumbs = Integer.valueOf(
				(String) FacesContext.getCurrentInstance().getExternalContext().
				getRequestParameterMap().get("indexPage"));
		
		reopenPage(pageBreadCrumbs);
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Fim da Recarga de página pelo BreadCrumbs");
			logger.debug(logMsg);
		}
	}	
	
	/**
	 * Recupera uma página utilizando o metadata.
	 * Carregando a página utilizando o factory e atualizado o hashCache. 
	 * 
	 * @param pTelaCodigo Código da página a ser recuperado.
	 * @return a página recuperada a partir do seu código.
	 * @throws CarregadorPaginaException
	 */
	public AbstractPagina recuperaPaginaLov(String pTelaCodigo) throws CarregadorPaginaException {
		// A cache hit builds the page through PaginaFactory from the cached PaginaTO. A miss loads
		// the page through the session with false passed as the second argument, the position that
		// openSubPage names pAutorizacao.
		PaginaTO paginaTO = ApplicationManager.getCurrentInstance().recuperarPaginaLovDoCache(pTelaCodigo);
		
		AbstractPagina retorno = null;
		if (paginaTO == null) {
			SessionManager sessionManager = SessionManager.getCurrentInstance();
			retorno = sessionManager.recuperaNovaPagina(pTelaCodigo, false);
		} else {
			retorno = PaginaFactory.getPageInstance(paginaTO);
		}
			
		if (retorno != null) {
			// A page that does not implement IPaginaLov is wrapped in PaginaLovPopup, so openAsLov
			// can always cast a non-null result to IPaginaLov.
			if(!(retorno instanceof IPaginaLov)) {
				retorno = new PaginaLovPopup(retorno.getPaginaTO());
			}
			
			// initialize runs after any wrapping, so it is the wrapper that gets initialized.
			retorno.initialize();

			// The page's PaginaTO is stored under its page code, so the next request for the same
			// code takes the factory branch above.
			ApplicationManager.getCurrentInstance().adicionarPaginaLovAoCache(retorno.getCodigoPagina(), retorno.getPaginaTO());
		}
		
		return retorno;
	}
	
	/**
	 * Executa uma recarga da página anterior.
	 */
	public void reopenLastPage(){
		// size() - 2 selects the entry before the last one. With three pages in the context list
		// (indices 0 to 2), it reopens index 1.
		reopenPage(SessionManager.getCurrentInstance().getContextPagesList().size() - 2);
	}
	 
	/**
	 * Executa uma recarga de página, utilizando a index da página.
	 * 
	 * Métodos utilizados nesta operação:
	 * - Recupera página do listPages;
	 * - Inclui página no BreadCrumbs;
	 * - Chama openPagina da abstractPagina.
	 * 
	 * @param pIndexAbstractPagina Pagina solicitada para ser recarregada.
	 */
	public void reopenPage(Integer pIndexAbstractPagina) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recarga de página " + pIndexAbstractPagina);
			logger.debug(logMsg);
		}
		
		SessionManager sessionManager = SessionManager.getCurrentInstance();
		AbstractPagina pageBean = sessionManager.recuperaPaginaContexto(pIndexAbstractPagina);
		
		// A null from recuperaPaginaContexto leaves the current page unchanged. Only the debug log
		// below still runs.
		if (pageBean != null) {
			openPage(pageBean);

			pageBean.reopenPagina();
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Página recarregada " + pIndexAbstractPagina);
			logger.debug(logMsg);
		}
	}
	
	
	/**
	 * Executa uma recarga de página.
	 * 
	 * Métodos utilizados nesta operação:
	 * - Recupera página no sessionMap utilizando o pIdSubPage;
	 * - Chama openPagina da abstractPagina.
	 * 
	 * @param pIdSubPage Id da página solicitada para ser recarregada.
	 * 
	 * @throws CarregadorPaginaException Exceção de falha do metadata.
	 */
	public void reopenPage(String pIdSubPage) 
			throws CarregadorPaginaException { 
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Recarga de página " + pIdSubPage);
			logger.debug(logMsg);
		}
		
		SessionManager sessionManager = SessionManager.getCurrentInstance();
		AbstractPagina pageBean = sessionManager.recuperaPagina(pIdSubPage);
		
		// The page is made current before reopenPagina, as in the index-based overload.
		openPage(pageBean);
		
		pageBean.reopenPagina();
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Página recarregada " + pIdSubPage);
			logger.debug(logMsg);
		}
	}
	
}
