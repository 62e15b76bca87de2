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
            MensagemBundle mb = new MensagemBundle("Limpeza de Hist\u00f3rico realizada com sucesso!", "ha_msg_XXX");
            MensagensUtil.addMessage(BundleResolver.traduzBundle(mb),
                    MensagensUtil.MessageSeverity.Info);
            PopupGenerico.getCurrentInstance().fecharPopup();
        } catch (Exception e)
        {
            MensagemBundle mb = new MensagemBundle("Falha inesperada ao limpar hist\u00f3rico!",
                    "ha_err_ErroAoChamarLimpezaHistorico");
            MensagensUtil.addMessage(BundleResolver.traduzBundle(mb),
                    MensagensUtil.MessageSeverity.Error);
            StringBuilder errMsg = new StringBuilder(BundleResolver.traduzBundle(mb));
            LOGGER.error(errMsg);
            PopupGenerico.getCurrentInstance().fecharPopup();
        }

    }
}
