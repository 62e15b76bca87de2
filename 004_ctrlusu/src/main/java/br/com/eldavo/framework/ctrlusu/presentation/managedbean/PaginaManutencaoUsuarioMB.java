/*
 * User maintenance list/detail page that installs ServicosUsuario as its service set and exposes
 * two login limits read from configuration.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class PaginaManutencaoUsuarioMB extends PaginaListaDetalhe {

    /**
     * Constructor.
     *
     * @param pPaginaTO
     */
    public PaginaManutencaoUsuarioMB( final PaginaTO pPaginaTO )
    {
        super( pPaginaTO );
    }

    public Long getQtdMaximoDias()
    {
        // Read from configuration on every call, not cached; a value that is not a decimal number
        // makes Long.valueOf throw NumberFormatException.
        final String qtdDias = Config.getInstance().buscarParametro( "ctrlusu.qtd_dias_expiracao" );

        return Long.valueOf( qtdDias );

    }

    public Integer getQtdMaximoTentativa()
    {
        final String qtdTentativas = Config.getInstance().buscarParametro( "ctrlusu.qtd_tentativas_login" );
        // Same rule as the day limit: parsed on each call, and a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf( qtdTentativas );

    }

    /**
     * Inicializa a página colocando ServicosUsuario
     * como serviço padrão.
     */
    @Override
    public void initialize()
    {
        super.initialize();

        // Set after super.initialize so it replaces whatever services the parent page installed.
        setServicos( new ServicosUsuario(this) );
    }


    @Override
    public void openFromMainMenu()
    {
        super.openFromMainMenu();
    }

    
}
