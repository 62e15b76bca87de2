/*
 * Hibernate-backed DAO for ItemNotaFiscalTO that gives the base class the entity class it
 * persists.
 */
package br.com.eldavo.framework.ha.test.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.test.dao.IItemNotaFiscalDAO;
import br.com.eldavo.framework.ha.test.to.ItemNotaFiscalTO;

public class ItemNotaFiscalDAOHibernateImpl extends AbstractHibernateDAO<ItemNotaFiscalTO, ItemNotaFiscalTO> implements IItemNotaFiscalDAO
{

	/**
	 * Returns null: ItemNotaFiscalTO has no composite-key class, only its generated ID.
	 */
	@Override
	public Class getClasseChaveComposta()
	{
		return null;
	}

	@Override
	public Class getClassePersistida()
	{
		return ItemNotaFiscalTO.class;
	}

}
