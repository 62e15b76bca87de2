/*
 * Holds one grid column's display position, name, sort direction and sort rank; instances are
 * ordered by display position through compareTo.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

public class ConfiguracaoColunaGridTO implements Comparable<ConfiguracaoColunaGridTO>, ITransferObject, Serializable
{
    private static final long serialVersionUID = 7651948657740127055L;
    private int posicaoGrid;
    private String nomeColuna;
    private TipoOrdenacao tipoOrdenacao;
    private int posicaoOrdenacao;

    public ConfiguracaoColunaGridTO()
    {
        // A default column sits at position 1000 with no name and no sorting. After sorting it
        // falls behind any column with a smaller position, for example in the order 1, 2, 1000.
        this(1000, null);
    }

    public ConfiguracaoColunaGridTO(int pPosicaoGrid, String pNomeColuna)
    {
        this(pPosicaoGrid, pNomeColuna, TipoOrdenacao.SEM_ORDENACAO, 0);
    }

    public ConfiguracaoColunaGridTO(int pPosicaoGrid, String pNomeColuna, TipoOrdenacao pTipoOrdenacao,
            int pPosicaoOrdenacao)
    {
        this.posicaoGrid = pPosicaoGrid;
        this.nomeColuna = pNomeColuna;
        this.tipoOrdenacao = pTipoOrdenacao;
        this.posicaoOrdenacao = pPosicaoOrdenacao;
    }

    @Override
    public int compareTo(ConfiguracaoColunaGridTO o)
    {
       // posicaoGrid is a primitive int boxed here, so no null case arises. Equal positions
       // compare as 0.
       Integer pos = this.getPosicaoGrid();
       Integer pos2 = o.getPosicaoGrid();
       return pos.compareTo(pos2);
    }

    public String getNomeColuna()
    {
        return nomeColuna;
    }

    @Override
    public Integer getObjVersion()
    {
        return null;
    }

    public int getPosicaoGrid()
    {
        return posicaoGrid;
    }

    public int getPosicaoOrdenacao()
    {
        return posicaoOrdenacao;
    }

    public TipoOrdenacao getTipoOrdenacao()
    {
        return tipoOrdenacao;
    }

    /**
     * Writes posicaoGrid, the compareTo key. Its name does not mirror getPosicaoGrid, and
     * setOrderType likewise writes tipoOrdenacao.
     */
    public void setGridPosition(int pGridPosition)
    {
       this.posicaoGrid = pGridPosition;
    }

    public void setNomeColuna(String pNomeColuna)
    {
        this.nomeColuna = pNomeColuna;
    }

    public void setOrderType(TipoOrdenacao pTipoOrdenacao)
    {
        this.tipoOrdenacao = pTipoOrdenacao;
    }

    public void setPosicaoOrdenacao(int pPosicaoOrdenacao)
    {
        this.posicaoOrdenacao = pPosicaoOrdenacao;
    }

}
