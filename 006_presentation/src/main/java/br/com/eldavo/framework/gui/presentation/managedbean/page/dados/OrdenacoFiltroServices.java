/*
 * Provides static filtering and sorting of a list of row maps. Both work in place on the list they
 * are given. executaFiltro takes the fields in list order and handles each field whose filter text
 * is not blank. verificaTipoFiltro chooses the match mode from where "%" appears and collects the
 * indexes of the rows to drop. atualizaLista then removes those rows, so each filter applies only
 * to the rows left by the previous ones. Cell values are compared as strings through
 * SynGridConverter.getAsString. ordena delegates the sort to OrdenacaoDadosPagina and returns a
 * description of the sorted columns.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.converter.SynGridConverter;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Classe de Serviços de Ordenação e Filtro de uma página.
 *
 */
public class OrdenacoFiltroServices {

	private static Logger logger = Logger.getLogger(OrdenacoFiltroServices.class, "FRAMEWORK GUI-JSF");
	private OrdenacoFiltroServices() {
	}

	/**
	 * The indexes arrive in ascending order, and each removal shifts the later rows left by one,
	 * so the i-th index is reduced by i. For example, indexes 2 and 5 remove row 2 and then
	 * position 4, which holds the original row 5.
	 */
	private static void atualizaLista(List<Integer> pListaRemovivel, List<Map<String, Object>> pDados) {

		for (int i = 0; i < pListaRemovivel.size(); i++) {
			pDados.remove(pListaRemovivel.get(i).intValue() - i);
		}
	}

	public static String executaFiltro(List<ICampoOrdenacaoFiltro> pCamposFiltrados, List<Map<String, Object>> pDados) {
		StringBuilder filterDescription = new StringBuilder();

		String filterType = null;

		int columnNumber;

		// Cleared for each field, because the indexes refer to the list as it stands after the
		// previous fields' removals.
		ArrayList<Integer> index = new ArrayList<Integer>();
		// A single bundle is reused, and its three parameters are overwritten for each filtered
		// field. Only the filter-type parameter is flagged as a key code; the label and the filter
		// text are passed with that flag false.
		MensagemBundle bundle = new MensagemBundle("{0} {1} {2}","lbl_descricaoFiltro");

		for (int j = 0; j < pCamposFiltrados.size(); j++) {
			if (!Validator.isBlankOrNull(pCamposFiltrados.get(j).getFiltro())) {
				index.clear();
				columnNumber = j;

				logger.debug("Filtering - Value: " + pCamposFiltrados.get(j).getFiltro() + " - Column: " + pCamposFiltrados.get(columnNumber).getNome());

				filterType = verificaTipoFiltro(pCamposFiltrados.get(j), pDados, index);

				atualizaLista(index, pDados);
				bundle.setParametro1(pCamposFiltrados.get(j).getRotulo());
				bundle.setParametro1ChaveCodigo(false);
				bundle.setParametro2(filterType);
				bundle.setParametro2ChaveCodigo(true);
				bundle.setParametro3(pCamposFiltrados.get(j).getFiltro());
				bundle.setParametro3ChaveCodigo(false);
				filterDescription.append(BundleResolver.traduzBundle(bundle));
				filterDescription.append(" - ");
			}
		}
		// Removes the trailing " - " separator, which is three characters. With no filter applied,
		// an empty string is returned.
		if (!Validator.isBlankOrNull(filterDescription.toString())) {
			filterDescription = filterDescription.delete(filterDescription.length() - 3, filterDescription.length());
		}

		return filterDescription.toString();
	}

	private static void executaFiltroComecandoCom(String pNomeColunasFiltradas, List<Map<String, Object>> pDados, String pValoresFiltrados,
			List<Integer> pListaRemovivel) {

		// Rows whose cell is null are always dropped. An empty prefix keeps every non-null row.
		for (int i = 0; i < pDados.size(); i++) {
			if ((pDados.get(i).get(pNomeColunasFiltradas) == null)
					|| (!SynGridConverter.getAsString(pDados.get(i).get(pNomeColunasFiltradas)).startsWith(pValoresFiltrados))) {
				pListaRemovivel.add(Integer.valueOf(i));
			}
		}
	}

	private static void executaFiltroContendo(String pNomeColunaFiltrada, List<Map<String, Object>> pDados, String pValoresFiltrados,
			List<Integer> pListaRemovivel) {

		for (int i = 0; i < pDados.size(); i++) {
			if ((pDados.get(i).get(pNomeColunaFiltrada) == null) || (SynGridConverter.getAsString(pDados.get(i).get(pNomeColunaFiltrada)).indexOf(pValoresFiltrados) < 0)) {
				pListaRemovivel.add(Integer.valueOf(i));
			}
		}
	}

	/**
	 * A null cell is kept only when the filter text is the literal "null". A non-null cell is kept
	 * only when its string form equals the filter text exactly.
	 */
	private static void executaFiltroIgual(String pNomeColunasFiltrada, List<Map<String, Object>> pDados, String pValoresFiltrados, List<Integer> pListaRemovivel) {
		for (int i = 0; i < pDados.size(); i++) {
			if ((pDados.get(i).get(pNomeColunasFiltrada) == null) && (!"null".equals(pValoresFiltrados))) {
				pListaRemovivel.add(Integer.valueOf(i));
			} else if ((pDados.get(i).get(pNomeColunasFiltrada) != null) && (!SynGridConverter.getAsString(pDados.get(i).get(pNomeColunasFiltrada)).equals(pValoresFiltrados))) {
				pListaRemovivel.add(Integer.valueOf(i));
			}
		}
	}

	private static void executaFiltroTerminandoCom(String pNomeColunaFiltrada, List<Map<String, Object>> pDados, String pValoresFiltrados,
			List<Integer> pListaRemovivel) {
		for (int i = 0; i < pDados.size(); i++)
			if ((pDados.get(i).get(pNomeColunaFiltrada) == null)
					|| (!SynGridConverter.getAsString(pDados.get(i).get(pNomeColunaFiltrada)).endsWith(pValoresFiltrados)))
				pListaRemovivel.add(Integer.valueOf(i));
	}

	/**
	 * A position of zero marks a field as unsorted, so this clears the sort on every given field.
	 */
	public static void limpaOrdenacao(List<ICampoOrdenacaoFiltro> pColunasOrdenadas) {
		for (ICampoOrdenacaoFiltro sortFilterColumn : pColunasOrdenadas)
			sortFilterColumn.setPosicao(0);
	}

	/**
	 * For a null or empty field list, the data is left unchanged and the translated
	 * lbl_semOrdenacao text is returned.
	 */
	public static String ordena(List<ICampoOrdenacaoFiltro> pColunasOrdenaveis, List<Map<String, Object>> pDados) {
		String retorno = BundleResolver.traduzBundle("lbl_semOrdenacao");

		if (pColunasOrdenaveis != null && !pColunasOrdenaveis.isEmpty()) {
			OrdenacaoDadosPagina.ordenar(pDados, pColunasOrdenaveis);
			retorno = recuperaDescricaoOrdenacao(pColunasOrdenaveis);
		}

		return retorno;
	}

	/**
	 * Builds one "label (direction)" piece for each field with a positive position, following the
	 * list order rather than position order. The direction is passed as a key code. The pieces are
	 * joined with " - " and keep the leading space added below.
	 */
	public static String recuperaDescricaoOrdenacao(List<ICampoOrdenacaoFiltro> pColunasOrdenadas) {
		boolean hasSortedColumn = false;
		String retorno =  BundleResolver.traduzBundle("lbl_semOrdenacao");

		MensagemBundle bundle = new MensagemBundle("{0} ({1})", "lbl_descricaoOrdem" );
		StringBuilder sortDescription = new StringBuilder("");

		sortDescription.append(" ");

		for ( ICampoOrdenacaoFiltro column : pColunasOrdenadas) {
			if (column.getPosicao() > 0) {
				hasSortedColumn = true;
				bundle.setParametro1(column.getRotulo());
				bundle.setParametro1ChaveCodigo(false);
				bundle.setParametro2(column.getOrdem().equals(TipoOrdenacao.DESCENDENTE) ? "sortFilter_lbl_descendente" : "sortFilter_lbl_ascendente");
				bundle.setParametro2ChaveCodigo(true);
				sortDescription.append(BundleResolver.traduzBundle(bundle));
				sortDescription.append(" - ");
			}
		}
		// Removes the final " - ". With no sorted field, the translated lbl_semOrdenacao text is
		// returned instead.
		if (hasSortedColumn) {
			retorno = sortDescription.delete(sortDescription.length() - 3, sortDescription.length()).toString();
		} else {
			retorno = BundleResolver.traduzBundle("lbl_semOrdenacao");
		}
		return retorno;
	}

	/**
	 * The mode depends on "%" at the ends of the text. Both ends means contains: "%abc%" matches
	 * cells containing "abc". A leading "%" means ends with, a trailing "%" means starts with, and
	 * no "%" means equal. Every "%" is stripped before matching, including inner ones. The
	 * returned value is the label key of the chosen mode.
	 */
	private static String verificaTipoFiltro(ICampoOrdenacaoFiltro pCampoOrdenacao, List<Map<String, Object>> pDados, List<Integer> pIndex) {
		String lbl_filtro = "";
		String filterType = "";

		if ((pCampoOrdenacao.getFiltro().startsWith("%")) && (pCampoOrdenacao.getFiltro().endsWith("%"))) {
			lbl_filtro = pCampoOrdenacao.getFiltro().replaceAll("%", "");
			filterType = "lbl_contendo";
			executaFiltroContendo(pCampoOrdenacao.getNome(), pDados, lbl_filtro, pIndex);
		} else if (pCampoOrdenacao.getFiltro().startsWith("%")) {
			lbl_filtro = pCampoOrdenacao.getFiltro().replaceAll("%", "");
			filterType = "lbl_terminandoCom";
			executaFiltroTerminandoCom(pCampoOrdenacao.getNome(), pDados, lbl_filtro, pIndex);
		} else if (pCampoOrdenacao.getFiltro().endsWith("%")) {
			lbl_filtro = pCampoOrdenacao.getFiltro().replaceAll("%", "");
			filterType = "lbl_comecandoCom";
			executaFiltroComecandoCom(pCampoOrdenacao.getNome(), pDados, lbl_filtro, pIndex);
		} else {
			lbl_filtro = pCampoOrdenacao.getFiltro();
			filterType = "lbl_igual";
			executaFiltroIgual(pCampoOrdenacao.getNome(), pDados, lbl_filtro, pIndex);
		}
		return filterType;
	}
}
