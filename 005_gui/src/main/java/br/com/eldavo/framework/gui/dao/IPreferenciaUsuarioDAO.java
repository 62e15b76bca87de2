/*
 * Binds the generic IBaseDAO operations to PreferenciaUsuarioTO as both type arguments.
 */
package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;

public interface IPreferenciaUsuarioDAO extends IBaseDAO<PreferenciaUsuarioTO, PreferenciaUsuarioTO> {
  
}
