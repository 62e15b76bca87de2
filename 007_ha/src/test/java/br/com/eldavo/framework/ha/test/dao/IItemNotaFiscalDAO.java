/*
 * DAO contract for ItemNotaFiscalTO, adding nothing to the generic base DAO.
 */
package br.com.eldavo.framework.ha.test.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.test.to.ItemNotaFiscalTO;

public interface IItemNotaFiscalDAO extends IBaseDAO<ItemNotaFiscalTO, ItemNotaFiscalTO>
{

}
