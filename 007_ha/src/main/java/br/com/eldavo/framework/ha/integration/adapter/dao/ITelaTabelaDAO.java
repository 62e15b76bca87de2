package br.com.eldavo.framework.ha.integration.adapter.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;

/**
 * Interface DAO para a entidade TelaTabelaTO.
 */
public interface ITelaTabelaDAO extends IBaseDAO<TelaTabelaTO, TelaTabelaTO> {

}
