/*
 * A tab or navigation entry built from a page navigation and backed by a Navegacao. As a tab, it
 * lazily loads a sub page through the session and opens it from the parent page with the
 * navigation TO; limpa drops it, so the next refresh or selection loads it again. As a navigation
 * entry, selecting it opens the target page instead of making it the agrupador's selection.
 * Visibility and the JSP both depend on the parent page having a current record.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.agrupador;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.Navegacao;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.NavigationService;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.logger.Logger;

public class GrupoPagina extends AbstractGrupo {

    private static final String IMAGEM_GRID  = "/gui/images/abaNavega.png";
    private static final String IMAGEM_LUPA  = "/gui/images/lupa.gif";

    private static final Logger logger       = Logger.getLogger(GrupoPagina.class, "FRAMEWORK GUI-JSF");

    private static final boolean SLIDER_ABERTO = false;

    /**
     * Null until atualiza succeeds, and again after limpa or setSubPagina(null).
     */
    private AbstractPagina subPagina = null;
    private final Navegacao navegacao;

    public GrupoPagina(final NavegacaoPaginaTO pNavegacaoPaginaTO, final GrupoPaginaTO pGrupoTO, final IAgrupador pAgrupador) {

        super(pAgrupador, pGrupoTO);
        this.navegacao = new Navegacao(pNavegacaoPaginaTO, pAgrupador.getPaginaPadrao());
    }

    /**
     * Executa a recuperação da sub-pagina e adiciona a função como sub-página
     * dentro do grupo
     */
    @Override
    public void atualiza() {

        try {
            // Each refresh requests the page again and replaces the stored sub page.
            this.subPagina = SessionManager.getCurrentInstance().recuperaNovaPagina(this.navegacao.getSubtelaCodigo(), true);
            if (this.subPagina != null) {
                this.subPagina.openFromPage(this.navegacao.getNavegacaoPaginaTO(), this.getAgrupador().getPaginaPadrao());
            }
        } catch (CarregadorPaginaException e) {

            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro ao tentar carregar a página como subPágina dentro do grupo, código da página: "+this.navegacao.getSubtelaCodigo() + ":  "+  e.getMessage());
            logger.error(errMsg, e);
            MensagensUtil.addMessagesAplicacaoException(e);
        }
    }

    @Override
    public void executaImagem() {

        // Selects itself without going through selecionaGrupo, so the pending-record check and the
        // search redo are bypassed.
        if (!this.isSelecionado()) {
            this.getAgrupador().setGrupoSelecionado(this);
        }

        if (this.subPagina == null) {
            this.atualiza();
        }

        // Opens the sub page first, then refreshes its own sub-screen groups when it has an active
        // one and a current record (index above -1).
        NavigationService.getInstance().openPage(this.subPagina);

        // Se o agrupador de subtela estiver ativo valida a necessidade de
        // atualização.
        // Possuindo registro corrente.
        if ((this.subPagina instanceof AbstractPaginaPadrao) && (((AbstractPaginaPadrao) this.subPagina).isAgrupadorSubTelaAtivo())
                && (((AbstractPaginaPadrao) this.subPagina).getDadosPagina().getIndiceCorrente() > -1)) {

            ((AbstractPaginaPadrao) this.subPagina).getAgrupadorSubTela().atualizaGrupos();
        }
    }

    @Override
    public String getHint() {

        // The hint comes from the navigation, not the group TO; null or blank gives the empty
        // string.
        return (Validator.isBlankOrNull(this.navegacao.getHint()) ? "" : this.navegacao.getHint());
    }

    @Override
    public String getImagem() {

        String retorno = IMAGEM_GRID;

        // Lov groups show the magnifier image, all others the grid image.
        if (this.isLov()) {
            retorno = IMAGEM_LUPA;
        }
        return retorno;
    }

    @Override
    public String getNomeJsp() {

        String retorno = "grupoVazio.jspx";

        // Index -1 means the parent page has no current record, which yields the empty-group JSP.
        if (this.getAgrupador().getPaginaPadrao().getDadosPagina().getIndiceCorrente() >= 0) {
            retorno = super.getNomeJsp();
        }
        return retorno;
    }

    public AbstractPagina getSubPagina() {

        return this.subPagina;
    }

    @Override
    public boolean isImagemNavegacao() {

        // True only for a tab (not a navigation) on a parent page that is not a popup.
        return (!this.isNavegacao() && !this.getAgrupador().getPaginaPadrao().isPopup());
    }

    @Override
    public boolean isNavegacao() {

        // Compares with "S" ignoring case, as the loader does. A navigation with "s" becomes
        // a tab, and this returns false.
        return !"S".equalsIgnoreCase(this.navegacao.getIndSublista());
    }

    @Override
    public boolean isVisivel() {

        boolean retorno = super.isVisivel();

        // Without a current record (index below 0) the group is hidden; with one, the navigation's
        // own visibility decides.
        if (this.getAgrupador().getPaginaPadrao().getDadosPagina().getIndiceCorrente() < 0) {
            retorno = false;
        } else {

            // Com registro corrente, a visibilidade é definida pela navegação
            retorno = this.navegacao.isVisivel();
        }

        return retorno;
    }

    @Override
    public void limpa() {

        // Dropping the sub page makes atualiza, executaImagem or selecionaGrupo load it again.
        this.subPagina = null;
    }

    @Override
    public void selecionaGrupo() {

        // Alguns grupos representam imagens de navegação e não exatamente sub
        // telas
        if (this.getAgrupador().getPaginaPadrao().isVerificadorPendenciaAtivo() && this.getAgrupador().getPaginaPadrao().getVerificadorPendencia().isPendenciaRegistro()) {
            this.getAgrupador().getPaginaPadrao().getVerificadorPendencia().notificarPendenciaRegistro();

        } else {

            // Navigation entries open the target page from the parent page but leave the
            // agrupador's selection unchanged.
            if (this.isNavegacao()) {
                try {
                    final AbstractPagina paginaNaveg = SessionManager.getCurrentInstance().recuperaNovaPagina(this.navegacao.getSubtelaCodigo(), true);
                    if (paginaNaveg != null) {
                        paginaNaveg.openFromPage(this.navegacao.getNavegacaoPaginaTO(), this.getAgrupador().getPaginaPadrao());
                    }
                    NavigationService.getInstance().openPage(paginaNaveg);

                } catch (CarregadorPaginaException e) {

                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Erro ao tentar carregar a página como navegação dentro do grupo, código da página: "+this.navegacao.getSubtelaCodigo() + ":  "+  e.getMessage());
                    logger.error(errMsg, e);
                    MensagensUtil.addMessagesAplicacaoException(e);

                }
            } else {

                // Tabs become the selection, then load the sub page if it is absent; if it is
                // already loaded and is a standard page with an active search, that search is
                // redone.
                this.getAgrupador().setGrupoSelecionado(this);

                if (this.subPagina == null) {
                    this.atualiza();
                } else {
                    // Refaz a pesquisa da sub-página já carregada
                    if ((this.subPagina instanceof AbstractPaginaPadrao) && (((AbstractPaginaPadrao) this.subPagina).isPesquisaAtiva())) {
                        ((AbstractPaginaPadrao) this.subPagina).getPesquisa().refazPesquisa();
                    }
                }
            }
        }
    }

    public void setSubPagina(final AbstractPagina pSubPagina) {

        this.subPagina = pSubPagina;
    }

    @Override
    public boolean sliderAberto() {

        return SLIDER_ABERTO;
    }
}
