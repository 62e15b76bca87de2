package br.com.eldavo.framework.query;

import br.com.eldavo.framework.dao.IHibernateTO;

import java.util.List;
import java.util.Map;

/**
 * IExecuteQuery implementation; callers get null from every method here, not an empty list or
 * zero.
 */
public class ExecuteQueryCB implements IExecuteQuery {

	
    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade) {


        return null;
    }

    public List<Map<String, Object>> executarQuery(final Class<?> pClasse,
            final List<ConditionBean> pCondicoes, final Integer pQuantidade,
            final List<OrdenacaoBean> pOrdenacoes) {


        return null;
    }

    public <T extends IHibernateTO> List<T> executarQuery(final Class<T> pClasse,
            final Integer pQuantidade, final List<ConditionBean> pCondicoes) {


        return null;
    }

	public Integer contaRegistrosConsulta(final Class<?> pClasse, final List<ConditionBean> pCondicoes,
			final List<OrdenacaoBean> pOrdenacoes) {
		return null;
	}

}
