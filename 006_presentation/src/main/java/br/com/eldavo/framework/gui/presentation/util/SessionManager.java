package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.BreadCrumbsPagina;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Classe responsável por controlar o gerenciamento das informações da Session.
 * 
 */
public class SessionManager {
  /** Log para controle de eventos pertinentes ao SessionManager */
  private static Logger logger = Logger.getLogger(SessionManager.class,
      "FRAMEWORK GUI-JSF");

  /**
   * Método que recupera a instância do SessionManager do manager dor objetos
   * válidos na session.
   * 
   * @return SessionManager retorna uma instância do gerenciador de
   *         sessões.
   * 
   */
  public static SessionManager getCurrentInstance() {
    // Lazily creates one SessionManager per HTTP session and stores it under the key
    // "sessionManager". Returns null outside a JSF request, when there is no FacesContext or
    // ExternalContext.
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Inicio da recuperação da Session do contexto do JSF");
      logger.debug(logMsg);
    }

    FacesContext facesContext = FacesContext.getCurrentInstance();
    SessionManager sessionManager = null;
    if (facesContext != null) {
      ExternalContext externalContext = facesContext.getExternalContext();
      if (externalContext != null) {
        Map<String, ?> sessionMap = externalContext.getSessionMap();
        sessionManager = (SessionManager) sessionMap.get("sessionManager");
        // Only the first call in a session creates the instance. Later calls reuse the stored one,
        // so breadcrumb state carries over between requests.
        if (sessionManager == null) {
          sessionManager = new SessionManager();
          // Coloca um novo SessionManager na sessão.
          FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(
              "sessionManager", sessionManager);
        }
      }
    }
    if (sessionManager == null && logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg
          .append("Problema com o contexto do Faces não foi possível carregar o SessionManager.");
      logger.debug(logMsg);
    }
    if (sessionManager != null && logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Fim do processo de recuperação do SessionManager");
      logger.debug(logMsg);
    }
    return sessionManager;
  }

  /**
   * Método para recuperar um objeto da sessão conforme seu IdObject.
   * 
   * @param pIdObject identificador da string a ser recuperada.
   * @return Object retorna o objeto contido no IdObject informado.
   */
  public static Object getObject(String pIdObject) {
    // Null outside a JSF request, and also when the key is absent.
    Object retorno = null;
    if (FacesContext.getCurrentInstance() != null) {

      retorno = FacesContext.getCurrentInstance().getExternalContext()
          .getSessionMap().get(pIdObject);

    }
    return retorno;
  }

  /** Propriedade que controla o lastPages de uma uma seção sendo utilizada. */
  private List<BreadCrumbsPagina> contextPagesList = new ArrayList<BreadCrumbsPagina>();

  /**
   * Construtor padrão da classe SessionManager.
   */
  protected SessionManager() {
    super();
  }

  /**
   * Método para limpar a lista de pagesList.
   */
  public void clearContextPagesList() {
    // Replaces the list instead of clearing it, so a list obtained earlier from
    // getContextPagesList keeps its old entries.
    setContextPagesList(new ArrayList<BreadCrumbsPagina>());
  }

  /**
   * Método para executar o getContextPagesList.
   * 
   * @return contextPagesList retorno do getContextPagesList.
   */
  public List<BreadCrumbsPagina> getContextPagesList() {
    // Returns the live list, not a copy. Changes made by the caller alter the session breadcrumbs.
    return contextPagesList;
  }

  /**
   * Método para recuperar a string de navegação do caminho de páginas.
   * 
   * @return String retorna o título da navegação de páginas.
   */
  public String getTitleContextPagesList() {
    StringBuffer titles = new StringBuffer("");
    List<BreadCrumbsPagina> pages = this.getContextPagesList();
    // Every page except the last one is included. For pages A, B, C the result is "A >> B". With
    // one page or none, nothing is appended.
    for (int cont = 0; pages.size() - 1 > cont; cont++) {
      titles.append(pages.get(cont).getPagina().getIdentificadorRegistro());
      titles.append(" >> ");
    }
    // Drops the trailing four-character separator " >> " left by the loop.
    return (Validator.isBlankOrNull(titles.toString())) ? "" : titles.substring(
        0, titles.length() - 4).toString();
  }

  /**
   * Método para recuperar o usuário da sessão.
   * 
   * @return UsuarioTO retorna o usuário da sessão do portal.
   * 
   */
  public UsuarioTO getUsuario() {
    UsuarioTO usuarioTO = null;
    try {

      // A value of any other type under this key is turned into a SistemaException.
      usuarioTO = (UsuarioTO) getObject("ususarioSession");

    } catch (ClassCastException e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg
          .append("Objeto colocado na session para representar o usuário é do tipo inválido.");
      logger.error(errMsg, e);
      throw new SistemaException(errMsg.toString(), e);
    }
    // With no user in the session, a placeholder is built on every call and is not stored in the
    // session.
    if (usuarioTO == null) {
      usuarioTO = new UsuarioTO();
      usuarioTO.setCodigo("SEM USUÁRIO");
      usuarioTO.setNome("SEM USUÁRIO");
      usuarioTO.setEmail("SEM USUÁRIO");
      usuarioTO.setCodDominio("SEM USUÁRIO");
    }
    return usuarioTO;
  }

  /**
   * Método para verificar se a página está no contexto.
   * 
   * @param pPagina página.
   * @return boolean indicador se a página está no contexto.
   */
  public boolean isPaginaContexto(AbstractPagina pPagina) {
    // Matching uses equals, not identity.
    return recuperarIndicePaginaContexto(pPagina) > -1;
  }

  /**
   * Método para recuperar uma página nova não existente no lastPages.
   * 
   * @param pPaginaId identificador da página.
   * @param pAutorizaPagina indicador se deve autorizar.
   * @return AbstractPagina retorna a página recuperada.
   * @throws CarregadorPaginaException se houver erro com o carregador de
   *           páginas.
   */
  public AbstractPagina recuperaNovaPagina(String pPaginaId,
      boolean pAutorizaPagina) throws CarregadorPaginaException {
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Inicio do processo de carga de uma nova página.");
      logger.debug(logMsg);
    }
    AbstractPagina retorno = ApplicationManager.getCurrentInstance().getPagina(
        pPaginaId, pAutorizaPagina);
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Processo de carga da página executado com sucesso.");
      logger.debug(logMsg);
    }
    return retorno;
  }

  /**
   * Método para recuperar uma página atual.
   * 
   * @param pPaginaId identificador de uma página.
   * @return AbstractPagina retorna um objeto que representa a página atual.
   * @throws CarregadorPaginaException Se houver erro com o carregador de
   *           páginas.
   */
  public AbstractPagina recuperaPagina(String pPaginaId)
      throws CarregadorPaginaException {
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Inicio do processo de recuperação da página: "
          + pPaginaId);
      logger.debug(logMsg);
    }
    AbstractPagina retorno = null;
    // Scans from the first entry and compares codes case-sensitively, so the first match wins.
    for (BreadCrumbsPagina pageBean : contextPagesList) {
      if (pageBean.getPagina().getCodigoPagina().equals(pPaginaId)) {
        retorno = pageBean.getPagina();
        break;
      }
    }
    if (retorno == null) {
      // Pages not yet in the breadcrumbs are loaded with authorization enabled.
      retorno = recuperaNovaPagina(pPaginaId, true);
    }
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Fim do processo de recuperação da página." + pPaginaId);
      logger.debug(logMsg);
    }
    return retorno;
  }

  /**
   * Método para recuperar página anterior.
   * 
   * @param pPagina página da quel se precisa recuperar.
   * @return AbstractPagina retorn a página anterior.
   */
  public AbstractPagina recuperaPaginaAnterior(AbstractPagina pPagina) {
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Localiznado parentPageBean para a página: ("
          + pPagina.getCodigoPagina() + ")");
      logger.debug(logMsg);
    }
    AbstractPagina parentPage = null;
    int indexCurrentPage = recuperarIndicePaginaContexto(pPagina);
    // Zero means the page is the first entry and -1 means it is not in the list; both yield null.
    if (indexCurrentPage <= 0) {
      if (logger.isDebugEnabled()) {
        StringBuilder logMsg = new StringBuilder();
        logMsg
            .append("ocorreu um IndexOutOfBoundsException para buscar o parentPageBean da página ("
                + pPagina.getCodigoPagina() + ")");
        logger.debug(logMsg);
      }
      // Caso não possua uma página anterior significa que estamos voltando para
      // a página inicial.
    } else {
      parentPage = contextPagesList.get(indexCurrentPage - 1).getPagina();
    }
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("ParentPageBean para a página: ("
          + pPagina.getCodigoPagina() + ") localizada.");
      logger.debug(logMsg);
    }
    return parentPage;
  }

  /**
   * Método para recuperar a página de contexto.
   * 
   * @param pPaginaContexto página atual
   * @return AbstractPagina recupera a página de contexto.
   */
  public AbstractPagina recuperaPaginaContexto(AbstractPagina pPaginaContexto) {
    int indicePagina = recuperarIndicePaginaContexto(pPaginaContexto);
    AbstractPagina retorno = null;

    // Null when the page is first in the list or absent from it.
    if (indicePagina <= 0) {
      if (logger.isDebugEnabled()) {
        StringBuilder logMsg = new StringBuilder();
        logMsg
            .append("ocorreu um IndexOutOfBoundsException para buscar o parentPageBean da página ("
                + pPaginaContexto.getCodigoPagina() + ")");
        logger.debug(logMsg);
      }
      // Caso não possua uma página anterior significa que estamos voltando para
      // a página inicial.
    } else {
      retorno = recuperaPaginaContexto(indicePagina - 1);
    }

    return retorno;
  }

  /**
   * Método para recuperar a página contexto.
   * 
   * @param pPaginaIndex índice da página atual
   * @return AbstractPagina
   */
  public AbstractPagina recuperaPaginaContexto(Integer pPaginaIndex) {
    AbstractPagina retorno = null;
    // An index outside the list yields null. A null Integer throws NullPointerException when
    // unboxed.
    if (contextPagesList.size() > pPaginaIndex && pPaginaIndex > -1) {
      retorno = contextPagesList.get(pPaginaIndex).getPagina();
    }
    return retorno;

  }

  /**
   * Método para recuperar a página contexto.
   * 
   * @param pCodigoPagina identificador da página atual.
   * @return AbstractPagina
   */
  public AbstractPagina recuperaPaginaContexto(String pCodigoPagina) {
    AbstractPagina retorno = null;
    if (contextPagesList != null) {
      // Scans backwards, so the most recently added page with this code wins. Codes are compared
      // ignoring case, and a null code throws NullPointerException.
      for (int contPaginas = contextPagesList.size() - 1; contPaginas >= 0; contPaginas--) {
        AbstractPagina pagina = contextPagesList.get(contPaginas).getPagina();
        if (pCodigoPagina.equalsIgnoreCase(pagina.getCodigoPagina())) {
          retorno = pagina;
          break;
        }
      }
    }
    return retorno;
  }

  /**
   * Método para recuperar um índice correspondente à uma página do contexto.
   * 
   * @param pPagina itvalor referente a página.
   * @return int retorna a página do contexto.
   */
  protected int recuperarIndicePaginaContexto(AbstractPagina pPagina) {
    // Returns -1 when the page is not in the list.
    int indexCurrentPage = -1;
    for (int i = 0; i < contextPagesList.size(); i++) {
      BreadCrumbsPagina breadCrumb = contextPagesList.get(i);
      if (breadCrumb.getPagina().equals(pPagina)) {
        indexCurrentPage = i;
        break;
      }
    }
    return indexCurrentPage;
  }

  /**
   * Método para executar o setContextPagesList.
   * 
   * @param pContextPagesList contextPagesList a ser atribuida.
   */
  public void setContextPagesList(List<BreadCrumbsPagina> pContextPagesList) {
    // Stores the given reference as is. Only recuperaPaginaContexto(String) tolerates a null list.
    this.contextPagesList = pContextPagesList;
  }

  /**
   * Método para colocar um objeto na sessão.
   * 
   * @param pIdObject identificador do objeto.
   * @param pObject objeto.
   */
  public void setObject(String pIdObject, Object pObject) {
    // Needs an active FacesContext; there is no null check here.
    FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(
        pIdObject, pObject);
  }

  /**
   * Método para colocar um página na sessão.
   * 
   * @param pPagina página.
   */
  public void setPaginaCorrente(AbstractPagina pPagina) {
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Inicio do método que coloca página na Session: "
          + pPagina.getCodigoPagina());
      logger.debug(logMsg);
    }
    FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
        .remove("currentPageBean");
    FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
        .put("currentPageBean", pPagina);
    int indexPageBean = -1;
    // Compares by identity and has no break, so the last entry holding this very instance decides.
    // getPosicao is used as a list index, which holds while positions match indexes: appending
    // sets the position to the current size, and truncation removes only later entries.
    for (BreadCrumbsPagina breadCrumbs : contextPagesList) {
      if (breadCrumbs.getPagina() == pPagina) {
        indexPageBean = breadCrumbs.getPosicao();
      }
    }
    // Revisiting a page already in the breadcrumbs cuts everything after it. For example, with A,
    // B, C, D and B revisited, C and D are removed.
    if (indexPageBean >= 0) {
      // Remove as páginas posteriores percorrendo a própria lista, sem usar
      // subList.
      while (contextPagesList.size() > indexPageBean + 1) {
        contextPagesList.remove(indexPageBean + 1);
      }
    } else {
      // A new page is appended with its position equal to its index.
      BreadCrumbsPagina breadCrumbsPagina = new BreadCrumbsPagina();
      breadCrumbsPagina.setPosicao(contextPagesList.size());
      breadCrumbsPagina.setPagina(pPagina);
      contextPagesList.add(breadCrumbsPagina);
    }
    if (logger.isDebugEnabled()) {
      StringBuilder logMsg = new StringBuilder();
      logMsg.append("Pagia: " + pPagina.getCodigoPagina()
          + " colocada na Session.");
      logger.debug(logMsg);
    }
  }
}
