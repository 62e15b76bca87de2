package br.com.eldavo.framework.gui.presentation.managedbean.page.paginador;

import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.util.BundleResolver;

/**
 * Each page is one record of the detail. The page number is the selected record's position plus
 * one.
 */
public class PaginadorDetalhe extends AbstractPaginador {

	/** Atributo detalhe **/
	private final IDetalhe detalhe;

	/**
	 * Construtor padrão
	 * 
	 * @param pDetalhe
	 *            campo do tipo <code>IDetalhe</code>
	 */
	public PaginadorDetalhe(IDetalhe pDetalhe) {
		this.detalhe = pDetalhe;
	}

	public void atualiza() {
		// Não executa nada para o detalhe
	}

	/**
	 * Recupera a descrição
	 * 
	 * @return Retorna uma descrição
	 */
	public String getDescricaoPagina() {
		return BundleResolver.traduzBundle("paginatorDetail_lbl_registros");
	}

	/** Recupera o número da página corrente **/
	public Integer getNumeroPaginaCorrente() {
		// A current index of -1 gives 0 here, so no selection reads as page 0.
		Integer retorno = detalhe.getDadosPagina().getIndiceCorrente() + 1;

		if (retorno == -1) {
			retorno = 0;
		}

		return retorno;
	}

	public Integer getQtdTotalRegistros() {
		// Null data counts as zero records.
		return detalhe.getDadosPagina().getDados() == null ? 0 : detalhe
				.getDadosPagina().getDados().size();
	}

	/**
	 * @return true, caso seja para os botões do paginador se apresentarem na
	 *         página
	 */
	@Override
	public boolean isRenderedPaginador() {
		return !detalhe.getDadosPagina().isEmpty();
	}

	/**
	 * @param pNumeroPagina Número da página do paginador.
	 */
	public void moveParaPagina(Integer pNumeroPagina) {
		// A pending change on the current record blocks navigation. The user is notified instead
		// of moving.
		if (detalhe.getPagina().isVerificadorPendenciaAtivo()
				&& detalhe.getPagina().getVerificadorPendencia()
						.isPendenciaRegistro()) {
			detalhe.getPagina().getVerificadorPendencia()
					.notificarPendenciaRegistro();
		} else {
			// Requests past the end select the last record, and requests of 1 or less select the
			// first.
			if (pNumeroPagina > getQtdTotalRegistros()) {
				detalhe.getDadosPagina().selecionaRegistro(
						getQtdTotalRegistros() - 1, true);
			} else if (pNumeroPagina <= 1) {
				detalhe.getDadosPagina().selecionaRegistro(0, true);
			} else {
				detalhe.getDadosPagina().selecionaRegistro(pNumeroPagina - 1,
						true);
			}
		}
	}

}
