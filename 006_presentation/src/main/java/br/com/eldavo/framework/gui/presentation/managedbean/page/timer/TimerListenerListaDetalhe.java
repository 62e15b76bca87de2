package br.com.eldavo.framework.gui.presentation.managedbean.page.timer;

import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelFuncionalidade;

public class TimerListenerListaDetalhe implements TimerListener {

	/**
	 * Construtor.
	 * 
	 * @param pPagina
	 *            Pagina qual o timer é ligado.
	 */
	public TimerListenerListaDetalhe(PaginaListaDetalhe pPagina) {
		this.pagina = pPagina;
	}

	private final PaginaListaDetalhe pagina;

	/**
	 * Verifica, no painel de funcionalidades desta pagina, se a pesquisa esta
	 * visivel; caso não esteja, refaz a pesquisa.
	 */
	@Override
	public void executar() {
		// Requires a panel registered under "funcionalidades". The results are refreshed only
		// while the search form is hidden.
		final PainelFuncionalidade painelFuncionalidade = (PainelFuncionalidade) this.pagina.getPaineis()
				.get("funcionalidades");
		if (!painelFuncionalidade.isPesquisaVisivel()) {
			this.pagina.getPesquisa().refazPesquisa();
		}
	}
}
