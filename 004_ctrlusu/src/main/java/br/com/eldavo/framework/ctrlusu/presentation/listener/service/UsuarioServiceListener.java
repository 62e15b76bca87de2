/*
 * Reacts to two action commands on user-page services. The disabled-check command enables a
 * service only when LDAP is not active and a login is selected. The run command opens a popup for
 * resetting a password, blocking a user or unblocking a user. Each popup page is reached by
 * relative path and titled from the SynCtrl-UsuMessagesResources bundle.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.service;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.listener.ActionEvent;
import br.com.eldavo.framework.gui.presentation.listener.ActionListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.managedbean.page.servicos.Servico;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

public class UsuarioServiceListener implements ActionListener {

    private final Logger logger = Logger.getLogger(UsuarioServiceListener.class, "# - CTRL_USU - #");

    public void actionPerformed(ActionEvent pActionEvent) {

        if (ActionCommand.Servico_executaServico.equals(pActionEvent.getActionCommand())) {
            processarServico((Servico) pActionEvent.getSource());
        }

        // The two commands are tested separately, so an event carrying any other command does
        // nothing.
        if (ActionCommand.Servico_isDesabilitado.equals(pActionEvent.getActionCommand())) {
            habilitaServico((Servico) pActionEvent.getSource());
        }

    }

    /**
     * When parameter ldap.ativado equals "sim", every service checked here is disabled; otherwise
     * a non-empty codLogin enables it and a null or empty one disables it. For example
     * ldap.ativado "nao" with codLogin "abc" enables, and with codLogin "" disables. codLogin is
     * read before the LDAP test, so the current record must contain that field even when LDAP is
     * on.
     */
    private void habilitaServico(Servico pServico) {
        String ldapAtivo = Config.getInstance().buscarParametro("ldap.ativado");
        String registroSelecionado = ((CampoDetalhe) pServico.getServicoNavegacao().getPagina().getDetalhe().getRegistroCorrente().get("codLogin"))
                .getValorString();
        if ("sim".equals(ldapAtivo)) {
            pServico.setDesabilitado(true);
        } else if (registroSelecionado != null && !"".equals(registroSelecionado)) {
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

        // The service names are distinct, so at most one of the three blocks runs; each opens a
        // 400 by 180 popup at 30,30 over the current page.
        if ("sReinicializarSenha".equals(pServico.getNome())) {
            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setWidth(400);
            popup.setHeight(180);
            popup.setLeft(30);
            popup.setTop(30);
            popup.abrirPopup("../../ctrl-usu/popupReiniciaSenha.jspx",
                    (BundleResolver.traduzBundle("lbl_tituloPopupReiniciaSenha", "SynCtrl-UsuMessagesResources")),
                    AbstractPagina.getCurrentInstance());
        }

        // Blocking and unblocking use separate popup pages and separate bundle keys for their
        // titles, though they share the same size and position.
        if ("sBloquearUsuario".equals(pServico.getNome())) {
            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setWidth(400);
            popup.setHeight(180);
            popup.setLeft(30);
            popup.setTop(30);
            popup.abrirPopup("../../ctrl-usu/popupBloquearUsuario.jspx",
                    (BundleResolver.traduzBundle("lbl_tituloPopupBloquearUsuario", "SynCtrl-UsuMessagesResources")),
                    AbstractPagina.getCurrentInstance());
        }

        if ("sDesbloquearUsuario".equals(pServico.getNome())) {
            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setWidth(400);
            popup.setHeight(180);
            popup.setLeft(30);
            popup.setTop(30);
            popup.abrirPopup("../../ctrl-usu/popupDesbloquearUsuario.jspx",
                    (BundleResolver.traduzBundle("lbl_tituloPopupDesbloquearUsuario", "SynCtrl-UsuMessagesResources")),
                    AbstractPagina.getCurrentInstance());
        }

    }

}
