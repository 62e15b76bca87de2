package br.com.eldavo.framework.gui.presentation.util;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorServicoException;
import br.com.eldavo.framework.gui.integration.proxy.AutorizacaoPaginaProxy;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorPaginaProxy;
import br.com.eldavo.framework.gui.integration.proxy.CarregadorServicoProxy;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaFactory;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.TipoLov;
import br.com.eldavo.framework.gui.to.TipoServico;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Classe utilitária para tratar da Application e cache de objetos da aplicação,
 * cada uma das opção dentro da classe tráz uma breve descrição da sua utilidade.
 */
public class ApplicationManager {
    /**
     * Logger da classe.
     */
    private static Logger logger = Logger.getLogger(ApplicationManager.class, "FRAMEWORK GUI-JSF");

    /**
     * Cache para os servicos gerais.
     */
    private static List<ServicoTO> servicosAdapterCache;

    /**
     * Carrega a lista de campos da página.
     * @param pPaginaTO pagina que terá seus campos carregados
     * @throws CarregadorPaginaException exceção de erro de objeto
     */
    private static void carregaCampos(final PaginaTO pPaginaTO) throws CarregadorPaginaException {
        final CarregadorPaginaProxy carregadorProxy = CarregadorPaginaProxy.getInstance();
        pPaginaTO.setCampos(carregadorProxy.getCamposPagina(pPaginaTO));

        if (pPaginaTO.getCampos() != null && !pPaginaTO.getCampos().isEmpty())
        {
            for (final CampoPaginaTO campoPaginaTO : pPaginaTO.getCampos())
            {
                LovTO lovTO;

                // A LOV already attached to the field is reused, and the proxy is asked only when
                // none is attached.
                lovTO = (campoPaginaTO.getLovTO() == null) ? carregadorProxy.getLov(campoPaginaTO, pPaginaTO) :
                                                             campoPaginaTO.getLovTO();

                if (lovTO != null)
                {
                    // COMBO LOVs are attached with their values loaded now. Other LOV types are
                    // attached only to the field whose code equals its trigger field, and get no
                    // values here.
                    if (TipoLov.COMBO.equals(lovTO.getTipo()))
                    {
                        campoPaginaTO.setLovTO(lovTO);
                        lovTO.setListaValores(carregadorProxy.getValoresLov(lovTO));
                    }
                    else if (campoPaginaTO.getCodigo().equals(campoPaginaTO.getLovCampoGatilho()))
                    {
                        campoPaginaTO.setLovTO(lovTO);
                    }
                }
            }
        }
    }

    /**
     * Carrega a lista de navegações da página.
     * @param pPaginaTO pagina que terá suas navegações carregadas
     * @throws CarregadorPaginaException exceção de erro de objeto
     */
    private static void carregaNavegacoes(final PaginaTO pPaginaTO) throws CarregadorPaginaException {
        final CarregadorPaginaProxy carregadorProxy = CarregadorPaginaProxy.getInstance();
        // A null navigation list is left as is. Otherwise each navigation gets its navInfos
        // loaded.
        pPaginaTO.setNavegacoes(carregadorProxy.getNavegacoesPagina(pPaginaTO));

        if (pPaginaTO.getNavegacoes() != null) {
            for (final NavegacaoPaginaTO navegacaoPaginaTO : pPaginaTO.getNavegacoes()) {
                navegacaoPaginaTO.setNavInfos(carregadorProxy.getInformacoesNavegacaoPagina(navegacaoPaginaTO));
            }
        }
    }

    /**
     * Recupera a instância atual do ApplicationManager.
     * @return instância atual do ApplicationManager
     */
    public static ApplicationManager getCurrentInstance() {
        // One instance per application, kept in the application map under "ApplicationManager".
        // Returns null when no FacesContext or ExternalContext is available.
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();

            logMsg.append("Inicio da recuperação da Application do contexto do JSF");
            logger.debug(logMsg);
        }

        final FacesContext facesContext = FacesContext.getCurrentInstance();
        ApplicationManager applicationManager = null;

        if (facesContext != null) {
            final ExternalContext externalContext = facesContext.getExternalContext();
            if (externalContext != null) {
                final Map<String, Object> applicationMap = externalContext.getApplicationMap();
                applicationManager = (ApplicationManager) applicationMap.get("ApplicationManager");

                if (applicationManager == null) {
                    applicationManager = new ApplicationManager();
                    applicationMap.put("ApplicationManager", applicationManager);
                }
            }
        }
        if (applicationManager == null && logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Problema com o contexto do Faces não foi possível carregar o ApplicationManager.");
            logger.debug(logMsg);
        }
        if (applicationManager != null && logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Fim do processo de recuperação do ApplicationManager");
            logger.debug(logMsg);
        }
        return applicationManager;
    }

    /**
     * Carga da página.
     * @param pPaginaId identificador de página que será carregada.
     * @return pagina carregada.
     * @throws CarregadorPaginaException carregador de exceção da página.
     */
    private static PaginaTO loadPage(String pPaginaId) throws CarregadorPaginaException {
        final CarregadorPaginaProxy carregadorProxy = CarregadorPaginaProxy.getInstance();

        PaginaTO paginaTO;

        // Tenta primeiro recuperar a página completa
        paginaTO = carregadorProxy.getPaginaCompleta(pPaginaId);

        // Without a complete page, it is assembled piece by piece. getPagina must return a page
        // for this id, since carregaCampos dereferences it.
        if (paginaTO == null) {
            paginaTO = carregadorProxy.getPagina(pPaginaId);
            carregaCampos(paginaTO);
            paginaTO.setServicos(carregadorProxy.getServicosPagina(paginaTO));
            paginaTO.setGrupos(carregadorProxy.getGruposPagina(paginaTO));
            carregaNavegacoes(paginaTO);
        }

        // Pages without general services get the non-header ones ("N"). This path calls
        // getCurrentInstance, so it needs an active FacesContext.
        if (paginaTO.getServicosGerais() == null || paginaTO.getServicosGerais().isEmpty()) {
            paginaTO.setServicosGerais(getCurrentInstance().carregarServicosGeraisPagina());
        }

        return paginaTO;
    }

    /**
     * Construtor privado.
     */
    private ApplicationManager() {
        super();
    }

    /**
     * Mapa de páginas que são utilizadas como lov.
     */
    private static HashMap<String, PaginaTO> paginasLov = new HashMap<String, PaginaTO>();

    /**
     * Adiciona página lov ao cache.
     * @param pCodigoPagina pCodigoPagina para ser salva no cache
     * @param pPagina pagina salva no cache com o indicador o código da paginas
     */
    public void adicionarPaginaLovAoCache(String pCodigoPagina, PaginaTO pPagina) {
        // The first page stored under a code stays until it is removed or the LOV cache is
        // cleared, and later adds for that code are ignored.
        synchronized (ApplicationManager.class) {
            if (!paginasLov.containsKey(pCodigoPagina)) {
                paginasLov.put(pCodigoPagina, pPagina);
            }
        }
    }

    /**
     * Carrega os servicos gerais do sistema e armazena no cache.
     * @param pIndHeader se deve buscar os serviços que aparecem no header.
     * @return serviços gerais da aplicação filtrados pelo indicador de header
     */
    private List<ServicoTO> carregarServicosGerais(String pIndHeader) {
        if (logger.isDebugEnabled())
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando carga dos serviços gerais do sistema.");
            logger.debug(logMsg);
        }

        // The cache is static, so it is loaded once for the class loader and kept until
        // limparCachePaginasTO. If loading fails it stays null, the next call retries, and this
        // call returns an empty list.
        if (servicosAdapterCache == null)
        {
            try {
                final CarregadorServicoProxy servicosProxy = CarregadorServicoProxy.getInstance();

                servicosAdapterCache = servicosProxy.carregaServicosGerais();

                // Determina o tipo de cada servico carregado.
                for (ServicoTO servicoPaginaTO : servicosAdapterCache)
                {
                    // Every loaded service is marked GERAL, whatever the proxy set.
                    servicoPaginaTO.setTipo(TipoServico.GERAL);
                }
            } catch (CarregadorServicoException e) {
                final StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante carga dos serviços gerais da aplicação.");
                logger.error(errMsg, e);
            }
        }

        // A new list on each call, but its elements are the cached ServicoTO objects themselves,
        // so changing one changes it for all callers.
        List<ServicoTO> servicosAdapter = new ArrayList<ServicoTO>();
        if (servicosAdapterCache != null) {
            for (ServicoTO sTO : servicosAdapterCache) {
                // A service matches on an exact indHeader. With "N", services whose indHeader is
                // null also count, so they show on pages and never in the header.
                if ((pIndHeader != null && pIndHeader.equals(sTO.getIndHeader())) || ("N".equals(pIndHeader) && sTO.getIndHeader() == null)) {
                    servicosAdapter.add(sTO);
                }
            }
        }

        return servicosAdapter;
    }

    /**
     * Carrega os servicos gerais que aparecem no topo da página do sistema.
     * @return cache de serviços gerais da aplicação que aparecem no topo da página.
     */
    public List<ServicoTO> carregarServicosGeraisHeader() {
        List<ServicoTO> servicosGeraisHeaderAutorizado = new ArrayList<ServicoTO>();
        List<ServicoTO> servicosGeraisHeader = carregarServicosGerais("S");

        if(servicosGeraisHeader != null && !servicosGeraisHeader.isEmpty()) {
            for(ServicoTO sTO : servicosGeraisHeader) {
                // Permission is checked on every call for each service code, and the result is not
                // cached.
                if(AutorizacaoPaginaProxy.getInstance().temPermissao(sTO.getCodigo())) {
                    servicosGeraisHeaderAutorizado.add(sTO);
                }
            }
        }

        return servicosGeraisHeaderAutorizado;
    }

    /**
     * Carrega os servicos gerais da página que não aparecem no topo.
     * @return serviços gerais da aplicação que não aparecem no topo da página.
     */
    public List<ServicoTO> carregarServicosGeraisPagina() {
        return carregarServicosGerais("N");
    }

    /**
     * Recupera uma página com base no identificador da tela.
     * @param pPaginaId - Identificador da página
     * @param pAutorizaPagina Determina se deverá ser realizada autorizacao pela Pagina identificada.
     * @return Página recuperada com base no IDTela
     * @throws CarregadorPaginaException erro durante a carga da página
     */
    public AbstractPagina getPagina(String pPaginaId, final boolean pAutorizaPagina) throws CarregadorPaginaException {
        if (logger.isDebugEnabled())
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Inicio do método de recuperação da Página: " + pPaginaId);
            logger.debug(logMsg);
        }

        PaginaTO requestedPage = loadPage(pPaginaId);

        // Authorization runs only when requested, and its result replaces the loaded page.
        if(pAutorizaPagina && (requestedPage != null)) {
            requestedPage = AutorizacaoPaginaProxy.getInstance().autorizaPaginaTO(requestedPage);
        }

        final AbstractPagina paginaRetorno = PaginaFactory.getPageInstance(requestedPage);
        if (logger.isDebugEnabled())
        {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Página retornada com sucesso: " + pPaginaId);
            logger.debug(logMsg);
        }

        return paginaRetorno;
    }

    /**
     * Limpa o cache de PaginasTO.
     */
    public void limparCachePaginasTO() {
        final ICache cachePagina = CacheFactory.getInstance().recuperaCache("cacheDefinicaoPagina");
        cachePagina.invalidar();
        // Also drops the general-services cache, so it is reloaded on next use.
        servicosAdapterCache = null;
        limparPaginaLovCache();
    }

    /**
     * Permite a limpeza do cache de lov.
     */
    public void limparPaginaLovCache() {
        // Every cached LOV page is dropped at once.
        synchronized (ApplicationManager.class) {
            paginasLov = new HashMap<String, PaginaTO>();
        }
    }

    /**
     * Recuperar página do cache do ApplicationManager.
     * @param pCodigoPagina Código da página para busca no hash.
     * @return PaginaTO recuperada do cache.
     */
    public PaginaTO recuperarPaginaLovDoCache(String pCodigoPagina) {
        // Null when no page is cached under this code.
        synchronized (ApplicationManager.class) {
            return paginasLov.get(pCodigoPagina);
        }
    }

    /**
     * Remover a página da lista de páginas do cache do ApplicationManager.
     * @param pCodigoPagina Código da página para busca no hash.
     */
    public void removerPaginaLovDoCache(final String pCodigoPagina) {
        synchronized (ApplicationManager.class) {
            paginasLov.remove(pCodigoPagina);
        }
    }

}
