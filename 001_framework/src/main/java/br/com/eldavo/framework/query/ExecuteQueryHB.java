/*
 * Runs the same kinds of criteria queries as ExecuteQueryCB, but each public method owns its
 * transaction. It calls TransacaoUtil.begin, runs the query on the HibernateUtil session, and in
 * finally commits only when a flag set after the query is true, rolling back otherwise.
 * montarCriteria applies the conditions and the row limit, and orderings, when given, are added
 * afterwards with CriteriaUtil.montarOrdenacao. Any exception, including a PersistenciaException
 * from CriteriaUtil, is logged and wrapped in a new PersistenciaException before finally ends the
 * transaction.
 */
package br.com.eldavo.framework.query;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;

public class ExecuteQueryHB implements IExecuteQuery {
    
    private static final Logger logHibernate = Logger.getLogger(ExecuteQueryHB.class, "SYNDB-DAO");
    
    /**
     * Counts matching rows with no limit, since 0 is passed as the quantity; the orderings are
     * added to the counting query as well.
     */
    public Integer contaRegistrosConsulta(final Class<?> pClasse, final List<ConditionBean> pCondicoes, 
    		final List<OrdenacaoBean> pOrdenacoes){
            
    	Integer resultado = NumberUtils.INTEGER_ZERO;
        // Set only after the query finishes, so any exception leaves it false and finally rolls
        // back.
        boolean commitTransaction = false;
        TransacaoUtil.begin();
		try {

	        Criteria crt = CriteriaUtil.montarOrdenacao(pOrdenacoes, montarCriteria(pClasse, pCondicoes, 0));
	        crt.setProjection(Projections.rowCount());
	        resultado = (Integer) crt.uniqueResult();
	        commitTransaction = true;
		} catch (Exception e){
	        logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
	        throw new PersistenciaException(e);
	    } finally {
	    	if(commitTransaction){
	    		TransacaoUtil.commit();
	    	}else{
	    		TransacaoUtil.rollback();
	    	}
	    }
        return resultado;
    }
	
    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade) {
        List<Map<String, Object>> resultado = new ArrayList<Map<String, Object>>();
        boolean commitTransaction = false;
        TransacaoUtil.begin();
		try {


	        // No orderings here, so rows follow the database order.
	        resultado = CriteriaUtil.executarCriteria(montarCriteria(pClasse, pCondicoes, pQuantidade));
	        commitTransaction = true;
		} catch (Exception e) {
			 logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
		     throw new PersistenciaException(e);
		}finally{
			if(commitTransaction){
	    		TransacaoUtil.commit();
	    	}else{
	    		TransacaoUtil.rollback();
	    	}
		}
        return resultado;
    }

    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade,
            final List<OrdenacaoBean> pOrdenacoes) {

        List<Map<String, Object>> resultado = new ArrayList<Map<String, Object>>();
        boolean commitTransaction = false;
        TransacaoUtil.begin();
		try {
	        // Orderings are added after montarCriteria has set the limit; Hibernate still puts
	        // ORDER BY before the row limit in the SQL whatever the call order.
	        resultado = CriteriaUtil.executarCriteria(CriteriaUtil.montarOrdenacao(pOrdenacoes, 
	        		montarCriteria(pClasse, pCondicoes, pQuantidade)));
	        commitTransaction = true;
		} catch (Exception e) {
			 logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
		     throw new PersistenciaException(e);
		} finally {
			if(commitTransaction){
	    		TransacaoUtil.commit();
	    	}else{
	    		TransacaoUtil.rollback();
	    	}
		}
        return resultado;
    }

	public <T extends IHibernateTO> List<T> executarQuery(final Class<T> pClasse,
            final Integer pQuantidade, final List<ConditionBean> pCondicoes) {
        List<T> resultado = new ArrayList<T>(); 
        boolean commitTransaction = false;
		try {
			// begin sits inside the try here, unlike the other methods, so an exception while
			// starting the transaction is also wrapped and reaches the rollback in finally.
			TransacaoUtil.begin();

	        resultado = montarCriteria(pClasse, pCondicoes, pQuantidade).list();
	        commitTransaction = true;
		} catch (Exception e) {
			 logHibernate.error("Ocorreu um erro na execução do criteria - " + e);
		     throw new PersistenciaException(e);
		}finally{
			if(commitTransaction){
	    		TransacaoUtil.commit();
	    	}else{
	    		TransacaoUtil.rollback();
	    	}
		}
        return resultado;
    }
    

    /**
     * Unlike CriteriaUtil.popularCriteria this adds no orderings, so callers add them. pQuantidade
     * is unboxed at the comparison and must not be null; zero or less means no limit.
     */
    private Criteria montarCriteria(Class<?> pClasse, final List<ConditionBean> pCondicoes, final Integer pQuantidade) {
        Criteria c = null;
        Session s = HibernateUtil.getSession();
        // Duplicates of the root entity are removed after the SQL limit is applied, so fewer rows
        // than the limit can come back.
        c = s.createCriteria(pClasse).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        CriteriaUtil.montarCondicoes(pCondicoes, c);
        if(pQuantidade>0){
          	c.setMaxResults(pQuantidade);
        }
        return c;
    }
}
