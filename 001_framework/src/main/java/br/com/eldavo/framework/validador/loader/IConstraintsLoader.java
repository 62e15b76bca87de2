package br.com.eldavo.framework.validador.loader;

import br.com.eldavo.framework.validador.to.ConstraintTO;

import java.util.List;

/**
 * <p>
 * Interface para os métodos chamados pelo Validador para buscar as constraints no banco de dados
 * </p>
 * 
 * 
 */
public interface IConstraintsLoader
{

	/**
	 * Busca os campos obrigatórios da tabela informada.
	 * 
	 * @param pNomeTabela
	 * @return a lista de constraints "Not Null" da tabela
	 */
	public List<ConstraintTO> getCamposObrigatorios(String pNomeTabela);

	/**
	 * Busca as constraints da tabela informada.
	 * 
	 * @param pNomeTabela
	 * @return a lista de constraints da tabela
	 */
	public List<ConstraintTO> getConstraints(String pNomeTabela);
}
