package br.com.eldavo.framework.atualizador.integration.api;

import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;

import java.util.List;

/**
 * Interface para processamento da atualização de uma determinada operação em uma 
 * classe de negócio de acordo a sua respectiva AtualizacaoTO. (Não recebe um 
 * conjunto de registros como parâmetro para a atualização, serão enviados os 
 * dados de acordo com a estrutura do XML na AtualizacaoTO)
 * 
 */
public interface IProcessadorAtualizacaoXML {
    /**
     * Método que implementa a lógica para código de processamento de acordo
     * com a sua estratégia.
     * 
     * @param pAtualizacao
     */
    public List<InformacaoProcessamentoTO> processarAtualizacao(AtualizacaoTO pAtualizacao);
}
