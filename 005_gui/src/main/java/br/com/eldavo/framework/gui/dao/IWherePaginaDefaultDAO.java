package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;

/**
 * Interface de DAO da tabela JSF_TELA_USU_WHERE_DEFAULT
 */
public interface IWherePaginaDefaultDAO 
  extends IBaseDAO<WherePaginaDefaultTO, WherePaginaDefaultTO> {

}
