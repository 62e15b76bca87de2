package br.com.eldavo.framework.gui.presentation.managedbean.page.grid;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.dados.IDadosPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.paginador.PaginadorGrid;

import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;

/**
 * <b>TITLE:</b><br>
 * Serve como implementação para a interface padrão do gerenciamento das informações no componente da grid.
 *
 */
public interface IGrid {
    /** Imagem do detalhe para o nó do registro fechado. */
    String NOME_IMG_DETLAHE_FECHADO = "/gui/images/detalhe-grid.png";

    /** Imagem do detalhe para o nó do registro aberto. */
    String NOME_IMG_DETLAHE_ABERTO = "/gui/images/detalhe-grid-aberto.png";

    /** identificador do nivel do nó do registro. */
    String IDENTIFICADOR_NIVEL_REGISTRO = "nivelTree";

    /** identificador para expandir o nó do registro. */
    String IDENTIFICADOR_REGISTRO_EXPAND = "expandTree";

    /** identificador para expandir o nó do registro que combina com o filtro da consulta. */
    String IDENTIFICADOR_REGISTRO_COMBINA_BUSCA = "matched";

    /**
     * Altera o status de acesso ao critérios.
     */
    void alteraStatusFiltro();

    /**
     * Atualiza a lista de campos na ordenação.
     */
    void atualizaCamposOrdenacao();

    /**
     * Retorna a lista de campos que serão exibidos na grid e no filtro.
     */
    List<GridCampo> getCamposGrid();

    /**
     * Retorna lista de objetos da grid para iteração na GUI.
     */
    List<Map<String, Object>> getDadosGrid();

    /**
     * Retorna uma instância de {@link IDadosPagina}.
     */
    IDadosPagina getDadosPagina();

    /**
     * Retorna o texto informando as colunas utilizadas no filtro.
     */
    String getDescricaoFiltro();

    /**
     * Retorna o texto informando as colunas utilizadas no critério de ordenação.
     */
    String getDescricaoOrdenacao();

    /**
     * Retorna uma instância de {@link GridConfigurador}.
     */
    GridConfigurador getGridConfigurador();

    /**
     * Recupera a lista de registros da grid.
     */
    DataModel getGridDataModel();

    /**
     * Retorna um instância do paginador.
     */
    PaginadorGrid getGridPaginador();

    /**
     * Retorna o caminho relativo da imagem de filtro.
     */
    String getImagemFiltro();

    /**
     * Retorna o caminho relativo da imagem de limpar ordenação.
     */
    String getImagemLimpaOrdenacao();

    /**
     * Retorna o caminho relativo da imagem do registro não selecionado.
     */
    String getImagemRegistroNaoSelecionado();

    /**
     * Retorna o caminho relativo da imagem do registro selecionado.
     */
    String getImagemRegistroSelecionado();

    /**
     * Retorna o texto para apresentar no paginador informando a quantidade de registros.
     */
    String getLblNroRegistros();

    /**
     * Retorna uma instância da página contendo a grid.
     */
    AbstractPaginaPadrao getPagina();

    /**
     * Retorna a quantidade de linhas que serão exibidas na grid.
     */
    Integer getRegistrosPorPagina();

    /**
     * Recupera o índice atual do model.
     */
    int getRowIndex();

    /**
     * Retorna o nome do estilo para o botão de filtro para indicar ao usuário no qual quando o filtro está sendo
     * utilizado.
     */
    String getStyleBtnFiltro();

    /**
     * Recupera o atributo para exibição do botão Limpar Ordenação.
     */
    String getStyleBtnLimpaOrdenacao();

    /**
     * Recupera a largura da coluna.
     */
    String getTamanhoColunas();

    /**
     * Recupera flag para exibição da coluna de seleção.
     */
    boolean isColunaSelecaoVisivel();

    /**
     * Recupera flag para exibição do configurador da coluna.
     */
    boolean isConfiguracaoColuna();

    /**
     * Indica se existe ou não o componente de detalhe da grid.
     */
    boolean isDetalhe();

    /**
     * Retorna a flag de habilitar e desabilitar a exibição do filtro.
     */
    boolean isFiltroDesabilitado();

    /**
     * Recupera a variável que controla a visibilidade do filtro.
     */
    boolean isFiltroVisivel();

    /**
     * Indica se a grid utilizará check box para efetuar múltiplas seleções, sendo necessário ser verificado no plugin
     * Server pois pode ser diferente conforme cada página.
     */
    boolean isGridMultiSelecao();

    /**
     * Indica se a ordenação está desabilitada.
     */
    boolean isLimpaOrdenacaoDesabilitado();

    /**
     * Indica se a grid será utilizada para seleção para LOV.
     */
    boolean isLov();

    /**
     * Retorna true para indicar que todos os registros da grid estão selecionados.
     */
    boolean isTodosRegistrosSelecionados();

    /**
     * Limpa a ordenação da grid.
     */
    void limpaOrdenacao();

    /**
     * Exibe o html de detalhe da grid quando houver implementação da {@link IDetalheGrid}.
     *
     * @param pActionEvent Evento do botão para recuperar o ID do registro para detalhamento.
     */
    void processaDetalheGrid(final ActionEvent pActionEvent);

    /**
     * Método responsável por renicializar lista de campos.
     */
    void reiniciaCampos();

    /**
     * Seleciona um registro da grid.
     */
    void selecionaRegistro();

    /**
     * Seta a lista dos campos/colunas que serão apresentadas na grid.
     *
     * @param pVisivel True para indicar que o usuário poderá configurar a coluna. Do contrário a personalização da tela
     * não será realizada.
     */
    void setConfiguracaoColuna(final boolean pVisivel);

    /**
     * Seta a estrutura de configuração do paginador.
     */
    void setGridPaginador(final PaginadorGrid pGridPaginador);

    /**
     * Define a quantidade de linhas que serão exibidas na grid.
     */
    void setRegistrosPorPagina(final Integer pRegistroPorPagina);

}
