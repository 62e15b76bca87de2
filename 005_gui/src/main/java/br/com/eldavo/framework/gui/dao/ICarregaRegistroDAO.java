package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.List;

/**
 * Interface dos metodos para carregar um registro para exibicao ou edicao de dados.
 * 
 *
 */
public interface ICarregaRegistroDAO extends IBaseDAO<ITransferObject, ITransferObject> {

  /**
   * Pesquisa os registros da entidade identificada pelo objeto to para selecao. 
   * 
   * @param pTabela Tabela da entidade a ser pesquisada
   * @param pNomeChave Nome da propriedade chave da entidade
   * @param pTipoChave tipo de dados da chave
   * @return Lista de contendo as colunas id e caption
   */
  List<Object> buscarRegistros(String pTabela, String pNomeChave, Long pTipoChave);
  
  /**
   * Executa uma consulta para carregar os dados do registro identificado pela chave to.
   * 
   * @param pChaveTO chave do registro a ser carregado
   * @param pNomeConsulta nome consulta que deve carregar o registro
   * @return Lista contendo o registro encontrado 
   */
  List<ITransferObject> carregarRegistro(ITransferObject pChaveTO, String pNomeConsulta);
  
}
