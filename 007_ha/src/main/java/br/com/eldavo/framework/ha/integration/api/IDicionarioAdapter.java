package br.com.eldavo.framework.ha.integration.api;

import br.com.eldavo.framework.ha.to.TabelaTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;

import java.util.List;

/**
 * Interface responsável por fornecer um adapter para comunicação com o
 * dicionario de dados da aplicação que irá utilizar o framework de Histórico.
 */
public interface IDicionarioAdapter {

	/**
	 * Permite limpar o cache que armazena os objetos relacionados às tabelas
	 * configuradas no sistema.
	 */
	void limparCache();

	/**
	 * Busca tabela por nome.
	 * 
	 * @param nome
	 *            parâmetro nome
	 * 
	 * @return Se houver retorna um objeto do tipo TabelaTO
	 */
	TabelaTO buscarTabelaPorNome(String nome);

	/**
	 * Busca tabelas por componente.
	 * 
	 * @param componente
	 *            Nome do componente
	 * 
	 * @return Se houver retorna um conjunto com objetos do tipo TabelaTO
	 */
	List<TabelaTO> buscarTabelasPorComponente(String componente);

	/**
	 * Busca tabelas (categorias) existentes no sistema, mantendo a hierarquia
	 * de categorias existentes no mesmo.
	 * 
	 * @return Se houver retorna uma lista com objetos do tipo TabelaTO
	 */
	List<TabelaTO> buscarHierarquiaTabelas();

	/**
	 * Busca todas as tabelas configuradas.
	 * 
	 * @return Se houver retorna uma lista com objetos do tipo TabelaTO
	 */
	List<TabelaTO> buscarTabelas();

	/**
	 * Busca todas as relações entre telas e tabelas configuradas.
	 * 
	 * @return Lista com todas as relações entre telas e tabelas configuradas
	 */
	List<TelaTabelaTO> buscarTelasTabelas();

}
