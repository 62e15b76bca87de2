package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;

/**
 * Implementação utilizada na tela de consulta para exibir a grid sem a coluna de seleção.
 *
 */
public class GridSemSelecao extends GridPadrao {

    /**
     * Construtor padrão da classe {@link GridSemSelecao}.
     *
     * @param pPaginaPadrao Instancia da pagina contendo a grid.
     */
    public GridSemSelecao(final AbstractPaginaPadrao pPaginaPadrao) {
        super(pPaginaPadrao);
    }

    /**
     * The selection column is always hidden, which also removes its "tableCol," class and its
     * "10px," width.
     */
    @Override
    public boolean isColunaSelecaoVisivel() {
        return false;
    }

}
