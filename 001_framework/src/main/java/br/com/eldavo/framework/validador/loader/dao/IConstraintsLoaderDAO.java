package br.com.eldavo.framework.validador.loader.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.validador.loader.to.ResultConstraintTO;

/**
 * Interface DAO invocada pelo validador para buscar as constraints de tabela.
 * 
 * 
 */
public interface IConstraintsLoaderDAO extends
                                    IBaseDAO<ResultConstraintTO, ResultConstraintTO>
{

}
