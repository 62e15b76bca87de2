package br.com.eldavo.framework.md.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.md.to.TabColunaTO;

import java.util.List;

/**
 * DAO das colunas do dicionário do modelo de dados.
 */
public interface ITabColunaDAO extends IBaseDAO<TabColunaTO, Long> {

	/**
	 * @param pNomeTabela Nome da tabela no banco de dados.
	 * @return Colunas descritas da tabela, pela ordem do identificador.
	 */
	List<TabColunaTO> buscarColunasDaTabela(String pNomeTabela);
}
