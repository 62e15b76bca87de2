package br.com.eldavo.framework.gui.presentation.managedbean.page.paginador;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;

/**
 * Classe responsável por representar um Paginador
 * 
 * 
 */
public abstract class AbstractPaginador {

	/** Constante para indicar o caminho da imagem para a página anterior **/
	private static final String IMAGEM_PAGINA_ANTERIOR = "./gui/images/arrow-previous.png"; //$NON-NLS-1$

	/** Constante para indicar o caminho da imagem para a próxima página **/
	private static final String IMAGEM_PROXIMA_PAGINA = "./gui/images/arrow-next.png"; //$NON-NLS-1$

	/** Constante para indicar o caminho da imagem para a última página **/
	private static final String IMAGEM_ULTIMA_PAGINA = "./gui/images/arrow-last.png"; //$NON-NLS-1$

	/** Constante para indicar o caminho da imagem para a primeira página **/
	private static final String IMAGEM_PRIMEIRA_PAGINA = "./gui/images/arrow-first.png"; //$NON-NLS-1$

	/**
	 * Constante para indicar o caminho da imagem para a página anterior
	 * desabilitada
	 **/
	private static final String IMAGEM_PAGINA_ANTERIOR_DESABILITADA = "./gui/images/arrow-previous-des.png"; //$NON-NLS-1$

	/**
	 * Constante para indicar o caminho da imagem para a próxima página
	 * desabilitada
	 **/
	private static final String IMAGEM_PROXIMA_PAGINA_DESABILITADA = "./gui/images/arrow-next-des.png"; //$NON-NLS-1$

	/**
	 * Constante para indicar o caminho da imagem para a última página
	 * desabilitada
	 **/
	private static final String IMAGEM_ULTIMA_PAGINA_DESABILITADA = "./gui/images/arrow-last-des.png"; //$NON-NLS-1$

	/**
	 * Constante para indicar o caminho da imagem para a primeira página
	 * desabilitada
	 **/
	private static final String IMAGE_PRIMEIRA_PAGINA_DESABILITADA = "./gui/images/arrow-first-des.png"; //$NON-NLS-1$

	/** Logger. **/
	private static final Logger LOGGER = Logger.getLogger(
			AbstractPaginador.class, "FRAMEWORK GUI-JSF");

	/** Atributo número página corrente **/
	private Integer numeroPaginaCorrente = 1;

	/**
	 * @param paramEvento
	 *            Evento
	 *             Lançado quando ocorre alguma alteração com o número da página do
	 *             paginador.
	 */
	public void alteraNumeroPagina(ValueChangeEvent paramEvento) {
		// A null new value leaves 0 here, so clearing the field requests page 0, which the
		// subclasses shown clamp to the first page.
		int paginaValor = 0;

		if (paramEvento.getNewValue() != null) {
			try {
				// A value that is not an Integer fails this cast. The error is logged, a
				// translated message is shown, and the page stays unchanged.
				paginaValor = (Integer) paramEvento.getNewValue();
			} catch (Exception paramEx) {
				StringBuilder msgErro = new StringBuilder();
				msgErro
						.append("Erro ao tentar converter o valor digitado pelo usuário no paginador. Valor digitado: "
								+ paramEvento.getNewValue());
				LOGGER.error(msgErro, paramEx);

				MensagensUtil.addMessage(
						BundleResolver.traduzBundle("msg_paginaInvalida"),
						MensagensUtil.MessageSeverity.Error);
				return;
			}
		}

		PhaseId cicloVida = paramEvento.getPhaseId();

		// The first delivery arrives in ANY_PHASE. It is re-queued for UPDATE_MODEL_VALUES only
		// when the page actually differs, so the move below runs on the second delivery.
		if (getNumeroPaginaCorrente() != paginaValor
				&& cicloVida.equals(PhaseId.ANY_PHASE)) {
			paramEvento.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
			paramEvento.queue();
		}

		if (cicloVida.equals(PhaseId.UPDATE_MODEL_VALUES)) {
			// This assumes the current page is an AbstractPaginaPadrao. With no page data there is
			// nothing to move to, so the paginator resets to page 1.
			if (((AbstractPaginaPadrao) AbstractPagina.getCurrentInstance())
					.getDadosPagina().isEmpty()) {
				setNumeroPaginaCorrente(1);
			} else {
				moveParaPagina(paginaValor);
			}
		}
	}

	/** Realiza as atualizações do paginador **/
	public abstract void atualiza();

	/** Retorna a descrição da página **/
	public abstract String getDescricaoPagina();

	/** Recupera a imagem de página anterior **/
	public String getImagemPaginaAnterior() {
		return isAnteriorAtivo() ? IMAGEM_PAGINA_ANTERIOR
				: IMAGEM_PAGINA_ANTERIOR_DESABILITADA;
	}

	/** Recupera a imagem de primeira página **/
	public String getImagemPrimeiraPagina() {
		// The first-page button shares the previous-page state, since both go backwards.
		return isAnteriorAtivo() ? IMAGEM_PRIMEIRA_PAGINA
				: IMAGE_PRIMEIRA_PAGINA_DESABILITADA;
	}

	/** Recupera a imagem de próxima página **/
	public String getImagemProximaPagina() {
		return isProximoAtivo() ? IMAGEM_PROXIMA_PAGINA
				: IMAGEM_PROXIMA_PAGINA_DESABILITADA;
	}

	/** Recupera a imagem de última página **/
	public String getImagemUltimaPagina() {
		// The last-page button shares the next-page state.
		return isProximoAtivo() ? IMAGEM_ULTIMA_PAGINA
				: IMAGEM_ULTIMA_PAGINA_DESABILITADA;
	}

	/** Recupera o número de página corrente de acordo com o modelo **/
	public Integer getNumeroPaginaCorrente() {
		// A null page number is reported as 0, never null.
		return numeroPaginaCorrente == null ? 0 : numeroPaginaCorrente;
	}

	/**
	 * Retorna a quantidade de elementos da página
	 * 
	 * @return Quantidade Total de Registros
	 */
	public abstract Integer getQtdTotalRegistros();

	/**
	 * Recupera o status da ação de anterior
	 * 
	 * @return true - Caso não esteja na primeira página
	 */
	public boolean isAnteriorAtivo() {
		return getNumeroPaginaCorrente() > 1;
	}

	/**
	 * Recupera o status da ação de próximo
	 * 
	 * @return true - Caso não esteja na última página
	 */
	public boolean isProximoAtivo() {
		// Only an exact match with the total disables "next". What the total counts depends on the
		// subclass: pages in the grid, records in the detail.
		return getNumeroPaginaCorrente().intValue() != getQtdTotalRegistros()
				.intValue();
	}

	/**
	 * @return true, caso seja para os botões do paginador se apresentarem na
	 *         página
	 */
	public abstract boolean isRenderedPaginador();

	/**
	 * Move o paginador para a página informada
	 * 
	 * @param pNumeroPagina
	 *            Número da página do paginador.
	 */
	public abstract void moveParaPagina(Integer pNumeroPagina);

	/** Move para a página anterior **/
	public void moveParaPaginaAnterior() {
		// There is no lower bound here. Page 0 is passed on, and moveParaPagina handles it.
		moveParaPagina(getNumeroPaginaCorrente() - 1);
	}

	/** Move para a primeira página **/
	public void moveParaPrimeiraPagina() {
		moveParaPagina(1);
	}

	/** Move para a página posterior **/
	public void moveParaProximaPagina() {
		moveParaPagina(getNumeroPaginaCorrente() + 1);
	}

	/** Move para a última página do paginador **/
	public void moveParaUltimaPagina() {
		// The total is used as the last page number, so it must be 1-based page count (grid) or
		// record count (detail).
		moveParaPagina(getQtdTotalRegistros());
	}

	/**
	 * @param pCurrentPageIndex
	 *            campo do tipo <code>Integer</code>
	 */
	public void setNumeroPaginaCorrente(Integer pCurrentPageIndex) {
		this.numeroPaginaCorrente = pCurrentPageIndex;
	}

}
