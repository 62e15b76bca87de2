/*
 * Holds one binary filter expression: a left and a right operand, each given as a screen name, a
 * field name and a value, joined by an operator. It also carries flags for whether the condition
 * is mandatory and visible. It only stores what it is given, and no method checks that an operand
 * has a field or a value.
 */
package br.com.eldavo.framework.gui.to;

public class ExpressaoFiltroTO
{
    private String telaEsquerda;
    private String telaDireita;
    private String campoEsquerda;
    private String campoDireita;
    /**
     * Both values are untyped Object, so any type check falls to the code that reads them.
     */
    private Object valorDireita;
    private Object valorEsquerda;
    private Operador operador;
    /**
     * Both flags start true, so a new expression is mandatory and visible until a setter clears
     * them.
     */
    private boolean condicaoObrigatorio = true;
    private boolean condicaoVisivel = true;

    public String getCampoDireita()
    {
        return campoDireita;
    }

    public String getCampoEsquerda()
    {
        return campoEsquerda;
    }

    public Operador getOperador()
    {
        return operador;
    }

    public String getTelaDireita()
    {
        return telaDireita;
    }

    public String getTelaEsquerda()
    {
        return telaEsquerda;
    }

    public Object getValorDireita()
    {
        return valorDireita;
    }

    public Object getValorEsquerda()
    {
        return valorEsquerda;
    }

    public boolean isCondicaoObrigatorio()
    {
        return condicaoObrigatorio;
    }

    public boolean isCondicaoVisivel()
    {
        return condicaoVisivel;
    }

    public void setCampoDireita(String pCampoDireita)
    {
        this.campoDireita = pCampoDireita;
    }

    public void setCampoEsquerda(String pCampoEsquerda)
    {
        this.campoEsquerda = pCampoEsquerda;
    }

    public void setCondicaoObrigatorio(boolean pCondicaoObrigatorio)
    {
        this.condicaoObrigatorio = pCondicaoObrigatorio;
    }

    public void setCondicaoVisivel(boolean pCondicaovisivel)
    {
        this.condicaoVisivel = pCondicaovisivel;
    }

    public void setOperador(Operador pOperador)
    {
        this.operador = pOperador;
    }

    public void setTelaDireita(String pTelaDireita)
    {
        this.telaDireita = pTelaDireita;
    }

    public void setTelaEsquerda(String pTelaEsquerda)
    {
        this.telaEsquerda = pTelaEsquerda;
    }

    public void setValorDireita(Object pValorDireita)
    {
        this.valorDireita = pValorDireita;
    }

    public void setValorEsquerda(Object pValorEsquerda)
    {
        this.valorEsquerda = pValorEsquerda;
    }

}
