/*
 * Toolbar button that empties the application's page TO cache and then shows a translated
 * confirmation. It is always rendered and never disabled, so it has no disabled image.
 */
package br.com.eldavo.framework.atualizador.presentation.managedbean;

import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.presentation.util.ApplicationManager;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.util.BundleResolver;

public class BotaoLimparCache implements IBotaoBarraServico {

    public void actionButton() {
        // The cache is cleared before the message is queued, so the success text is added only if
        // this call returns without throwing.
        ApplicationManager.getCurrentInstance().limparCachePaginasTO();
        MensagensUtil.addMessage(BundleResolver
                .traduzBundle("msg_cache_limpado_com_sucesso"),
                MensagensUtil.MessageSeverity.Info);
    }

    public String getHint() {
        return BundleResolver.traduzBundle("atualizador_lbl_limpa_cache");
    }

    public String getNomeImagem() {
        return "/atualizador/images/limparCache.png";
    }

    public String getNomeImagemDesabilitada() {
        return null;
    }

    public boolean isDesabilitado() {
        return false;
    }

    public boolean isRenderedButton() {
        return true;
    }
}
