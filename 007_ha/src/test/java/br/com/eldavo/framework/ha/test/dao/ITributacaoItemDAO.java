/*
 * DAO contract for TributacaoItemTO, adding nothing to the generic base DAO.
 */
package br.com.eldavo.framework.ha.test.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.test.to.TributacaoItemTO;

public interface ITributacaoItemDAO extends IBaseDAO<TributacaoItemTO, TributacaoItemTO>
{

}
