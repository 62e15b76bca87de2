package br.com.eldavo.framework.gui.presentation.managedbean.page.paginador;

import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.IGrid;
import br.com.eldavo.framework.gui.util.BundleResolver;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Pages over the grid data in slices of getRegistrosPorPagina(). listaPaginas holds each page's
 * starting index.
 */
public class PaginadorGrid extends AbstractPaginador {

	/** Atributo grid **/
	private IGrid grid;

	/** Índice inicial de cada página **/
	private ArrayList<Integer> listaPaginas = new ArrayList<Integer>();

	/**
	 * Construtor padrão
	 * 
	 * @param pGrid
	 *            campo do tipo <code>IGrid</code>
	 */
	public PaginadorGrid(IGrid pGrid) {
		this.grid = pGrid;
	}

	/**
	 * Calcula a quantidade de registros por páginas
	 */
	@Override
	public void atualiza() {
		// The page list is rebuilt from scratch on each call.
		listaPaginas.clear();
		if (grid.getDadosPagina().getDados() == null) {
			// Null data still yields one page starting at 0, so the page count is never zero after
			// this.
			getListaPaginas().add(0, 0); // Caso nao exista pelo menos um item na
											// lista
			return;
		}

		Integer qtdTotal = grid.getDadosPagina().getDados().size();

		Integer qtdRegistrosPaginas = grid.getRegistrosPorPagina();

		Integer qtdPaginas = 0;

		// With 25 records and 10 per page, the result is 2. That gives 3 starts (0, 10, 20). With
		// 20 records the remainder is 0, so the result drops to 1 and gives starts 0 and 10. A
		// total within one page, or 0 per page, keeps 0 and gives one page.
		if ((qtdTotal > qtdRegistrosPaginas) && (qtdRegistrosPaginas != 0)) {
			qtdPaginas = qtdTotal / qtdRegistrosPaginas;

			if ((qtdTotal % qtdRegistrosPaginas) == 0) {
				Integer ultimaPagina = qtdPaginas;

				qtdPaginas--;
			}
		}

		int indexPosition = 0;

		// The bound is inclusive because qtdPaginas is the index of the last page.
		for (int i = 0; i <= qtdPaginas; i++) {
			listaPaginas.add(i, indexPosition);
			indexPosition += qtdRegistrosPaginas;
		}
	}

	/**
	 * Retorna o intervalo referente a página acessada no paginador
	 * 
	 * @return Subconjunto da lista dados requeridos
	 */
	public List<Map<String, Object>> getDadosCorrente() {

		List<Map<String, Object>> retorno = null;
		// Page starts are recomputed first so the slice reflects the current data.
		this.atualiza();

		// These two steps keep the current page within 1..page count before indexing listaPaginas.
		if (getNumeroPaginaCorrente().equals(0)) {
			setNumeroPaginaCorrente(1);
		}

		if ((getNumeroPaginaCorrente() > getQtdTotalRegistros())
				&& getQtdTotalRegistros() > 0) {
			setNumeroPaginaCorrente(getQtdTotalRegistros());
		}

		if (getGrid().getDadosPagina().getDados() == null
				|| getGrid().getDadosPagina().getDados().isEmpty()) {
			retorno = getGrid().getDadosPagina().getDados();
		} else {

			int fromIndex = getListaPaginas()
					.get(getNumeroPaginaCorrente() - 1);
			// The last page ends at the data size and any other page ends where the next begins.
			// For example, page 3 of 25 records is 20..25. The result is a subList view of the
			// grid data.
			int toIndex = (getNumeroPaginaCorrente() >= getListaPaginas()
					.size()) ? getGrid().getDadosPagina().getDados().size()
					: getListaPaginas().get(getNumeroPaginaCorrente());

			retorno = getGrid().getDadosPagina().getDados().subList(fromIndex,
					toIndex);
		}

		return retorno;
	}

	/**
	 * Recupera a descrição
	 * 
	 * @return Retorna uma descrição
	 */
	public String getDescricaoPagina() {
		return BundleResolver.traduzBundle("paginator_lbl_paginas");
	}

	public IGrid getGrid() {
		return grid;
	}

	public List<Integer> getListaPaginas() {
		return listaPaginas;
	}

	public Integer getQtdTotalRegistros() {
		// This is the number of pages, not of records. They are counted from the data now, as the
		// paginator is drawn before the rows are read.
		this.atualiza();
		return listaPaginas.size();
	}

	/**
	 * @return true, caso seja para os botões do paginador se apresentarem na
	 *         página
	 */
	@Override
	public boolean isRenderedPaginador() {
		// Buttons show whenever data is non-null, even if the list is empty.
		return grid.getDadosPagina().getDados() != null ? true : false;
	}

	/**
	 * @param pNumeroPagina Número da página do paginador.
	 */
	public void moveParaPagina(Integer pNumeroPagina) {

		if (pNumeroPagina != null) {
			if (!(getNumeroPaginaCorrente().equals(pNumeroPagina))) {
				// The client-side clearDetalheGrid() call is queued before clamping, so it runs
				// even if clamping ends on the current page.
				JavascriptContext.addJavascriptCall(FacesContext
						.getCurrentInstance(), "clearDetalheGrid();");
			}

			if (getNumeroPaginaCorrente().equals(0)) {
				setNumeroPaginaCorrente(1);
			}

			if ((pNumeroPagina > getQtdTotalRegistros())
					&& getQtdTotalRegistros() > 0) {
				setNumeroPaginaCorrente(getQtdTotalRegistros());
			} else if (pNumeroPagina <= 1) {
				setNumeroPaginaCorrente(1);
			} else {
				setNumeroPaginaCorrente(pNumeroPagina);
			}
		}

	}

	/**
	 * Move o paginador para a página com o índice passado
	 * 
	 * @param pIndiceRegistro
	 *            Índice do registro no paginador
	 */
	public void moveParaPaginaIndice(Integer pIndiceRegistro) {
		if (pIndiceRegistro != null && pIndiceRegistro > 0) {
			// The record index is 0-based. Index 25 at 10 per page gives pageIndex 2, which is
			// page 3.
			int pageIndex = (grid.getRegistrosPorPagina() == 0) ? 0
					: (pIndiceRegistro / grid.getRegistrosPorPagina());

			// An index past the known pages means the data may have grown, so the starts are
			// rebuilt before moving.
			if (pageIndex >= getQtdTotalRegistros()) {
				this.atualiza();
			}

			this.moveParaPagina(pageIndex + 1);
		} else if (pIndiceRegistro != null && pIndiceRegistro == 0) {
			// Index 0 maps to page 0, which is clamped to page 1. Negative indexes are ignored.
			this.moveParaPagina(0);
		}
	}

	/**
	 * Move o paginador para a página que possui o registro selecionado
	 */
	public void moveParaPaginaRegistroSelecionado() {
		this.atualiza();
		Integer indexRegistroSelecionado = grid.getDadosPagina()
				.getIndiceCorrente();

		// An index of -1 means no record is selected, and the page is left as is.
		if (indexRegistroSelecionado > -1) {
			this.moveParaPaginaIndice(indexRegistroSelecionado);
		}
	}

	public void setGrid(IGrid pGrid) {
		this.grid = pGrid;
	}

	public void setListaPaginas(ArrayList<Integer> pListPages) {
		this.listaPaginas = pListPages;
	}
}
