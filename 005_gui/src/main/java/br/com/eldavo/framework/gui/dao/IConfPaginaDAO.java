/*
 * Binds the generic IBaseDAO operations to ConfiguracaoPaginaTO as both type arguments.
 */
package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.ConfiguracaoPaginaTO;

public interface IConfPaginaDAO extends IBaseDAO<ConfiguracaoPaginaTO, ConfiguracaoPaginaTO> {
  
}
