/*
 * Reacts to two action commands on profile-page services. The run command opens the copy-role
 * popup for the sCopiarPapel service. The disabled-check command decides from the current detail
 * record whether the service is enabled.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.service;

import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.util.BundleResolver;

public class PerfilServiceListener implements ActionListener {

    /**
     * The two checks are independent ifs, so a command matching neither leaves the service
     * untouched.
     */
    public void actionPerformed(ActionEvent pActionEvent) {
        if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand())) {
            processarServico((Servico) pActionEvent.getSource());
        }

        if (ActionCommand.Servico_isDesabilitado.equals(pActionEvent.getActionCommand())) {
            habilitaServico((Servico) pActionEvent.getSource());
        }

    }

    /**
     * A tipo of "S" always disables the service; otherwise it is enabled only when idePerfil is
     * non-empty. For example tipo "N" with idePerfil "12" enables it, while tipo "N" with
     * idePerfil "" disables it. Both fields must exist in the current record, since getValorString
     * is called on each.
     */
    private void habilitaServico(Servico pServico) {
        String tipo = ((CampoDetalhe) pServico.getServicoNavegacao().getPagina().getDetalhe().getRegistroCorrente().get("tipo")).getValorString();
        String idePerfil = ((CampoDetalhe) pServico.getServicoNavegacao().getPagina().getDetalhe().getRegistroCorrente().get("idePerfil")).getValorString();
        if ("S".equals(tipo)) {
            pServico.setDesabilitado(true);
        } else if (idePerfil != null && !"".equals(idePerfil)) {
            pServico.setDesabilitado(false);
        } else {
            pServico.setDesabilitado(true);
        }
    }

    /**
     * Processamento das ações dos servicos.
     * 
     * @param pServico
     *            Servico
     */
    private void processarServico(Servico pServico) {

        if ("sCopiarPapel".equals(pServico.getNome())) {
            // The "copiaPapel" session object is cleared before the popup opens, so the popup
            // starts without a copy left from an earlier run.
            SessionManager.getCurrentInstance().setObject("copiaPapel", null);
            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setWidth(450);
            popup.setHeight(280);
            popup.setLeft(30);
            popup.setTop(30);
            // The popup is 450 by 280 at position 30,30, loads popupCopiarPapel.jspx by relative
            // path and is attached to the current page.
            popup.abrirPopup("../../ctrl-usu/popupCopiarPapel.jspx", BundleResolver.traduzBundle("lbl_tituloPopupCopiarPapel"), AbstractPagina
                    .getCurrentInstance());
        }

    }

}
