/*
 * Holds a page's sort and filter fields and applies them to that page's data list through
 * OrdenacoFiltroServices. It also keeps the text descriptions of the current filter and sort for
 * display. A field with a positive position is sorted, and a smaller position gives higher
 * priority. Filtering removes rows from the shared data list in place. For that reason both filter
 * methods first call reiniciaListaDados, so each run starts again from the full data.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.IPesquisa;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdenacaoFiltro {

	private final IDadosPagina dadosPagina;

	private String descricaoOrdenacao;
	private String descricaoFiltro;

	private List<ICampoOrdenacaoFiltro> campos = new ArrayList<ICampoOrdenacaoFiltro>();

	public OrdenacaoFiltro(IDadosPagina pDadosPagina) {
		dadosPagina = pDadosPagina;
	}

	/**
	 * When the page reports a pending record change, the user is notified and nothing is sorted.
	 * Otherwise the positive positions are renumbered 1, 2, 3… in the fields' natural order and
	 * zeros are kept. For example, positive positions 3 and 7 become 1 and 2. The data is then
	 * re-sorted with the updated fields.
	 */
	public void atualizaPosicaoOrdenacao() {

		AbstractPaginaPadrao paginaCorrente = dadosPagina.getPaginaPadrao();

		if (paginaCorrente != null
			&& paginaCorrente.getVerificadorPendencia() != null
			&& paginaCorrente.getVerificadorPendencia().isPendenciaRegistro()) {
			paginaCorrente.getVerificadorPendencia().notificarPendenciaRegistro();
		} else {
			List<ICampoOrdenacaoFiltro> gridColumns = new ArrayList<ICampoOrdenacaoFiltro>();
			gridColumns.addAll(campos);

			Collections.sort(gridColumns);

			int newOrder = 1;
			for (ICampoOrdenacaoFiltro column : gridColumns) {
				if (column.getPosicao() > 0) {
					column.setPosicao(newOrder);
					newOrder++;
				}
			}
			descricaoOrdenacao = OrdenacoFiltroServices.ordena(campos, dadosPagina.getDados());
		}
	}

	public void executaFiltro() {
		dadosPagina.reiniciaListaDados();
		descricaoFiltro = OrdenacoFiltroServices.executaFiltro(campos, dadosPagina.getDados());
	}

	/**
	 * Reloads the rows, then reruns the active search when its record count is not greater than
	 * the number of loaded rows. Filtering runs before sorting, so only the rows that remain get
	 * sorted.
	 */
	public void executaOrdenacaoFiltro() {
		dadosPagina.reiniciaListaDados();
		AbstractPaginaPadrao paginaCorrente = dadosPagina.getPaginaPadrao();
		if (paginaCorrente.isPesquisaAtiva() && paginaCorrente.getPesquisa() != null) {
			IPesquisa pesquisa = paginaCorrente.getPesquisa();
			if (pesquisa.getNumeroRegistros().intValue() <= dadosPagina.getDados().size()) {
				pesquisa.refazPesquisa();
			}
		}
		descricaoFiltro = OrdenacoFiltroServices.executaFiltro(campos, dadosPagina.getDados());
		descricaoOrdenacao = OrdenacoFiltroServices.ordena(campos, dadosPagina.getDados());
	}

	public List<ICampoOrdenacaoFiltro> getCampos() {
		return campos;
	}

	/**
	 * Returns the stored filter description. When it is null or blank, the translated
	 * lbl_semFiltro text is returned instead.
	 */
	public String getDescricaoFiltro() {
		StringBuilder retorno = new StringBuilder(200);
		retorno.append((Validator.isBlankOrNull(retorno.toString()) || Validator.isBlankOrNull(descricaoFiltro)) ? "" : " - " );
			retorno.append((descricaoFiltro == null) ? "" : descricaoFiltro);
		return Validator.isBlankOrNull(retorno.toString()) ?  BundleResolver.traduzBundle("lbl_semFiltro") : retorno.toString();
	}

	public String getDescricaoOrdenacao() {
		return Validator.isBlankOrNull(descricaoOrdenacao) ?  BundleResolver.traduzBundle("lbl_semOrdenacao") : descricaoOrdenacao;

	}

	/**
	 * Shown when there are rows or a filter text exists, so a filter that removed every row still
	 * has its description displayed.
	 */
	public boolean isDescricaoFiltroVisivel(){
		return (!dadosPagina.getDados().isEmpty() || !Validator.isBlankOrNull(descricaoFiltro));
	}

	/**
	 * Sets every field's position to zero and clears the description. The rows are not reordered.
	 */
	public void limpaOrdenacao() {
		OrdenacoFiltroServices.limpaOrdenacao(campos);
		descricaoOrdenacao = "";
	}

	public boolean possuiOrdenacao() {
		boolean retorno = false;

		for ( ICampoOrdenacaoFiltro column : campos) {
			if (column.getPosicao() > 0) {
				retorno = true;
				break;
			}
		}
		return retorno;
	}

	/**
	 * Returns one more than the highest positive position, or 1 when none is positive. For
	 * example, positions 1, 3 and 0 give 4.
	 */
	public int recuperaProximaPosicaoOrdenacao() {
		int retorno = 0;
		for ( ICampoOrdenacaoFiltro column : campos) {
			if (column.getPosicao() > 0)
				if (column.getPosicao() > retorno) {
					retorno = column.getPosicao();
				}
		}
		return retorno + 1;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes through either reference affect
	 * both.
	 */
	public void setCampos(List<ICampoOrdenacaoFiltro> pCampos) {
		this.campos = pCampos;
	}
}
