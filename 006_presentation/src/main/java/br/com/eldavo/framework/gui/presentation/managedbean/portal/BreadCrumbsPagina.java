package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;

/**
 * Classe responsável por atuar como apoio para páginas que compõem o portal
 * dentro do BreadCrumbs.
 */
public class BreadCrumbsPagina {

    /**
     * Página que faz parte do fluxo da aplicação.
     */
    private AbstractPagina pagina;
    /**
     * Posição dentro do vetor.
     */
    private Integer posicao;    

    /**
     * @return the pagina
     */
    public AbstractPagina getPagina() {
        // The page is returned as stored; no copy is made.
        return pagina;
    }

    /**
     * @return the posicao
     */
    public Integer getPosicao() {
        return posicao;
    }

    /**
     * @param pPagina
     *            the pagina to set
     */
    public void setPagina(AbstractPagina pPagina) {
        // No check is made here, so a null page is kept as given.
        this.pagina = pPagina;
    }

    /**
     * @param pPosicao
     *            the posicao to set
     */
    public void setPosicao(Integer pPosicao) {
        // Position is kept as given; null is allowed and no range is checked.
        this.posicao = pPosicao;
    }
}
