/*
 * Drives a page's search area: it builds filter conditions from the way the page was opened (menu,
 * sub page, popup or list of values), loads the saved searches the session user may see, runs the
 * query through ConsultaProxy with a row limit and loads the rows into the page data. The
 * constructor fixes the setup order: default conditions first, then parent references derived from
 * them, then saved searches, the current search, the stored default search and finally the two
 * select lists. Saved searches are held twice, as Where objects in wheres and as select items in
 * lstWheres whose value is "name|user", and the methods that save, remove, rename or switch
 * searches update both. Persistence goes through GerenciadorWhereProxy, and proxy failures are
 * logged and shown as MensagensUtil messages instead of being thrown.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.integration.exception.GerenciadorWhereException;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.integration.proxy.GerenciadorWhereProxy;
import br.com.eldavo.framework.gui.presentation.expressao.ExpressaoFiltroManager;
import br.com.eldavo.framework.gui.presentation.listener.Action;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridMultiplaSelecao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.gui.util.CampoUtil;
import br.com.eldavo.framework.gui.util.CountRegistrosConsultaUtil;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;

/**
 * Search controller tied to one page; alteraCondicaoPadrao, isHierarquico and processaDadosGrid
 * are hooks that here do nothing, return false or return their input unchanged.
 */
public class Pesquisa extends Action implements IPesquisa {

    private static Logger logger = Logger.getLogger(Pesquisa.class, "FRAMEWORK GUI-JSF");

    /**
     * Select items for the searchable fields, sorted by label; filled only by loadLstCampos during
     * construction.
     */
    private List<SelectItem> lstCampos;

    /**
     * Select items for saved searches, value "name|user" and label the name, with "(Padrão) " in
     * front of the stored default; rebuilt by loadLstWheres and patched in place by the save,
     * remove and relabel methods.
     */
    private List<SelectItem> lstWheres;

    /**
     * Row limit per search; acionaPesquisa puts back 200 when it is null and asks the backend for
     * one row more than this to see whether the limit was passed.
     */
    private Integer numeroRegistros = 200;

    /**
     * Every Where built by criaWhere is appended here; carregaWheresUsuario replaces the whole
     * list.
     */
    private List<Where> wheres = new ArrayList<Where>();

    /**
     * Current search; most public methods dereference it, so it must be set before they are
     * called.
     */
    private Where where;

    private boolean blnPeristencia = true;

    private boolean blnBtnPesquisa = true;

    /**
     * Conditions forced by the opening context; filled in the constructor before anything else,
     * because populaReferenciaPai, carregaWheresUsuario and verificaPesquisaAberta all read it.
     */
    private List<CondicaoWherePaginaTO> condicoesDefault = new ArrayList<CondicaoWherePaginaTO>();

    private final AbstractPaginaPadrao pagina;

    private ModoAberturaPagina modoAberturaPagina;

    /**
     * Starts as the translated "no search" label, which isTextoContextoPesquisaVisivel treats as
     * the sign that no search context text is needed.
     */
    private String descricao = BundleResolver.traduzBundle("lbl_semPesquisa");

    /**
     * Id of the stored default search for this user and page, or 0 when there is none; compared
     * against where ids to label the default and to decide whether definirWhereDefault has
     * anything to do.
     */
    private Long codigoWhereDefault = Long.valueOf(0);

    /**
     * Sets only the page; modoAberturaPagina, where and the select lists stay null, so callers of
     * this constructor must assign them before using the search methods.
     */
    Pesquisa(final AbstractPaginaPadrao pPagina) {
        pagina = pPagina;
    }

    public Pesquisa(final AbstractPaginaPadrao pPagina, final ModoAberturaPagina pModoAberturaPagina) {
        this(pPagina, pModoAberturaPagina, null, null, null);
    }

    /**
     * Builds the search state in a fixed order, because each step reads what the previous one
     * produced.
     */
    public Pesquisa(final AbstractPaginaPadrao pPagina, final ModoAberturaPagina pModoAberturaPagina,
            final AbstractPaginaPadrao pPaginaOrigem, final ICampoRenderizado pCampoOrgiem,
            final NavegacaoPaginaTO pNavegacaoPaginaTO) {

        pagina = pPagina;
        modoAberturaPagina = pModoAberturaPagina;

        // Must come first: populaReferenciaPai and the saved-search filtering below both read
        // condicoesDefault.
        carregaCondicoesDefault(pModoAberturaPagina, pPaginaOrigem, pCampoOrgiem, pNavegacaoPaginaTO);

        // Copies fixed equality defaults into the page's parent references, which
        // criaCondicoesNavegacaoPaginaTO reads below.
        populaReferenciaPai();

        // Replaces wheres with the saved searches the user may see; the initial search created
        // next is appended after them.
        carregaWheresUsuario();

        WherePaginaTO wherePaginaTO = new WherePaginaTO();
        // For navigation that is not a sub list, only parent references containing "_gksd" become
        // editable conditions of the initial unnamed search.
        if ((pNavegacaoPaginaTO != null) && "N".equals(pNavegacaoPaginaTO.getIndSublista())) {
            List<CondicaoWherePaginaTO> condicoes = criaCondicoesNavegacaoPaginaTO(pNavegacaoPaginaTO, false);
            wherePaginaTO.setCondicoes(condicoes);
        }
        where = criaWhere(wherePaginaTO);

        // Only menu opening makes the stored default the current search; the other modes still
        // read its id so the list can mark it.
        if (ModoAberturaPagina.MENU.equals(pModoAberturaPagina)) {
            carregarWhereDefault(true);
        } else {
            carregarWhereDefault(false);
        }
        // Lists are built last so loadLstWheres sees the final wheres and default id.
        loadLstCampos();
        loadLstWheres();
        // Toggles the search area when a default condition is both required and visible.
        verificaPesquisaAberta();

    }

    /**
     * Runs the current search: checks required conditions, lets a subclass adjust them, marks the
     * search as edited or swaps in the unnamed search, queries with the row limit, trims and warns
     * on overflow, loads rows into the page data, notifies listeners and hides the search area
     * when rows arrived. A ConsultaException is logged and shown as a message; nothing is thrown
     * to the caller.
     */
    protected void acionaPesquisa() {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Executando pesquisa");
            logger.debug(logMsg);
        }

        if (numeroRegistros == null) {
            numeroRegistros = Integer.valueOf(200);
        }

        // When any required visible condition is empty, the query is skipped and only the error
        // messages from validaCondicao remain.
        boolean condicaoValida = validaCondicao();

        if (condicaoValida) {
            alteraCondicaoPadrao();
            List<CondicaoWherePaginaTO> listCondicaoWherePaginaTO = where.getCondicoesConsulta();

            // A search with no visible conditions, unless it already is the unnamed "## no search
            // ##" entry, is replaced by that unnamed entry from wheres, and its conditions become
            // the ones queried; refazListaWhere first removes or relabels any not-saved marker.
            if (((where.getCondicoesVisiveis() == null) || (where.getCondicoesVisiveis().size() == 0))
                    && !("## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##").equals(where.getNome())) {

                refazListaWhere("## " + BundleResolver.traduzBundle("lbl_naoSalva") + " ##");
                for (int i = 0; i < wheres.size(); i++) {
                    if (wheres.get(i).getNome().equals(
                            "## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##")) {
                        where = wheres.get(i);
                        listCondicaoWherePaginaTO = where.getCondicoesConsulta();
                        break;
                    }
                }
            }
            else {
                // Otherwise, if the conditions differ from the snapshot taken when the search was
                // loaded or saved, its list entry is relabelled as not saved.
                trataAlteracaoWhere();
            }

            ConsultaProxy consultaProxy = ConsultaProxy.getInstance(pagina.getPaginaTO());
            List<Map<String, Object>> dadosConsulta = null;

            try {
                // Set only for pages not opened as sub pages; the hierarchical branch below then
                // loads an empty grid instead of the trimmed rows.
                boolean exedeuMaxRegistros = false;

                boolean realizarCountRegistros = false;
                realizarCountRegistros = CountRegistrosConsultaUtil.isAtivo();

                // String values are turned into typed values per field type in the condition
                // objects themselves; In and NotIn keep their string value.
                converteCondicoes(listCondicaoWherePaginaTO);

                // one extra record is requested to detect that the limit was exceeded
                dadosConsulta =
                        consultaProxy.executaConsulta(getPagina().getPaginaTO().getNomeMapa(),
                                listCondicaoWherePaginaTO, getNumeroRegistros().intValue() + 1, getPagina()
                                        .getDadosPagina().getCamposDeOrdenacao());


                // Example: with a limit of 200 the backend is asked for 201 rows; if 201 come
                // back, the row at index 200 is removed, leaving exactly 200, and the overflow
                // warning follows. With a limit of 0 no trimming or warning happens.
                if ((dadosConsulta != null) && (getNumeroRegistros().intValue() > 0)
                        && (dadosConsulta.size() > getNumeroRegistros().intValue())) {
                    dadosConsulta.remove(getNumeroRegistros().intValue());

                    // A sub page is trimmed silently; only other pages get the overflow warning.
                    if (!pagina.isOpenedAsSubPage()) {
                        exedeuMaxRegistros = true;

                        if (realizarCountRegistros) {
                            Integer qtdeMaxima =
                                    consultaProxy.contaRegistrosConsulta(getPagina().getPaginaTO().getNomeMapa(),
                                            listCondicaoWherePaginaTO, getPagina().getDadosPagina()
                                                    .getCamposDeOrdenacao());
                            // A null count is reported as 0 in the warning.
                            if (qtdeMaxima == null) {
                                qtdeMaxima = Integer.valueOf(0);
                            }

                            MensagensUtil.addMessage(BundleResolver
                                    .traduzBundle(new MensagemBundle(
                                            "A pesquisa encontrou {0} registros excedendo "
                                                    + "o m\u00e1ximo de {1}, por favor melhore seus crit\u00e9rios de filtro!",
                                            "msg_pesquisaExcedeuRegistros", String
                                                    .valueOf(qtdeMaxima), false, String.valueOf(getNumeroRegistros()),
                                            false)), MensagensUtil.MessageSeverity.Warning);
                        } else {
                            MensagensUtil
                                    .addMessage(
                                            BundleResolver
                                                    .traduzBundle(new MensagemBundle(
                                                            "A pesquisa excedeu {0} registros, por favor melhore "
                                                                    + "seus crit\u00e9rios de filtro!",
                                                            "msg_pesquisaExcedeuRegistrosSemCount", String
                                                                    .valueOf(getNumeroRegistros()), false)),
                                            MensagensUtil.MessageSeverity.Warning);
                        }
                    }
                }
                // An empty or null result clears the selected record and warns with the page
                // title.
                if ((dadosConsulta == null) || dadosConsulta.isEmpty()) {
                    pagina.getDadosPagina().limpaRegistroSelecionado();
                    MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
                            "{0} N\u00e3o foram encontrados registros para pesquisa atualizada!",
                            "msg_pesquisaSemRegistros", pagina.getTituloPagina(), false)),
                            MensagensUtil.MessageSeverity.Warning);
                }
                // Only a subclass that returns true from isHierarquico reaches this branch; with
                // custom conditions, an overflow or empty result loads an empty grid and otherwise
                // the rows pass through processaDadosGrid first.
                if (isHierarquico() && existemCondicoesConsultaCustomizadas()) {
                    if (exedeuMaxRegistros || (dadosConsulta == null) || dadosConsulta.isEmpty()) {
                        dadosConsulta = Collections.emptyList();
                        pagina.getDadosPagina().carregaDados(dadosConsulta);
                    } else {
                        pagina.getDadosPagina().carregaDados(processaDadosGrid(dadosConsulta),
                                Boolean.valueOf(false), Boolean.valueOf(true));
                    }
                } else {
                    pagina.getDadosPagina().carregaDados(dadosConsulta);
                }
                // The description shown as search context follows the search that was just run.
                setDescricao(getWhere().getDescricao());
                // Listeners are told after the rows are loaded, so they see the new data.
                notifyListeners(ActionCommand.Pesquisa_executaPesquisa);
                // The search area is hidden only when rows arrived and the functionality panel
                // currently shows it.
                if ((pagina.getPaineis() != null) && (dadosConsulta != null) && !dadosConsulta.isEmpty()) {

                    if (((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades") != null)
                            && (this != null)) {
                        if (((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades"))
                                .isPesquisaVisivel()) {
                            fecharAreaPesquisa();
                        }

                    }
                }
            } catch (ConsultaException e) {
                // The query failure is logged with its cause and shown to the user; the page data
                // keeps whatever it held before.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu exception ao acionar o Proxy para ");
                errMsg.append("execucao da pesquisa: " + e.getMessage());

                logger.error(errMsg, e);
                MensagensUtil.addMessagesAplicacaoException(e);
            }
        }

    }

    /**
     * Hook run after validation and before the conditions are read for the query; empty here.
     */
    protected void alteraCondicaoPadrao() {
    }

    /**
     * Fills condicoesDefault for the opening mode: sub page mode adds conditions from navigation
     * references and the navigation filter expression, list-of-values mode adds Like conditions
     * and LOV filter expressions, and then the page's configured ICondicaoPagina class, created by
     * reflection, adds its general conditions plus those for the mode. A failure to create that
     * class is wrapped in InfraEstruturaException and aborts construction.
     */
    private void carregaCondicoesDefault(final ModoAberturaPagina pModoAberturaPagina,
            final AbstractPaginaPadrao pPaginaOrigem, final ICampoRenderizado pCampoOrgiem,
            final NavegacaoPaginaTO pNavegacaoPaginaTO) {

        if (ModoAberturaPagina.SUBPAGINA.equals(pModoAberturaPagina)) {
            carregaCondicoesDefaultSubPagina(pNavegacaoPaginaTO);
        } else if (ModoAberturaPagina.LOV.equals(pModoAberturaPagina)) {
            carregaCondicoesDefaultSubPaginaLov();
            carregaCondicoesExpressaoPaginaLov(pCampoOrgiem);
        }

        // With no class configured, only the mode-specific conditions added above remain.
        String condicaoPaginaClass = pagina.getPaginaTO().getCondicaoPadraoClass();
        ICondicaoPagina condicaoPagina = null;

        if (condicaoPaginaClass != null) {
            try {
                condicaoPagina = (ICondicaoPagina) ReflectionHelper.getClassInstance(condicaoPaginaClass);
            } catch (Exception e) {
                logger.error("Erro ao tentar instanciar por reflection classe que implementa ICondicaoPadraoClass: "
                        + e.getMessage(), e);
                logger.error("Disparando uma InfraEstruturaException (com exception origem encapsulada)");
                throw new InfraEstruturaException(e);
            }

            if (condicaoPagina != null) {
                List<CondicaoWherePaginaTO> pCondicoesDefault = condicaoPagina.getCondicoesPadrao(pagina);
                if ((pCondicoesDefault != null) && !pCondicoesDefault.isEmpty()) {
                    condicoesDefault.addAll(pCondicoesDefault);
                }

                // Each mode asks a different method of the condition class; a null or empty answer
                // adds nothing.
                if (ModoAberturaPagina.MENU.equals(pModoAberturaPagina)) {
                    pCondicoesDefault = condicaoPagina.getCondicoesPaginaMenu(pagina);
                    if ((pCondicoesDefault != null) && !pCondicoesDefault.isEmpty()) {
                        condicoesDefault.addAll(pCondicoesDefault);
                    }
                } else if (ModoAberturaPagina.SUBPAGINA.equals(pModoAberturaPagina)) {
                    pCondicoesDefault = condicaoPagina.getCondicoesSubPagina(null, pPaginaOrigem, pagina);
                    if ((pCondicoesDefault != null) && !pCondicoesDefault.isEmpty()) {
                        condicoesDefault.addAll(pCondicoesDefault);
                    }
                } else if (ModoAberturaPagina.POPUP.equals(pModoAberturaPagina)) {
                    pCondicoesDefault = condicaoPagina.getCondicoesPopup(null, pPaginaOrigem, pagina);
                    if ((pCondicoesDefault != null) && !pCondicoesDefault.isEmpty()) {
                        condicoesDefault.addAll(pCondicoesDefault);
                    }
                } else if (ModoAberturaPagina.LOV.equals(pModoAberturaPagina)) {
                    Campo campoGatilho = null;

                    // The list-of-values trigger may be a search condition or a page field; a
                    // condition is unwrapped to its field, anything else is cast to Campo.
                    if (pCampoOrgiem instanceof Condicao) {
                        campoGatilho = ((Condicao) pCampoOrgiem).getCampo();
                    } else {
                        campoGatilho = ((Campo) pCampoOrgiem);
                    }

                    pCondicoesDefault =
                            condicaoPagina.getCondicoesPaginaLov(campoGatilho.getCampoPaginaTO(), pPaginaOrigem,
                                    pagina);
                    if ((pCondicoesDefault != null) && !pCondicoesDefault.isEmpty()) {
                        condicoesDefault.addAll(pCondicoesDefault);
                    }
                }
            }
        }
    }

    /**
     * Sub page defaults: one equality condition per usable parent reference, plus any conditions
     * built from the navigation's filter expression. The navigation object is dereferenced here,
     * so sub page opening needs one.
     */
    private void carregaCondicoesDefaultSubPagina(final NavegacaoPaginaTO pNavegacaoPaginaTO) {

        // Passing true keeps every parent reference, not only those containing "_gksd".
        condicoesDefault.addAll(criaCondicoesNavegacaoPaginaTO(pNavegacaoPaginaTO, true));

        if (!Validator.isBlankOrNull(pNavegacaoPaginaTO.getExpressaoFiltro())) {
            List<CondicaoWherePaginaTO> condicoesExpressao =
                    ExpressaoFiltroManager.getInstance().montaListaCondicoes(pNavegacaoPaginaTO.getExpressaoFiltro(),
                            pagina);

            if (condicoesExpressao != null) {
                condicoesDefault.addAll(condicoesExpressao);
            }
        }
    }

    /**
     * Each parent reference whose value is a String containing "%" becomes an editable, optional,
     * visible Like condition. Example: {NOME: "ABC%"} yields NOME Like "ABC%", while {NOME: "ABC"}
     * or {ID: 5} is skipped.
     */
    private void carregaCondicoesDefaultSubPaginaLov() {
        if ((pagina.getReferenciaPai() != null) && !pagina.getReferenciaPai().isEmpty()) {
            Set<Map.Entry<String, Object>> setEntry = pagina.getReferenciaPai().entrySet();
            for (Map.Entry<String, Object> entry : setEntry) {
                if ((entry.getValue() instanceof String) && (((String) entry.getValue()).indexOf("%") > -1)) {
                    CondicaoWherePaginaTO condicaoWherePaginaTO = new CondicaoWherePaginaTO();
                    condicaoWherePaginaTO.setCampoPaginaTO(pagina.getCampoTO(entry.getKey()));


                    condicaoWherePaginaTO.setEditavel(true);
                    condicaoWherePaginaTO.setRequerido(false);
                    condicaoWherePaginaTO.setVisivel(true);

                    condicaoWherePaginaTO.setOperadorCondicao(Operador.Like);
                    condicaoWherePaginaTO.setValor(entry.getValue());

                    condicoesDefault.add(condicaoWherePaginaTO);
                }
            }
        }
    }

    /**
     * Joins the LOV's own filter and the origin field's filter with " && " and adds the conditions
     * parsed from the result. Example: filters "a" and "b" give "a && b"; a single non-blank
     * filter is used alone; when both are blank nothing is added.
     */
    private void carregaCondicoesExpressaoPaginaLov(final ICampoRenderizado pCampoOrigem) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando processo de tratamento das expressões de filtro de lov, para o lov: "
                    + pagina.getLov().getLovTO().toString());
            logger.debug(logMsg);
        }
        String expressoesLov = "";

        ExpressaoFiltroManager filtroManager = ExpressaoFiltroManager.getInstance();
        if (!Validator.isBlankOrNull(pagina.getLov().getLovTO().getFiltroCondLov())) {
            expressoesLov =
                    pagina.getLov().getLovTO().getFiltroCondLov() == null ? "" : pagina.getLov().getLovTO()
                            .getFiltroCondLov();
        }

        if (!Validator.isBlankOrNull(pCampoOrigem.getFiltroLov())) {
            expressoesLov =
                    ((Validator.isBlankOrNull(expressoesLov)) ? "" : expressoesLov + " && ")
                            + (pCampoOrigem.getFiltroLov() == null ? "" : pCampoOrigem.getFiltroLov());
        }

        if (!Validator.isBlankOrNull(expressoesLov)) {
            condicoesDefault.addAll(filtroManager.montaListaCondicoes(expressoesLov, pagina));

        }
    }

    /**
     * Reads the stored default search for the user and page id, reloads it by owner and name and
     * records its id. When asked to select it, it becomes the current search and replaces the
     * entry of the same name in wheres so the list and the current search share one object; with
     * no stored default the id goes back to 0.
     */
    private void carregarWhereDefault(final boolean pSelecionaWhereDefault) {
        GerenciadorWhereProxy gerenciadorWhereProxy = GerenciadorWhereProxy.getInstance();
        Long idTela = getPagina().getPaginaTO().getId();
        String codUsu = SessionManager.getCurrentInstance().getUsuario().getCodigo();

        WherePaginaDefaultTO whereDefault = gerenciadorWhereProxy.recuperarWhereDefault(codUsu, idTela);

        if ((whereDefault != null) && (whereDefault.getWhere() != null)) {
            WherePaginaTO whereRecuperado =
                    GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(),
                            whereDefault.getWhere().getUsuCodigo(), whereDefault.getWhere().getNome(),
                            Boolean.valueOf(true));
            // Recorded even when the default is not selected, so loadLstWheres can still prefix
            // it.
            codigoWhereDefault = whereRecuperado.getId();

            if (pSelecionaWhereDefault) {
                where = new Where(this, whereRecuperado);
                for (int i = 0; i < wheres.size(); i++) {
                    if (wheres.get(i).getNome().equals(where.getNome())) {
                        wheres.set(i, where);
                        break;
                    }
                }
            }

        } else {
            codigoWhereDefault = Long.valueOf(0);
        }
    }

    /**
     * Rebuilds wheres from all saved searches of the page, keeping those shared with all users or
     * owned by the session user. A search with no conditions is kept as it is. The user's own
     * searches lose conditions whose field no longer exists and get a warning; searches of other
     * users with such a condition are left out.
     */
    private void carregaWheresUsuario() {
        String usuarioCodigo = SessionManager.getCurrentInstance().getUsuario().getCodigo();

        logger.debug("Carregando lista de Wheres da Pagina: " + pagina.getCodigoPagina() + " do Usuário: "
                + usuarioCodigo);

        List<WherePaginaTO> listWherePaginaTO =
                GerenciadorWhereProxy.getInstance().recuperarWheres(pagina.getPaginaTO());
        if ((listWherePaginaTO == null) || listWherePaginaTO.isEmpty()) {
            wheres = new ArrayList<Where>();
        } else {
            wheres = new ArrayList<Where>();
            for (WherePaginaTO wherePaginaTO : listWherePaginaTO) {
                // Shared searches and the user's own searches pass; all others are skipped.
                if (wherePaginaTO.getIndTodosUsuarios() || usuarioCodigo.equals(wherePaginaTO.getUsuCodigo())) {
                    if ((wherePaginaTO.getCondicoes() == null) || wherePaginaTO.getCondicoes().isEmpty()) {
                        criaWhere(wherePaginaTO);
                    } else {
                        // For the user's own search this also strips the conditions with a missing
                        // field from the stored object.
                        boolean condicaoInvalida = verificaCondicaoCampoExcluido(wherePaginaTO, usuarioCodigo);

                        if (usuarioCodigo.equals(wherePaginaTO.getUsuCodigo())) {
                            boolean existeCondicaoVisivel = false;

                            // Example: the user's search had one condition on a deleted field, so
                            // stripping left it empty; with no visible default condition it is
                            // deleted through the proxy and skipped with a message, otherwise it
                            // is kept with the "invalid" message.
                            List<CondicaoWherePaginaTO> condicoes = condicoesDefault;

                            for (int i = 0; i < condicoes.size(); i++) {
                                CondicaoWherePaginaTO condicao = condicoes.get(i);

                                if (condicao.isVisivel()) {
                                    existeCondicaoVisivel = true;
                                }
                            }

                            if (!existeCondicaoVisivel && ((wherePaginaTO.getCondicoes() == null) || wherePaginaTO.getCondicoes().isEmpty())) {

                                GerenciadorWhereProxy gerenciadorWhereProxy = GerenciadorWhereProxy.getInstance();

                                try {
                                    gerenciadorWhereProxy.removerWhere(wherePaginaTO);
                                    MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
                                            "A pesquisa {0} foi desconsiderada pois foram excluídos todas "
                                                    + "as condições dela.", "msg_pesquisaDesconsiderada", wherePaginaTO
                                                    .getNome(), false)), MensagensUtil.MessageSeverity.Error);
                                } catch (GerenciadorWhereException e) {
                                    StringBuilder errMsg = new StringBuilder();
                                    errMsg.append("Ocorreu exception ao acionar o Proxy para ");
                                    errMsg.append("remover Where: " + e.getMessage());

                                    logger.error(errMsg, e);
                                    MensagensUtil.addMessagesAplicacaoException(e);
                                }

                                // The search is left out of wheres even when the delete call
                                // failed.
                                continue;

                            }

                            criaWhere(wherePaginaTO);
                            if (condicaoInvalida) {
                                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
                                        "Uma ou mais condições da pesquisa {0} foram excluídas. "
                                                + "Favor, salvá-la novamente.", "msg_pesquisaInvalida", wherePaginaTO
                                                .getNome(), false)), MensagensUtil.MessageSeverity.Error);
                            }
                        } else if (!condicaoInvalida) {
                            // Another user's search is listed only when none of its conditions
                            // lost its field.
                            criaWhere(wherePaginaTO);
                        }

                    }
                }
            }
        }
    }

    /**
     * Same string-to-type conversion as in criaWhere, applied to transfer objects in place; In and
     * NotIn keep strings because their value holds several items.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void converteCondicoes(final List<CondicaoWherePaginaTO> pCondicoes) {
        for (CondicaoWherePaginaTO condicao : pCondicoes) {
            if ((condicao.getValor() instanceof String) && !(condicao.getOperadorCondicao().equals(Operador.In))
                    && !(condicao.getOperadorCondicao().equals(Operador.NotIn))) {

                condicao.setValor(CampoUtil.getInstance()
                        .converteCampo(condicao.getValor(), condicao.getCampoPaginaTO().getTipo()));

            }
        }
    }

    /**
     * Builds equality conditions from the page's parent references. For navigation that is not a
     * sub list they are optional, editable and visible, otherwise required, locked and hidden;
     * with pSubTela false such navigation only uses keys containing "_gksd", removed before the
     * field lookup. Example: "CLIENTE_gksd" becomes an editable condition on CLIENTE, while
     * "CLIENTE" is skipped. Unknown fields and null values give no condition.
     */
    private List<CondicaoWherePaginaTO> criaCondicoesNavegacaoPaginaTO(final NavegacaoPaginaTO pNavegacaoPaginaTO,
            final boolean pSubTela) {

        List<CondicaoWherePaginaTO> retorno = new ArrayList<CondicaoWherePaginaTO>();

        if ((pagina.getReferenciaPai() != null) && !pagina.getReferenciaPai().isEmpty()) {

            Set<Map.Entry<String, Object>> setEntry = pagina.getReferenciaPai().entrySet();
            boolean referenciaNaoObrigatoria;
            for (Map.Entry<String, Object> entry : setEntry) {
                String codigoCampo = entry.getKey();
                referenciaNaoObrigatoria = false;

                boolean adicionarCondicao = true;

                if ("N".equals(pNavegacaoPaginaTO.getIndSublista())) {
                    // outside the sub page only "_gksd" references become conditions
                    if (!pSubTela) {
                        if (codigoCampo.contains("_gksd")) {
                            codigoCampo = StringUtils.remove(codigoCampo, "_gksd");
                        } else {
                            adicionarCondicao = false;
                        }
                    }
                    referenciaNaoObrigatoria = true;
                }

                CampoPaginaTO pCampo = pagina.getCampoTO(codigoCampo);

                if ((pCampo != null) && adicionarCondicao) {
                    CondicaoWherePaginaTO condicaoWherePaginaTO = new CondicaoWherePaginaTO();
                    condicaoWherePaginaTO.setCampoPaginaTO(pCampo);
                    condicaoWherePaginaTO.setOperadorCondicao(Operador.Igual);
                    condicaoWherePaginaTO.setValor(entry.getValue());
                    condicaoWherePaginaTO.setRequerido(!referenciaNaoObrigatoria);
                    condicaoWherePaginaTO.setEditavel(referenciaNaoObrigatoria);
                    condicaoWherePaginaTO.setVisivel(referenciaNaoObrigatoria);

                    if (condicaoWherePaginaTO.getValor() != null) {
                        retorno.add(condicaoWherePaginaTO);
                    }
                }
            }
        }

        return retorno;
    }

    /**
     * Wraps the transfer object, always appends the result to wheres, then converts String values
     * to the field's type except for In, NotIn and conditions without a field; every call grows
     * wheres, including calls whose result is ignored.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Where criaWhere(final WherePaginaTO pWherePaginaTO) {
        Where retorno = new Where(this, pWherePaginaTO);

        wheres.add(retorno);

        for (Condicao condicao : retorno.getCondicoes()) {

            if ((condicao.getValor() instanceof String) && !(condicao.getOperador().equals(Operador.In))
                    && !(condicao.getOperador().equals(Operador.NotIn)) && (condicao.getCampo() != null)) {

                condicao.setValor(CampoUtil.getInstance().converteCampo(condicao.getValor(),
                        condicao.getCampo().getTipoCampo()));

            }
        }

        return retorno;
    }

    /**
     * Stores the current search as the user's default for this page unless its id already equals
     * codigoWhereDefault, then updates that id and rebuilds the list labels. On a proxy failure
     * the id is left unchanged and the error is shown.
     */
    public void definirWhereDefault() {
        try {
            GerenciadorWhereProxy gerenciadorWhereProxy = GerenciadorWhereProxy.getInstance();

            if ((codigoWhereDefault != null) && codigoWhereDefault.equals(where.getWherePaginaTO().getId())) {
                return;
            } else {
                WherePaginaDefaultTO pWhere = new WherePaginaDefaultTO();
                pWhere.setId(where.getWherePaginaTO().getId());
                pWhere.setPaginaTO(where.getWherePaginaTO().getPaginaTO());
                pWhere.setTelaId(getPagina().getPaginaTO().getId());
                pWhere.setUsuCodigo(SessionManager.getCurrentInstance().getUsuario().getCodigo());
                pWhere.setWhere(where.getWherePaginaTO());

                gerenciadorWhereProxy.definirWhereDefault(pWhere);

                codigoWhereDefault = where.getWherePaginaTO().getId();

                loadLstWheres();

            }
        } catch (GerenciadorWhereException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Ocorreu exception ao acionar o Proxy para Definir Where default: " + e.getMessage());

            logger.error(errMsg, e);
            MensagensUtil.addMessagesAplicacaoException(e);
        }
    }

    /**
     * Drops unsaved edits: reverts the not-saved list marker, reloads the current search from
     * storage by owner and name, or starts a fresh unnamed one when there is no owner, and puts it
     * in place of the same-named entry in wheres.
     */
    public void desfazerWhere() {
        refazListaWhere("## " + BundleResolver.traduzBundle("lbl_naoSalva") + " ##");

        if (Validator.isBlankOrNull(where.getUsuCodigo())) {
            where = new Where(this, new WherePaginaTO());
        } else {
            where =
                    new Where(this, GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(),
                            where.getUsuCodigo(), where.getNome(), Boolean.valueOf(true)));
        }

        for (int i = 0; i < wheres.size(); i++) {
            if (wheres.get(i).getNome().equals(where.getNome())) {
                wheres.set(i, where);
                break;
            }

        }
    }

    /**
     * Kept only to delegate to refazPesquisa.
     */
    @Deprecated
    public void executaPesquisa() {
        refazPesquisa();
    }

    /**
     * Runs the search and, for grids other than multi-selection ones, selects the initial record
     * when rows came back.
     */
    private void executaRotinaPesquisa() {
        acionaPesquisa();
        if ((pagina.getDadosPagina() == null) || pagina.getDadosPagina().getDados().isEmpty()) {
            return;
        }
        if (!(pagina.getGrid() instanceof GridMultiplaSelecao)) {
            pagina.getDadosPagina().executaSelecaoInicial();
        }
    }

    /**
     * Before the "save as" popup opens, at least one condition must be persistable or a default,
     * and every condition needs a field and an operator; otherwise an error message is shown
     * instead.
     */
    public void exibirWhereSalvarComoPopup() {
        if (!isCondicoesValidas()) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereCondicaoNecessario"),
                    MensagensUtil.MessageSeverity.Error);
        } else {
            List<Condicao> condicoes = where.getCondicoes();
            for (int i = 0; i < condicoes.size(); i++) {
                if ((condicoes.get(i).getCampo() == null) || (condicoes.get(i).getOperador() == null)) {
                    MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereCondicaoInvalida"),
                            MensagensUtil.MessageSeverity.Error);
                    return;
                }
            }

            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setHeight(170);
            popup.setWidth(350);
            popup.setTop(35);
            popup.setLeft(35);
            popup.setModal(true);
            popup.setDraggable(false);

            popup.abrirPopup("wherePopup.jspx", BundleResolver.traduzBundle(new MensagemBundle(
                    "Incluir Where Para a Página {0}", "incluirWherePopup_title", pagina.getTituloPagina(), false)),
                    getPagina() );
        }

    }

    /**
     * True when any condition of the current search is not marked as a default; acionaPesquisa
     * uses it to choose the hierarchical loading path.
     */
    public Boolean existemCondicoesConsultaCustomizadas() {

        boolean existeCustom = false;
        for (Condicao condicao : getWhere().getCondicoes()) {
            if (!condicao.getCondicaoWherePaginaTO().isCondicaoDefault()) {
                existeCustom = true;
                break;
            }
        }

        return Boolean.valueOf(existeCustom);
    }

    /**
     * Called only while the search is visible, so the panel call switches it off.
     */
    private void fecharAreaPesquisa() {
        if (((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades")).isPesquisaVisivel()

                && ((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades")) != null) {

            ((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades"))
                    .alteraExibicaoPesquisa();
        }
    }

    /**
     * Keeps conditions that are editable, required, visible and already marked default, returning
     * a new list; null or empty input gives an empty list.
     */
    private List<CondicaoWherePaginaTO> filtrarCondicoesDefault(final List<CondicaoWherePaginaTO> pCondicoes) {
        List<CondicaoWherePaginaTO> cDefault = new ArrayList<CondicaoWherePaginaTO>();
        if ((pCondicoes != null) && !pCondicoes.isEmpty()) {
            for (CondicaoWherePaginaTO cWhere : pCondicoes) {
                if (cWhere.isEditavel() && cWhere.isRequerido() && cWhere.isVisivel() && cWhere.isCondicaoDefault()) {
                    cWhere.setCondicaoDefault(true);
                    cDefault.add(cWhere);
                }
            }
        }
        return cDefault;
    }

    /**
     * Keeps the conditions a user fills in: bound to a field, editable, visible and not required.
     * Required ones reach storage only through filtrarCondicoesDefault.
     */
    private List<CondicaoWherePaginaTO> filtrarCondicoesPersistiveis(final List<CondicaoWherePaginaTO> pCondicoes) {
        if ((pCondicoes != null) && !pCondicoes.isEmpty()) {
            List<CondicaoWherePaginaTO> condicoesPersistiveis = new ArrayList<CondicaoWherePaginaTO>();
            for (CondicaoWherePaginaTO condicao : pCondicoes) {
                if ((condicao.getCampoPaginaTO() != null) && condicao.isEditavel() && !condicao.isRequerido()
                        && condicao.isVisivel()) {
                    condicoesPersistiveis.add(condicao);
                }
            }
            return condicoesPersistiveis;
        }
        return new ArrayList<CondicaoWherePaginaTO>();
    }

    /**
     * Returns the live list, so callers' changes reach later searches.
     */
    public List<CondicaoWherePaginaTO> getCondicoesDefault() {
        return condicoesDefault;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<SelectItem> getLstCampos() {
        return lstCampos;
    }

    public List<SelectItem> getLstWheres() {
        return lstWheres;
    }

    public ModoAberturaPagina getModoAberturaPagina() {
        return modoAberturaPagina;
    }

    public Integer getNumeroRegistros() {
        return numeroRegistros;
    }

    public final AbstractPaginaPadrao getPagina() {
        return pagina;
    }

    public Where getWhere() {
        return where;
    }

    public List<Where> getWheres() {
        return wheres;
    }

    /**
     * Same "name|user" form as the lstWheres values; a null owner gives "name|null", which
     * whereAlterado reads as no owner.
     */
    public String getWhereSelecionado() {
        return where.getNome() + "|" + (where.getUsuCodigo());
    }

    /**
     * Shown only in menu mode for a saved search that is not already the default, when the default
     * id is known and the search has an owner or belongs to the session user.
     */
    public boolean isBotaoDefinirWhereDefault() {
        return ((codigoWhereDefault != null) && (where.getWherePaginaTO().getId() != null)
                && isPermiteSalvarWhereDefault()
                && !where.getWherePaginaTO().getId().equals(codigoWhereDefault) && (!(Validator.isBlankOrNull(where
                .getUsuCodigo())) || SessionManager.getCurrentInstance().getUsuario().getCodigo()
                .equals(where.getUsuCodigo())));
    }

    /**
     * Disabled unless the session user owns the current search.
     */
    public boolean isBotaoRemoverWhereDesabilitado() {

        return (Validator.isBlankOrNull(where.getUsuCodigo()) || !SessionManager.getCurrentInstance().getUsuario()
                .getCodigo().equals(where.getUsuCodigo()));

    }

    /**
     * Same ownership rule as the remove button.
     */
    public boolean isBotaoSalvarWhereDesabilitado() {

        return (Validator.isBlankOrNull(where.getUsuCodigo()) || !SessionManager.getCurrentInstance().getUsuario()
                .getCodigo().equals(where.getUsuCodigo()));

    }

    public boolean isBtnExecucaoPesquisa() {
        return blnBtnPesquisa;
    }

    /**
     * True when the current search has at least one condition that preparaWherePersistencia would
     * keep.
     */
    public boolean isCondicoesValidas() {
        boolean retorno = true;
        List<CondicaoWherePaginaTO> condicoesWherePaginaTO =
                filtrarCondicoesPersistiveis(where.getWherePaginaTO().getCondicoes());
        List<CondicaoWherePaginaTO> condicoesDflt = filtrarCondicoesDefault(where.getWherePaginaTO().getCondicoes());
        if ((condicoesWherePaginaTO.isEmpty()) && condicoesDflt.isEmpty()) {
            retorno = false;
        }
        return retorno;

    }

    /**
     * Subclasses with hierarchical grids return true to switch on the processaDadosGrid path.
     */
    public boolean isHierarquico() {
        return false;
    }

    /**
     * Only a page opened from the menu may store a default search.
     */
    public boolean isPermiteSalvarWhereDefault() {
        boolean permiteSalvarWhereDefault = true;

        if (!modoAberturaPagina.equals(ModoAberturaPagina.MENU)) {
            permiteSalvarWhereDefault = false;
        }

        return permiteSalvarWhereDefault;
    }

    public boolean isPersistenciaWhere() {
        return blnPeristencia;
    }

    /**
     * The context text shows only while the search area is hidden and a real search description is
     * set.
     */
    public boolean isTextoContextoPesquisaVisivel() {
        boolean retorno = false;
        if (((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades") != null) && (this != null)
                && !((PainelFuncionalidade) pagina.getPaineis().get("funcionalidades"))
                        .isPesquisaVisivel()
                && !(getDescricao().trim().equalsIgnoreCase(BundleResolver.traduzBundle("lbl_semPesquisa")))) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Compares the current conditions with the snapshot maps (keys campo, operador, valor,
     * visivel) after removing hidden ones from both sides. A different count means edited;
     * otherwise positions are compared by field code, operator and value. A String value counts as
     * edited when it no longer equals the snapshot; any other value counts only when it became
     * null while the snapshot had one. Example: NOME Like "A%" against a snapshot of NOME Like
     * "B%" is edited.
     */
    private boolean isWhereSelecionadoAlterado() {

        boolean alterado = false;

        List<Condicao> condicoesWhereCorrente = new ArrayList<Condicao>();
        List<Map<String, Object>> condicoesIniciaisWhereCorrente = new ArrayList<Map<String, Object>>();

        condicoesWhereCorrente.addAll(where.getCondicoes());
        condicoesIniciaisWhereCorrente.addAll(where.getCondicoesIniciais());

        Iterator<Condicao> it = condicoesWhereCorrente.iterator();
        while (it.hasNext()) {
            Condicao c = it.next();
            // Conditions with no transfer object or field are kept even when hidden.
            if ((c.getCondicaoWherePaginaTO() != null) && (c.getCondicaoWherePaginaTO().getCampoPaginaTO() != null)
                    && !c.isVisivel()) {
                it.remove();
            }
        }

        Iterator<Map<String, Object>> it1 = condicoesIniciaisWhereCorrente.iterator();
        while (it1.hasNext()) {
            Map<String, Object> mapCondicoes = it1.next();
            if (mapCondicoes.get("visivel").equals(Boolean.valueOf(false))) {
                it1.remove();
            }
        }

        if (condicoesIniciaisWhereCorrente != null) {
            if (condicoesWhereCorrente.size() == condicoesIniciaisWhereCorrente.size()) {
                for (int i = 0; i < condicoesWhereCorrente.size(); i++) {

                    // Positions whose condition has no field are not compared.
                    if (condicoesWhereCorrente.get(i).getCampo() != null) {

                        if (!condicoesWhereCorrente.get(i).getCampo().getCampoPaginaTO().getCodigo()
                                .equals(condicoesIniciaisWhereCorrente.get(i).get("campo"))) {

                            alterado = true;
                        }

                        if ((condicoesWhereCorrente.get(i).getOperador() == null)
                                && (condicoesIniciaisWhereCorrente.get(i).get("operador") != null)) {

                            alterado = true;
                        }

                        else if ((condicoesWhereCorrente.get(i).getOperador() != null)
                                && !condicoesWhereCorrente.get(i).getOperador()
                                        .equals(condicoesIniciaisWhereCorrente.get(i).get("operador"))) {

                            alterado = true;
                        }

                        if (condicoesWhereCorrente.get(i).getValor() instanceof String) {

                            if (!(condicoesWhereCorrente.get(i).getValor()
                                    .equals(condicoesIniciaisWhereCorrente.get(i).get("valor")))) {

                                alterado = true;
                            }

                        } else {
                            if ((condicoesWhereCorrente.get(i).getValor() == null)
                                    && (condicoesIniciaisWhereCorrente.get(i).get("valor") != null)) {
                                alterado = true;
                            }

                        }
                    }
                }
            } else {
                alterado = true;
            }
        }
        return alterado;

    }

    /**
     * Lists only fields marked "S" for search, sorted by label ignoring case; the capacity is just
     * a size hint.
     */
    private void loadLstCampos() {
        List<CampoPaginaTO> lstCamposOrdenada = new ArrayList<CampoPaginaTO>(pagina.getPaginaTO().getCampos());
        Comparator<CampoPaginaTO> comparador = new Comparator<CampoPaginaTO>() {
            public int compare(final CampoPaginaTO pO1, final CampoPaginaTO pO2) {
                return pO1.getRotulo().compareToIgnoreCase(pO2.getRotulo());
            }
        };

        Collections.sort(lstCamposOrdenada, comparador);

        lstCampos = new ArrayList<SelectItem>(pagina.getPaginaTO().getCampos().size());

        for (int i = 0; i < lstCamposOrdenada.size(); i++) {
            CampoPaginaTO campo = lstCamposOrdenada.get(i);
            if ("S".equals(campo.getIndPesquisa())) {
                final SelectItem item = new SelectItem(campo.getCodigo(), campo.getRotulo());
                lstCampos.add(item);
            }

        }

    }

    /**
     * Rebuilds the saved-search items from wheres, prefixing the stored default in menu mode, then
     * sorts by label with case-sensitive String order, so "## ... ##" labels come before "(Padrão)
     * " labels, which come before names starting with a digit or letter.
     */
    private void loadLstWheres() {
        lstWheres = new ArrayList<SelectItem>();
        for (int i = 0; i < getWheres().size(); i++) {

            Where pWhere = getWheres().get(i);

            String label = pWhere.getNome();

            if ((codigoWhereDefault != null) && codigoWhereDefault.equals(pWhere.getWherePaginaTO().getId())
                    && isPermiteSalvarWhereDefault()) {
                label = "(Padr\u00e3o) " + label;
            }

            final SelectItem item =
                    new SelectItem((pWhere.getNome() + "|" + pWhere.getUsuCodigo()), label);
            lstWheres.add(item);
        }

        Comparator<SelectItem> comparatorSelectItem = new Comparator<SelectItem>() {
            public int compare(final SelectItem pE1, final SelectItem pE2) {
                return pE1.getLabel().compareTo(pE2.getLabel());
            }
        };

        Collections.sort(lstWheres, comparatorSelectItem);

    }

    // rejects names containing special characters
    protected boolean nomeDoWhereEhValido(final String pNomeWhere) {
        // String.matches needs the whole name to match, so the leading and trailing ".*" make any
        // single character from the class reject the name.
        return !pNomeWhere.matches(".*[#!\\\\@$%\u00a8&*()_[/-]+=\u00aa\u00ba\u00b0\u00b4`[/^]~{}/?:;>[/.]<,[/|]\"[\\[][\\]]].*");
    }

    /**
     * A change seen in another phase is queued again for the update-model phase, so the search
     * runs once the new limit is in the model; a null event runs the search at once.
     */
    public void numeroRegistrosAlterado(final ValueChangeEvent pEvent) {
        PhaseId phaseId = (pEvent == null ? PhaseId.UPDATE_MODEL_VALUES : pEvent.getPhaseId());
        if (phaseId.equals(PhaseId.ANY_PHASE)) {
            if (pEvent != null) {
                pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
                pEvent.queue();
            }
        } else if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES)) {
            executaPesquisa();
        }
    }

    /**
     * Guarantees a parent-reference map and copies each locked equality default into it without
     * overwriting existing keys. Example: a non-editable default CLIENTE = 7 with no CLIENTE key
     * adds CLIENTE -> 7.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void populaReferenciaPai() {
        if (getPagina().getReferenciaPai() == null) {
            getPagina().setReferenciaPai(new HashMap());
        }

        if (getCondicoesDefault() != null) {
            for (CondicaoWherePaginaTO condicaoDefault : condicoesDefault) {
                if (!condicaoDefault.isEditavel() && (Operador.Igual == condicaoDefault.getOperadorCondicao())
                        && (condicaoDefault.getCampoPaginaTO() != null)) {
                    if (getPagina().getReferenciaPai().get(condicaoDefault.getCampoPaginaTO().getCodigo()) == null) {
                        getPagina().getReferenciaPai()
                                .put(condicaoDefault.getCampoPaginaTO().getCodigo(), condicaoDefault.getValor());
                    }
                }
            }

        }
    }

    /**
     * Builds the object sent to storage: same identity fields, name without "<" and ">" (so
     * "<Ativos>" becomes "Ativos"), and only the persistable and default conditions. The new list
     * holds the same condition objects as the source.
     */
    private WherePaginaTO preparaWherePersistencia(final WherePaginaTO pWhere) {
        WherePaginaTO retorno = new WherePaginaTO();
        retorno.setNome(pWhere.getNome().replace("<", "").replace(">", ""));
        retorno.setId(pWhere.getId());
        retorno.setIndTodosUsuarios(pWhere.getIndTodosUsuarios());
        retorno.setObjVersion(pWhere.getObjVersion());
        retorno.setPaginaTO(pWhere.getPaginaTO());
        retorno.setTelaId(pWhere.getTelaId());
        retorno.setUsuCodigo(pWhere.getUsuCodigo());

        List<CondicaoWherePaginaTO> condicoesPersistiveis =
                filtrarCondicoesPersistiveis(pWhere.getCondicoes());
        List<CondicaoWherePaginaTO> condicoesDflt = filtrarCondicoesDefault(pWhere.getCondicoes());
        List<CondicaoWherePaginaTO> todasCondicoes = new ArrayList<CondicaoWherePaginaTO>();
        todasCondicoes.addAll(condicoesPersistiveis);
        todasCondicoes.addAll(condicoesDflt);
        retorno.setCondicoes(todasCondicoes);
        return retorno;
    }

    /**
     * Hook for hierarchical subclasses; returns the rows unchanged here.
     */
    public List<Map<String, Object>> processaDadosGrid(final List<Map<String, Object>> dadosGrid) {
        return dadosGrid;
    }

    /**
     * When the current search is named exactly the translated not-saved label, the select item
     * labelled pLabel and its wheres entry are removed; otherwise the item labelled pLabel gets
     * the current search's name back. Callers pass the "## not saved ##" label, so this undoes the
     * marker set by trataAlteracaoWhere.
     */
    public void refazListaWhere(final String pLabel) {
        if (BundleResolver.traduzBundle("lbl_naoSalva").equals(where.getNome())) {
            for (int i = 0; i < lstWheres.size(); i++) {
                if (lstWheres.get(i).getLabel().equals(pLabel)) {
                    lstWheres.remove(i);
                    break;

                }
            }
            for (int i = 0; i < wheres.size(); i++) {
                if (wheres.get(i).getNome().equals(where.getNome())) {
                    wheres.remove(i);
                    break;
                }
            }
        }
        else {
            for (int i = 0; i < lstWheres.size(); i++) {
                if (lstWheres.get(i).getLabel().equals(pLabel)) {
                    lstWheres.get(i).setLabel(where.getNome());
                    break;
                }
            }
        }
    }

    /**
     * With a pending record change the page is told instead of searching. Otherwise the selected
     * keys are copied before the search, since loading new rows may clear the selection, then
     * reselected; pages that are not associations fall back to the initial selection for
     * single-selection grids.
     */
    public void refazPesquisa() {

        if (pagina.getVerificadorPendencia() != null && pagina.getVerificadorPendencia().isPendenciaRegistro()) {
            pagina.getVerificadorPendencia().notificarPendenciaRegistro();
            return;

        } else {
            List<String> registrosSelecionados =
                    new ArrayList<String>(pagina.getDadosPagina().getChaveRegristrosSelecionados());
            acionaPesquisa();
            if (!TipoPagina.ASSOCIATION.equals(pagina.getPaginaTO().getTipo())) {

                if ((!pagina.getDadosPagina().getDados().isEmpty()) && (!registrosSelecionados.isEmpty())) {
                    for (String string : registrosSelecionados) {
                        pagina.getDadosPagina().selecionaRegistro(string, false);
                    }
                }
                if (pagina.getDadosPagina().getRegistrosSelecionados().isEmpty()
                        && !pagina.getDadosPagina().getDados().isEmpty()
                        && !(pagina.getGrid() instanceof GridMultiplaSelecao)) {
                    pagina.getDadosPagina().executaSelecaoInicial();
                }
            }
        }
    }

    /**
     * Removes defaults that depend on the current record and starts a fresh unnamed search, which
     * criaWhere also appends to wheres.
     */
    public void removerCondicoesRegistroCorrente() {
        Iterator<CondicaoWherePaginaTO> iterator = condicoesDefault.iterator();
        while (iterator.hasNext()) {
            CondicaoWherePaginaTO condicaoWherePaginaTO = iterator.next();
            if (condicaoWherePaginaTO.isUtilizaRegistroCorrente()) {
                iterator.remove();
            }
        }
        where = criaWhere(new WherePaginaTO());
    }

    /**
     * Deletes the stored search, removes its select item and wheres entry and makes the first
     * remaining entry current; on a proxy failure nothing local changes.
     */
    public void removerWhere() {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Removendo Where: " + where.getNome());
            logger.debug(logMsg);
        }

        GerenciadorWhereProxy gerenciadorWhereProxy = GerenciadorWhereProxy.getInstance();

        try {
            gerenciadorWhereProxy.removerWhere(where.getWherePaginaTO());

            MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereSucessoRemover"),
                    MensagensUtil.MessageSeverity.Info);

            for (int i = 0; i < lstWheres.size(); i++) {
                if (lstWheres.get(i).getValue().equals(where.getNome() + "|" + where.getUsuCodigo())) {
                    lstWheres.remove(i);
                    break;
                }
            }
            getWheres().remove(where);
            where = getWheres().get(0);

        } catch (GerenciadorWhereException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Ocorreu exception ao acionar o Proxy para ");
            errMsg.append("remover Where: " + e.getMessage());

            logger.error(errMsg, e);
            MensagensUtil.addMessagesAplicacaoException(e);
        }
    }

    /**
     * Saves the current search and returns true only when storage succeeded. A non-null condition
     * list must hold visible conditions, each with a field and an operator, and the name must pass
     * nomeDoWhereEhValido; every failed rule adds its own error message.
     */
    public boolean salvarWhere() {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Salvando Where: " + where.getNome());
            logger.debug(logMsg);
        }

        boolean retorno = false;
        boolean whereEhValido = true;

        GerenciadorWhereProxy gerenciadorWhereProxy = GerenciadorWhereProxy.getInstance();

        if (where.getCondicoes() != null) {

            if ((where.getCondicoesVisiveis() != null) && (where.getCondicoesVisiveis().size() != 0)) {

                for (int i = 0; i < where.getCondicoes().size(); i++) {
                    if ((where.getCondicoes().get(i).getCampo() == null)
                            || (where.getCondicoes().get(i).getOperador() == null)) {
                        MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereCondicaoInvalida"),
                                MensagensUtil.MessageSeverity.Error);

                        whereEhValido = false;
                        break;
                    }
                }

            } else {
                MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereCondicaoNecessario"),
                        MensagensUtil.MessageSeverity.Error);
                whereEhValido = false;
            }

        }

        if (!nomeDoWhereEhValido(where.getNome())) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereNomeInvalido"),
                    MensagensUtil.MessageSeverity.Error);
            whereEhValido = false;
        }

        if (whereEhValido) {
            boolean definePadrao = false;

            Long idWhere = where.getWherePaginaTO().getId();

            // A search that was the default before saving keeps its claim to be default again.
            if (idWhere != null) {
                definePadrao = idWhere.equals(codigoWhereDefault);
            }

            where.carregaCondicoesIniciais();

            // The condition snapshot is taken just before this, so the saved state becomes the
            // baseline for later edit checks; the not-saved marker is then reverted.
            refazListaWhere("## " + BundleResolver.traduzBundle("lbl_naoSalva") + " ##");

            try {
                // The stored default is read before saving so its id can be compared with the id
                // this search had beforehand.
                WherePaginaDefaultTO whereDefault =
                        gerenciadorWhereProxy.recuperarWhereDefault(SessionManager.getCurrentInstance().getUsuario()
                                .getCodigo(), getPagina().getPaginaTO().getId());
                Long idWhereCorrente = idWhere;


                WherePaginaTO wherePersistencia = preparaWherePersistencia(where.getWherePaginaTO());
                // The id and name read back from the saved copy are then copied into the current
                // search.
                gerenciadorWhereProxy.savarWhere(wherePersistencia);

                // The saved copy shares its condition objects with the current search, so this
                // conversion reaches them too.
                converteCondicoes(wherePersistencia.getCondicoes());

                where.getWherePaginaTO().setId(wherePersistencia.getId());
                where.getWherePaginaTO().setNome(wherePersistencia.getNome());

                // Re-applies the default only when the stored default is this same where.
                if ((isPermiteSalvarWhereDefault() || definePadrao) && (whereDefault != null)
                        && (whereDefault.getWhere() != null)
                        && (idWhereCorrente != null) && (whereDefault.getWhere().getId().equals(idWhereCorrente))) {

                    // definirWhereDefault returns at once when codigoWhereDefault already holds
                    // this search's id.
                    definirWhereDefault();
                }

                MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereSucessoSalvar"),
                        MensagensUtil.MessageSeverity.Info);

                retorno = true;

            } catch (GerenciadorWhereException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu exception ao acionar o Proxy para ");
                errMsg.append("salvar Where: " + e.getMessage());

                logger.error(errMsg, e);
                MensagensUtil.addMessagesAplicacaoException(e);
            }
        }

        return retorno;
    }

    /**
     * Reads the new name and the "make default" flag from the request. A copy of the original
     * search is first added to wheres, so the original stays listed; the current search is then
     * renamed, given to the session user and stripped of its id before salvarWhere. On failure the
     * user's searches are reloaded and the edited conditions move to a fresh unnamed search. The
     * popup is closed in every case.
     */
    public void salvarWhereComo() {
        String nomeNovoWhere =
                (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
                        .get("nomeNovoWhere");

        // Boolean.valueOf gives true only for "true" in any case and false for null or any other
        // text, so the flag is never null.
        Boolean tornarDefault =
                Boolean.valueOf((String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap()
                        .get("tornarPadrao"));

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Nome do novo where: " + nomeNovoWhere);
            logger.debug(logMsg);
        }
        if (Validator.isBlankOrNull(nomeNovoWhere)) {
            MensagensUtil.addMessage(BundleResolver.traduzBundle("msg_whereNomePesquisaObrigatorio"),
                    MensagensUtil.MessageSeverity.Error);
        } else {

            // An ownerless search that is not the not-saved one is copied as a fresh unnamed
            // search, an owned one is reloaded from storage; the not-saved search gets no copy.
            if (Validator.isBlankOrNull(where.getUsuCodigo())
                    && !BundleResolver.traduzBundle("lbl_naoSalva").equals(where.getNome())) {
                criaWhere(new WherePaginaTO());
            } else if (!Validator.isBlankOrNull(where.getUsuCodigo())) {
                criaWhere(GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(), where.getUsuCodigo(),
                        where.getNome()));
            }

            where.setNome(nomeNovoWhere.trim().replaceAll("'", ""));
            where.setUsuCodigo(SessionManager.getCurrentInstance().getUsuario().getCodigo());
            where.getWherePaginaTO().setId(null);

            // Example name: " Meus 'ativos' " is saved as "Meus ativos" after trimming and
            // removing apostrophes.
            if (salvarWhere()) {
                if ((tornarDefault != null) && tornarDefault && isPermiteSalvarWhereDefault()) {
                    definirWhereDefault();
                }
                loadLstWheres();
            }
            else {
                List<Condicao> condicoes = where.getCondicoes();
                List<CondicaoWherePaginaTO> condicoesWherePaginaTO = where.getWherePaginaTO().getCondicoes();
                // Replaces wheres, dropping the copy added above, before the edited conditions are
                // moved to a new unnamed search.
                carregaWheresUsuario();
                where = criaWhere(new WherePaginaTO());
                where.setCondicoes(condicoes);
                where.getWherePaginaTO().setCondicoes(condicoesWherePaginaTO);
            }

        }
        PopupGenerico.getCurrentInstance().fecharPopup();
    }

    public void setBtnExecucaoPesquisa(final boolean pBtnExecucaoPesquisa) {
        blnBtnPesquisa = pBtnExecucaoPesquisa;
    }

    public void setCondicoesDefault(final List<CondicaoWherePaginaTO> pCondicoesDefault) {
        condicoesDefault = pCondicoesDefault;
    }

    public void setDescricao(final String pDescricao) {
        descricao = pDescricao;
    }

    public void setNumeroRegistros(final Integer pNumeroRegistros) {
        numeroRegistros = pNumeroRegistros;
    }

    public void setPersistenciaWhere(final boolean pPersistenciaWhere) {
        blnPeristencia = pPersistenciaWhere;
    }

    public void setWhere(final Where pWhere) {
        where = pWhere;
    }

    /**
     * Ignores its argument; switching the current search happens in whereAlterado.
     */
    public void setWhereSelecionado(final String pWhereSelecionado) {
    }

    /**
     * When the current search was edited, its select item is relabelled "## not saved ##". If it
     * was the unnamed search, the item value and the search name become the not-saved label, and a
     * new unnamed search is appended to wheres and lstWheres so "no search" can still be chosen.
     */
    private void trataAlteracaoWhere() {
        if (isWhereSelecionadoAlterado()) {
            String nomeWhereAtual = where.getNome();

            for (int i = 0; i < lstWheres.size(); i++) {

                if (lstWheres.get(i).getValue().equals(where.getNome() + "|" + where.getUsuCodigo())) {
                    lstWheres.get(i).setLabel("## " + BundleResolver.traduzBundle("lbl_naoSalva") + " ##");

                    if (("## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##")
                            .equals(where.getNome())) {

                        lstWheres.get(i).setValue(
                                BundleResolver.traduzBundle("lbl_naoSalva") + "|" + where.getUsuCodigo());
                        where.setNome(BundleResolver.traduzBundle("lbl_naoSalva"));

                    }
                    break;

                }

            }
            if (("## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##")
                    .equals(nomeWhereAtual)) {
                Where whereSemPesquisa = criaWhere(new WherePaginaTO());
                final SelectItem item =
                        new SelectItem((whereSemPesquisa.getNome() + "|" + whereSemPesquisa.getUsuCodigo()),
                                whereSemPesquisa.getNome());
                lstWheres.add(item);
            }

        }
    }

    /**
     * Every required visible condition left empty adds its own error, so all missing values are
     * reported in one pass.
     */
    public boolean validaCondicao() {
        boolean valido = true;
        for (Condicao condicao : where.getCondicoesVisiveis()) {
            if (condicao.isRequerido() && condicao.isEmpty()) {

                if (logger.isDebugEnabled()) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("Condição obrigatória não preenchida: " + condicao.toString());
                    logger.debug(logMsg);
                }
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle(
                        "Erro condição obrigatória.", "err_conditionRequired", condicao.getRotulo())),
                        MensagensUtil.MessageSeverity.Error);
                valido = false;
            }
        }
        return valido;

    }

    /**
     * Returns true when any condition has lost its field; the conditions are removed from the
     * stored object only when the given user owns the search. Example: conditions [A, lost, B] for
     * the owner become [A, B].
     */
    private boolean verificaCondicaoCampoExcluido(final WherePaginaTO pWherePaginaTO, final String pUsuarioCodigo) {
        boolean condicaoInvalida = false;

        if (pWherePaginaTO != null) {
            List<CondicaoWherePaginaTO> condicoes = pWherePaginaTO.getCondicoes();
            for (int i = 0; i < condicoes.size(); i++) {
                CondicaoWherePaginaTO condicao = condicoes.get(i);

                if (condicao.getCampoPaginaTO() == null) {
                    condicaoInvalida = true;

                    if (pUsuarioCodigo.equals(pWherePaginaTO.getUsuCodigo())) {
                        pWherePaginaTO.getCondicoes().remove(condicao);
                        // the next element moved into the current position
                        i--;
                    }
                }
            }
        }
        return condicaoInvalida;

    }

    /**
     * When the panels are active and any default condition is required and visible, the search
     * area is toggled once so the user can fill it in.
     */
    private void verificaPesquisaAberta() {
        if (pagina.isPaineisAtivo() && ((pagina.getPaineis().get("funcionalidades")) != null)) {
            List<CondicaoWherePaginaTO> listCondicaoWherePaginaTO = condicoesDefault;

            for (CondicaoWherePaginaTO condicao : listCondicaoWherePaginaTO) {
                if (condicao.isRequerido() && condicao.isVisivel()) {
                    PainelFuncionalidade painel =
                            (PainelFuncionalidade) pagina.getPaineis().get("funcionalidades");
                    painel.alteraExibicaoPesquisa();
                    break;
                }
            }

        }

    }

    /**
     * Switches the current search. In any other phase the event is queued again for the
     * update-model phase; in that phase the value "name|user" is split, and the unnamed search or
     * a missing owner gives a fresh unnamed search while any other value is reloaded from storage.
     * Example: "Ativos|U01" reloads the search Ativos of owner U01.
     */
    public void whereAlterado(final ValueChangeEvent pEvent) {

        PhaseId phaseId = pEvent.getPhaseId();
        if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES)) {
            if (!Validator.isBlankOrNull((String) pEvent.getNewValue())) {

                refazListaWhere("## " + BundleResolver.traduzBundle("lbl_naoSalva") + " ##");

                // the value has the form "name|user"
                String evento = pEvent.getNewValue().toString();
                String[] valores = evento.split("\\|");
                String usuario = "";
                // The literal "null" comes from concatenating a null owner into the item value.
                if ((valores.length > 1) && !valores[1].equals("null")) {
                    usuario = valores[1];
                }
                String nome = valores[0];

                if (!("## " + BundleResolver.traduzBundle("lbl_semPesquisa") + " ##").equals(nome)
                        && !Validator.isBlankOrNull(usuario)) {
                    where =
                            new Where(this, GerenciadorWhereProxy.getInstance().recuperarWhere(pagina.getPaginaTO(),
                                    usuario, nome, Boolean.valueOf(true)));

                }
                else {
                    where = new Where(this, new WherePaginaTO());

                }

                // Matching is by name only, and the first entry with that name is replaced.
                for (int i = 0; i < wheres.size(); i++) {
                    if (wheres.get(i).getNome().equals(where.getNome())) {
                        wheres.set(i, where);
                        break;
                    }
                }
            }
        } else {

            pEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
            pEvent.queue();
        }
    }

}
