/*
 * Switches a list-detail page's data area between the grid JSP and the detail or edit JSP, holding
 * the current choice in jspCorrente. The constructor picks the starting view from the page's
 * transfer object, and the toggle, edit and insert actions set the detail's state before changing
 * the JSP. The button images, the pager and isDetalheVisivel all derive from which JSP is current,
 * so they follow each switch with no state of their own. Entering edit or insert also closes the
 * search area of the page's "funcionalidades" panel.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.painel;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.presentation.managedbean.page.PaginaListaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.EstadoPaginaDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.AbstractPaginador;


public class PainelDadosListaDetalhe implements IPainel {

    public static final String NOME_PAINEL = "listaDetalhe";

    public static final String NOME_JSP_GRID = "../grid/gridPadrao.jspx";

    private static final String IMAGE_GRID = "/gui/images/table.png";

    private static final String IMAGE_DETAIL = "/gui/images/detail.png";

    private static final String IMAGE_GRID_EXP = "/gui/images/table-exp.png";

    private static final String IMAGE_DETAIL_EXP = "/gui/images/detail-exp.png";

    /**
     * This is the default detail path, replaced in the constructor when the transfer object names
     * a non-blank detail JSP. It is public and non-final, so other code can reassign it.
     */
    public String nomeJspDetalhe = "../listadetalhe/detalheListaDetalhe.jspx";

    /**
     * It starts as the same path as the default detail JSP. While both match, the edit view counts
     * as the detail view for the image, pager and toggle checks.
     */
    public String nomeJspEdicao = "../listadetalhe/detalheListaDetalhe.jspx";

    private String jspCorrente;

    private final PaginaListaDetalhe paginaListaDetalhe;

    public PainelDadosListaDetalhe(final PaginaListaDetalhe pPaginaListaDetalhe) {

        // A null transfer object or a blank detail name keeps the default path.
        if (pPaginaListaDetalhe.getPaginaTO() != null
                && !Validator.isBlankOrNull(pPaginaListaDetalhe.getPaginaTO().getDetalheNomeJsp())) {

            nomeJspDetalhe = pPaginaListaDetalhe.getPaginaTO().getDetalheNomeJsp();
        }

        this.paginaListaDetalhe = pPaginaListaDetalhe;

        // Opening mode "D" starts on the detail JSP. Any other mode, or no transfer object, starts
        // on the grid.
        if (pPaginaListaDetalhe.getPaginaTO() != null
                && "D".equals(pPaginaListaDetalhe.getPaginaTO().getModoAbertura())) {

            this.jspCorrente = nomeJspDetalhe;

        } else {

            this.jspCorrente = NOME_JSP_GRID;

        }

    }

    /**
     * From the grid, or from an edit JSP whose path differs from the detail path, this refreshes
     * the detail and shows the detail or edit JSP according to the detail's state. From the detail
     * JSP it resets the state and returns to the grid.
     */
    public void alteraPainelListaDetalhe() {

        if (!nomeJspDetalhe.equalsIgnoreCase(this.getJspName())) {

            paginaListaDetalhe.getDetalhe().atualizaDetalhe();

            if (EstadoPaginaDetalhe.CONSULTA.equals(paginaListaDetalhe.getDetalhe().getEstadoPagina())) {

                this.setJspCorrente(nomeJspDetalhe);

            } else {

                this.setJspCorrente(nomeJspEdicao);

            }

        } else {


            // Resetting to CONSULTA here means the next toggle from the grid opens the detail JSP
            // rather than the edit JSP.
            getPaginaListaDetalhe().getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.CONSULTA);

            this.setJspCorrente(NOME_JSP_GRID);
        }

    }

    public void alterarParaModoEdicao() {

        // The state is set before the refresh, so atualizaDetalhe runs with the detail already in
        // EDICAO.
        paginaListaDetalhe.getDetalhe().setEstadoPagina(EstadoPaginaDetalhe.EDICAO);
        paginaListaDetalhe.getDetalhe().atualizaDetalhe();
        fecharAreaPesquisa();
        this.setJspCorrente(nomeJspEdicao);
    }

    private void fecharAreaPesquisa() {

        // The panel may be absent from the map. Search is toggled only while it is showing,
        // because alteraExibicaoPesquisa would otherwise open it.
        if (((PainelFuncionalidade) paginaListaDetalhe.getPaineis().get("funcionalidades")) != null
                && ((PainelFuncionalidade) paginaListaDetalhe.getPaineis().get("funcionalidades")).isPesquisaVisivel()) {

            ((PainelFuncionalidade) paginaListaDetalhe.getPaineis().get("funcionalidades")).alteraExibicaoPesquisa();
        }

    }

    public String getBtnImagem() {
        // This returns the grid icon while the detail JSP is current and the detail icon for any
        // other JSP.
        return (nomeJspDetalhe.equals(this.getJspName()) ? IMAGE_GRID : IMAGE_DETAIL);
    }

    public String getBtnImagemExp() {
        return (nomeJspDetalhe.equals(this.getJspName()) ? IMAGE_GRID_EXP : IMAGE_DETAIL_EXP);
    }

    public String getJspName() {

        return jspCorrente;
    }

    public AbstractPaginador getPaginador() {

        // When the detail JSP is current this uses the detail's pager. Any other JSP, including an
        // edit JSP with a different path, uses the grid's pager.
        return (nomeJspDetalhe.equals(this.getJspName()) ? paginaListaDetalhe.getDetalhe().getPaginador() : paginaListaDetalhe
                .getGrid().getGridPaginador());
    }

    public PaginaListaDetalhe getPaginaListaDetalhe() {

        return paginaListaDetalhe;
    }

    public boolean isDetalheVisivel() {

        boolean retorno = false;

        // This is true for every JSP except the grid, so the edit view also counts as visible
        // detail.
        if (!this.getJspName().equals(NOME_JSP_GRID)) {

            retorno = true;
        }

        return retorno;
    }

    public boolean isRendered() {
        return true;
    }

    public void preparaParaInclusao() {
        // A pending record only triggers the checker's notification and leaves the view unchanged.
        // With no pending record and persistence inactive, nothing happens.
        if (paginaListaDetalhe.getVerificadorPendencia() != null
                && paginaListaDetalhe.getVerificadorPendencia().isPendenciaRegistro()) {

            paginaListaDetalhe.getVerificadorPendencia().notificarPendenciaRegistro();

        } else if (paginaListaDetalhe.isPersistenciaAtiva()) {

            fecharAreaPesquisa();
            this.setJspCorrente(nomeJspEdicao);

        }
    }

    public void setJspCorrente(String pJspCorrente) {
        this.jspCorrente = pJspCorrente;
    }

}
