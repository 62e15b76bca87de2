/*
 * Association page for unlinking organizations from users, with a confirmation step. The
 * overridden desassociar only opens a popup. The inherited unlink runs from
 * confirmacaoDesassociar, after the popup is closed, so cancelling the popup leaves the
 * association intact.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaAssociacao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.util.BundleResolver;

public class PaginaAssociacaoUsuarioOrgMB
    extends PaginaAssociacao {

    public PaginaAssociacaoUsuarioOrgMB(PaginaTO pPaginaTO) {
        super( pPaginaTO );
    }


        private void abrirPopup()
        {
            final PopupGenerico popup = PopupGenerico.getCurrentInstance();
            // The popupDesassociacaoOrgUsuario view opens in a 300 by 200 popup at offset 30, 30,
            // with its title taken from the SynCtrl-UsuMessagesResources bundle.
            popup.setWidth( 300 );
            popup.setHeight( 200 );
            popup.setLeft( 30 );
            popup.setTop( 30 );
            popup.abrirPopup( "../../ctrl-usu/popupDesassociacaoOrgUsuario.jspx",
                              BundleResolver.traduzBundle("lbl_tituloPopupDesassociacaoOrgUsuario", "SynCtrl-UsuMessagesResources"),
                              AbstractPagina.getCurrentInstance() );
        }

        public void confirmacaoDesassociar()
        {
            this.fecharPopup();
            // Calling super skips the override above, which would only open the popup again
            // instead of removing the association.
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
