/*
 * Holds a grid's records-per-page count and its list of column settings.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfiguracaoGridTO implements ITransferObject, Serializable
{

    private static final long serialVersionUID = 9216045834388838702L;
    private int registrosPorPagina;
    private List<ConfiguracaoColunaGridTO> configuracaoColunaGridTOs;

    public ConfiguracaoGridTO()
    {
        // The no-argument form starts with 0 records per page and an empty ArrayList.
        // getConfiguracaoColunaGridTOs therefore returns a non-null list until a caller sets null.
        this(0, new ArrayList<ConfiguracaoColunaGridTO>());
    }

    public ConfiguracaoGridTO(int pRegistrosPorPagina, List<ConfiguracaoColunaGridTO> pConfiguracaoColunaGridTOs)
    {
        registrosPorPagina = pRegistrosPorPagina;
        // The given list is stored as is, not copied. Later changes by the caller are seen here,
        // and the getter hands out that same list.
        configuracaoColunaGridTOs = pConfiguracaoColunaGridTOs;
    }

    public List<ConfiguracaoColunaGridTO> getConfiguracaoColunaGridTOs()
    {
        return configuracaoColunaGridTOs;
    }

    @Override
    public Integer getObjVersion()
    {
        return null;
    }

    public int getRegistrosPorPagina()
    {
        return registrosPorPagina;
    }

    public void setColumnsInfo(List<ConfiguracaoColunaGridTO> pConfiguracaoColunaGridTOs)
    {
        this.configuracaoColunaGridTOs = pConfiguracaoColunaGridTOs;
    }

    public void setRegistrosPorPagina(int pRegistrosPorPagina)
    {
        this.registrosPorPagina = pRegistrosPorPagina;
    }

}
