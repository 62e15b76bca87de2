/*
 * Loads the dictionary columns of one table with a Hibernate Criteria query, inside a transaction
 * that the method opens and closes itself. The two overrides tell the base DAO which class is
 * persisted and that it has no composite key class.
 */
package br.com.eldavo.framework.md.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.md.dao.ITabColunaDAO;
import br.com.eldavo.framework.md.to.TabColunaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO de TabColunaTO.
 */
@SuppressWarnings("rawtypes")
public class TabColunaDAOHibernateImpl extends AbstractHibernateDAO<TabColunaTO, Long> implements ITabColunaDAO {

	private static final Logger LOGGER = Logger.getLogger(TabColunaDAOHibernateImpl.class, "SYN-MD");

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public List<TabColunaTO> buscarColunasDaTabela(final String pNomeTabela) {
		List<TabColunaTO> retorno = null;
		// The flag turns true only after the query returns, so the finally block commits on
		// success and rolls back on any exception, including ones that are not HibernateException.
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			// The "tabelaTO.nome" path filters on the NOME of the associated table; ordering by id
			// keeps the column order stable between calls.
			retorno = getSession().createCriteria(TabColunaTO.class)
					.add(Restrictions.eq("tabelaTO.nome", pNomeTabela)).addOrder(Order.asc("id")).list();
			commitTransaction = true;
		} catch (final HibernateException e) {
			LOGGER.error("Erro ao buscar as colunas da tabela " + pNomeTabela, e);
			throw new PersistenciaException(e);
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
		// TabColunaTO has a single Long identifier, so there is no composite key class.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class getClassePersistida() {
		return TabColunaTO.class;
	}
}
