/*
 * Pairs a property name with a sort direction; CriteriaUtil.montarOrdenacao turns each into an
 * ascending or descending Order, and SEM_ORDENACAO adds none.
 */
package br.com.eldavo.framework.query;

public class OrdenacaoBean {

    private String nomeColuna;
    private TipoOrdenacao tipoOrdenacao;

    public String getNomeColuna() {
        return nomeColuna;
    }

    public TipoOrdenacao getTipoOrdenacao() {
        return tipoOrdenacao;
    }

    public void setNomeColuna(final String pNomeColuna) {
        this.nomeColuna = pNomeColuna;
    }

    public void setTipoOrdenacao(final TipoOrdenacao pTipoOrdenacao) {
        this.tipoOrdenacao = pTipoOrdenacao;
    }
}
