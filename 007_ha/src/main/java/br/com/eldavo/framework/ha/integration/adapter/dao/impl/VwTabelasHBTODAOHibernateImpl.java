/*
 * Reads the table view hierarchy with a Hibernate Criteria query inside its own transaction,
 * sorted by titulo ascending.
 */
package br.com.eldavo.framework.ha.integration.adapter.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.integration.adapter.VwTabelasHBTO;
import br.com.eldavo.framework.ha.integration.adapter.dao.IVwTabelasHBTODAO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Classe VwTabelasHBTODAOHibernateImpl .
 */
@SuppressWarnings("rawtypes")
public class VwTabelasHBTODAOHibernateImpl extends AbstractHibernateDAO<VwTabelasHBTO, String> implements
		IVwTabelasHBTODAO {

	/**
	 * Busca a hierarquia de tabelas, ordenada pelo titulo.
	 * 
	 * @return a hierarquia de tabelas
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<VwTabelasHBTO> buscarHierarquiaTabelas() {
		List<VwTabelasHBTO> retorno = null;
		// Set only after list() returns, so an exception from begin, the query or list() leaves it
		// false and the finally block rolls back.
		boolean commitTransaction = false;

		try {
			TransacaoUtil.begin();
			Criteria criteria = HibernateUtil.getSession().createCriteria(getClassePersistida());
			criteria.addOrder(Order.asc("titulo"));
			// Eager one-to-many joins can repeat a root row once per child or column; this keeps
			// each root entity once.
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			retorno = criteria.list();
			commitTransaction = true;
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getClasseChaveComposta() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getClassePersistida() {
		// Also serves as the Criteria root class in buscarHierarquiaTabelas.
		return VwTabelasHBTO.class;
	}
}
