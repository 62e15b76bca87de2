/*
 * Builds and opens a list-detail page. initialize creates a hierarchical or standard grid, page
 * data, a detail in consultation state, list and detail panels, detail persistence, and optional
 * group managers for detail and sub-screens. The page listens to its DadosPagina, so selecting a
 * record refreshes the detail and its paginator, fires service listeners and moves the grid to the
 * selected record's page. When opened from the menu it also listens to its Pesquisa and refreshes
 * the detail after a search that leaves no rows. Each open method picks PesquisaHierarquica or
 * Pesquisa by isGridHierarquico, then runs the search or an initial selection.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.listener.Action;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.Agrupador;
import br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador.TipoAgrupador;
import br.com.eldavo.framework.gui.presentation.managedbean.page.configurador.ConfiguradorPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.Detalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha.ExclusaoViaPlanilha;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport.ExportImport;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.GridHierarquico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.NavegacaoPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.PersistenciaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.PesquisaHierarquica;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servicos;
import br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia.VerificadorPendencia;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

public class PaginaListaDetalhe extends AbstractPaginaPadrao implements ActionListener {

	public PaginaListaDetalhe(PaginaTO pPaginaTO) { super(pPaginaTO); }

	/**
	 * The two commands are checked independently, and any other command is ignored.
	 */
	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.DadosPagina_selecionaRegistro.equals(pActionEvent.getActionCommand())) {
			// The detail is refreshed only when both the detail and its paginator exist.
			if ((getDetalhe() != null) && (getDetalhe().getPaginador() != null)) {
				getDetalhe().atualizaDetalhe();
				getDetalhe().getPaginador().atualiza();
			}

			if (getServicos() != null) {
				getServicos().dispararListeners();
			}

			if (getGrid() != null && getGrid().getGridPaginador() != null) {
				getGrid().getGridPaginador().moveParaPaginaRegistroSelecionado();
			}
		}
		
		// A search event is acted on only when page data exists.
		if (ActionCommand.Pesquisa_executaPesquisa.equals(pActionEvent.getActionCommand()) 
				&& getDadosPagina() != null ) {
			// A null or empty result list refreshes the detail, but only if there is a detail.
			if ((getDadosPagina().getDados()== null || getDadosPagina().getDados().isEmpty()||getDadosPagina().getDados().size()== 0) && getDetalhe() != null) {
				getDetalhe().atualizaDetalhe();
			}
		}
	}

	private void carregaPaineis() {
		IPainel painelFuncionalidade = new PainelFuncionalidade();
		Map<String, IPainel> paineis = new HashMap<String, IPainel>();
		paineis.put("funcionalidades", painelFuncionalidade);

		// The "listaDetalhe" key is how navegarRegistroGrid finds this panel and casts it back to
		// PainelDadosListaDetalhe.
		IPainel painelListaDetalhe = new PainelDadosListaDetalhe(this);
		paineis.put("listaDetalhe", painelListaDetalhe);
		setPaineis(paineis);
	}

	@Override
	public String getIdentificadorRegistro() {
		// Delegates to the page data, and returns null while none is set.
		return getDadosPagina() == null ? null : getDadosPagina().getIdentificadorRegistro();
	}

	public void initialize() {
		// The grid type is fixed here, and the open methods use the same isGridHierarquico test to
		// choose the matching search class.
		if (isGridHierarquico()) {
			setGrid(new GridHierarquico(this));
		} else {
			setGrid(new GridPadrao(this));
		}

		DadosPagina dadosPagina = new DadosPagina(this);
		// This registration is what delivers DadosPagina_selecionaRegistro to actionPerformed.
		dadosPagina.addActionListener(this);
		setDadosPagina(dadosPagina);

		setDetalhe(new Detalhe(this, EstadoPaginaDetalhe.CONSULTA));

		carregaPaineis();

		setPersistencia(new PersistenciaDetalhe(this));

		instanciaAgrupadores();

		setServicos(new Servicos(this));
		setConfiguradorPagina(new ConfiguradorPagina(this));
		setVerificadorPendencia(new VerificadorPendencia(this));
		setExportImport(new ExportImport("sec/geradorExcelPaginaListaDetalheServlet", "sec/geradorExcelLeiautePadraoServlet",
				"sec/geradorExcelExportImportServlet", this));
		setExclusaoViaPlanilha(new ExclusaoViaPlanilha("sec/geradorLayoutExclusaoExcelServlet", this));

		// After the navigation helper is set, both group managers are registered as listeners of
		// the page data so they also receive its events.
		setNavegacaoPagina(new NavegacaoPagina(this));
		((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorDetalhe());
		((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorSubTela());
	}
	
	/**
	 * The detail group manager exists only when PaginaTO has groups, and the sub-screen manager
	 * only when a navigation's IndSublista is "S" in any case; for navigations marked "N" and "s",
	 * temSubtela ends true.
	 */
	protected void instanciaAgrupadores(){
		if (getPaginaTO().getGrupos().isEmpty()) {
			setAgrupadorDetalhe(null);
		} else {
			setAgrupadorDetalhe(new Agrupador(this, TipoAgrupador.DETALHE));
		}
		
		boolean temSubtela = false;
		
		// The loop does not stop at the first match, but any single match is enough to set the
		// flag.
		for(NavegacaoPaginaTO navegacao : getPaginaTO().getNavegacoes()) {
			if("S".equalsIgnoreCase(navegacao.getIndSublista()))
				temSubtela = true;
		}

		if(temSubtela){
			setAgrupadorSubTela(new Agrupador(this, TipoAgrupador.SUBTELA));
		}else{
			setAgrupadorSubTela(null);
		}
	}

	@Override
	public boolean isBarraGrupoAcoesVisivel() {
		// The bar is visible if super says so, or when panels, grid and detail are all active.
		return super.isBarraGrupoAcoesVisivel() || (isPaineisAtivo() && isGridAtivo() && isDetalheAtivo());
	}

	public boolean isNavegaRegistroGrid() {
		// Row navigation from the grid is offered only for an active detail on a page opened as a
		// sub-page.
		return isDetalheAtivo() && isOpenedAsSubPage();
	}

	@Override
	public void navegarRegistroGrid() {
		// The row key comes from the "rowPK" request parameter; a blank value, null or the literal
		// text "null" leaves everything unchanged.
		String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rowPK");
		if (!Validator.isBlankOrNull(rowPk) && !"null".equals(rowPk)) {

			AbstractPaginaPadrao currentInstance = (AbstractPaginaPadrao) getCurrentInstance();

			// When this page is not the current one, the selected sub-screen group's image action
			// runs first, and the current instance is read again so that the later steps act on
			// whatever page is current after that call.
			if (!isPaginaCorrente()) {
				currentInstance.getAgrupadorSubTela().getGrupoSelecionado().executaImagem();
				currentInstance = (AbstractPaginaPadrao) getCurrentInstance();
			}

			// The record is selected by its key on the current page, passing true as the second
			// argument.
			currentInstance.getDadosPagina().selecionaRegistro(rowPk, true);
			PainelDadosListaDetalhe painelDadosListaDetalhe = (PainelDadosListaDetalhe) currentInstance.getPaineis().get("listaDetalhe");
			
			// alteraPainelListaDetalhe is called only when the detail is hidden, so a visible
			// detail is left as it is.
			if (painelDadosListaDetalhe.isDetalheVisivel() == false) {
				painelDadosListaDetalhe.alteraPainelListaDetalhe();
			}
		}
	}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {
		super.openAsPopup(pPaginaPai);

		// A hierarchical grid gets a hierarchical search, with the same parent and null arguments
		// as the plain one.
		if (isGridHierarquico()) {
			setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.POPUP, pPaginaPai, null, null));
		} else {
			setPesquisa(new Pesquisa(this, ModoAberturaPagina.POPUP, pPaginaPai, null, null));
		}

		if (getPaginaTO().isExecutaPesquisa()) {
			getPesquisa().executaPesquisa();
		}

		// Here configuration is recovered after the search, whereas menu mode recovers it before.
		getConfiguradorPagina().recuperarConfiguracao();

		((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorDetalhe());
		((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorSubTela());
	}

	@Override
	public void openFromMainMenu() {

		if (isGridHierarquico()) {
			setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.MENU));
		} else {
			setPesquisa(new Pesquisa(this, ModoAberturaPagina.MENU));
		}

		((Action) getPesquisa()).addActionListener(this);

		// Unlike the popup and sub-page paths, this path checks that a configurator exists before
		// using it.
		if (getConfiguradorPagina() != null) {
			getConfiguradorPagina().recuperarConfiguracao();
		}

		if (getPaginaTO().isExecutaPesquisa()) {
			getPesquisa().executaPesquisa();
		} else if ((getDadosPagina() != null) && (!getDadosPagina().getDados().isEmpty())) {
			getDadosPagina().executaSelecaoInicial();
		}
	}

	@Override
	public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai) {
		super.openFromPage(pNavegacaoPaginaTO, pPaginaPai);

		if (isGridHierarquico()) {
			setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.SUBPAGINA, pPaginaPai, null, pNavegacaoPaginaTO));
		} else {
			setPesquisa(new Pesquisa(this, ModoAberturaPagina.SUBPAGINA, pPaginaPai, null, pNavegacaoPaginaTO));
		}

		// The search also runs for a sublist navigation, in the same way as on the editable-grid
		// page.
		if (getPaginaTO().isExecutaPesquisa() || "S".equalsIgnoreCase(pNavegacaoPaginaTO.getIndSublista())) {
			getPesquisa().executaPesquisa();
		} else {
			if ((getDadosPagina() != null) && (!getDadosPagina().getDados().isEmpty())) {
				getDadosPagina().executaSelecaoInicial();
			}
		}

		getConfiguradorPagina().recuperarConfiguracao();

		// As a sub-page the page switches to the sub-page JSP, and inside a popup parent its
		// persistence is removed entirely.
		if (isOpenedAsSubPage()) {
			setNomeJsp("/gui/listadetalhe/listaDetalheSubPagina.jspx");
			if (pPaginaPai.isPopup()) {
				setPersistencia(null);
			}
		} else {
			
			// A top-level opening registers each group manager on the page data only if that
			// manager exists.
			if (getAgrupadorDetalhe() != null){
				((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorDetalhe());
			}
			
			if(getAgrupadorSubTela() != null){
				((Action) getDadosPagina()).addActionListener((ActionListener) getAgrupadorSubTela());	
			}
			
		}
	}
	
	@Override
	public void reopenPagina() {
		// After the base reopen, the selected record is refreshed, which expects page data to be
		// set.
		super.reopenPagina();
		getDadosPagina().atualizaRegistroSelecionado();
	}
}
