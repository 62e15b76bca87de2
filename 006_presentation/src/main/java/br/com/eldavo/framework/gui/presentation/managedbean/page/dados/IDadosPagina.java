package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;

import java.util.List;
import java.util.Map;

/**
 * Interface a ser implementada por classes que se responsabilizam
 * por gerenciar dados de uma página.
 */
public interface IDadosPagina {
  
    /**
     * Identificador de chave que define o campo que indica se o registro esta selecionado ou não.
     */
    public static String CHAVE_SELECAO = "selected";
    
    /**
     * Adiciona um novo registro a lista de dados
     * @param indice posição do registro na lista de dados
     * @param registro Map<String, Object> obejto contendo as informações do registro
     * @param acionaListener booleano indicando se o mesmo vai executar o evento correspondente ao adicionar
     */
    public void adicionaRegistro(int indice, final Map<String, Object> registro, final boolean acionaListener);


    /**
     * Altera um registro da lista de dados a partir do identificador do mapa
     * @param registro Map<String, Object> objeto contendo as informações do registro
     * @param acionaListener booleano indicando se o mesmo vai executar o evento correspondente a atualizar
     */
    public void alteraRegistro(Map<String, Object> registro, boolean acionaListener);
    
    /**
     * Altera um registro da lista de dados
     * @param chave String contendo o identificador da chave a ser utilizada para localizar o registro
     * @param registro Map<String, Object> obejto contendo as informações do registro
     * @param acionaListener booleano indicando se o mesmo vai executar o evento correspondente a atualizar
     */
    public void alteraRegistro(String chave, Map<String, Object> registro, boolean acionaListener);
    
    /**
     * Altera o registro informado sem disparar o listener associado.
     *
     * @param registro Map<String, Object> obejto contendo as informações do registro
     */
    public void alteraRegistroSemListener(Map<String, Object> registro);

    /**
     * Atualiza o registro que está selecionado mantendo o registro na mesma posição da lista
     */
    public void atualizaRegistroSelecionado();

    /**
     * Preenche (carrega) os dados da página.
     * @param dados Lista contendo os mapas que representam os dados da página 
     */
    public void carregaDados(List<Map<String, Object>> dados);

    /**
     * Preenche (carrega) os dados da página.
     * @param dados Lista contendo os mapas que representam os dados da página 
     * @param executaSelecaoInicial Define se será executada a seleção inicial
     * @param reiniciaLista Define se a lista de dados será reinicializada ou não.
     */
    public void carregaDados(List<Map<String, Object>> dados, Boolean executaSelecaoInicial, Boolean reiniciaLista);

    /**
     * Exclui o registro selecionado da lista de dados
     */
    public void excluiRegistro();

    /**
     * Exclui um registro da lista de dados
     * @param registro Map<String, Object> obejto contendo as informações do registro
     */
    public void excluiRegistro(Map<String, Object> registro);

    /**
     * Executa a seleção inicial de acordo com o modo definido pelo método:<br>
     * <br>
     *  {@link #setModoSelecaoInicial(ModoSelecaoInicialEnum)}
     */
    public void executaSelecaoInicial();
    
    /**
     * Retorna o List de OrdenacaoCampoTO com os campos correntes da lista de dados
     * @return List<OrdenacaoCampoTO>
     */
    public List<OrdenacaoCampoTO> getCamposDeOrdenacao();

    
    /**
     * Obtém o identificador dos registros mantios marcados pelo usuário
     *   
     * @return List<String> com identificador dos registros
     */
    public List<String> getChaveRegristrosSelecionados();
    
    /**
     * Retorna a lista de dados completa
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> getDados();

    /**
     * Retorna o nome do campo que representa o identificador do registro
     * @return String
     */
    public String getIdentificadorRegistro();

    /**
     * O indice atual da lista de informações.<br>
     *
     * @return Index do registro corrente.
     */
    public Integer getIndiceCorrente();

    /**
     * Método responsável por devolver o identificador chave do registro.
     *
     * @param registro Map<String, Object> mapeamento dos dados.
     * @return String contendo o identificador correspondente ao mapa.
     */
    public String getObterIdentificadorRegistro(Map<String, Object> registro);

    /**
     * Retorna a estrutura que armazena os campos de ordenação e filtro
	 * 
	 * @return OrdenacaoFiltro
     */
    public OrdenacaoFiltro getOrdenacaoFiltro();

    /**
     * Obtém a camada de página implementada.
     * 
     * @return objeto do tipo {@link AbstractPaginaPadrao} 
     */
    public AbstractPaginaPadrao getPaginaPadrao();

    /**
     * Obtem o registro segundo a chave informada como parametro
     * @param chave String contendo a chave do registro desejado
     * @return Map<String, Object> referente ao registro - ou NULL caso não exista
     */
    public Map<String, Object> getRegistro(String chave);

    /**
     *  Retorna o registro corrente preenchido.
     *   
     * @return Map de campos da página - formado por: Chave = "nome"; Valor = Objeto da classe {@link Campo}
     */
    public Map<String, Campo> getRegistroSelecionado();
    
    /**
     * Obtém o(s) registro(s) selecionado(s).<br>
     *   
     * @return List dos registros.
     */    
    public List<Map<String, Object>> getRegistrosSelecionados();
    
    /**
     * Verifica se os dados da página foram carregados.
     * 
     * @return <code>TRUE</code> or <code>FALSE</code>
     */
    public boolean isEmpty();
    
    /**
     * Verifica se todos os registos estão selecionados
     * @return True para o caso de todos os registros houver sido selecionados
     */
    public boolean isTodosRegistrosSelecionados();
    
    /**
     * Limpa a lista dos dados da página
     */
    public void limpaDados();
    
    /**
     * Limpa o registro corrente da página
     */
    public void limpaRegistroSelecionado();
    
    /**
     * Desmarca a seleção do registro informado
     */
    public void limpaSelecaoRegistro(Map<String, Object> linha);
    
    /**
     * Reinicia a lista de dados da página.
     */
    public void reiniciaListaDados();
    
    /**
     * Seleciona ou desseleciona um registro da lista 
     * 
     * @param indice posição do registro
     * @param selecionado flag que indica qual ação a ser executada
     */
    public void selecionaRegistro(int indice, boolean selecionado);
    
    /**
     * Seleciona ou desseleciona um registro da lista obtido do mapa de registros
     * 
     * @param chave String contendo o identificador do registro
     * @param selecionado flag que indica qual ação a ser executada
     */
    public void selecionaRegistro(String chave, boolean selecionado);
    
    /**
     * Seleciona todos o resultados da pesquisa
     */
    public void selecionaTodosRegistros();

    /**
     * Atualiza a lista de dados com registros já filtrados.
     * 
     * @param dados - Lista com registros a serem exibidos.
     */
    public void setDadosFiltrados(List<Map<String, Object>> dados);

    /**
     * Define o modo de seleção inicial de um registro.<br>
     * 
     * @param modo utilizado durante a carga inicial de registros
     */
    public void setModoSelecaoInicial(ModoSelecaoInicialEnum modo);
}
