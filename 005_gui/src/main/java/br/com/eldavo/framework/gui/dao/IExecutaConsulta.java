/*
 * Declares two query operations over a view class, both driven by lists of ConditionBean
 * conditions and OrdenacaoBean orderings: one counts the matching rows and one fetches them.
 */
package br.com.eldavo.framework.gui.dao;

import br.com.eldavo.framework.dao.IBaseDAO;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.query.ConditionBean;
import br.com.eldavo.framework.query.OrdenacaoBean;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.List;
import java.util.Map;

public interface IExecutaConsulta extends IBaseDAO<ITransferObject, ITransferObject> {

  /**
   * Counting declares ConsultaException; the fetch method declares no checked exception.
   */
  Integer contaRegistrosConsulta(Class<?> pView, List<ConditionBean> pCondicoes,
      List<OrdenacaoBean> pOrdenacoes) throws ConsultaException;

  /**
   * Each fetched row is returned as a map keyed by String.
   */
  List<Map<String, Object>> executaQuery(Class<?> pView, 
      List<ConditionBean> pCondicoes,
      Integer pQuantidadeRegistros,
      List<OrdenacaoBean> pOrdenacoes);

}
