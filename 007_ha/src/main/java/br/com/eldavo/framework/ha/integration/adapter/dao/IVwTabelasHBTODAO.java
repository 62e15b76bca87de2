package br.com.eldavo.framework.ha.integration.adapter.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.integration.adapter.VwTabelasHBTO;

import java.util.List;

/**
 * Interface da classe VwTabelasHBTODAO.
 */
public interface IVwTabelasHBTODAO extends IBaseDAO<VwTabelasHBTO, String> {
	/**
	 * Busca hierarquia de tabelas.
	 * 
	 * @return Lista com todos os objetos VwTabelasHBTO.
	 */
	List<VwTabelasHBTO> buscarHierarquiaTabelas();

}
