package br.com.eldavo.framework.gui.presentation.managedbean.page;

import br.com.eldavo.framework.gui.presentation.managedbean.page.configurador.ConfiguradorPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.DadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha.ExclusaoViaPlanilha;
import br.com.eldavo.framework.gui.presentation.managedbean.page.exportimport.ExportImport;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridMultiplaSelecao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.PesquisaHierarquica;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servicos;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Extende a classe PaginaPadrao para criação de páginas especializadas para execução em lote.
 */
public class PaginaExecucaoEmLote extends AbstractPaginaPadrao {

	/**
	 * Construtor da classe.
	 * 
	 * @param pPaginaTO página base.
	 */
	public PaginaExecucaoEmLote(final PaginaTO pPaginaTO) {
		super(pPaginaTO);
	}

	/**
	 * Carrega o painel de itens de menu e ação.
	 */
	private void carregaPaineis() {
		final IPainel painelFuncionalidade = new PainelFuncionalidade();

		final Map<String, IPainel> paineis = new HashMap<String, IPainel>();
		paineis.put("funcionalidades", painelFuncionalidade);

		this.setPaineis(paineis);
	}

	/**
	 * @see AbstractPagina#getIdentificadorRegistro()
	 */
	@Override
	public String getIdentificadorRegistro() {
		return null;
	}

	/**
	 * Inicializa as variaveis referentes a página.
	 */
	@Override
	public void initialize() {
		// Multiple selection so batch actions apply to every selected row.
		this.setGrid(new GridMultiplaSelecao(this));

		final DadosPagina dadosPagina = new DadosPagina(this);
		this.setDadosPagina(dadosPagina);

		this.carregaPaineis();

		final Servicos servicoNavegacao = new Servicos(this);
		this.setServicos(servicoNavegacao);

		this.setConfiguradorPagina(new ConfiguradorPagina(this));
		// Servlet paths are relative: grid export, layout, and export/import in that order.
		this.setExportImport(new ExportImport(
				"sec/geradorExcelGridPadraoServlet",
				"sec/geradorExcelLeiautePadraoServlet",
				"sec/geradorExcelExportImportServlet",
				this));

		this.setExclusaoViaPlanilha(new ExclusaoViaPlanilha("sec/geradorLayoutExclusaoExcelServlet", this));
	}

	/**
	 * Seta as propriedades da página para abetura via popup.
	 * 
	 * @param pPaginaPai página pai.
	 */
	@Override
	public void openAsPopup(final AbstractPaginaPadrao pPaginaPai) {
		super.openAsPopup(pPaginaPai);

		// Hierarchical grids need PesquisaHierarquica; the other modes use the plain Pesquisa.
		if (this.isGridHierarquico()) {
			this.setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.POPUP, pPaginaPai, null,
					null));
		} else {
			this.setPesquisa(new Pesquisa(this, ModoAberturaPagina.POPUP, pPaginaPai, null, null));
		}
		if (this.getPaginaTO().isExecutaPesquisa()) {
			this.getPesquisa().executaPesquisa();
		}
		this.getConfiguradorPagina().recuperarConfiguracao();
	}

	/**
	 * Seta as propriedades da página para abertura via Menu Principal.
	 */
	@Override
	public void openFromMainMenu() {
		if (this.isGridHierarquico()) {
			this.setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.MENU));
		} else {
			this.setPesquisa(new Pesquisa(this, ModoAberturaPagina.MENU));
		}
		if (this.getPaginaTO().isExecutaPesquisa()) {
			this.getPesquisa().executaPesquisa();
		}
		this.getConfiguradorPagina().recuperarConfiguracao();
	}

	/**
	 * Seta as propriedades da página aberta em uma subpágina.
	 * 
	 * @param pNavegacaoPaginaTO navegação.
	 * @param pPaginaPai subpágina.
	 */
	@Override
	public void openFromPage(
			final NavegacaoPaginaTO pNavegacaoPaginaTO,
			final AbstractPaginaPadrao pPaginaPai) {
		super.openFromPage(pNavegacaoPaginaTO, pPaginaPai);

		if (this.isGridHierarquico()) {
			// For a hierarchical grid, this search is built in SUBPAGINA mode with the parent and
			// navigation.
			this.setPesquisa(new PesquisaHierarquica(this, ModoAberturaPagina.SUBPAGINA, pPaginaPai, null,
					pNavegacaoPaginaTO));
		} else {
			this.setPesquisa(new Pesquisa(this,
					ModoAberturaPagina.SUBPAGINA,
					pPaginaPai,
					null,
					pNavegacaoPaginaTO));
		}

		// Search runs if configured or if the navigation marks a sublist with "S".
		if (this.getPaginaTO().isExecutaPesquisa() || "S".equalsIgnoreCase(pNavegacaoPaginaTO.getIndSublista())) {
			this.getPesquisa().executaPesquisa();
		}
		this.getConfiguradorPagina().recuperarConfiguracao();

		// Checked after super.openFromPage so the inherited state decides the layout.
		if (this.isOpenedAsSubPage()) {
			this.setNomeJsp("../execucaolote/execucaoLoteSubPagina.jspx");
		}
	}

	/**
	 * Chamado ao reabrir a página; nesta página não há processamento extra.
	 */
	@Override
	public void reopenPagina() {
		// Nada a fazer.
	}

}
