/*
 * Builds and opens an editable-grid page. initialize gives this page a functionality panel, an
 * editable grid, page data, a pending-change checker, persistence, services, a configurator,
 * spreadsheet export/import and spreadsheet deletion, each created with this page. The page
 * listens to its own persistence object, so when persistence prepares an insertion the grid
 * paginator returns to the first page. Each open method then builds a Pesquisa for its opening
 * mode, may run it, and calls the configurator set in initialize.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.configurador.ConfiguradorPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha.ExclusaoViaPlanilha;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport.ExportImport;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.PersistenciaGridEditavel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servicos;
import br.com.eldavo.framework.gui.presentation.managedbean.page.verificadorpendencia.VerificadorPendenciaGridEditavel;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class PaginaGridEditavel extends AbstractPaginaPadrao implements ActionListener {
	private static Logger logger = Logger.getLogger(PaginaGridEditavel.class, "FRAMEWORK GUI-JSF");

	public PaginaGridEditavel(PaginaTO pPaginaTO) {
		super(pPaginaTO);
	}

	/**
	 * Only Persistencia_preparaParaInclusao is handled, and other commands are ignored; the event
	 * comes from the PersistenciaGridEditavel that initialize registers this page on.
	 */
	public void actionPerformed(ActionEvent pActionEvent) {
		if (ActionCommand.Persistencia_preparaParaInclusao.equals(pActionEvent.getActionCommand())) {
			getGrid().getGridPaginador().moveParaPrimeiraPagina();
		}
	}

	@Override
	public String getIdentificadorRegistro() {
		// This page exposes no identifier for a selected record, which matches
		// permiteSelecaoRegistros returning false.
		return null;
	}

	public void initialize() {
		// The guard means the message is only built when debug logging is on.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Construindo Página Grid Editável");
			logger.debug(logMsg);
		}

		IPainel painelFuncionalidade = new PainelFuncionalidade();
		Map<String, IPainel> paineis = new HashMap<String, IPainel>();
		// The key "funcionalidades" is the same key the list-detail page uses for its
		// functionality panel.
		paineis.put("funcionalidades", painelFuncionalidade);
		setPaineis(paineis);

		setGrid(new GridEditavel(this));
		setDadosPagina(new DadosPagina(this));
		setVerificadorPendencia(new VerificadorPendenciaGridEditavel(this));

		PersistenciaGridEditavel persistenciaGridEditavel = new PersistenciaGridEditavel(this);
		// Without this registration, actionPerformed never receives the insertion command and the
		// grid stays on whatever page it was showing.
		persistenciaGridEditavel.addActionListener(this);
		setPersistencia(persistenciaGridEditavel);

		setServicos(new Servicos(this));
		setConfiguradorPagina(new ConfiguradorPagina(this));
		// The first servlet path is specific to the standard grid, while the other two are shared
		// with the list-detail page.
		setExportImport(new ExportImport("sec/geradorExcelGridPadraoServlet", "sec/geradorExcelLeiautePadraoServlet", "sec/geradorExcelExportImportServlet", this));
		setExclusaoViaPlanilha(new ExclusaoViaPlanilha("sec/geradorLayoutExclusaoExcelServlet", this));
	}

	@Override
	public void openAsPopup(AbstractPaginaPadrao pPaginaPai) {
		super.openAsPopup(pPaginaPai);
		// A popup search is given the parent page, with null for the last two arguments, which the
		// sub-page variant fills with the navigation.
		setPesquisa(new Pesquisa(this, ModoAberturaPagina.POPUP, pPaginaPai, null, null));

		if (getPaginaTO().isExecutaPesquisa()) {
			getPesquisa().executaPesquisa();
		}

		// In popup and sub-page mode configuration is recovered after the search, whereas menu
		// mode recovers it before searching.
		getConfiguradorPagina().recuperarConfiguracao();
	}

	@Override
	public void openFromMainMenu() {
		// A menu search has no parent page or navigation.
		setPesquisa(new Pesquisa(this, ModoAberturaPagina.MENU));
		getConfiguradorPagina().recuperarConfiguracao();

		if (getPaginaTO().isExecutaPesquisa()) {
			getPesquisa().executaPesquisa();
		}
	}

	@Override
	public void openFromPage(NavegacaoPaginaTO pNavegacaoPaginaTO, AbstractPaginaPadrao pPaginaPai) {
		super.openFromPage(pNavegacaoPaginaTO, pPaginaPai);
		setPesquisa(new Pesquisa(this, ModoAberturaPagina.SUBPAGINA, pPaginaPai, null, pNavegacaoPaginaTO));

		// The search also runs when the navigation is a sublist ("S" in any case).
		if (getPaginaTO().isExecutaPesquisa() || "S".equalsIgnoreCase(pNavegacaoPaginaTO.getIndSublista()))
			getPesquisa().executaPesquisa();

		getConfiguradorPagina().recuperarConfiguracao();
		
		// Only a sub-page opening swaps to the sub-page JSP; otherwise the name set by
		// super.openFromPage stands.
		if (isOpenedAsSubPage()) {
			setNomeJsp("../paginagrideditavel/paginaGridEditavelSubPagina.jspx");
		}
	}

	/**
	 * Reopening does nothing here; it neither calls super.reopenPagina nor refreshes data.
	 */
	@Override
	public void reopenPagina() {
	}

	@Override
	public boolean permiteSelecaoRegistros() {
		return false;
	}

}
