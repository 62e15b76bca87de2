package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

/**
 * Interface para DAO da entidade WherePaginas
 */
public interface IWherePaginaDAO extends IBaseDAO<WherePaginaTO, WherePaginaTO> {

}
