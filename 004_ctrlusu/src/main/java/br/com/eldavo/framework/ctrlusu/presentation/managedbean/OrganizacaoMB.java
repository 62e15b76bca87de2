/*
 * Organization list/detail page that hides the tipoOrg field when the organization summary rules
 * are off, fixing its value to CADASTRAL. initialize runs the inherited setup first so the field
 * definitions and grid exist before esconderCampoTipoOrgDaTela changes them.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.Visivel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.to.PaginaTO;

public class    OrganizacaoMB
extends         PaginaListaDetalhe
{
    /**
     * Constructor.
     */
    public OrganizacaoMB( final PaginaTO pPaginaTO )
    {
        super( pPaginaTO );
    }

    /**
     * Esconde o campo tipoOrg na view para o usuario.
     */
    private void esconderCampoTipoOrgDaTela()
    {
        // The default keeps new records at CADASTRAL even though the user can no longer see or
        // edit the field; the "N" flags keep it out of the grid and the search.
        this.getCampoTO( "tipoOrg" ).setValorDefault( TipoOrgEnum.CADASTRAL.toString() );
        this.getCampoTO( "tipoOrg" ).setCtrlVisivel( Visivel.NAO_VISIVEL.getValor() );
        this.getCampoTO( "tipoOrg" ).setIndGrid( "N" );
        this.getCampoTO( "tipoOrg" ).setIndPesquisa( "N" );
        
        for (GridCampo gridCampo : this.getGrid().getCamposGrid()) {
            if( "tipoOrg".equals( gridCampo.getCampoPaginaTO().getCodigo() ) )
            {
                // Only the first matching column is removed; the break ends the for-each right
                // after the list changes, since continuing would risk a
                // ConcurrentModificationException.
                this.getGrid().getCamposGrid().remove( gridCampo );
                break;
            }                
        }
        
    }
    
    
    /**
     * Inicializa a página.
     */
    @Override
    public void initialize()
    {
        super.initialize();
        
        //Se a organizacao nao controla o resumo cadastral
        //desativamos o campo tipoOrg da tela para esse usuario
        if( !ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() )
        {
            this.esconderCampoTipoOrgDaTela();
        }

    }
}
