/*
 * Hibernate-backed DAO for TributacaoItemTO that gives the base class the entity class it
 * persists.
 */
package br.com.eldavo.framework.ha.test.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.test.dao.ITributacaoItemDAO;
import br.com.eldavo.framework.ha.test.to.TributacaoItemTO;

public class TributacaoItemDAOHibernateImpl extends AbstractHibernateDAO<TributacaoItemTO, TributacaoItemTO> implements ITributacaoItemDAO
{

	/**
	 * Returns null, so no composite-key class is reported for this entity.
	 */
	@Override
	public Class getClasseChaveComposta()
	{
		return null;
	}

	@Override
	public Class getClassePersistida()
	{
		return TributacaoItemTO.class;
	}

}
