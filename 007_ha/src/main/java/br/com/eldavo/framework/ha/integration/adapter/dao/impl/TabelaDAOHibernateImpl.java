/*
 * Binds the generic Hibernate DAO to TabelaTO with a String key, supplying the persisted class and
 * no composite-key class.
 */
package br.com.eldavo.framework.ha.integration.adapter.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.integration.adapter.dao.ITabelaDAO;
import br.com.eldavo.framework.ha.to.TabelaTO;

/**
 * DAO de TabelaTO.
 */
@SuppressWarnings("rawtypes")
public class TabelaDAOHibernateImpl extends AbstractHibernateDAO<TabelaTO, String> implements ITabelaDAO {

    /**
     * {@inheritDoc}
     */
    @Override
    public Class getClasseChaveComposta() {
	// No composite-key class is named; the key is the plain String given as type parameter.
	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class getClassePersistida() {
	return TabelaTO.class;
    }
}
