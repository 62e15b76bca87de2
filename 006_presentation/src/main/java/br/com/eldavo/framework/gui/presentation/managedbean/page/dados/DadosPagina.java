package br.com.eldavo.framework.gui.presentation.managedbean.page.dados;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.proxy.ConsultaProxy;
import br.com.eldavo.framework.gui.presentation.listener.Action;
import br.com.eldavo.framework.gui.presentation.listener.ActionCommand;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.GridCampo;
import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.hierarquia.IGridHierarquico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.TipoCampo;
import br.com.eldavo.framework.gui.to.TipoOrdenacao;
import br.com.eldavo.framework.logger.Logger;

import com.icesoft.faces.context.effects.JavascriptContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * This class holds the full record list and a filtered view of the same map objects. Selection is
 * kept both as a "selected" flag on each map and as a list of keys.
 */
public class DadosPagina extends Action implements IDadosPagina {
    private static final Logger        LOGGER                          = Logger.getLogger(DadosPagina.class, "FRAMEWORK GUI-JSF");

    /** Lista de registros filtrados */
    private List<Map<String, Object>>  listaDadosFiltrados             = new ArrayList<Map<String, Object>>();

    /** Lista original de registros */
    private List<Map<String, Object>>  listaDadosOriginal              = new ArrayList<Map<String, Object>>();

    /**
     * These are the keys ("pk") of the selected records. The first key is the current record that
     * is used for the locking panel, updates and the index.
     */
    private List<String>               chavesRegistrosSelecionados     = new ArrayList<String>();                                                           // Chave
                                                                                                                                                            // do
                                                                                                                                                            // registro

    private String                     identificadorRegistro           = "";

    /** Filtro de ordenação e de pesquisa */
    private final OrdenacaoFiltro      ordenacaoFiltro;

    /** Registro corrente para o painel de bloqueio */
    private Map<String, Campo>         registroSelecionado;

    /** Página que contém a cachoeira de dados */
    private final AbstractPaginaPadrao paginaPadrao;

    /** Campos da chave funcional (identificador do registro) */
    private List<CampoPaginaTO>        camposChaveFuncional;

    /**
     * This is the default used by executaSelecaoInicial when no mode has been set.
     */
    private ModoSelecaoInicialEnum     modoSelecaoInicial              = ModoSelecaoInicialEnum.PRIMEIRO_REGISTRO;

    /** Contrutor da cachoeira de dados
     * 
     * @param pPaginaPadrao
     *            Página no qual está contida a cachoeira de dados */
    public DadosPagina(final AbstractPaginaPadrao pPaginaPadrao) {
        ordenacaoFiltro = new OrdenacaoFiltro(this);
        paginaPadrao = pPaginaPadrao;
        // paginaPadrao must be assigned before this call, because with no selection it builds a
        // Campo for each page field.
        carregaRegistroSelecionado();
    }

    @Override
    public void adicionaRegistro(final int pPosicao, final Map<String, Object> pRegistro, final boolean pLimpaSelecaoAnterior) {
        if (pPosicao < 0) {
            getDados().add(pRegistro);
            listaDadosOriginal.add(pRegistro);
        } else {
            getDados().add(pPosicao, pRegistro);
            listaDadosOriginal.add(pPosicao, pRegistro);
        }
        selecionaRegistro(listaDadosOriginal.indexOf(pRegistro), pLimpaSelecaoAnterior, true);
    }

    @Override
    public void alteraRegistro(final Map<String, Object> pRegistro, final boolean pLimpaSelecaoAnterior) {
        // Caso o registro a ser alterado possua um índice válido
        // O registro possui uma chave e a mesma é válida
        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            final Integer index = alterarRegistro(chavesRegistrosSelecionados.get(0), pRegistro);
            if (index != null) {
                // Seleciona o registro alterado
                selecionaRegistro(listaDadosOriginal.indexOf(listaDadosFiltrados.get(index)), pLimpaSelecaoAnterior, true);
            }
        }
    }

    @Override
    public void alteraRegistro(final String pPk, final Map<String, Object> pRegistro, final boolean pLimpaSelecaoAnterior) {
        // Caso o registro a ser alterado possua um índice válido
        final Integer filteredIndex = alterarRegistro(pPk, pRegistro);

        if (filteredIndex != null) {
            // Seleciona o registro alterado
            selecionaRegistro(filteredIndex, pLimpaSelecaoAnterior);
        }
    }

    @Override
    public void alteraRegistroSemListener(final Map<String, Object> pRegistro) {
        // "pk" must hold a String, or this cast throws ClassCastException.
        final String pk = (String) pRegistro.get("pk");
        final Integer indexChave = alterarRegistro(pk, pRegistro);

        if (indexChave != null) {
            // Seleciona o registro alterado
            selecionaRegistroSemListener(indexChave, true);
        }
    }

    /** Altera um registro a partir de um mapa
     * 
     * @param pIndiceRegistro
     *            Índice do registro a ser modificado
     * @param pRegistro
     *            Novo registro a ser incluído
     * @return Índice do registro modificado na lista filtrada */
    private Integer alterarRegistro(final int pIndiceRegistro, final Map<String, Object> pRegistro) {
        final Integer indexChave = pIndiceRegistro;
        // The filtered position is looked up before either list is replaced, because indexOf must
        // still find the old map. The record must be visible: a -1 here makes set() throw
        // IndexOutOfBoundsException.
        final int filteredIndex = getDados().indexOf(listaDadosOriginal.get(indexChave));

        getDados().set(filteredIndex, pRegistro);
        listaDadosOriginal.set(indexChave, pRegistro);
        return filteredIndex;
    }

    /** Altera um registro a partir de um mapa
     * 
     * @param pPk
     *            Chave do registro a ser modificado
     * @param pRegistro
     *            Novo registro a ser incluído
     * @return Índice do Registro modificado ou nulo caso a chave seja vazia */
    private Integer alterarRegistro(final String pPk, final Map<String, Object> pRegistro) {
        Integer retorno = null;
        // A null or blank key changes nothing and returns null.
        if ((pPk != null) && !Validator.isBlankOrNull(pPk)) {
            // Recupera o índice do registro no datamodel
            final Integer indexChave = getIndiceRegistro(pPk);
            if (indexChave > -1) {
                retorno = alterarRegistro(indexChave, pRegistro);
            }
        }
        return retorno;
    }

    /** Atribui o registro selecionado da lista de itens.
     * 
     * @param chaveRegistro */
    private void atribuiSelecaoChave(final String chaveRegistro) {
        // Inicia instância da lista de seleção, caso a mesma ainda não tenha sido criada.
        if (chavesRegistrosSelecionados == null) {
            chavesRegistrosSelecionados = new ArrayList<String>();
        }

        // Caso a chave do registro atual já tenha sido carregada, remove o registro.
        if (chavesRegistrosSelecionados.contains(chaveRegistro)) {
            chavesRegistrosSelecionados.remove(chaveRegistro);
        } else {
            // Adiciona Registro.
            chavesRegistrosSelecionados.add(chaveRegistro);
        }
    }

    /** Atribui a seleção do registro através do índice.
     * 
     * @param pIndiceRegistro
     *            Índice do registro
     * @param pIndLimpeza
     *            Indicativo de limpeza */
    @SuppressWarnings("unchecked")
    private void atribuiSelececao(final int pIndiceRegistro, final boolean pIndLimpeza) {
        final Map<String, Object> registroAtual = listaDadosOriginal.get(pIndiceRegistro);

        // O registro já foi selecionado, remove.
        if ((registroAtual.get("selected") != null) && (Boolean) registroAtual.get("selected")) {
            limpaSelecaoRegistroSemListeners(registroAtual);
            return;
        }

        // The flag is set and the key added before carregaRegistroSelecionado runs, because that
        // method reads the first key in chavesRegistrosSelecionados.
        listaDadosOriginal.get(pIndiceRegistro).put("selected", Boolean.TRUE);
        if (listaDadosOriginal.get(pIndiceRegistro).get("pk") != null) {
            atribuiSelecaoChave((String) listaDadosOriginal.get(pIndiceRegistro).get("pk"));
        }

        carregaRegistroSelecionado();

        // identificador de registro é carregado somente pra registro único.
        identificadorRegistro = obterIdentificadorRegistro(listaDadosOriginal.get(pIndiceRegistro));
    }

    @Override
    public void atualizaRegistroSelecionado() {
        // getIndiceCorrente is -1 when nothing is selected or the first selected record is not
        // visible. In both cases no query runs.
        if (this.getIndiceCorrente() > -1) { // Verifica se exite registro selecionado
            final String pk = getChaveRegristrosSelecionados().get(0); // Obtem pk do registro selecionado

            final List<CondicaoWherePaginaTO> wheres = new ArrayList<CondicaoWherePaginaTO>();
            final CondicaoWherePaginaTO where = new CondicaoWherePaginaTO();
            final CampoPaginaTO campoTO = new CampoPaginaTO();

            campoTO.setCodigo("pk");
            where.setCampoPaginaTO(campoTO);
            where.setValor(pk);
            where.setOperadorCondicao(Operador.Igual);// Indica que os registro obtidos na atualizacao do registro, devem possuir o pk igual ao pk do registro
                                                      // selecionado

            wheres.add(where); // Cria where utilizando somente o campoPk, pois nao precisa-se realizar uma pesquisa de filtro da mesma forma que foi carregada a lista de dados, basta
                               // busca-se o registro alterar pelo pk

            final IConsulta consultaProxy = ConsultaProxy.getInstance(getPaginaPadrao().getPaginaTO());
            List<Map<String, Object>> registros; // registro que vai ser usado para substituir o que estiver selecionado para atualizar

            // Realiza a busca do registro selecionado para atualizar
            try {
                registros = consultaProxy.executaConsulta(getPaginaPadrao().getPaginaTO().getNomeMapa(), wheres, 1, new ArrayList<>());
            } catch (final Exception e) {
                throw new SistemaException(e); // Erro inesperado na pesquisa por pk para merge do registro em tela
            }

            if ((registros != null) && !registros.isEmpty()) {
                // Encontrou o registro em consulta
                final Map<String, Object> mapAtualizar = registros.get(0);
                this.alteraRegistro(mapAtualizar, true);
            } else { // Registro excluido durante processamento ou atualizado por outro usuario
                // registro excluido durante processo de alteracao, ou nao encontrado
                this.excluiRegistro(); // Remove registro do grid
                paginaPadrao.getDetalhe().atualizaDetalhe();
                // The detail panel is refreshed before the selection is cleared. Clearing then
                // notifies the selection listeners.
                this.limpaRegistroSelecionado(); // Limpa Registro do grid
                final MensagemBundle mensagem = new MensagemBundle("Não foi possível localizar o registro! O mesmo foi excluído por outro usuário. Por favor, reinicie o processo....", "erro_concorrencia_pesquisa");
                MensagensUtil.addMessage(mensagem, MensagensUtil.MessageSeverity.Error);
            }
        }
    }

    @Override
    public void carregaDados(final List<Map<String, Object>> pDados) {
        carregaDados(pDados, true, true);
    }

    @Override
    public void carregaDados(final List<Map<String, Object>> pDados, final Boolean pIndOrdenacao, final Boolean pLimpaChave) {
        // A null Boolean here or in pIndOrdenacao throws NullPointerException on unboxing. When
        // false, the old keys are kept even though the new maps bring their own "selected" flags.
        if (pLimpaChave) {
            chavesRegistrosSelecionados = new ArrayList<String>();
            registroSelecionado = new HashMap<String, Campo>();
        }

        // Carrega os dados para a listagem
        setDadosFiltrados(new ArrayList<Map<String, Object>>(pDados));
        // Both lists are copies of pDados, so adding or removing rows does not change the caller's
        // list. The maps themselves are shared with the caller and with each other.
        listaDadosOriginal = new ArrayList<Map<String, Object>>(pDados);

        // Executa ordenação dos registros filtrados e selecionados
        if ((getOrdenacaoFiltro() != null) && pIndOrdenacao) {
            // The filter is run only after both lists are set, because it works on the loaded
            // data.
            getOrdenacaoFiltro().executaFiltro();
        }
    }

    /** Carrega lista de dados para a tela de bloqueio */
    private void carregaRegistroSelecionado() {
        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            // Only the first selected key feeds the locking panel. If that key is no longer in the
            // original list, registroSelecionado keeps its previous value.
            final int indSel = getIndiceRegistro(chavesRegistrosSelecionados.get(0));

            Map<String, Object> registroLista = null;
            if (indSel > -1) {
                registroLista = listaDadosOriginal.get(indSel);
            }

            // Carrega os dados para a tela de bloqueio
            if (registroLista != null) {
                final Map<String, Campo> novoRegistroSelecionado = new HashMap<String, Campo>();

                final Iterator<Map.Entry<String, Object>> iterator = registroLista.entrySet().iterator();
                Map.Entry<String, Object> entryRegistro;
                CampoPaginaTO campoTO;
                Campo campo;
                while (iterator.hasNext()) {
                    entryRegistro = iterator.next();
                    // Only map entries that have a matching page field become a Campo. Auxiliary
                    // entries such as "selected" are skipped when no field has that code.
                    campoTO = paginaPadrao.getCampoTO(entryRegistro.getKey());
                    if (campoTO != null) {
                        campo = new Campo(campoTO, paginaPadrao);
                        campo.setValor(entryRegistro.getValue());
                        novoRegistroSelecionado.put(entryRegistro.getKey(), campo);
                    }
                }

                registroSelecionado = novoRegistroSelecionado;
            }
        } else {
            // Não possui registro selecionado
            registroSelecionado = new HashMap<String, Campo>();
            Campo campo;
            for (final CampoPaginaTO campoTO : paginaPadrao.getPaginaTO().getCampos()) {
                campo = new Campo(campoTO, paginaPadrao);
                registroSelecionado.put(campoTO.getCodigo(), campo);
            }
        }

    }

    /** Preenche os campos auxiliares do registro
     * 
     * @param pRegistro
     *            Registro com os dados incompletos
     * @return Registro com os dados completos */
    private Map<String, Object> completarValoresRegistro(final Map<String, Object> pRegistro) {
        final IConsulta consultaProxy = ConsultaProxy.getInstance(getPaginaPadrao().getPaginaTO());

        Map<String, Object> retorno = pRegistro;
        // verifica se o registro já não foi completado
        if (!retorno.containsKey("regLoaded_DP")) {
            // The completion query runs at most once per record. The marker is put on the returned
            // map, which may be a different object from pRegistro.
            retorno = consultaProxy.completarRegistro(pRegistro);
            retorno.put("regLoaded_DP", Boolean.TRUE);
        }

        return retorno;
    }

    @Override
    public void excluiRegistro() {
        // possui registros selecionados
        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            // The loop runs over a copy because excluiRegistro(Map) removes keys from
            // chavesRegistrosSelecionados. Iterating the live list would throw
            // ConcurrentModificationException.
            final List<String> tmpSelectedChaves = new ArrayList<String>(chavesRegistrosSelecionados.size());
            tmpSelectedChaves.addAll(chavesRegistrosSelecionados);

            for (final String chaveSelecionada : tmpSelectedChaves) {
                final int indSel = getIndiceRegistro(chaveSelecionada);
                if (indSel > -1) {
                    excluiRegistro(listaDadosOriginal.get(indSel));
                }
            }
        }
    }

    @Override
    public void excluiRegistro(final Map<String, Object> pRegistro) {
        int index = -1;
        Map<String, Object> registro;
        for (int i = 0; i < listaDadosOriginal.size(); i++) {
            registro = listaDadosOriginal.get(i);
            // Records are matched by "pk", and every record in the original list must have one.
            // The filtered list is then searched with List.remove(Object), which uses Map.equals.
            if (registro.get("pk").equals(pRegistro.get("pk"))) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            if (getChaveRegristrosSelecionados() != null) {
                chavesRegistrosSelecionados.remove(listaDadosOriginal.get(index).get("pk"));
            }
            getDados().remove(listaDadosOriginal.get(index));
            listaDadosOriginal.remove(index);
        }
    }

    @Override
    public void executaSelecaoInicial() {
        if ((getDados() == null) || getDados().isEmpty()) {
            return;
        }
        if (ModoSelecaoInicialEnum.PRIMEIRO_REGISTRO.equals(getModoSelecaoInicial())) {
            // Seleciona o primeiro registro
            selecionaRegistro(0, true);
        } else {
            // Seleciona o último registro
            selecionaRegistro(getDados().size() - 1, true);
        }
    }

    @Override
    public List<OrdenacaoCampoTO> getCamposDeOrdenacao() {
        final List<OrdenacaoCampoTO> pOrdenacoes = new ArrayList<OrdenacaoCampoTO>(); // utilizada para guardar as ordenações do campo...
        OrdenacaoCampoTO ordenacaoTO;

        for (final ICampoOrdenacaoFiltro ordenacao : getOrdenacaoFiltro().getCampos()) {
            boolean existeOrdenacao = false;
            ordenacaoTO = new OrdenacaoCampoTO();
            // Every sort field must be a GridCampo, or this cast throws ClassCastException.
            ordenacaoTO.setNomeColuna(((GridCampo) ordenacao).getCampoPaginaTO().getCodigo());

            if (ordenacao.getOrdem().equals(TipoOrdenacao.ASCENDENTE)) {
                existeOrdenacao = true;
                ordenacaoTO.setTipoOrdenacao(TipoOrdenacao.ASCENDENTE);
            } else if (ordenacao.getOrdem().equals(TipoOrdenacao.DESCENDENTE)) {
                existeOrdenacao = true;
                ordenacaoTO.setTipoOrdenacao(TipoOrdenacao.DESCENDENTE);
            }

            // Fields with no ascending or descending order are left out.
            if (existeOrdenacao) {
                pOrdenacoes.add(ordenacaoTO);
            }
        }
        return pOrdenacoes;
    }

    @Override
    public List<String> getChaveRegristrosSelecionados() {
        return chavesRegistrosSelecionados;
    }

    @Override
    public List<Map<String, Object>> getDados() {
        return listaDadosFiltrados;
    }

    public String getIdentificadorRegistro() {
        return identificadorRegistro;
    }

    /** Obtém o índice do registro corrente
     * 
     * @return Índice do registro corrente. Será retornado -1 se o registro não
     *         for encontrado */
    public Integer getIndiceCorrente() {
        Integer retorno = -1;
        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            final Integer indexChave = getIndiceRegistro(chavesRegistrosSelecionados.get(0));
            if (indexChave > -1) {
                retorno = getDados().indexOf(listaDadosOriginal.get(indexChave));
            }
        }
        return retorno;
    }

    /** Obtém o índice do registro através da chave de um registro
     * 
     * @param pChaveRegistro
     *            Chave do registro
     * @return índice do mesmo. Caso o registro não seja encontrado, então será
     *         retornado -1 */
    private int getIndiceRegistro(final String pChaveRegistro) {
        int retorno = -1;
        if (!Validator.isBlankOrNull(pChaveRegistro)) {
            // Localiza o índice do registro com a chave correspondente com a chave passada por parâmetro.
            for (int i = 0; i < listaDadosOriginal.size(); i++) {
                if ((listaDadosOriginal.get(i).get("pk") != null) && listaDadosOriginal.get(i).get("pk").equals(pChaveRegistro)) {
                    retorno = i;
                    break;
                }
            }
        }
        return retorno;
    }

    public ModoSelecaoInicialEnum getModoSelecaoInicial() {
        return modoSelecaoInicial;
    }

    @Override
    public String getObterIdentificadorRegistro(final Map<String, Object> pMap) {
        return obterIdentificadorRegistro(pMap);
    }

    public OrdenacaoFiltro getOrdenacaoFiltro() {
        return ordenacaoFiltro;
    }

    public AbstractPaginaPadrao getPaginaPadrao() {
        return paginaPadrao;
    }

    @Override
    public Map<String, Object> getRegistro(final String pRowPk) {
        Map<String, Object> retorno = null;

        if (pRowPk != null) {
            for (int i = 0; i < getDados().size(); i++) {
                // The loop does not stop on a match, so with duplicate keys the last visible match
                // is returned. The result is null when nothing matches or the key is null.
                if ((getDados().get(i).get("pk") != null) && getDados().get(i).get("pk").equals(pRowPk)) {
                    retorno = getDados().get(i);
                }
            }
        }
        return retorno;
    }

    @Override
    public Map<String, Campo> getRegistroSelecionado() {
        return registroSelecionado;
    }

    public List<Map<String, Object>> getRegistrosSelecionados() {
        final List<Map<String, Object>> retorno = new ArrayList<Map<String, Object>>();

        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            final List<String> tmpSelectedChaves = new ArrayList<String>(chavesRegistrosSelecionados.size());
            tmpSelectedChaves.addAll(chavesRegistrosSelecionados);

            // Percorre a cópia, pois a limpeza da seleção remove chaves da lista original
            for (final String selectedChave : tmpSelectedChaves) {
                final Integer selectedIndex = getIndiceRegistro(selectedChave);
                if (selectedIndex > -1) {
                    // Selected records that are not in the filtered list are deselected here as a
                    // side effect, and listeners are notified for each one.
                    if (getDados().indexOf(listaDadosOriginal.get(selectedIndex)) > -1) {
                        retorno.add(listaDadosOriginal.get(selectedIndex));
                    } else {
                        limpaSelecaoRegistro(listaDadosOriginal.get(selectedIndex));
                    }
                }
            }
        }

        return retorno;
    }

    /** Inicializa lista de campos que definem a chave funcional (campos apontados
     * como identificador do registro no cadastro de campos */
    private void inicializarCamposChaveFuncional() {
        camposChaveFuncional = new ArrayList<CampoPaginaTO>();
        // Only fields with a key order take part, so the comparator never sees a null order. The
        // result is sorted ascending by that order.
        for (final CampoPaginaTO campoPagina : getPaginaPadrao().getPaginaTO().getCampos()) {
            if (campoPagina.getOrdemChaveFunc() != null) {
                camposChaveFuncional.add(campoPagina);
            }
        }

        Collections.sort(camposChaveFuncional, new Comparator<CampoPaginaTO>() {
            @Override
            public int compare(final CampoPaginaTO pCampo, final CampoPaginaTO pOutroCampo) {
                return pCampo.getOrdemChaveFunc().compareTo(pOutroCampo.getOrdemChaveFunc());
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return getDados().isEmpty();
    }

    public boolean isTodosRegistrosSelecionados() {
        boolean retorno = true;
        if (chavesRegistrosSelecionados == null) {
            retorno = false;
        } else if ((getDados() == null) || getDados().isEmpty() || (getDados().size() == 0)) {
            retorno = false;
        } else {
            // The result is true only if every visible record is flagged TRUE. A missing flag
            // counts as not selected.
            for (final Map<String, Object> record : getDados()) {
                if ((record.get("selected") == null) || !(Boolean) record.get("selected")) {
                    retorno = false;
                }
            }
        }
        return retorno;
    }

    public void limpaDados() {
        setDadosFiltrados(new ArrayList<Map<String, Object>>());
        // Selection keys and the locking panel are left as they are.
        listaDadosOriginal = new ArrayList<Map<String, Object>>();
    }

    @Override
    public void limpaRegistroSelecionado() {
        if (limpaRegistroSelecionadoSemListeners()) {
            notifyListeners(ActionCommand.DadosPagina_selecionaRegistro);
        }

    }

    /** Limpa os registros selecionados.
     * 
     * @return Verdadeiro caso exista algum registro
     * @return False caso contrário */
    private boolean limpaRegistroSelecionadoSemListeners() {

        boolean retorno = false;

        if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
            // This returns true whenever any key existed, even if none of them matched a record.
            retorno = true;
            final List<String> tmpSelectedChaves = new ArrayList<String>(chavesRegistrosSelecionados.size());
            tmpSelectedChaves.addAll(chavesRegistrosSelecionados);

            identificadorRegistro = "";

            for (final String selectedChave : tmpSelectedChaves) {
                // Keys that no longer match any record are removed directly. Matching ones are
                // removed by limpaSelecaoRegistroSemListeners.
                final Integer indSel = getIndiceRegistro(selectedChave);
                if (indSel > -1) {
                    limpaSelecaoRegistroSemListeners(listaDadosOriginal.get(indSel));
                } else {
                    chavesRegistrosSelecionados.remove(selectedChave);
                }
            }
        }

        return retorno;
    }

    @Override
    public void limpaSelecaoRegistro(final Map<String, Object> pRegistro) {
        if (limpaSelecaoRegistroSemListeners(pRegistro)) {
            notifyListeners(ActionCommand.DadosPagina_selecionaRegistro);
        }
    }

    /** Limpa a seleção de um registro
     * 
     * @param pRegistro
     *            Um map com o dados do registro (lista)
     * @return True caso seja removida alguma seleção
     * @return False caso contrário */
    @SuppressWarnings("unchecked")
    private boolean limpaSelecaoRegistroSemListeners(final Map<String, Object> pRegistro) {

        boolean retorno = false;

        // indexOf uses Map.equals, so the first map in the original list with equal contents is
        // the one cleared.
        final int rowIndex = listaDadosOriginal.indexOf(pRegistro);

        if (rowIndex > -1) {
            retorno = true;
            listaDadosOriginal.get(rowIndex).put("selected", Boolean.FALSE);
            if ((chavesRegistrosSelecionados != null) && !chavesRegistrosSelecionados.isEmpty()) {
                chavesRegistrosSelecionados.remove(pRegistro.get("pk"));
            }

            // The locking panel is rebuilt after every single deselection.
            carregaRegistroSelecionado();
        }
        return retorno;
    }

    /** Obtém uma string com os campos que definem o identificador do registro
     * 
     * @param pMap
     *            Um Map com os dados do registro
     * @return a concatenação dos valores do map dos campos identificadores do
     *         registro */
    private String obterIdentificadorRegistro(final Map<String, Object> pMap) {
        // Example: fields labelled "Code" with value 7 and "Name:" with value A give "Code: 7,
        // Name: A". Date fields use dd/MM/yyyy, and a missing value is appended as "null".
        StringBuilder retorno = new StringBuilder();
        if (camposChaveFuncional == null) {
            inicializarCamposChaveFuncional();
        }

        String rotulo;

        if (!camposChaveFuncional.isEmpty()) {
            // Formata a exibição dos campos identificadores do registro
            for (final CampoPaginaTO campo : camposChaveFuncional) {
                rotulo = Validator.isBlankOrNull(campo.getRotGrid()) ? campo.getRotulo() : campo.getRotGrid();

                retorno.append(rotulo);
                retorno.append((rotulo.endsWith(":") ? " " : ": "));
                if ((TipoCampo.DateTime.equals(campo.getTipo()) || TipoCampo.Date.equals(campo.getTipo())) && (pMap.get(campo.getCodigo()) != null)) {
                    final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                    retorno.append(formato.format(pMap.get(campo.getCodigo())));
                } else {
                    retorno.append(pMap.get(campo.getCodigo()));
                }
                retorno.append(", ");
            }

            // Remove a vírgula e o espaço final
            retorno = retorno.delete(retorno.length() - 2, retorno.length());
        } else {
            // Without key fields, the record's own "identificadorRegistro" entry is used. It must
            // be a String or null.
            retorno.append(Validator.isBlankOrNull((String) pMap.get("identificadorRegistro")) ? "" : pMap.get("identificadorRegistro").toString());
        }

        return retorno.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reiniciaListaDados() {
        // The visible list is reset to a copy of the full list. Filtered-out rows come back, but
        // the current order of the original list is kept.
        final List<Map<String, Object>> listaFiltrada = new ArrayList<Map<String, Object>>(listaDadosOriginal);
        setDadosFiltrados(listaFiltrada);
        // Retira a visualização de todos os registros quando o grid for do tipo
        // 'tree'
        if ((paginaPadrao.getGrid() != null) && paginaPadrao.isGridAtivo() && paginaPadrao.isGridHierarquico()) {
            ((IGridHierarquico) paginaPadrao.getGrid()).retiraNiveisDados();
        }

    }

    /** Método que irá retornar a posição do registro na lista
     * 
     * @param pLista
     *            Lista de dados
     * @param pRegistro
     *            Registro a ser utilizado na busca
     * @return Índice do registro */
    public int returnIndex(final List<Map<String, Object>> pLista, final Map<String, Object> pRegistro) {
        int retorno = -1;

        for (final Map<String, Object> pRegistroLista : pLista) {
            retorno++;
            if (pRegistroLista.get("pk").equals(pRegistro.get("pk"))) {
                break;
            }
        }

        return retorno;
    }

    @Override
    public void selecionaRegistro(final int pIndiceRegistro, final boolean pLimpaSelecao) {
        // This overload takes a position in the filtered list and converts it to the original-list
        // position that the three-argument overload expects.
        final int indice = listaDadosOriginal.indexOf(listaDadosFiltrados.get(pIndiceRegistro));
        selecionaRegistro(indice, pLimpaSelecao, true);
    }

    /** Seleciona o registro através do índice.
     * 
     * @param pIndiceRegistro
     *            O índice do registro*
     * @param pLimpaSelecao
     *            O indicativo de limpeza da seleção
     * @param pDisparaListener
     *            Dispara o listener para o registro selecionado */
    private void selecionaRegistro(final Integer pIndiceRegistro, final boolean pLimpaSelecao, final boolean pDisparaListener) {
        int filteredIndex = -1;
        // Completa os valores do registro antes de selecioná-lo
        if (pIndiceRegistro > -1) {
            // The record is completed first, and the completed map replaces the old one in both
            // lists. It is then selected by its filtered position, which alterarRegistro returns.
            filteredIndex = alterarRegistro(pIndiceRegistro, completarValoresRegistro(listaDadosOriginal.get(pIndiceRegistro)));
        }
        selecionaRegistroSemListener(filteredIndex, pLimpaSelecao);
        if (pDisparaListener) {
            notifyListeners(ActionCommand.DadosPagina_selecionaRegistro);
        }
    }

    /** Seleciona o registro através da chave do registro.
     * 
     * @param pChaveRegistro
     *            Chave do registro a ser pesquisado */
    @Override
    public void selecionaRegistro(final String pChaveRegistro, final boolean pLimpaSelecao) {
        if (LOGGER.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Executando método gotoRowPk(String) pk= " + pChaveRegistro);
            LOGGER.debug(logMsg);
        }

        // Obtém o índice do registro
        final int index = getIndiceRegistro(pChaveRegistro);

        // Caso o registro seja encontrado então o mesmo será selecionado
        if (index > -1) {
            selecionaRegistro(index, pLimpaSelecao, true);
        }

        // Caso o registro não seja encontrado então nenhuma ação será executada.
    }

    /** Seleção do registro sem subir o listener
     * 
     * @param pIndiceRegistro
     *            Valor correspondente ao índice do registro a ser selecionado
     * @param pLimpaSelecao
     *            Verificar se as seleções devem ser limpas (ou somente adicionadas) */
    private void selecionaRegistroSemListener(final int pIndiceRegistro, final boolean pLimpaSelecao) {
        // Clearing first matters. atribuiSelececao toggles, so without it a record that is already
        // selected would be deselected instead of selected.
        if (pLimpaSelecao) {
            // Limpa as seleções atuais.
            limpaRegistroSelecionadoSemListeners();
        }

        int originalIndex = 0;
        // The filtered record is matched back to the original list by "pk". Every record compared
        // needs a non-null "pk".
        originalIndex = returnIndex(listaDadosOriginal, getDados().get(pIndiceRegistro));

        atribuiSelececao(originalIndex, pLimpaSelecao);
    }

    @Override
    public void selecionaTodosRegistros() {
        for (int i = 0; i < getDados().size(); i++) {
            // Only records explicitly flagged FALSE are selected. Selections add up without
            // clearing, and each one notifies listeners.
            if ((getDados().get(i).get("selected") != null) && !(Boolean) getDados().get(i).get("selected")) {
                selecionaRegistro(i, false);
            }
        }
    }

    @Override
    public void setDadosFiltrados(final List<Map<String, Object>> pDadosFiltrados) {
        if (!pDadosFiltrados.isEmpty()) {
            for (final Map<String, Object> map : pDadosFiltrados) {
                // Inicia a seleção do registro como desmarcado por padrão
                if (!map.containsKey("selected")) {
                    map.put("selected", Boolean.FALSE);
                }
            }
        }
        // The call is queued on the current JSF request each time the visible list is replaced, so
        // this needs an active FacesContext.
        JavascriptContext.addJavascriptCall(FacesContext.getCurrentInstance(), "clearDetalheGrid();");
        listaDadosFiltrados = pDadosFiltrados;
    }

    @Override
    public void setModoSelecaoInicial(final ModoSelecaoInicialEnum modoSelecaoInicial) {
        this.modoSelecaoInicial = modoSelecaoInicial;
    }
}
