package br.com.eldavo.framework.ha.integration.adapter.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.to.TabelaTO;

/**
 * Interface DAO para a entidade TabelaTO.
 */
public interface ITabelaDAO extends IBaseDAO<TabelaTO, String> {

}
