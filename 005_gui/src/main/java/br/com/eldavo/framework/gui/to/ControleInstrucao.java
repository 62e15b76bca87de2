/*
 * Two fixed instruction kinds, each carrying a Portuguese display label written with Unicode
 * escapes and returned by getRotuloInstrucao.
 */
package br.com.eldavo.framework.gui.to;

public enum ControleInstrucao
{
    INCLUSAO("Inclus\u00e3o"), ALTERACAO("Altera\u00e7\u00e3o");

    private String rotuloInstrucao;

    private ControleInstrucao(String pRotuloInstrucao)
    {
        this.rotuloInstrucao = pRotuloInstrucao;
    }

    public String getRotuloInstrucao()
    {
        return rotuloInstrucao;
    }
}
