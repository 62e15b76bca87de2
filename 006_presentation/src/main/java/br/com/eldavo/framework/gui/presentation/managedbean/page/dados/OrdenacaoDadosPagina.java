/*
 * Sorts a list of row maps by several columns through a commons-collections ComparatorChain.
 * getComparatorChain copies the field list, orders the copy by the fields' natural order, and adds
 * one column comparator for each field with a positive position, reversed when that field is
 * descending. The chain's comparators are applied in the order added: later ones only break ties
 * left by earlier ones. Each column comparator reads the request locale from the current
 * FacesContext when it is built, so building one requires an active JSF request. ordenar sorts in
 * place and skips sorting when no comparator was added.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.gui.to.TipoOrdenacao;
import br.com.eldavo.framework.logger.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.commons.collections.comparators.ComparatorChain;

public class OrdenacaoDadosPagina extends ComparatorChain {

	private static Logger logger = Logger.getLogger(OrdenacaoDadosPagina.class, "FRAMEWORK GUI-JSF");
	private static final long serialVersionUID = -3252055205750769175L;

	private static Comparator<Map<String, Object>> getComparator(final String pColuna) {
		Comparator<Map<String, Object>> customComparator = new Comparator<Map<String, Object>>() {

			private Locale loc;
			private Collator collator;
			{
				// Runs when the anonymous comparator is created, so
				// FacesContext.getCurrentInstance() must return a context at that moment.
				this.loc = FacesContext.getCurrentInstance().getExternalContext().getRequestLocale();
			}

			public int compare(Map<String, Object> pE1, Map<String, Object> pE2) {
				int retorno = 0;
				// Null cells rank below any value: comparing null with "a" gives -1. A descending
				// column reverses this, so nulls then come last.
				if ((pE1.get(pColuna) == null) && (pE2.get(pColuna) == null)) {
					retorno = 0;
				} else if (pE1.get(pColuna) == null) {
					retorno = -1;
				} else if (pE2.get(pColuna) == null) {
					retorno = 1;
				} else if (pE1.get(pColuna) instanceof String) {
					retorno = getCollator().compare(pE1.get(pColuna), pE2.get(pColuna));
				} else {
					retorno = ((Comparable)pE1.get(pColuna)).compareTo(pE2.get(pColuna));
				}
				logger.debug("Comparando coluna " + pColuna + "C1:" + pE1.get(pColuna) + " C2: " + pE2.get(pColuna) + " RESULTADO: " + retorno);
				return retorno;
			}

			// Builds the collator on first use and reuses it afterwards. It falls back to the JVM
			// default locale when the request supplied none.
			private Collator getCollator() {
				if (collator == null) {
					collator = Collator.getInstance(this.loc == null ? Locale.getDefault() : this.loc);
				}
				return collator;
			}
		};
		return customComparator;
	}

	@SuppressWarnings("unchecked")
	public static OrdenacaoDadosPagina getComparatorChain(List<ICampoOrdenacaoFiltro> pListColumnInfo) {

		OrdenacaoDadosPagina comparatorChain = new OrdenacaoDadosPagina();
		// Copying keeps the caller's field list in its own order; only the copy is sorted to set
		// comparator priority.
		List<ICampoOrdenacaoFiltro> gridColumns = new ArrayList<ICampoOrdenacaoFiltro>(pListColumnInfo);
		Collections.sort(gridColumns);
		logger.debug("*** Executando Ordenação ***");
		
		for (ICampoOrdenacaoFiltro gridColumn : gridColumns) {
			// A position of zero or less marks a column that is not sorted, and it is left out of
			// the chain.
			if (gridColumn.getPosicao() > 0) {
				// The boolean reverses this comparator alone, so columns can mix ascending and
				// descending order.
				comparatorChain.addComparator(getComparator(gridColumn.getNome()), (gridColumn.getOrdem().equals(TipoOrdenacao.DESCENDENTE)));
				comparatorChain.setQuantidadeColunas(comparatorChain.getQuantidadeColunas()+1);
				logger.debug(comparatorChain.getQuantidadeColunas() + " - " + gridColumn.getNome() +  " - (Desc=" + gridColumn.getOrdem().equals(TipoOrdenacao.DESCENDENTE) +")");
			}
		}
		return comparatorChain;
	}

	@SuppressWarnings("unchecked")
	public static void ordenar(List<Map<String, Object>> pList, List<ICampoOrdenacaoFiltro> pListColumnInfo) {

		OrdenacaoDadosPagina comparatorChain  = getComparatorChain(pListColumnInfo);
		// Leaves the list untouched when no column is sorted, so a chain with no comparators is
		// never used for comparing.
		if (comparatorChain.getQuantidadeColunas() > 0)
			Collections.sort(pList, comparatorChain);
	}

	/**
	 * Counts the comparators added by getComparatorChain, and ordenar reads it to decide whether
	 * to sort.
	 */
	private Integer quantidadeColunas= 0;
	
	private OrdenacaoDadosPagina() {
	}

	public Integer getQuantidadeColunas() {
		return quantidadeColunas;
	}

	public void setQuantidadeColunas(Integer pQuantidadeColunas) {
		this.quantidadeColunas = pQuantidadeColunas;
	}

}
