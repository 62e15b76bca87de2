/*
 * Service-bar button for the history clearing page that calls expandirArvore on the current page
 * bean, cast to LimparHistoricoMB, with a translated hint and fixed icon.
 */
package br.com.eldavo.framework.ha.presentation.managedbean.barraservicos.limpar;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.IBotaoBarraServico;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.ha.presentation.managedbean.LimparHistoricoMB;

public class BotaoExpandirArvoreLimparHistorico implements IBotaoBarraServico
{

    public void actionButton()
    {
        LimparHistoricoMB mb = (LimparHistoricoMB) AbstractPaginaPadrao.getCurrentInstance();
        mb.expandirArvore();
    }

    public String getHint()
    {
        // The hint key is the same one the activation page's expand button uses.
        return BundleResolver.traduzBundle("ativarHistorico_lbl_expandir");
    }

    public String getNomeImagem()
    {
        return "/ha/images/maximize.png";
    }

    public String getNomeImagemDesabilitada()
    {
        return null;
    }

    public boolean isDesabilitado()
    {
        return false;
    }

    public boolean isRenderedButton()
    {
        return true;
    }
}
