/*
 * DAO contract for NotaFiscalTO; all operations come from the base DAO.
 */
package br.com.eldavo.framework.ha.test.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.ha.test.to.NotaFiscalTO;

public interface INotaFiscalDAO extends IBaseDAO<NotaFiscalTO, NotaFiscalTO> 
{

}
