/*
 * Shares one collapsible area between the grid-configuration JSP and the search JSP, tracked by
 * jspCorrente and painelRendered. Each toggle either swaps to its own JSP while the other is
 * showing or flips visibility. For example, from hidden with configuration current,
 * alteraExibicaoPesquisa shows search, and a second call hides the area. Calling
 * alteraExibicaoConfGrid while search shows swaps to configuration and keeps the area visible. The
 * button styles and isPesquisaVisivel read the same two fields.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.painel;

public class PainelFuncionalidade implements IPainel {

    public static final String NOME_PAINEL = "funcionalidades";

    private static final String NOME_JSP_GRID_CONF = "../grid/gridConfiguracao.jspx";

    private static final String NOME_JSP_SEARCH = "../pesquisa/pesquisa.jspx";

    private String jspCorrente = "../grid/gridConfiguracao.jspx";

    /**
     * This starts false, so the area stays hidden until a toggle runs.
     */
    private boolean painelRendered;

    public PainelFuncionalidade() {

    }

    public void alteraExibicaoConfGrid() {

        if (NOME_JSP_SEARCH.equals(jspCorrente) && painelRendered) {

            this.jspCorrente = NOME_JSP_GRID_CONF;

        } else {

            this.painelRendered = !painelRendered;
            this.jspCorrente = NOME_JSP_GRID_CONF;
        }

    }

    public void alteraExibicaoPesquisa() {

        if (NOME_JSP_GRID_CONF.equals(jspCorrente) && painelRendered) {

            this.jspCorrente = NOME_JSP_SEARCH;

        } else {

            this.painelRendered = !painelRendered;
            this.jspCorrente = NOME_JSP_SEARCH;
        }

    }

    public String getJspName() {

        return jspCorrente;
    }

    public String getStyleBtnConfGrid() {

        String retorno = "btnGridDeActivate";

        // The active style applies only while the area is shown with configuration current.
        if (painelRendered && NOME_JSP_GRID_CONF.equals(jspCorrente)) {

            retorno = "btnGridActivate";
        }

        return retorno;

    }

    public String getStyleBtnPesquisa() {

        String retorno = "btnGridDeActivate";

        if (painelRendered && NOME_JSP_SEARCH.equals(jspCorrente)) {

            retorno = "btnGridActivate";
        }

        return retorno;

    }

    public boolean isPesquisaVisivel() {

        boolean retorno = false;

        if (NOME_JSP_SEARCH.equals(jspCorrente) && painelRendered) {

            retorno = true;
        }

        return retorno;
    }

    public boolean isRendered() {
        return painelRendered;
    }

}
