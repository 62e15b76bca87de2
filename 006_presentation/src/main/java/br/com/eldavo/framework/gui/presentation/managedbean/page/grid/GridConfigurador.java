/*
 * Backs a column chooser that moves GridCampo objects between a list of available columns and a
 * list of displayed columns. The user marks columns through their selected flag. The associate and
 * dissociate actions move every marked column from one list to the other and clear its mark, while
 * the move actions shift each marked displayed column one slot. The enablement getters decide
 * which of these actions are available. The setters replace the lists outright, so later
 * operations act on the caller's list objects.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tem a finalidade de executar as definições de GridCampo a serem renderizadas no grid.
 */
public class GridConfigurador
{

    /**
     * Shared by all instances and used only for debug output.
     */
    private static Logger logger = Logger.getLogger(GridConfigurador.class, "FRAMEWORK GUI-JSF");

    private List<GridCampo> listaCamposPossiveis = new ArrayList<GridCampo>();

    private List<GridCampo> listaCamposAtuais = new ArrayList<GridCampo>();

    public GridConfigurador()
    {

    }

    public void associaCampo()
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("*** Executing method associateColumn()");
            logger.debug(logMsg);
        }
        GridCampo column;
        for (int i = 0; i < listaCamposPossiveis.size(); i++)
        {
            // Indexes refer to the internal list order, not the label order returned by
            // getListaCamposPossiveis.
            column = listaCamposPossiveis.get(i);
            if (column.isSelected())
            {
                column.setSelected(false);
                // Moved columns are appended to the end of the displayed list, in their order in
                // the available list.
                listaCamposAtuais.add(column);
                listaCamposPossiveis.remove(column);
                // Removing shifts the next element into slot i, so i is stepped back to revisit
                // it; e.g. with marks at 0 and 1, index 0 is removed and the loop rereads index 0,
                // now the former second column.
                i--;
            }
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("***Lista de GridCampo atualizada:");
            logger.debug(logMsg);
        }
    }

    public void associaTodosCampos()
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("*** Executing method associateAllColumns()");
            logger.debug(logMsg);
        }
        // Marks every available column and delegates to associaCampo, so all of them move.
        for (GridCampo column : listaCamposPossiveis)
        {
            column.setSelected(true);
        }
        associaCampo();
    }

    public void desassociaCampo()
    {
        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("*** Executing method dissociateColumn()");
            logger.debug(logMsg);
        }
        GridCampo column;
        for (int i = 0; i < listaCamposAtuais.size(); i++)
        {
            column = listaCamposAtuais.get(i);
            if (column.isSelected())
            {
                column.setSelected(false);
                listaCamposPossiveis.add(column);
                listaCamposAtuais.remove(column);
                i--;
            }
        }

        if (logger.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("***Lista de GridCampo atualizada:");
            logger.debug(logMsg);
        }

        // Logs every displayed column that remains after the move.
        for (GridCampo DataGridColumn : listaCamposAtuais)
        {
            logger.debug(DataGridColumn.toString());
        }
    }

    public List<GridCampo> getListaCamposAtuais()
    {
        return listaCamposAtuais;
    }

    public List<GridCampo> getListaCamposPossiveis()
    {
        // Sorts a copy by label, case-insensitively, leaving the stored order untouched.
        List<GridCampo> camposOrdenados = new ArrayList<GridCampo>(listaCamposPossiveis);
        Comparator<GridCampo> comparador = new Comparator<GridCampo>()
        {

            public int compare(GridCampo o1, GridCampo o2)
            {
                return o1.getRotulo().compareToIgnoreCase(o2.getRotulo());
            }

        };

        Collections.sort(camposOrdenados, comparador);

        return camposOrdenados;
    }

    public boolean isAssociacaoHabilitada()
    {
        boolean retorno = false;
        for (GridCampo column : listaCamposPossiveis)
        {
            if (column.isSelected())
            {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

    public boolean isAssociarTodasHabilitado()
    {
        // True whenever at least one column is still available.
        return !this.getListaCamposPossiveis().isEmpty();
    }

    public boolean isDesassociacaoHabilitada()
    {
        boolean retorno = false;
        int numCampoSelecionados = 0;
        for (GridCampo column : listaCamposAtuais)
        {
            if (column.isSelected())
            {
                retorno = true;
                numCampoSelecionados++;
            }
        }

        // Disabled when every displayed column is marked, so dissociation can never empty the
        // displayed list.
        if (!listaCamposAtuais.isEmpty() && listaCamposAtuais.size() == numCampoSelecionados)
        {
            retorno = false;
        }
        return retorno;
    }

    public void moveParaBaixo()
    {
        GridCampo column;
        // Walks from the bottom so a column just moved down is not visited again; e.g. in A B C D
        // with B and C marked, the result is A D B C.
        for (int i = listaCamposAtuais.size() - 1; i >= 0; i--)
        {
            column = listaCamposAtuais.get(i);
            if (column.isSelected())
            {
                this.moveParaBaixo(column, i);
            }
        }
    }

    private void moveParaBaixo(GridCampo pColunaMovida, int pIndexColuna)
    {
        // A marked column in the last slot stays where it is.
        if (pIndexColuna >= 0 && pIndexColuna < listaCamposAtuais.size() - 1)
        {
            listaCamposAtuais.set(pIndexColuna, listaCamposAtuais.get(pIndexColuna + 1));
            listaCamposAtuais.set(pIndexColuna + 1, pColunaMovida);
        }
    }

    public void moveParaCima()
    {
        GridCampo column;
        // Walks from the top, for the same reason the downward move walks from the bottom.
        for (int i = 0; i < listaCamposAtuais.size(); i++)
        {
            column = listaCamposAtuais.get(i);
            if (column.isSelected())
            {
                this.moveParaCima(column, i);
            }
        }
    }

    private void moveParaCima(GridCampo pColunaMovida, int pIndexColuna)
    {
        // A marked column in the first slot stays where it is.
        if (pIndexColuna > 0)
        {
            listaCamposAtuais.set(pIndexColuna, listaCamposAtuais.get(pIndexColuna - 1));
            listaCamposAtuais.set(pIndexColuna - 1, pColunaMovida);
        }
    }

    public void setListaCamposAtuais(List<GridCampo> plistaColunasGrid)
    {
        listaCamposAtuais = plistaColunasGrid;
    }

    public void setListaCamposPossiveis(List<GridCampo> pItensCampos)
    {
        listaCamposPossiveis = pItensCampos;
    }
}
