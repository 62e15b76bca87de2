/*
 * Search used by the organization context page; executaPesquisa is public so
 * OrganizacaoContextoMB.openFromMainMenu can run it right after installing it.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.Pesquisa;
import br.com.eldavo.framework.gui.to.ModoAberturaPagina;

public class PesquisaOrganizacaoUsuario extends Pesquisa{
    
    public PesquisaOrganizacaoUsuario( AbstractPaginaPadrao pPagina, ModoAberturaPagina pModoAberturaPagina )
    {
        super( pPagina, pModoAberturaPagina );
    }
    
    public void executaPesquisa()
    {        
        acionaPesquisa();
        
    }

}
