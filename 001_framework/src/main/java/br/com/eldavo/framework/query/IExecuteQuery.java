/*
 * Contract for running criteria queries on an entity class: two variants return one property map
 * per result row, one returns the entities themselves, and one counts matching rows. QueryFactory
 * picks the implementation at run time.
 */
package br.com.eldavo.framework.query;

import br.com.eldavo.framework.dao.IHibernateTO;

import java.util.List;
import java.util.Map;

public interface IExecuteQuery {

    public List<Map<String, Object>> executarQuery(Class<?> pClasse,
            List<ConditionBean> pCondicoes, Integer pQuantidade);
    
    public List<Map<String, Object>> executarQuery(Class<?> pClasse, 
    		List<ConditionBean> pCondicoes, Integer pQuantidade,
    		List<OrdenacaoBean> pOrdenacoes);
    
    public <T extends IHibernateTO> List<T> executarQuery(Class<T> pClasse, 
    		Integer pQuantidade, List<ConditionBean> pCondicoes);
    
	public Integer contaRegistrosConsulta(Class<?> pClasse, List<ConditionBean> pCondicoes, 
			List<OrdenacaoBean> pOrdenacoes);
}
