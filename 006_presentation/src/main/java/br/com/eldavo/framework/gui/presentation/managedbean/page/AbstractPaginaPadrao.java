package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.exception.ValorInvalidoLovException;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.expressao.ExpressaoFiltroManager;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.IAgrupador;
import br.com.eldavo.framework.gui.presentation.managedbean.page.configurador.IConfiguradorPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Campo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoRenderizado;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha.IExclusaoViaPlanilha;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport.IExportImport;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.IGrid;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.ILov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.lov.IPaginaLov;
import br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.INavegacaoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.IPersistencia;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.IPesquisa;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.IServicos;
import br.com.eldavo.framework.gui.presentation.managedbean.page.timer.TimerListener;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Standard page made of optional parts. Each isXxxAtivo check is true only when its part has been
 * set, so callers check it before using the getter.
 */
public abstract class AbstractPaginaPadrao extends AbstractPagina {

    private static Logger                 logger                  = Logger.getLogger(AbstractPaginaPadrao.class, "FRAMEWORK GUI-JSF");
    private INavegacaoPagina              navegacaoPagina;
    private IExclusaoViaPlanilha          exclusaoViaPlanilha;
    private IAgrupador                    agrupadorDetalhe;
    private IAgrupador                    agrupadorSubTela;
    private IConfiguradorPagina           configuradorPagina;
    private IDetalhe                      detalhe;
    private IGrid                         grid;
    private IDadosPagina                  dadosPagina;
    private ILov                          lov;
    private Map<String,IPainel>           paineis;
    private IPersistencia                 persistencia;
    private IPesquisa                     pesquisa;
    private IExportImport                 exportImport;
    private IServicos                     servicos;
    private TimerListener                 timerListener;
    private Map<String, Object>           referenciaPai;

    public AbstractPaginaPadrao() {
        super();
    }

    /**
     * @param pPaginaTO
     */
    public AbstractPaginaPadrao(PaginaTO pPaginaTO) {
        super(pPaginaTO);
    }

    /**
     * For each field with a multi-select or popup LOV, loads that LOV's page by its screen code
     * and lets it deduce the field's value from the return fields. Elements must be both
     * CampoDetalhe and Campo, or the casts throw ClassCastException.
     */
    public void deduzirCamposLov(Collection<CampoDetalhe> pCamposDeduzir, Collection<CampoDetalhe> pCamposRetorno) {
        for (Iterator itCamposDeduzir = pCamposDeduzir.iterator(); itCamposDeduzir.hasNext();) {
            ICampoRenderizado campo = (CampoDetalhe) itCamposDeduzir.next();
            if ((campo.isLovMultiSelect() || campo.isLovPopup())) {
                IPaginaLov paginaLov = null;
                try {
                    CampoPaginaTO campoPaginaTO = ((Campo) campo).getCampoPaginaTO();
                    paginaLov = (IPaginaLov) NavigationService.getInstance().recuperaPaginaLov(campoPaginaTO.getLovTO().getTelaCodigo());
                    // The LOV page gets a new list holding the return fields, so adding or
                    // removing entries there leaves pCamposRetorno unchanged. The field objects
                    // themselves are shared.
                    paginaLov.deduzirLov(campo,campoPaginaTO.getLovTO(),new ArrayList<ICampoRenderizado>(pCamposRetorno));

                }
                catch (CarregadorPaginaException e) {
                    // A page that cannot be loaded stops the whole loop. The error is logged with
                    // the field name and rethrown as SistemaException with the cause attached.
                    final StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Erro ao tentar carregar a tela para validação do LOV. para o campo: " + campo.getNome());
                    logger.error(errMsg,e);
                    throw new SistemaException(errMsg.toString()+": "+e.getMessage(),e);
                }
                catch (ValorInvalidoLovException e) {
                    MensagensUtil.addMessagesAplicacaoException(e);
                }
            }
        }
    }

    /**
     * Closes the popup through a JavaScript call and then reruns this page's search, so
     * getPesquisa must be set.
     */
    public void fecharPopupAtualizaTela() {
        super.fecharPopup();
        this.getPesquisa().refazPesquisa();
    }

    /**
     * Obtem o atributo AgrupadorDetalhe
     * @return Returns the AgrupadorDetalhe.
     */
    public IAgrupador getAgrupadorDetalhe() {
        return this.agrupadorDetalhe;
    }

    /**
     * Obtem o atributo AgrupadorSubTela
     * @return Returns the AgrupadorSubTela.
     */
    public IAgrupador getAgrupadorSubTela() {
        return this.agrupadorSubTela;
    }

    /**
     * Returns the first page field whose code equals pNomeCampo, or null when none matches. A null
     * pNomeCampo throws NullPointerException.
     */
    public CampoPaginaTO getCampoTO(String pNomeCampo) {
        CampoPaginaTO campoRetorno = null;
        for (CampoPaginaTO campoPaginaTO : this.getPaginaTO().getCampos()) {
            if (pNomeCampo.equals(campoPaginaTO.getCodigo())) {
                campoRetorno = campoPaginaTO;
                break;
            }
        }
        return campoRetorno;
    }

    /**
     * Obtem o atributo ConfiguradorPagina
     * @return Returns the ConfiguradorPagina.
     */
    public IConfiguradorPagina getConfiguradorPagina() {
        return this.configuradorPagina;
    }

    /**
     * Obtem o atributo DadosPagina
     * @return Returns the DadosPagina.
     */
    public IDadosPagina getDadosPagina() {
        return this.dadosPagina;
    }

    /**
     * Obtem o atributo Detalhe
     * @return Returns the Detalhe.
     */
    public IDetalhe getDetalhe() {
        return this.detalhe;
    }

	/**
	 * Obtem o atributo ExclusaoViaPlanilha.
	 *
	 * @return O atributo ExclusaoViaPlanilha.
	 */
	public IExclusaoViaPlanilha getExclusaoViaPlanilha() {
		return exclusaoViaPlanilha;
	}

    /**
     * Obtem o atributo ExportImport
     * @return Returns the ExportImport.
     */
    public IExportImport getExportImport() {
        return this.exportImport;
    }

    /**
     * Obtem o atributo Grid
     * @return Returns the Grid.
     */
    public IGrid getGrid() {
        return this.grid;
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#getIdentificadorRegistro()
     */
    @Override
    public String getIdentificadorRegistro() {
        return null;
    }

    /**
     * Obtem o atributo Lov
     * @return Returns the Lov.
     */
    public ILov getLov() {
        return this.lov;
    }

    /**
     * Obtem o atributo NavegacaoPagina
     * @return Returns the NavegacaoPagina.
     */
    public INavegacaoPagina getNavegacaoPagina() {
        return this.navegacaoPagina;
    }

    /**
     * Obtem o atributo Paineis
     * @return Returns the Paineis.
     */
    public Map<String,IPainel> getPaineis() {
        return this.paineis;
    }

    /**
     * Obtem o atributo Persistencia
     * @return Returns the Persistencia.
     */
    public IPersistencia getPersistencia() {
        return this.persistencia;
    }

    /**
     * Obtem o atributo Pesquisa
     * @return Returns the Pesquisa.
     */
    public IPesquisa getPesquisa() {
        return this.pesquisa;
    }

    /**
     * Obtem o atributo ReferenciaPai
     * @return Returns the ReferenciaPai.
     */
    public Map<String, Object> getReferenciaPai() {
        return this.referenciaPai;
    }

    /**
     * Obtem o atributo Servicos
     * @return Returns the Servicos.
     */
    public IServicos getServicos() {
        return this.servicos;
    }

    /**
     * Obtem o atributo TimerListener
     * @return Returns the TimerListener.
     */
    public TimerListener getTimerListener() {
        return this.timerListener;
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#initialize()
     */
    @Override
    public void initialize() {
    }

    /**
     * Indica se AgrupadorDetalheAtivo
     * @return Returns the AgrupadorDetalheAtivo.
     */
    public boolean isAgrupadorDetalheAtivo() {
        boolean retorno = false;
        if (this.agrupadorDetalhe != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se AgrupadorSubTelaAtivo
     * @return Returns the AgrupadorSubTelaAtivo.
     */
    public boolean isAgrupadorSubTelaAtivo() {
        boolean retorno = false;
        if (this.agrupadorSubTela != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Obtem se esta ativado o GrupoAcoes
     * @return Returns the Grupoa Acoes.
     */
    public boolean isBarraGrupoAcoesVisivel() {
        // The action bar is visible exactly when persistence is set.
        return isPersistenciaAtiva();
    }

    /**
     * Obtem se esta ativado o GrupoFerramentas
     * @return Returns the BarraGrupoFerramentasVisivel.
     */
    public boolean isBarraGrupoFerramentasVisivel() {
        // Visible when either the page services or the general services list has at least one
        // entry. A null list counts as empty.
        return getServicos() != null && ((getServicos().getServicos() != null && getServicos().getServicos().size() > 0) || (getServicos().getServicosGerais() != null && getServicos().getServicosGerais().size() > 0));
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#isBarraServicosAtiva()
     */
    @Override
    public boolean isBarraServicosAtiva() {
        // Standard pages always show the service bar, unlike the base default of false.
        return true;
    }

    /**
     * Indica se ConfiguradorPaginaAtivo
     * @return Returns the ConfiguradorPaginaAtivo.
     */
    public boolean isConfiguradorPaginaAtivo() {
        boolean retorno = false;
        // The configurator is hidden whenever the page is open as a subpage, even if it is set.
        if (this.configuradorPagina != null && !isOpenedAsSubPage()) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se DetalheAtivo
     * @return Returns the DetalheAtivo.
     */
    public boolean isDetalheAtivo() {
        boolean retorno = false;
        if (this.detalhe != null) {
            retorno = true;
        }
        return retorno;
    }

	/**
	 * Indica se ExclusaoViaPlanilhaAtiva
	 *
	 * @return Caso esteja Ativa - true, caso contrário - false.
	 */
	public boolean isExclusaoViaPlanilhaAtiva() {
		// The flag is compared without regard to case, so "s" also enables it. A null flag gives
		// false.
		return (getExclusaoViaPlanilha() != null && "S".equalsIgnoreCase(this.getPaginaTO().getIndExclusaoViaPlanilha()));
	}

    /**
     * Indica se ExportExcelAtivo
     * @return Returns the ExportExcelAtivo.
     */
    public boolean isExportExcelAtivo() {
        boolean retorno = false;
        // Export is never offered inside a popup, even when the flag is "S".
        if (this.exportImport != null && !isPopup() && this.getPaginaTO().getIndExpImpPlanilhas()!= null && "S".equalsIgnoreCase(this.getPaginaTO().getIndExpImpPlanilhas())) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se GridAtivo
     * @return Returns the GridAtivo.
     */
    public boolean isGridAtivo() {
        boolean retorno = false;
        if (this.grid != null) {
            retorno = true;
        }
        return retorno;
    }

    public boolean isGridHierarquico() {
        // Unlike the other flags, this one is case-sensitive: only an uppercase "S" counts. A null
        // paginaTO throws NullPointerException.
        return "S".equals(this.getPaginaTO().getIndHierarquico());
    }

    public boolean isImportExcelAtivo() {
        boolean retorno = false;
        // Import needs the same conditions as export, plus insert or update permission on the
        // page.
        if (this.exportImport != null && !isPopup() &&
                ("S".equalsIgnoreCase(this.getPaginaTO().getIndInclusao()) || "S".equalsIgnoreCase(this.getPaginaTO().getIndAlteracao())) &&
                this.getPaginaTO().getIndExpImpPlanilhas()!= null && "S".equalsIgnoreCase(this.getPaginaTO().getIndExpImpPlanilhas())) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se ListData
     * @return Returns the ListData.
     */
    public boolean isListData() {
        boolean retorno = false;
        if (this.dadosPagina != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se LovAtivo
     * @return Returns the LovAtivo.
     */
    public boolean isLovAtivo() {
        boolean retorno = false;
        if (this.lov != null) {
            retorno = true;
        }
        return retorno;
    }

    public boolean isNavegaRegistroGrid() {
        return false;
    }

    /**
     * True when this page is not the session's context page, unless it is the current popup. A
     * popup therefore never counts as a subpage.
     */
    public boolean isOpenedAsSubPage() {
        boolean retorno = false;
        if (!SessionManager.getCurrentInstance().isPaginaContexto(this)) {
            retorno = true;
            if (getCurrentInstancePopup() != null && (getCurrentInstancePopup().equals(this))) {
                retorno = false;
            }
        }
        return retorno;
    }

    /**
     * Indica se PaineisAtivo
     * @return Returns the PaineisAtivo.
     */
    public boolean isPaineisAtivo() {
        boolean retorno = false;
        if (this.paineis != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se PersistenciaAtiva
     * @return Returns the PersistenciaAtiva.
     */
    public boolean isPersistenciaAtiva() {
        boolean retorno = false;
        if (this.persistencia != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se PesquisaAtiva
     * @return Returns the PesquisaAtiva.
     */
    public boolean isPesquisaAtiva() {
        boolean retorno = true;
        // With a null paginaTO only the presence of pesquisa decides. Otherwise the PaginaTO must
        // also allow search.
        if (this.pesquisa == null || (this.getPaginaTO() != null && !this.getPaginaTO().isPesquisa())) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Indica se ServicosAtivo
     * @return Returns the ServicosAtivo.
     */
    public boolean isServicosAtivo() {
        boolean retorno = false;
        if (this.servicos != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Indica se TimerListenerAtivo
     * @return Returns the TimerListenerAtivo.
     */
    public boolean isTimerListenerAtivo() {
        boolean retorno = false;
        if (this.timerListener != null) {
            retorno = true;
        }
        return retorno;
    }

    public void navegarRegistroGrid() {
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#openAsPopup(br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
     */
    @Override
    public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#openFromMainMenu()
     */
    @Override
    public void openFromMainMenu() {
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#openFromPage(br.com.eldavo.framework.gui.to.NavegacaoPaginaTO, br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao)
     */
    @Override
    public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai) {
        // Starts a new map on every call, so values from an earlier navigation never carry over.
        this.setReferenciaPai(new HashMap<String,Object>());
        if (pNavegacaoPaginaTO.getNavInfos() != null) {
            for (InfoNavegacaoPaginaTO infoNavegacaoPaginaTO : pNavegacaoPaginaTO.getNavInfos()) {
                Campo campoRef = null;
                if (infoNavegacaoPaginaTO.getCampoOrigem() != null) {
                    // Reads the origin field from the parent's selected record, so the parent's
                    // dadosPagina must be set whenever any navigation entry names an origin field.
                    campoRef =(Campo) pPaginaPai.getDadosPagina().getRegistroSelecionado().get(infoNavegacaoPaginaTO.getCampoOrigem().getCodigo());
                }
                // If the origin field is not in the selected record, nothing is stored for that
                // entry.
                if (campoRef != null) {
                    StringBuilder codigoCampo = new StringBuilder(infoNavegacaoPaginaTO.getCampoDestino().getCodigo());

                    // When IndSublista is "N", the key gets a suffix: destination code "CLIENTE"
                    // is stored as "CLIENTE_gksd". Any other value, including null, keeps the
                    // plain code.
                    if ("N".equals(pNavegacaoPaginaTO.getIndSublista())) {
                        codigoCampo.append("_gksd");
                    }
                    this.getReferenciaPai().put(codigoCampo.toString(), campoRef.getValor());
                }
            }
        }
        // Only equality conditions from the filter expression are copied, keyed by the plain field
        // code. Map.put replaces an earlier value under the same key.
        if (!Validator.isBlankOrNull(pNavegacaoPaginaTO.getExpressaoFiltro())) {
            List<CondicaoWherePaginaTO> condicoes = ExpressaoFiltroManager.getInstance().montaListaCondicoes(pNavegacaoPaginaTO.getExpressaoFiltro(), this);
            if (condicoes != null) {
                for (CondicaoWherePaginaTO condicao : condicoes) {
                    if (Operador.Igual.equals(condicao.getOperadorCondicao())) {
                        getReferenciaPai().put(condicao.getCampoPaginaTO().getCodigo(), condicao.getValor());
                    }
                }
            }
        }
    }

    /**
     * Indica se pode manipular seleções de registros (selecionar, desmarcar ou ordenar)
     * @return true por padrão.
     */
    public boolean permiteSelecaoRegistros() {
        return true;
    }

    /**
     * @see br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina#reopenPagina()
     */
    @Override
    public void reopenPagina() {
        // navegacaoPagina must be set before a page is reopened.
        this.getNavegacaoPagina().resetValorNavegacao();
    }

    /**
     * Estabelece valor para o atributo AgrupadorDetalhe.
     * @param pAgrupadorDetalhe o valor para AgrupadorDetalhe.
     */
    public void setAgrupadorDetalhe(IAgrupador pAgrupadorDetalhe) {
        this.agrupadorDetalhe = pAgrupadorDetalhe;
    }

    /**
     * Estabelece valor para o atributo AgrupadorSubTela.
     * @param pAgrupadorSubTela o valor para AgrupadorSubTela.
     */
    public void setAgrupadorSubTela(IAgrupador pAgrupadorSubTela) {
        this.agrupadorSubTela = pAgrupadorSubTela;
    }

    /**
     * Estabelece valor para o atributo ConfiguradorPagina.
     * @param pConfiguradorPagina o valor para ConfiguradorPagina.
     */
    public void setConfiguradorPagina(IConfiguradorPagina pConfiguradorPagina) {
        this.configuradorPagina = pConfiguradorPagina;
    }

    /**
     * Estabelece valor para o atributo DadosPagina.
     * @param pDadosPagina o valor para DadosPagina.
     */
    public void setDadosPagina(IDadosPagina pDadosPagina) {
        this.dadosPagina = pDadosPagina;
    }

    /**
     * Estabelece valor para o atributo Detalhe.
     * @param pDetalhe o valor para Detalhe.
     */
    public void setDetalhe(IDetalhe pDetalhe) {
        this.detalhe = pDetalhe;
    }

    /**
	 * Estabelece valor para o atributo ExclusaoViaPlanilha.
	 *
	 * @param pExclusaoViaPlanilha
	 *            Valor para ExclusaoViaPlanilha.
	 */
    public void setExclusaoViaPlanilha(IExclusaoViaPlanilha pExclusaoViaPlanilha) {
		this.exclusaoViaPlanilha = pExclusaoViaPlanilha;
	}

    /**
     * Estabelece valor para o atributo ExportImport.
     * @param pExcel o valor para ExportImport.
     */
    public void setExportImport(IExportImport pExcel) {
        this.exportImport = pExcel;
    }

    /**
     * Estabelece valor para o atributo Grid.
     * @param pGrid o valor para Grid.
     */
    public void setGrid(IGrid pGrid) {
        this.grid = pGrid;
    }

    /**
     * Estabelece valor para o atributo Lov.
     * @param pLov o valor para Lov.
     */
    public void setLov(ILov pLov) {
        this.lov = pLov;
    }

    /**
     * Estabelece valor para o atributo NavegacaoPagina.
     * @param pNavegacaoPagina o valor para NavegacaoPagina.
     */
    public void setNavegacaoPagina(INavegacaoPagina pNavegacaoPagina) {
        this.navegacaoPagina = pNavegacaoPagina;
    }

    /**
     * Estabelece valor para o atributo Paineis.
     * @param pPaineis o valor para Paineis.
     */
    public void setPaineis(Map<String,IPainel> pPaineis) {
        this.paineis = pPaineis;
    }

    /**
     * Estabelece valor para o atributo Persistencia.
     * @param pPersistencia o valor para Persistencia.
     */
    public void setPersistencia(IPersistencia pPersistencia) {
        this.persistencia = pPersistencia;
    }

    /**
     * Estabelece valor para o atributo Pesquisa.
     * @param pPesquisa o valor para Pesquisa.
     */
    public void setPesquisa(IPesquisa pPesquisa) {
        this.pesquisa = pPesquisa;
    }

    /**
     * Estabelece valor para o atributo ReferenciaPai.
     * @param pReferenciaPai o valor para ReferenciaPai.
     */
    public void setReferenciaPai(Map<String, Object> pReferenciaPai) {
        this.referenciaPai = pReferenciaPai;
    }

    /**
     * Estabelece valor para o atributo Servicos.
     * @param pServicoNavegacao o valor para Servicos.
     */
    public void setServicos(IServicos pServicoNavegacao) {
        this.servicos = pServicoNavegacao;
    }

    /**
     * Estabelece valor para o atributo TimerListener.
     * @param pTimerListener o valor para TimerListener.
     */
    @Deprecated
    public void setTimerListener(TimerListener pTimerListener) {
        this.timerListener = pTimerListener;
    }

    /**
     * Returns false if any field's LOV value is invalid. Validation continues past invalid fields
     * so every message gets added, but a page that cannot be loaded stops it with
     * SistemaException.
     */
    public boolean validarCamposLov(List<ICampoRenderizado> pCamposValidar) {
        boolean ok = true;
        for(ICampoRenderizado campo : pCamposValidar) {
            if ((campo.isLovMultiSelect() || campo.isLovPopup())) {
                IPaginaLov paginaLov = null;

                try {
                    CampoPaginaTO campoPaginaTO = ((Campo) campo).getCampoPaginaTO();
                    paginaLov = (IPaginaLov) NavigationService.getInstance().recuperaPaginaLov(campoPaginaTO.getLovTO().getTelaCodigo());
                    // Unlike deduzirCamposLov, the LOV page receives the caller's own list rather
                    // than a new one.
                    paginaLov.validarLov(campo, campo.getValor(), campoPaginaTO.getLovTO(),pCamposValidar);
                }
                catch (CarregadorPaginaException e) {
                    final StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Erro ao tentar carregar a tela para validação do LOV. para o campo: " + campo.getNome());
                    logger.error(errMsg,e);
                    throw new SistemaException(errMsg.toString()+": "+e.getMessage(),e);
                }
                catch (ValorInvalidoLovException e) {
                    ok = false;
                    MensagensUtil.addMessagesAplicacaoException(e);
                }
            }
        }
        return ok;
    }
}
