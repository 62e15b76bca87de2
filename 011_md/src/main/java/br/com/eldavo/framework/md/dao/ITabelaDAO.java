package br.com.eldavo.framework.md.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.md.to.ConstraintTO;
import br.com.eldavo.framework.md.to.TabelaRelacionamentoVO;
import br.com.eldavo.framework.md.to.TabelaTO;

import java.util.List;

/**
 * DAO das tabelas do dicionário do modelo de dados e das chaves que o catálogo do banco registra
 * para elas.
 */
public interface ITabelaDAO extends IBaseDAO<TabelaTO, String> {

	/**
	 * @param pNomeTabela Nome da tabela no banco de dados.
	 * @return Colunas da chave primária, na ordem da chave; vazia se a tabela não tem chave primária.
	 */
	List<String> buscarPkDaTabela(String pNomeTabela);

	/**
	 * @param pNomeTabela Nome da tabela referenciada.
	 * @return Chaves estrangeiras de outras tabelas que apontam para pNomeTabela, com suas colunas.
	 */
	List<ConstraintTO> buscarConstraintsDaTabelaRef(String pNomeTabela);

	/**
	 * @param pNomeTabela Nome da tabela filha.
	 * @return Relacionamento de uma coluna entre a tabela e a tabela pai que o dicionário lhe dá, ou
	 *         null se não há tabela pai ou o catálogo não tem chave estrangeira de uma coluna entre as
	 *         duas.
	 */
	TabelaRelacionamentoVO buscarRelacionamentoTabelaPai(String pNomeTabela);
}
