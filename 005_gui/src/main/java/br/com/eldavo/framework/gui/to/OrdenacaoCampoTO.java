package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

/**
 * Sinaliza que o campo deve ser trabalhado para ordenacao.
 * 
 */
public class OrdenacaoCampoTO implements ITransferObject {

    /**
     * Nome da coluna.
     */
    private String nomeColuna;

    /**
     * Tipo da ordenacao.
     */
    private TipoOrdenacao tipoOrdenacao;
    
    /**
     * Retorna o nome da coluna.
     * 
     * @return o nome da coluna.
     */
    public String getNomeColuna() {
        return nomeColuna;
    }

    /**
     * {@inheritDoc}
     */
    public Integer getObjVersion() {
        // This always returns null, so no version is tracked for a sorting entry.
        return null;
    }

    /**
     * Retorna o tipo da ordenacao.
     * 
     * @return o tipo da ordenacao.
     */
    public TipoOrdenacao getTipoOrdenacao() {
        return tipoOrdenacao;
    }

    /**
     * Seta o nome da coluna.
     * 
     * @param pNomeColuna o nome da coluna.
     */
    public void setNomeColuna(String pNomeColuna) {
        this.nomeColuna = pNomeColuna;
    }

    /**
     * Seta o tipo da ordenacao.
     * 
     * @param pTipoOrdenacao o tipo da ordenacao.
     */
    public void setTipoOrdenacao(TipoOrdenacao pTipoOrdenacao) {
        this.tipoOrdenacao = pTipoOrdenacao;
    }

}
