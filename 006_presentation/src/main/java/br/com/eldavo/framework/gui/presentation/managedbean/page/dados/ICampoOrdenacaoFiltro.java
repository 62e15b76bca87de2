package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.gui.to.TipoOrdenacao;

/**
 * Interface utilizada pela página de Pesquisa para exibição dos campos que terão ordenação
 * e filtro cadastrados pelo usuário.
 */
public interface ICampoOrdenacaoFiltro extends Comparable<ICampoOrdenacaoFiltro> {

    /**
     * Obtém o código associado ao campo.
     * 
     * @return String contendo o código associado ao campo.
     */
    public String getNome();

    /**
     * Obtém o rótulo associado ao campo.
     * 
     * @return String contendo o rótulo associado ao campo.
     */
    public String getRotulo();

    /**
     * Obtém a posição associada ao campo.
     * 
     * @return int com a posição associada ao campo.
     */
    public int getPosicao();

    /**
     * Obtém a ordem associada ao campo.
     * 
     * @return TipoOrdenacao com a ordem associada ao campo.
     */
    public TipoOrdenacao getOrdem();

    
    /**
     * Obtém o filtro associada ao campo.
     * 
     * @return String com o filtro associada ao campo.
     */

    public String getFiltro();
    
    /**
     * Seta a posição do campo.
     * 
     * @param posicao com a posição associada ao campo.
     */
    public void setPosicao(int posicao);
}
