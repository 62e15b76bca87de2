package br.com.eldavo.framework.ha.services;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ha.configuracao.to.ConfiguracaoTO;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TabelaOrganizacaoTO;

import java.util.Collection;
import java.util.List;

/**
 * Interface para acesso as funcionalidades do <code>HistoricoServices</code>.
 *
 */
public interface IHistoricoServices {

    /**
     * Registra um listener a ser acionado após a limpeza do histórico.
     * 
     * @param listener a ser registrado.
     */
    void addActionListener(IActionListenerLimpezaHistorico listener);

    /**
     * <p>
     * Método para recuperar a configuração de limpeza de histórico vigentemente ativa no sistema.
     * 
     * @deprecated Método obsoleto.
     */
    @Deprecated
    ConfiguracaoTO buscarConfiguracaoAtiva(String orgId);

    /**
     * Recupera a lista de históricos de um determinado registro ({@link HistoricoTO}).
     * 
     * @param tabela - Tabela onde o registro está armazenado.
     * @param identificadorRegistro - Identificador único do registro para o qual iremos buscar o histórico.
     * @return lista de {@link HistoricoTO} vinculados ao identificador informado.
     */
    List<HistoricoTO> buscarHistoricoPorRegistro(String tabela, String identificadorRegistro);

    /**
     * Recupera a lista de históricos de uma determinada tabela.
     * 
     * @param tabela para buscar os históricos.
     * @param orgId
     * @return lista de {@link HistoricoTO}s dessa tabela.
     */
    List<HistoricoTO> buscarHistoricoPorTabela(String tabela, String orgId);

    /**
     * <p>
     * Método utilizado para recuperar os históricos relacionados a uma identificação de uma tabela.
     * <p>
     * Por exemplo, caso o usuário queira visualizar o histórico de um PEDIDO_COMPROMISSO específico, o contrato (CONTRATO) ao qual esse pedido está
     * vinculado deverá ser recuperado e em seguida o seu histórico.
     * 
     * @param identificadorRegistro
     * @param tabela
     * @param orgId
     * @return lista de {@link HistoricoTO}s vinculados aos pais do registro da tabela.
     */
    List<HistoricoTO> buscarHistoricosPaisPorRegistro(String identificadorRegistro, String tabela, String orgId);

    /**
     * Recupera se existe historico ativo na organizacao para a tela informada
     * 
     * @param orgId organização.
     * @param tela que será verificada.
     * 
     * @return boolean
     */
    boolean existeHistoricoTela(String orgId, String tela);

    /**
     * <p>
     * Efetua a limpeza do histórico com base nas operações efetuadas em uma determina data.
     * <p>
     * Caso alguma exceção seja lançada nenhuma alteração no banco deve ser persistida (apenas será realizado um LOG de erro).
     * 
     * @param data - Data em que deverão ser deletadas as operações do histórico.
     * @return <code>true</code> - caso a remoção tenha sido realizada com sucesso.
     * @return <code>false</code> - caso não exista histórico ativo.
     */
    boolean limparHistorico(FormatedTimestamp data, String orgId, String solicitante, List<String> tabelas);

    /**
     * Efetua a limpeza do histórico dos registros informados de uma tabela.
     * 
     * @param tabela dos registros.
     * @param idsRegistro identificadores dos registros.
     * @param forcarLimpeza indica se a limpeza deve ser forçada.
     * @param orgId organização.
     * @param solicitante da limpeza.
     * @return resultado da limpeza.
     */
    boolean limparHistoricoPorEntidadeRegistros(String tabela, Collection<Long> idsRegistro, boolean forcarLimpeza, String orgId, String solicitante);

    /**
     * Efetua a limpeza do log de uma limpeza de histórico.
     * 
     * @param tabela tabela limpa.
     * @param idLimpeza identificador da limpeza.
     */
    void limparLogLimpeza(String tabela, Long idLimpeza);

    /**
     * Retorna a lista de organizacoes que ainda estao configuradas para utilizarem o historico (ativo dentro de determinado intervalo de tempo)
     * 
     * @return lista de {@link TabelaOrganizacaoTO}.
     */
    List<TabelaOrganizacaoTO> verificarOrganizacoesComHistoricoAtivo();
}
