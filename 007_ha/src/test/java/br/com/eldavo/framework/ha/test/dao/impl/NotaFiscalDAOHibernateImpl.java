/*
 * Hibernate-backed DAO for NotaFiscalTO that tells the base class which entity class it persists.
 */
package br.com.eldavo.framework.ha.test.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.test.dao.INotaFiscalDAO;
import br.com.eldavo.framework.ha.test.to.NotaFiscalTO;

public class NotaFiscalDAOHibernateImpl extends AbstractHibernateDAO<NotaFiscalTO, NotaFiscalTO> implements INotaFiscalDAO 
{

	/**
	 * Null composite-key class, since NotaFiscalTO is keyed by numeroNf alone.
	 */
	@Override
	public Class getClasseChaveComposta()
	{
		return null;
	}

	@Override
	public Class getClassePersistida()
	{
		return NotaFiscalTO.class;
	}

}
