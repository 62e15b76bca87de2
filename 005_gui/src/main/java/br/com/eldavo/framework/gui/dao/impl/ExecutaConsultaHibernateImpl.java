/*
 * Runs dynamic queries for the GUI by handing each call to the IExecuteQuery obtained from
 * QueryFactory, passing the class, conditions, quantity and orderings through unchanged.
 * executaQuery returns rows as maps keyed by String, and contaRegistrosConsulta returns a count.
 * It maps no persistent class of its own, so the class accessors return null.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.gui.dao.IExecutaConsulta;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.query.ConditionBean;
import br.com.eldavo.framework.query.IExecuteQuery;
import br.com.eldavo.framework.query.OrdenacaoBean;
import br.com.eldavo.framework.query.QueryFactory;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.List;
import java.util.Map;

public class ExecutaConsultaHibernateImpl extends AbstractHibernateDAO<ITransferObject, ITransferObject> implements IExecutaConsulta {

    /**
     * The executor is requested from the factory on every call, so this DAO holds no query state
     * between calls.
     */
    public List<Map<String, Object>> executaQuery(Class<?> pClasse, List<ConditionBean> pCondicoes,Integer pQuantidade, List<OrdenacaoBean> pOrdenacoes) {
        IExecuteQuery executeQuery = QueryFactory.getIExecuteQuery();
        return executeQuery.executarQuery(pClasse, pCondicoes, pQuantidade, pOrdenacoes);
    }
 
    public Integer contaRegistrosConsulta(Class<?> pClasse, List<ConditionBean> pCondicoes, List<OrdenacaoBean> pOrdenacoes)
            throws ConsultaException {
        IExecuteQuery executeQuery = QueryFactory.getIExecuteQuery();
        return executeQuery.contaRegistrosConsulta(pClasse, pCondicoes, pOrdenacoes);
    }

    public Class<?> getClasseChaveComposta() {
        return null;
    }

    public Class<?> getClassePersistida() {
        return null;
    }
    
    @Override
    public String getNomeTabela() {
        return "";
    }
 
}
