/*
 * Extends the query adapter so that search conditions on selected fields become IN subqueries
 * instead of plain restrictions. Subclasses supply a map from a condition name to a CampoSubQuery.
 * popularCriteria pulls the matching conditions out of the caller's list and lets the parent build
 * the main Criteria from the rest. It then adds one subquery per pulled condition. Any failure
 * while the subqueries are built is logged and rethrown as InfraEstruturaException.
 */
package br.com.eldavo.framework.gui.integration.adapter;

import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.vo.CampoSubQuery;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.query.ConditionBean;
import br.com.eldavo.framework.query.CriteriaUtil;
import br.com.eldavo.framework.query.OrdenacaoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Subqueries;

public abstract class AbstractAdapterConsultaSubQuery extends ConsultaAdapter {
  // -----------------------------------------------------------------------
  // ATRIBUTOS STATIC(Privados)
  // -----------------------------------------------------------------------
  private static final Logger LOGGER = 
    Logger.getLogger(AbstractAdapterConsultaSubQuery.class, "FRAMEWORK GUI-JSF");

  // -----------------------------------------------------------------------
  // MÉTODOS
  // -----------------------------------------------------------------------
 
  public abstract Map<String, CampoSubQuery> getCamposSubQuery();
  
  /**
   * Adds one restriction, built by CriteriaUtil from the condition's name, value and operator, to
   * the given detached criteria. It returns that same instance so the call can be chained.
   */
  protected DetachedCriteria montarCondicaoDetachedCriteria(ConditionBean pCondicao,
      DetachedCriteria pCriteria) {
    Property coluna = Property.forName(pCondicao.getNome());
    pCriteria.add(CriteriaUtil.getRestriction(coluna.getPropertyName(), pCondicao
        .getValor(), pCondicao.getOperador()));
    return pCriteria;
  }
  
  public Criteria popularCriteria(Criteria pCriteria, List<ConditionBean> pCondicoes,
      List<OrdenacaoBean> pOrdenacoes, int pNumMaxRegistros) {
    Map<String, CampoSubQuery> camposJoin = getCamposSubQuery();
    List<ConditionBean> conditionsJOIN = new ArrayList<ConditionBean>();
    ConditionBean conditionBean = null;
    // Separa as condicoes que devem ser resolvidas por subquery
    Iterator<ConditionBean> iterator = pCondicoes.iterator();
    while (iterator.hasNext()) {
      conditionBean = iterator.next();
      if (camposJoin.containsKey(conditionBean.getNome())) {
        conditionsJOIN.add(conditionBean);
        // Removing through the iterator edits the caller's list in place, so afterwards pCondicoes
        // holds only the conditions the parent handles. The removed ones are never put back.
        iterator.remove();
      }
    }
    // The parent runs first with the reduced list, so it never sees a condition on a subquery
    // field.
    Criteria retorno = super.popularCriteria(pCriteria, pCondicoes, pOrdenacoes, pNumMaxRegistros);
    try {
      if (!conditionsJOIN.isEmpty()) {
        for (ConditionBean condicaoTemp : conditionsJOIN) {
          String nomePropriedade;
          CampoSubQuery campoSubQuery = camposJoin.get(condicaoTemp.getNome());
          if (campoSubQuery != null) {
            // Class.forName loads the entity class named by getNomeMapa. An unknown name throws,
            // and the catch below wraps that error.
            DetachedCriteria subQuery = DetachedCriteria.forClass(Class
              .forName(campoSubQuery.getNomeMapa()));
            // Overwrites the condition's name with the subquery-side field, which changes that
            // ConditionBean for the caller as well.
            condicaoTemp.setNome(campoSubQuery.getCampoRestricao());
            subQuery = montarCondicaoDetachedCriteria(condicaoTemp, subQuery);
            nomePropriedade = campoSubQuery.getCampoRetorno();
            subQuery.setProjection(Projections.property(nomePropriedade));
            // Example: with restriction field a, return field b and outer field c, the main query
            // keeps the rows whose c is among the b values of the entities whose a matches the
            // condition.
            retorno.add(Subqueries.propertyIn(campoSubQuery
                .getCampoRestricaoInRetorno(), subQuery));
          }
        }
      }
      return retorno;
    } catch (Exception e) {
      StringBuilder errMsg = new StringBuilder();
      errMsg.append("Erro durante a criacao das SubQuerys para Consulta");
      LOGGER.error(errMsg, e);
      throw new InfraEstruturaException(errMsg.toString(), e);
    }
  }
}
