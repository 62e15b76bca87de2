package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.ICampoOrdenacaoFiltro;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.PaginadorGrid;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.IPainel;
import br.com.eldavo.framework.gui.presentation.managedbean.page.painel.PainelDadosListaDetalhe;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.ArrayDataModel;
import javax.faces.model.DataModel;

/**
 * Implementação padrão da grid de uma página.
 */
public class GridPadrao implements IGrid {
    /**
     * Quantidade padrão de registros exibidos por página na grid.
     */
    private static final Integer REGISTROS_POR_PAGINA_DEFAULT = 10;

    /**
     * Classes das colunas quando o configurador da coluna estiver desabilitado shrinkToFit='false'.
     */
    private static final String CLASSES_DAS_COLUNAS =
        "tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol,tableCol";

    /**
     * Caminho relativo da imagem de ação de limpar ordenacao.
     */
    private static final String IMAGEM_LIMPA_ORDENACAO = "/gui/images/clearSort.png";

    /**
     * Caminho relativo da imagem de ação de limpar ordenacao desabilitado.
     */
    private static final String IMAGEM_LIMPA_ORDENACAO_DES = "/gui/images/clearSort-des.png";

    /**
     * Caminho relativo da imagem de filtro.
     */
    private static final String IMAGEM_FILTRO = "/gui/images/hideShowFilter.png";

    /**
     * Caminho relativo da imagem de filtro desabilitado.
     */
    private static final String IMAGEM_FILTRO_DES = "/gui/images/hideShowFilter-des.png";

    /**
     * For logging class statuses and messages.
     */
    private static Logger logger = Logger.getLogger(GridPadrao.class, "FRAMEWORK GUI-JSF");

    /**
     * Quantidade de registros exibidos por página na grid.
     */
    private Integer registrosPorPagina = REGISTROS_POR_PAGINA_DEFAULT;

    /**
     * Gerenciador de paginacao da grid.
     */
    private PaginadorGrid gridPaginador = new PaginadorGrid(this);

    /**
     * Configurador das colunas da grid.
     */
    private final GridConfigurador gridConfigurador;

    /**
     * Instancia da pagina contendo a grid.
     */
    private final AbstractPaginaPadrao paginaPadrao;

    /**
     * Visibilidade do configurador da coluna.
     */
    private boolean configuracaoColuna;

    /**
     * Classes das colunas quando o configurador da coluna está sendo usado - shrinkToFit='true'.
     */
    private String classesDasColunas;

    /**
     * Objeto responsável pela recuperação do html utilizado para visualização do detalhe da grid.
     */
    private IDetalheGrid detalheGrid;

    /** Verifica se a exibicao do filtro está habilitado. */
    private boolean filtroVisivel;

    /**
     * Linha da grid.
     */
    private ArrayDataModel gridDataModel = new ArrayDataModel();

    /**
     * Construtor da classe.
     *
     * @param pPaginaPadrao Instancia da pagina contendo a grid.
     */
    public GridPadrao(final AbstractPaginaPadrao pPaginaPadrao) {
        // Must be assigned before the two loaders below, since both read the page's PaginaTO
        // through this field.
        paginaPadrao = pPaginaPadrao;
        gridConfigurador = new GridConfigurador();
        // Field initializers, including the paginador built with this, have already run when this
        // line executes.
        carregaCamposGrid();
        carregaDetalheGrid();
    }

    /**
     * Altera o status de acesso ao criterios.
     */
    public void alteraStatusFiltro() {
        // Checks the page currently active in the request, not the page that owns this grid.
        final AbstractPaginaPadrao paginaCorrente = (AbstractPaginaPadrao) AbstractPaginaPadrao.getCurrentInstance();
        // Verifica se existe pendência a ser notificada.
        if (paginaCorrente != null && paginaCorrente.getVerificadorPendencia() != null
            && paginaCorrente.getVerificadorPendencia().isPendenciaRegistro()) {
            paginaCorrente.getVerificadorPendencia().notificarPendenciaRegistro();
        } else {
            // The filter toggles only when no pending record change was reported.
            filtroVisivel = !filtroVisivel;
        }
    }

    /**
     * Atualiza a lista de campos na ordenacao.
     */
    public void atualizaCamposOrdenacao() {
        final List<ICampoOrdenacaoFiltro> camposOrdenacao = new ArrayList<ICampoOrdenacaoFiltro>();
        for (final GridCampo campoGrid : getCamposGrid()) {
            camposOrdenacao.add(campoGrid);
        }
        paginaPadrao.getDadosPagina().getOrdenacaoFiltro().setCampos(camposOrdenacao);
    }

    /**
     * Recupera as informacoes do metadados dos campos - CampoPaginaTO.
     * Carrega a lista dos campos ativos e a lista dos campos possíveis.
     */
    private void carregaCamposGrid() {
        // Overrides the field default: hierarchical grids show 20 rows per page, all others 10.
        if (getPaginaPadrao().isGridHierarquico()) {
            registrosPorPagina = 20;
        } else {
            registrosPorPagina = REGISTROS_POR_PAGINA_DEFAULT;
        }
        final List<GridCampo> camposAtuais = new ArrayList<GridCampo>();
        final List<GridCampo> camposGrid = new ArrayList<GridCampo>();
        final List<GridCampo> todosCampos = new ArrayList<GridCampo>();
        if (paginaPadrao.getPaginaTO().getCampos() != null) {
            final List<CampoPaginaTO> camposOrdenado = paginaPadrao.getPaginaTO().getCampos();
            // Sorts the list object returned by getCampos() itself, so its new order is visible to
            // every holder of that list.
            Collections.sort(camposOrdenado);
            for (final CampoPaginaTO campo : camposOrdenado) {
                // Only fields flagged "S" for the grid become columns; the rest are ignored here.
                if ("S".equals(campo.getIndGrid())) {
                    final GridCampo gridCampo = new GridCampo(campo, this);
                    // A field with no default grid order gets position 0 so it can still be
                    // compared and sorted.
                    if (campo.getOrdDfltGrid() == null) {
                        gridCampo.setPosicao(0);
                    } else {
                        gridCampo.setPosicao(campo.getOrdDfltGrid());
                    }
                    todosCampos.add(gridCampo);
                }
            }
            Collections.sort(todosCampos);
            for (final GridCampo campoGrid : todosCampos) {
                // Fields with a default order start as visible columns and have their position
                // reset to 0; fields without one are only offered as possible columns.
                if (campoGrid.getCampoPaginaTO().getOrdDfltGrid() == null) {
                    camposGrid.add(campoGrid);
                } else {
                    camposAtuais.add(campoGrid);
                    campoGrid.setPosicao(0);
                }
            }
            // When no field has a default order, the first five sorted fields become visible. For
            // example, 8 grid fields with no order give 5 visible and 3 possible. This works
            // because every field is in camposGrid at this point and can be removed from it.
            if (camposAtuais.isEmpty()) {
                for (int i = 0; i < 5 && i < todosCampos.size(); ++i) {
                    camposAtuais.add(todosCampos.get(i));
                    camposGrid.remove(todosCampos.get(i));
                }
            }
        }
        // Both lists are always set, and they are empty when the page has no fields.
        gridConfigurador.setListaCamposAtuais(camposAtuais);
        gridConfigurador.setListaCamposPossiveis(camposGrid);
    }

    /**
     * Carrega a instancia da interface {@link IDetalheGrid} quando houver implementação.
     */
    private void carregaDetalheGrid() {
        // The debug message is built only when debug is enabled.
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Verificando instância da ITF IDetalheGrid para a página: "
                    + paginaPadrao.getPaginaTO().getCodigo());
            logger.debug(logMsg);
        }
        final String nomeClassItf = paginaPadrao.getPaginaTO().getDetalheGridClass();
        // When no class is configured, detalheGrid stays null and isDetalhe() returns false.
        if (!Validator.isBlankOrNull(nomeClassItf)) {
            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("Instânciando por reflexão a classe: " + nomeClassItf);
                logger.debug(logMsg);
            }
            try {
                detalheGrid = (IDetalheGrid) ReflectionHelper.getClassInstance(nomeClassItf);
            } catch (final Exception e) {
                final StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu um erro ao tentar localizar a classe: " + nomeClassItf
                        + ". Defina para o atributo DetalheGridClass do cadastro da página.");
                logger.error(errMsg, e);
                // A class that cannot be instantiated stops construction of the grid. The message
                // names the class and includes the cause.
                throw new InfraEstruturaException(errMsg.toString() + " " + e.getMessage(), e);
            }
        }
    }

    /**
     * Retorna a lista com os campos ativos da coluna.
     */
    public List<GridCampo> getCamposGrid() {
        return gridConfigurador.getListaCamposAtuais();
    }

    /**
     * Recupera a descrição das classes usadas na GUI para setar o estilo das colunas, quando estiver desabilitado o
     * redimensionamento (shrinkToFit='false').
     */
    public String getClassesDasColunas() {
        final StringBuilder sb = new StringBuilder();
        // One prefix entry for each leading column, in the same order as the widths in
        // getTamanhoColunas: selection, navigation, then hierarchy.
        if (isColunaSelecaoVisivel()) {
            sb.append("tableCol,");
        }
        if (getPaginaPadrao().isNavegaRegistroGrid()) {
            sb.append("tableCol,");
        }
        if (getPaginaPadrao().isGridHierarquico()) {
            sb.append("tab1GridHierarquico,");
        }
        sb.append(CLASSES_DAS_COLUNAS);
        // Rebuilt on every read, so a value passed to setClassesDasColunas is replaced here.
        classesDasColunas = sb.toString();
        return classesDasColunas;
    }

    /**
     * Retorna lista de objetos da grid para iteracao na GUI.
     */
    public List<Map<String, Object>> getDadosGrid() {
        List<Map<String, Object>> retorno = null;
        // Without a paginador the grid shows every record of the page, with no paging.
        if (gridPaginador == null) {
            retorno = paginaPadrao.getDadosPagina().getDados();
        } else {
            retorno = gridPaginador.getDadosCorrente();
        }
        return retorno;
    }

    /**
     * Retorna uma instancia de {@link IDadosPagina}.
     */
    public IDadosPagina getDadosPagina() {
        return paginaPadrao.getDadosPagina();
    }

    /**
     * Retorna o texto informando as colunas utilizadas no filtro.
     */
    public String getDescricaoFiltro() {
        return paginaPadrao.getDadosPagina().getOrdenacaoFiltro().getDescricaoFiltro();
    }

    /**
     * Retorna o texto informando as colunas utilizadas no criterio de ordenacao.
     */
    public String getDescricaoOrdenacao() {
        return paginaPadrao.getDadosPagina().getOrdenacaoFiltro().getDescricaoOrdenacao();
    }

    /**
     * Retorna uma instancia de {@link GridConfigurador}.
     */
    public GridConfigurador getGridConfigurador() {
        return gridConfigurador;
    }

    /**
     * Recupera a lista de registros da grid.
     */
    public DataModel getGridDataModel() {
        // The data is wrapped again on every call, so the model follows the current page. The row
        // index stays on the same model instance.
        gridDataModel.setWrappedData(getDadosGrid().toArray());
        return gridDataModel;
    }

    /**
     * Retorna um instancia do paginador.
     */
    public PaginadorGrid getGridPaginador() {
        return gridPaginador;
    }

    /**
     * Retorna o caminho relativo da imagem de filtro.
     */
    public String getImagemFiltro() {
        return (isFiltroDesabilitado()) ? IMAGEM_FILTRO_DES : IMAGEM_FILTRO;
    }

    /**
     * Retorna o caminho relativo da imagem de limpar ordenacao.
     */
    public String getImagemLimpaOrdenacao() {
        return (isLimpaOrdenacaoDesabilitado()) ? IMAGEM_LIMPA_ORDENACAO_DES : IMAGEM_LIMPA_ORDENACAO;
    }

    /**
     * Retorna o caminho relativo da imagem do registro não selecionado.
     */
    public String getImagemRegistroNaoSelecionado() {
        return "/gui/images/radioDesSelected.gif";
    }

    /**
     * Retorna o caminho relativo da imagem do registro selecionado.
     */
    public String getImagemRegistroSelecionado() {
        return "/gui/images/radioSelected.gif";
    }

    /**
     * Retorna o texto para apresentar no paginador informando a quantidade de registros.
     */
    public String getLblNroRegistros() {
        return BundleResolver.traduzBundle("search_lbl_numero_registros");
    }

    /**
     * Retorna uma instancia da pagina contendo a grid.
     */
    public AbstractPaginaPadrao getPagina() {
        return paginaPadrao;
    }

    /**
     * Recupera a instancia da pagina.
     */
    protected AbstractPaginaPadrao getPaginaPadrao() {
        return paginaPadrao;
    }

    /**
     * Retorna a quantidade de linhas que serão exibidas na grid.
     */
    public Integer getRegistrosPorPagina() {
        Integer retorno;
        // Quando a paginacao nao deve ser exibida define o tamanho como zero.
        if (this.getGridPaginador() == null) {
            retorno = 0;
        } else {
            // A null value set through the setter falls back to the default of 10.
            retorno = (registrosPorPagina == null) ? REGISTROS_POR_PAGINA_DEFAULT : registrosPorPagina;
        }
        return retorno;
    }

    /**
     * Recupera o indice atual do model.
     */
    public int getRowIndex() {
        return gridDataModel.getRowIndex();
    }

    /**
     * Retorna o nome do estilo para o botao de filtro para indicar ao usuario no qual quando o filtro esta sendo
     * utilizado.
     */
    public String getStyleBtnFiltro() {
        return (isFiltroVisivel()) ? "btnGridActivate" : "btnGridDeActivate";
    }

    /**
     * Recupera o atributo para exibição do botão Limpar Ordenação.
     */
    public String getStyleBtnLimpaOrdenacao() {
        return (paginaPadrao.getDadosPagina().getOrdenacaoFiltro().possuiOrdenacao()) ? "btnGridActivate"
                : "btnGridDeActivate";
    }

    /**
     * Recupera a largura da coluna.
     */
    public String getTamanhoColunas() {
        StringBuilder retorno;
        // With no visible fields, a single fixed width is used.
        if (getCamposGrid() == null || getCamposGrid().size() == 0) {
            retorno = new StringBuilder("100px,");
        } else {
            int cnt = 0;
            Double valorTotal = new Double("0");

            final List<GridCampo> campos = getCamposGrid();
            // Este loop é responsável por recuperar o tamanho total para geração do percentual de
            // ocupação de cada campo.
            for (final GridCampo campo : campos) {
                // DateTime columns always weigh 30, whatever their configured width. For other
                // columns, largGrid takes precedence over tamanho.
                if (TipoCampo.DateTime.equals(campo.getCampoPaginaTO().getTipo())) {
                    valorTotal += 30;
                } else {
                    valorTotal += (campo.getCampoPaginaTO().getLargGrid() == null) ? campo.getCampoPaginaTO()
                            .getTamanho() : campo.getCampoPaginaTO().getLargGrid();
                }
                ++cnt;
            }
            retorno = new StringBuilder();
            // The selection and navigation columns get a fixed 10px and are left out of the
            // percentage total.
            if (isColunaSelecaoVisivel()) {
                retorno.append("10px,");
            }
            if (paginaPadrao.isNavegaRegistroGrid()) {
                retorno.append("10px,");
            }
            // construção da string de retorno.
            for (final GridCampo campo : campos) {
                String tamanhoCampo = (campo.getCampoPaginaTO().getLargGrid() == null) ? campo.getCampoPaginaTO()
                        .getTamanho().toString() : campo.getCampoPaginaTO().getLargGrid().toString();

                if (TipoCampo.DateTime.equals(campo.getCampoPaginaTO().getTipo())) {
                    tamanhoCampo = "30";
                }
                // Each share is truncated to a whole percent. Widths 30, 50 and 20 give
                // "30%,50%,20%", but 1, 1 and 1 give 33% each, which totals 99. With the selection
                // column shown, the first example becomes "10px,30%,50%,20%".
                final Double tamanho = (Double.valueOf(tamanhoCampo) / valorTotal) * 100;
                retorno.append(tamanho.intValue() + "%,");
            }
        }
        return retorno.toString().substring(0, retorno.toString().length() - 1);
    }

    /**
     * Indica se a coluna de seleção será exibida na grid; fica oculta quando a página é aberta como subpágina.
     */
    public boolean isColunaSelecaoVisivel() {
        // The selection column is hidden whenever the page is opened as a subpage.
        return !paginaPadrao.isOpenedAsSubPage();
    }

    /**
     * Retorna verdadeiro para indicar que o configurador da coluna será exibido.
     */
    public boolean isConfiguracaoColuna() {
        return true;
    }

    /**
     * Indica se existe ou não o componenten de detalhe da grid.
     */
    public boolean isDetalhe() {
        boolean retorno = false;
        if (detalheGrid != null) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Retorna a flag de habilitar e desabilitar a exibição do filtro.
     */
    public boolean isFiltroDesabilitado() {
        boolean retorno = false;
        final Map<String, IPainel> mapPainel = paginaPadrao.getPaineis();
        // The entry under "listaDetalhe" must be a PainelDadosListaDetalhe, or the cast below
        // fails. The filter is disabled while that panel shows its detail.
        if (mapPainel != null && mapPainel.get("listaDetalhe") != null) {
            final PainelDadosListaDetalhe painel = (PainelDadosListaDetalhe) mapPainel.get("listaDetalhe");
            retorno = painel.isDetalheVisivel();
        }
        return retorno;
    }

    /**
     * Recupera a variável que controla a visibilidade do filtro.
     */
    public boolean isFiltroVisivel() {
        return filtroVisivel;
    }

    /**
     * Indica se a grid utilizará check box para efetuar múltiplas seleções, sendo necessário ser verificado no plugin
     * Server pois pode ser diferente conforme cada página.
     */
    public boolean isGridMultiSelecao() {
        return false;
    }

    /**
     * Indica se a ordenação está desabilitada.
     */
    public boolean isLimpaOrdenacaoDesabilitado() {
        // Clearing the sort is disabled when no sort is active. The button style and image follow
        // this flag.
        return !paginaPadrao.getDadosPagina().getOrdenacaoFiltro().possuiOrdenacao();
    }

    /**
     * Indica se a grid será utilizada para seleção para LOV.
     */
    public boolean isLov() {
        return false;
    }

    /**
     * Retorna true para indicar que todos os registros da grid estão selecionados.
     */
    public boolean isTodosRegistrosSelecionados() {
        return false;
    }

    /**
     * Limpa a ordenacao da grid.
     */
    public void limpaOrdenacao() {
        paginaPadrao.getDadosPagina().getOrdenacaoFiltro().limpaOrdenacao();
    }

    /**
     * Exibe o html de detalhe da grid quando houver implementação da {@link IDetalheGrid}.
     *
     * @param pActionEvent Evento do botão para recuperar o ID do registro para detalhamento.
     */
    public void processaDetalheGrid(final ActionEvent pActionEvent) {
        // The row key comes from the "rowPK" request parameter, not from the action event.
        final String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext()
                .getRequestParameterMap().get("rowPK");
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("PK da linha para visualizar detalhe: " + rowPk);
            logger.debug(logMsg);
        }
        Map<String, Object> registro = null;
        // A blank key, or the text "null", means no row, so no record is looked up.
        if (!Validator.isBlankOrNull(rowPk) && !"null".equals(rowPk)) {
            registro = paginaPadrao.getDadosPagina().getRegistro(rowPk);
        }
        // The detail dialog still opens when there is no detail class or no record; it then shows
        // empty content.
        String htmlDetalhe = "";
        if (detalheGrid != null && registro != null) {
            htmlDetalhe = detalheGrid.recuperaHtmlDetalheGrid(registro);
        }
        // The HTML is placed inside a single-quoted JavaScript literal, so it must be escaped or a
        // quote would end the string early.
        JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "abreDetalheGrid('"
                + escapaLiteralJavascript(htmlDetalhe) + "');");
    }

    /**
     * Converte o texto para uso dentro de um literal de string JavaScript, preservando o conteúdo original.
     *
     * @param pTexto Texto a ser convertido.
     * @return Texto convertido para o literal JavaScript.
     */
    private static String escapaLiteralJavascript(final String pTexto) {
        // A null text becomes an empty literal.
        if (pTexto == null) {
            return "";
        }
        // The extra 16 characters leave room for the escapes, which lengthen the text.
        final StringBuilder sb = new StringBuilder(pTexto.length() + 16);
        for (int i = 0; i < pTexto.length(); i++) {
            final char c = pTexto.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Método responsável por reiniciar lista de campos.
     */
    public void reiniciaCampos() {
        // Inicia/Reinicia a lista de campos atuais.
        gridConfigurador.setListaCamposAtuais(new ArrayList<GridCampo>());
        // Inicia/Reinicia a lista de campos possíveis.
        gridConfigurador.setListaCamposPossiveis(new ArrayList<GridCampo>());
    }

    /**
     * Seleciona um registro da grid.
     */
    public void selecionaRegistro() {
        // While a record change is pending, selection is blocked and the pending notice is shown
        // instead.
        if (paginaPadrao.isVerificadorPendenciaAtivo() && paginaPadrao.getVerificadorPendencia().isPendenciaRegistro()) {
            paginaPadrao.getVerificadorPendencia().notificarPendenciaRegistro();
        } else {
            final String rowPk = (String) FacesContext.getCurrentInstance().getExternalContext()
                    .getRequestParameterMap().get("rowPK");

            if (logger.isDebugEnabled()) {
                final StringBuilder logMsg = new StringBuilder();
                logMsg.append("PK da linha selecionada: " + rowPk);
                logger.debug(logMsg);
            }
            // The same blank-or-"null" rule as in processaDetalheGrid applies before selecting.
            if (!Validator.isBlankOrNull(rowPk) && !"null".equals(rowPk)) {
                paginaPadrao.getDadosPagina().selecionaRegistro(rowPk, true);
            }
        }
    }

    /**
     * Seta as classes das colunas a serem utilizadas no shrinkToFit='false' da grid.
     *
     * @param pClassesDasColunas Descricao das classse das colunas utilizadas no shrinkToFit.
     */
    public void setClassesDasColunas(final String pClassesDasColunas) {
        this.classesDasColunas = pClassesDasColunas;
    }

    /**
     * Visibilidade do configurador da coluna.
     */
    public void setConfiguracaoColuna(final boolean pVisivel) {
        configuracaoColuna = pVisivel;
    }

    /**
     * Seta a visibilidade do filtro.
     */
    public void setFiltroVisivel(final boolean pFiltroVisivel) {
        this.filtroVisivel = pFiltroVisivel;
    }

    /**
     * Seta a estrutura de configuração do paginador.
     */
    public void setGridPaginador(final PaginadorGrid pGridPaginador) {
        this.gridPaginador = pGridPaginador;
    }

    /**
     * Define a quantidade de linhas que serão exibidas na grid.
     */
    public void setRegistrosPorPagina(final Integer pRegistroPorPagina) {
        this.registrosPorPagina = pRegistroPorPagina;
    }

    /**
     * A seleção de todos os registros não é suportada neste padrão.
     */
    public void setTodosRegistrosSelecionados(final boolean pIndTodosSelecionados) {
        // Não utilizado neste padrão.
    }

}
