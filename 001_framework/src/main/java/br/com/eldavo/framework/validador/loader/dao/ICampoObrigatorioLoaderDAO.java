package br.com.eldavo.framework.validador.loader.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.validador.loader.to.ResultCampoObrigatorioTO;

/**
 * Interface DAO invocada pelo validador para buscar os campos obrigatórios.
 * 
 * 
 */
public interface ICampoObrigatorioLoaderDAO extends
                                           IBaseDAO<ResultCampoObrigatorioTO, ResultCampoObrigatorioTO>
{

}
