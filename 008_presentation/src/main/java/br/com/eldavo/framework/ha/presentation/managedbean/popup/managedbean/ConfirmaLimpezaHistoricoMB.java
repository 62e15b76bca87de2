/*
 * Backs the confirmation popup for clearing history: on confirmation it takes the page that opened
 * the popup, casts it to LimparHistoricoMB and delegates to limparHistoricoPopup. Any exception, a
 * failed cast included, becomes a translated error message shown to the user and logged, after
 * which the popup is closed.
 */
package br.com.eldavo.framework.ha.presentation.managedbean.popup.managedbean;

import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.presentation.managedbean.LimparHistoricoMB;
import br.com.eldavo.framework.logger.Logger;

public class ConfirmaLimpezaHistoricoMB
{
    private static final Logger LOGGER = Logger.getLogger(LimparHistoricoMB.class, "SYN-HA");

    public void confirmaLimpezaHistorico()
    {
        try
        {
            // A limpeza é feita pela página que abriu a confirmação, que informa o resultado e fecha o popup
            ((LimparHistoricoMB) PopupGenerico.getCurrentInstance().getPaginaOrigem()).limparHistoricoPopup();
        } catch (Exception e)
        {
            MensagemBundle mb = new MensagemBundle("Falha inesperada ao limpar hist\u00f3rico!",
                    "ha_err_ErroAoChamarLimpezaHistorico");
            MensagensUtil.addMessage(BundleResolver.traduzBundle(mb),
                    MensagensUtil.MessageSeverity.Error);
            StringBuilder errMsg = new StringBuilder(BundleResolver.traduzBundle(mb));
            LOGGER.error(errMsg);
            // Without this the popup would stay open after a failure, because this bean closes it
            // only on the error path.
            PopupGenerico.getCurrentInstance().fecharPopup();
        }

    }
}
