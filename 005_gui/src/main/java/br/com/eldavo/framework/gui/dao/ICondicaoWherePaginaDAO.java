package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;

/**
 * Adds no methods; all operations come from IBaseDAO over CondicaoWherePaginaTO.
 */
public interface ICondicaoWherePaginaDAO extends IBaseDAO<CondicaoWherePaginaTO, CondicaoWherePaginaTO> {
  
}
