/*
 * Association page whose unlink action asks for confirmation first. desassociar only opens a
 * popup, and the popup's confirmation calls confirmacaoDesassociar, which closes it and then runs
 * the inherited unlink, so nothing is removed until the user confirms.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;

public class PaginaAssociacaoOrgPapelMB
    extends PaginaAssociacao {

    public PaginaAssociacaoOrgPapelMB(PaginaTO pPaginaTO) {
        super( pPaginaTO );
    }


    private void abrirPopup()
    {
        final PopupGenerico popup = PopupGenerico.getCurrentInstance();
        // The popupDesassociacaoOrgPapel view opens in a 300 by 200 popup at offset 30, 30, titled
        // from the SynCtrl-UsuMessagesResources bundle.
        popup.setWidth( 300 );
        popup.setHeight( 200 );
        popup.setLeft( 30 );
        popup.setTop( 30 );
        popup.abrirPopup( "../../ctrl-usu/popupDesassociacaoOrgPapel.jspx",
                          BundleResolver.traduzBundle("lbl_tituloPopupDesassociacaoOrgPapel", "SynCtrl-UsuMessagesResources"),
                          AbstractPagina.getCurrentInstance() );
    }

    public void confirmacaoDesassociar()
    {
        this.fecharPopup();
        // super is required because this class's own desassociar would only reopen the popup.
        super.desassociar();
    }


    @Override
    public void desassociar()
    {
        abrirPopup();
    }

    public void fecharPopup()
    {
        final PopupGenerico popup = PopupGenerico.getCurrentInstance();
        popup.fecharPopup();
    }

}
