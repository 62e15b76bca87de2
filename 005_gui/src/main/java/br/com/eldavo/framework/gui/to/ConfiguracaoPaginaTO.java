/*
 * Carries one user's settings for one page: the page code, the user, a record limit, an optional
 * records-per-page value, grid settings and a free-form configuration string. Each constructor
 * chains to the four-argument one. None of them sets registrosPagina or configuration, so both
 * start null.
 */
package br.com.eldavo.framework.gui.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.io.Serializable;

public class ConfiguracaoPaginaTO implements ITransferObject, Serializable
{
    private static final long serialVersionUID = 1485470109468194054L;
    private String telaCodigo;
    private String usuario;
    /**
     * A primitive int, so it is 0 when not given; the default constructor passes 0.
     */
    private int numMaxRegistros;
    /**
     * A nullable Long, kept apart from numMaxRegistros and from the int registrosPorPagina inside
     * ConfiguracaoGridTO. Nothing here keeps these values in step.
     */
    private Long registrosPagina = null;
    // Configurações do grid
    private ConfiguracaoGridTO configuracaoGrid;
    // Configurações adicionais armazenadas em string
    private String configuration = null;

    public ConfiguracaoPaginaTO()
    {
        // Leaves configuracaoGrid null, unlike ConfiguracaoGridTO, whose own default holds an
        // empty column list. Check for null before reading grid settings.
        this(null, null, 0, null);
    }

    public ConfiguracaoPaginaTO(String pCodigoPagina, String pUsuario, int pNumMaxRegistros)
    {
        // Same as the full constructor with no grid settings, so configuracaoGrid starts null.
        this(pCodigoPagina, pUsuario, pNumMaxRegistros, null);
    }

    public ConfiguracaoPaginaTO(String pCodigoPagina, String pUsuario, int pNumMaxRegistros,
            ConfiguracaoGridTO pConfiguracaoGrid)
    {
        this.telaCodigo = pCodigoPagina;
        this.usuario = pUsuario;
        this.numMaxRegistros = pNumMaxRegistros;
        this.configuracaoGrid = pConfiguracaoGrid;
    }

    /**
     * @return the configuracaoGrid
     */
    public ConfiguracaoGridTO getConfiguracaoGrid()
    {
        return configuracaoGrid;
    }

    public String getConfiguration()
    {
        return configuration;
    }

    public int getNumMaxRegistros()
    {
        return numMaxRegistros;
    }

    @Override
    public Integer getObjVersion()
    {
        return null;
    }

    public Long getRegistrosPagina()
    {
        return registrosPagina;
    }

    public String getTelaCodigo()
    {
        return telaCodigo;
    }

    public String getUsuario()
    {
        return usuario;
    }

    /**
     * @param pConfiguracaoGrid the configuracaoGrid to set
     */
    public void setConfiguracaoGrid(ConfiguracaoGridTO pConfiguracaoGrid)
    {
        this.configuracaoGrid = pConfiguracaoGrid;
    }

    public void setConfiguration(String pConfiguration)
    {
        this.configuration = pConfiguration;
    }

    public void setNumMaxRegistros(int pNumMaxRegistros)
    {
        this.numMaxRegistros = pNumMaxRegistros;
    }

    public void setRegistrosPagina(Long pRegistrosPagina)
    {
        this.registrosPagina = pRegistrosPagina;
    }

    public void setTelaCodigo(String pCodigoPagina)
    {
        this.telaCodigo = pCodigoPagina;
    }

    public void setUsuario(String pUsuario)
    {
        this.usuario = pUsuario;
    }

}
