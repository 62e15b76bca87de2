/*
 * Declares one lookup: given child and parent table descriptions, their relationship and a child
 * row's values, it returns the parent row as a map.
 */
package br.com.eldavo.framework.ha.dao;

import br.com.eldavo.framework.ha.to.RelacionamentoTO;
import br.com.eldavo.framework.ha.to.TabelaTO;

import java.util.HashMap;
import java.util.Map;

public interface IRegistroPaiDAO {
    HashMap<String, Object> carregarRegistroPai(TabelaTO tabelaFilha,
                    TabelaTO tabelaPai,
                    RelacionamentoTO relacionamento,
                    Map<String, Object> registroFilho);
}
