/*
 * Describes one condition of a page's where clause: a page field, an operator, a value, and flags
 * for whether the condition is editable, required, visible, uses the current record, or started as
 * a default. The flags editavel, requerido and visivel each have a primitive and a boxed setter.
 * The boxed setter maps null to false, and the is-getters also read a null as false, so callers
 * get a plain boolean. clone builds a new instance by hand through the setters.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

public class CondicaoWherePaginaTO implements ITransferObject, Serializable
{

    private static final long serialVersionUID = -8903644033963198412L;
    private WherePaginaTO wherePaginaTO;
    private Long id;
    private CampoPaginaTO campoPaginaTO;
    private Operador operadorCondicao;
    private Object valor;
    /**
     * editavel and visivel start true; requerido, utilizaRegistroCorrente and condicaoDefault
     * start false.
     */
    private Boolean editavel = true;
    private Boolean requerido = false;
    private Boolean visivel = true;
    private Long whereId;
    private Boolean utilizaRegistroCorrente = false;
    private Long campoId;
    private ExpressaoFiltroTO expressaoCondicao;
    // Atributo que guarda uma cópia do valor inicial do campo IND_DEFAULT
    private Boolean condicaoDefault = false;

    @Override
    public CondicaoWherePaginaTO clone()
    {
        // The copy is shallow: campoPaginaTO, wherePaginaTO, operadorCondicao and valor are the
        // same objects as in the original, so changing one of them through the copy affects both.
        // id and expressaoCondicao are not copied and stay null in the result. super.clone is
        // never called, so the class does not need Cloneable.
        CondicaoWherePaginaTO retorno = new CondicaoWherePaginaTO();

        retorno.setCampoId(this.getCampoId());
        retorno.setCampoPaginaTO(this.getCampoPaginaTO());
        // isEditavel returns a primitive, so this call picks the boolean overload of setEditavel.
        // A null in the source becomes false in the copy.
        retorno.setEditavel(this.isEditavel());
        retorno.setOperadorCondicao(this.getOperadorCondicao());
        retorno.setRequerido(this.isRequerido());
        retorno.setValor(this.getValor());
        retorno.setVisivel(this.isVisivel());
        retorno.setWhereId(this.getWhereId());
        retorno.setWherePaginaTO(this.getWherePaginaTO());
        // Passed as a Boolean with no null check, so a null here stays null in the copy, unlike
        // the three flags above.
        retorno.setUtilizaRegistroCorrente(isUtilizaRegistroCorrente());
        retorno.setCondicaoDefault(getCondicaoDefault());
        return retorno;
    }

    public Long getCampoId()
    {
        return campoId;
    }

    public CampoPaginaTO getCampoPaginaTO()
    {
        return campoPaginaTO;
    }

    public Boolean getCondicaoDefault()
    {
        return condicaoDefault;
    }

    public Boolean getEditavel()
    {
        return editavel;
    }

    public ExpressaoFiltroTO getExpressaoCondicao()
    {
        return expressaoCondicao;
    }

    public Long getId()
    {
        return id;
    }

    @Override
    public Integer getObjVersion()
    {
        return null;
    }

    public Operador getOperadorCondicao()
    {
        return operadorCondicao;
    }

    public Boolean getRequerido()
    {
        return requerido;
    }

    public Object getValor()
    {
        return valor;
    }

    public Boolean getVisivel()
    {
        return visivel;
    }

    public Long getWhereId()
    {
        return whereId;
    }

    public WherePaginaTO getWherePaginaTO()
    {
        return wherePaginaTO;
    }

    /**
     * Reads the same field as getCondicaoDefault. It returns the boxed value, which may be null if
     * a caller set it so.
     */
    public Boolean isCondicaoDefault()
    {
        return condicaoDefault;
    }

    public boolean isEditavel()
    {
        boolean ret;

        if (editavel == null)
        {
            ret = false;
        }
        else
        {
            ret = editavel.booleanValue();
        }

        return ret;
    }

    public boolean isRequerido()
    {
        boolean ret;

        if (requerido == null)
        {
            ret = false;
        }
        else
        {
            ret = requerido;
        }

        return ret;
    }

    /**
     * Unlike isEditavel, this returns the boxed value untouched. It can be null, and unboxing it
     * in a condition then throws NullPointerException.
     */
    public Boolean isUtilizaRegistroCorrente()
    {
        return utilizaRegistroCorrente;
    }

    public boolean isVisivel()
    {
        boolean ret;

        if (visivel == null)
        {
            ret = false;
        }
        else
        {
            ret = visivel.booleanValue();
        }

        return ret;
    }

    public void setCampoId(Long pCampoId)
    {
        this.campoId = pCampoId;
    }

    public void setCampoPaginaTO(CampoPaginaTO pCampoPaginaTO)
    {
       this.campoPaginaTO = pCampoPaginaTO;
    }

    public void setCondicaoDefault(Boolean pIndDefault)
    {
        this.condicaoDefault = pIndDefault;
    }

    public void setEditavel(boolean pEditavel)
    {
        this.editavel = pEditavel;
    }

    /**
     * A null argument is stored as false, so through this setter the field never becomes null. A
     * literal null argument compiles only against this overload, because the primitive overload
     * cannot take null.
     */
    public void setEditavel(Boolean pEditavel)
    {
        if (pEditavel == null)
        {
           this.editavel = false;
        }
        else
        {
            this.editavel = pEditavel;
        }
    }

    public void setExpressaoCondicao(ExpressaoFiltroTO pExpressaoCondicao)
    {
        this.expressaoCondicao = pExpressaoCondicao;
    }

    public void setId(Long pId)
    {
        this.id = pId;
    }

    public void setOperadorCondicao(Operador pOperador)
    {
        this.operadorCondicao = pOperador;
    }

    public void setRequerido(boolean pRequerido)
    {
        this.requerido = pRequerido;
    }

    public void setRequerido(Boolean pRequerido)
    {
        if (pRequerido == null)
        {
            this.requerido = false;
        }
        else
        {
            this.requerido = pRequerido;
        }
    }

    public void setUtilizaRegistroCorrente(Boolean pUtilizaRegistroCorrente)
    {
        this.utilizaRegistroCorrente = pUtilizaRegistroCorrente;
    }

    public void setValor(Object pValor)
    {
        this.valor = pValor;

    }

    public void setVisivel(boolean pVisivel)
    {
        this.visivel = pVisivel;
    }

    public void setVisivel(Boolean pVisivel)
    {
        if (pVisivel == null)
        {
            this.visivel = false;
        }
        else
        {
            this.visivel = pVisivel;
        }
    }

    public void setWhereId(Long pWhereId)
    {
        this.whereId = pWhereId;
    }

    public void setWherePaginaTO(WherePaginaTO pWherePaginaTO)
    {
        this.wherePaginaTO = pWherePaginaTO;
    }
    
    @Override
    public String toString()
    {
        // Prints only the operator, the value and three flags, with condicaoDefault under the
        // label default. The field, the ids and the where reference are left out.
        StringBuilder strout = new StringBuilder();
        strout.append(" operador=");
        strout.append(operadorCondicao);
        strout.append(" valor=");
        strout.append(valor);
        strout.append(" editavel=");
        strout.append(editavel);
        strout.append(" requerido=");
        strout.append(requerido);
        strout.append(" default=");
        strout.append(condicaoDefault);
        return strout.toString();
    }


}
