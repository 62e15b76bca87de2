package br.com.eldavo.framework.atualizador.integration.api;

import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;

import java.util.List;

/**
 * Interface para processamento da atualização dos registros de acordo com a sua
 * respectiva AtualizacaoTO.
 * 
 */
public interface IProcessadorAtualizacaoRegistros {
    /**
     * Método que implementa a lógica para código de processamento de acordo
     * com a sua estratégia.
     * 
     * @param pRegistros
     * @param pAlteracao
     */
    public List<InformacaoProcessamentoTO> processarAtualizacao(List<Object> pRegistros, AtualizacaoTO pAlteracao);
}
