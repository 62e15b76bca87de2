package br.com.eldavo.framework.md.services;

import br.com.eldavo.framework.md.to.ConstraintTO;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.md.to.TabelaRelacionamentoVO;
import br.com.eldavo.framework.md.to.TabelaTO;

import java.util.List;

/**
 * Serviços do dicionário do modelo de dados. Os nomes de tabela chegam no formato do banco de
 * dados (ex.: PEDIDO_ITEM).
 */
public interface IModeloDadosServices {

	/**
	 * @param pNomeTabela Nome da tabela.
	 * @return Tabela descrita no dicionário, ou null.
	 */
	TabelaTO buscarTabelaPorNome(String pNomeTabela);

	/**
	 * @return Todas as tabelas descritas no dicionário.
	 */
	List<TabelaTO> buscarTabelas();

	/**
	 * @param pCodigoComponente Código do componente.
	 * @return Tabelas descritas do componente (lista vazia se não há).
	 */
	List<TabelaTO> buscarTabelasDoComponente(String pCodigoComponente);

	/**
	 * @param pNomeTabela Nome da tabela.
	 * @return Colunas descritas da tabela (lista vazia se não há).
	 */
	List<TabColunaTO> buscarColunasDaTabela(String pNomeTabela);

	/**
	 * @param pNomeTabela Nome da tabela filha.
	 * @return Relacionamento com a tabela pai, ou null se a tabela não tem pai.
	 */
	TabelaRelacionamentoVO buscarRelacionamentoTabelaPai(String pNomeTabela);

	/**
	 * @param pNomeTabela Nome da tabela.
	 * @return Colunas da chave primária, na ordem da chave.
	 */
	List<String> buscarPkDaTabela(String pNomeTabela);

	/**
	 * @param pNomeTabela Nome da tabela referenciada.
	 * @return Chaves estrangeiras de outras tabelas que apontam para a tabela.
	 */
	List<ConstraintTO> buscarConstraintsDaTabelaRef(String pNomeTabela);
}
