/*
 * One column of a data grid, wrapping the column's CampoPaginaTO together with the user's filter
 * text, sort direction and sort position. A filter or sort change first calls
 * atualizaCamposOrdenacao on the owning IGrid, then updates this column, then asks the page data's
 * OrdenacaoFiltro to re-run sorting and filtering. The sort direction cycles from none to
 * ascending to descending and back to none. Position 0 means unsorted, and setPosicao(0) forces
 * SEM_ORDENACAO. The class also supplies the numeric display format, the column label, and the JSP
 * fragments for the column and its header, with defaults for each.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoOrdenacaoFiltro;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;

import java.io.Serializable;

import javax.faces.event.ValueChangeEvent;

public class GridCampo implements ICampoOrdenacaoFiltro, Serializable
{

    private static final long serialVersionUID = 2358161084854937900L;

    private CampoPaginaTO campoPaginaTO = null;

    private final IGrid dataGrid;

    private String filtro;

    /**
     * Columns start unsorted at position 0, matching the rule in setPosicao.
     */
    private TipoOrdenacao ordem = TipoOrdenacao.SEM_ORDENACAO;

    private int posicao;

    private boolean selected = false;

    /**
     * Default pattern, used when the number of decimals is not configured.
     */
    public static final String FORMATO_DECIMAL = "#,##0.00";

    /**
     * Used when the column is configured with zero decimals.
     */
    public static final String FORMATO_DECIMAL_ZERADO = "#,##0.##";

    public GridCampo(CampoPaginaTO cpo, IGrid pagDados)
    {
        this.campoPaginaTO = cpo;
        this.dataGrid = pagDados;
    }

    public void alteraFiltro(ValueChangeEvent evt)
    {
        getDataGrid().atualizaCamposOrdenacao();
        // The new value of the event must be a String or null, or the cast fails.
        setFiltro((String) evt.getNewValue());
        getDataGrid().getDadosPagina().getOrdenacaoFiltro().executaOrdenacaoFiltro();
        // When the filter leaves no rows, the selected record is cleared.
        if (getDataGrid().getDadosPagina().getDados() == null ||
                getDataGrid().getDadosPagina().getDados().isEmpty())
        {
            getDataGrid().getDadosPagina().limpaRegistroSelecionado();
        }
    }

    public void alteraOrdenacao()
    {
        // DESCENDENTE and any unexpected value both fall back to no sorting.
        switch (getOrdem())
        {
        case SEM_ORDENACAO:
            this.alteraOrdenacao(TipoOrdenacao.ASCENDENTE);
            break;

        case ASCENDENTE:
            this.alteraOrdenacao(TipoOrdenacao.DESCENDENTE);
            break;

        case DESCENDENTE:
        default:
            this.alteraOrdenacao(TipoOrdenacao.SEM_ORDENACAO);
        }
    }

    public void alteraOrdenacao(TipoOrdenacao pNewOrderType)
    {
        getDataGrid().atualizaCamposOrdenacao();
        // Requesting the current direction is a no-op and triggers no re-sort.
        if (!pNewOrderType.equals(getOrdem()))
        {
            if (pNewOrderType.equals(TipoOrdenacao.SEM_ORDENACAO))
            {
                // setPosicao(0) also resets the direction to SEM_ORDENACAO; afterwards the
                // remaining sort positions are recalculated.
                this.setPosicao(0);
                getDataGrid().getDadosPagina().getOrdenacaoFiltro().atualizaPosicaoOrdenacao();
            }
            else
            {
                // Only a column that was unsorted receives a new position, so switching from
                // ascending to descending keeps the column's place in the sort order.
                if (this.getOrdem().equals(TipoOrdenacao.SEM_ORDENACAO))
                {
                    this.setPosicao(getDataGrid().getDadosPagina().getOrdenacaoFiltro()
                            .recuperaProximaPosicaoOrdenacao());
                }
                this.setOrdem(pNewOrderType);
            }
            getDataGrid().getDadosPagina().getOrdenacaoFiltro().executaOrdenacaoFiltro();
        }
    }

    public int compareTo(ICampoOrdenacaoFiltro pO)
    {
        // Ascending by sort position; unsorted columns have position 0 and therefore come first.
        Integer order1 = this.getPosicao();
        Integer order2 = pO.getPosicao();
        return order1.compareTo(order2);
    }

    public CampoPaginaTO getCampoPaginaTO()
    {
        return campoPaginaTO;
    }

    public IGrid getDataGrid()
    {
        return dataGrid;
    }

    public String getFiltro()
    {
        return filtro;
    }

    public String getFormatoNumerico()
    {
        // With the number of decimals null, the default two-decimal pattern is returned.
        String retorno = FORMATO_DECIMAL;
        if (campoPaginaTO.getQtdDecimais() != null)
        {
            if (campoPaginaTO.getQtdDecimais().equals(0))
            {
                retorno = FORMATO_DECIMAL_ZERADO;
            }
            else
            {
                // Strips the two default decimals and appends one zero per decimal, e.g. 3
                // decimals: "#,##0.00" becomes "#,##0." and then "#,##0.000".
                retorno = retorno.replace("00", "");
                for (int i = 0; i < campoPaginaTO.getQtdDecimais(); i++)
                {
                    retorno = retorno + "0";
                }
            }
        }
        return retorno;
    }

    public String getJspColuna()
    {
        // Falls back to the default fragment when there is no CampoPaginaTO or its value is blank;
        // the same rule holds for the header.
        String retorno = "coluna.jspx";
        if (campoPaginaTO != null)
        {
            if (!Validator.isBlankOrNull(campoPaginaTO.getJspColuna()))
            {
                retorno = campoPaginaTO.getJspColuna();
            }
        }
        return retorno;
    }

    public String getJspColunaHeader()
    {
        String retorno = "headerColuna.jspx";
        if (campoPaginaTO != null)
        {
            if (!Validator.isBlankOrNull(campoPaginaTO.getJspColunaHeader()))
            {
                retorno = campoPaginaTO.getJspColunaHeader();
            }
        }
        return retorno;
    }

    public String getNome()
    {
        return campoPaginaTO.getCodigo();
    }

    public TipoOrdenacao getOrdem()
    {
        return ordem;
    }

    public int getPosicao()
    {
        return posicao;
    }

    public String getRotulo()
    {
        // The grid-specific label takes precedence; the general label is used only when the grid
        // label is blank.
        return Validator.isBlankOrNull(campoPaginaTO.getRotGrid()) ?
               campoPaginaTO.getRotulo() : campoPaginaTO.getRotGrid();

    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setCampoPaginaTO(CampoPaginaTO pCampoPaginaTO)
    {
        campoPaginaTO = pCampoPaginaTO;
    }

    public void setFiltro(String pFilter)
    {
        this.filtro = pFilter;
    }

    public void setOrdem(TipoOrdenacao pOrder)
    {
        this.ordem = pOrder;
    }

    public void setPosicao(int pPosition)
    {
        this.posicao = pPosition;
        // Position 0 is the unsorted marker, so the direction is reset to keep the two fields
        // consistent.
        if (pPosition == 0)
        {
            this.setOrdem(TipoOrdenacao.SEM_ORDENACAO);
        }
    }

    public void setSelected(boolean pSelected)
    {
        this.selected = pSelected;
    }

    @Override
    public String toString()
    {
        // Requires campoPaginaTO to be non-null, since the code and label are read from it.
        StringBuilder str = new StringBuilder(150);
        str.append(" columnName=").append(this.getCampoPaginaTO().getCodigo());
        str.append(" columnLabel=").append(this.getCampoPaginaTO().getRotulo());
        str.append(" orderType=").append(ordem.getTipo());
        str.append(" filtro=").append(filtro);
        str.append(" posicao=").append(posicao);
        return str.toString();
    }

}
