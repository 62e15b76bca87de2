/*
 * Runs criteria queries for an entity class on the session from HibernateUtil and returns property
 * maps, entity objects or a row count. Every entry point funnels into montarCriteria, which hands
 * off to CriteriaUtil.popularCriteria, so conditions, orderings and limits are applied the same
 * way in each. Root entities are made distinct by a result transformer, and nothing is kept
 * between calls.
 */
package br.com.eldavo.framework.query;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Projections;

/**
 * IExecuteQuery implementation that runs in the caller's transaction (for instance one managed by
 * the container): unlike ExecuteQueryHB it neither begins nor ends a transaction, so the caller
 * must have one open on the current session. Failures are rethrown as PersistenciaException.
 */
public class ExecuteQueryCB implements IExecuteQuery {

    private static final Logger logHibernate = Logger.getLogger(ExecuteQueryCB.class, "SYNDB-DAO");

    /**
     * Delegates with an empty ordering list, so rows come back in whatever order the database
     * returns.
     */
    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade) {

        return executarQuery(pClasse, pCondicoes, pQuantidade, new ArrayList<OrdenacaoBean>());
    }

    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade,
            final List<OrdenacaoBean> pOrdenacoes) {

        try {
            // Only HibernateException is caught, so a PersistenciaException raised inside
            // CriteriaUtil.executarCriteria passes through unchanged.
            return CriteriaUtil.executarCriteria(montarCriteria(pClasse, pCondicoes, pOrdenacoes, pQuantidade));
        } catch (HibernateException e) {
            logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
            throw new PersistenciaException(e);
        }
    }

    /**
     * Returns the entities themselves instead of property maps, with no ordering applied.
     */
    @SuppressWarnings("unchecked")
    public <T extends IHibernateTO> List<T> executarQuery(final Class<T> pClasse,
            final Integer pQuantidade, final List<ConditionBean> pCondicoes) {

        try {
            return montarCriteria(pClasse, pCondicoes, new ArrayList<OrdenacaoBean>(), pQuantidade).list();
        } catch (HibernateException e) {
            logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
            throw new PersistenciaException(e);
        }
    }

	public Integer contaRegistrosConsulta(final Class<?> pClasse, final List<ConditionBean> pCondicoes,
			final List<OrdenacaoBean> pOrdenacoes) {
		try {
			// A limit of 0 means no limit, so every matching row is counted; the orderings are
			// still added to the counting query.
			Criteria crt = montarCriteria(pClasse, pCondicoes, pOrdenacoes, 0);
			crt.setProjection(Projections.rowCount());
			return (Integer) crt.uniqueResult();
		} catch (HibernateException e) {
			logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
			throw new PersistenciaException(e);
		}
	}

    /**
     * Builds the criteria on the current session; zero or less means no row limit.
     */
    private Criteria montarCriteria(final Class<?> pClasse, final List<ConditionBean> pCondicoes,
            final List<OrdenacaoBean> pOrdenacoes, final Integer pQuantidade) {
        // DISTINCT_ROOT_ENTITY removes duplicate root entities in memory after the query, while
        // setMaxResults limits SQL rows, so a limited query can return fewer entities than the
        // limit.
        Criteria c = HibernateUtil.getSession().createCriteria(pClasse)
            .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        // pQuantidade is unboxed here, so a null limit throws NullPointerException.
        return CriteriaUtil.popularCriteria(c, pCondicoes, pOrdenacoes, pQuantidade.intValue());
    }

}
