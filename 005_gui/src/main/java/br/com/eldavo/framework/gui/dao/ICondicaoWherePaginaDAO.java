package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;

import java.util.List;
import java.util.Map;

/**
 * Operations of IBaseDAO over CondicaoWherePaginaTO, and the lookup by property values that the
 * where's conditions are read with (an example TO always carries its flags).
 */
public interface ICondicaoWherePaginaDAO extends IBaseDAO<CondicaoWherePaginaTO, CondicaoWherePaginaTO> {

	/**
	 * @param criteria Each key is a property that must equal its value.
	 * @return The matching conditions.
	 */
	List<?> executarCriteria(Map criteria);
}
