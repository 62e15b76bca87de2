/*
 * Binds the generic Hibernate DAO to TelaTabelaTO, whose key type parameter is the entity class
 * itself, supplying the persisted class and no separate composite-key class.
 */
package br.com.eldavo.framework.ha.integration.adapter.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.integration.adapter.dao.ITelaTabelaDAO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;

/**
 * DAO de TelaTabelaTO.
 */
@SuppressWarnings("rawtypes")
public class TelaTabelaDAOHibernateImpl extends AbstractHibernateDAO<TelaTabelaTO, TelaTabelaTO> implements
        ITelaTabelaDAO {
    /**
     * {@inheritDoc}
     */
    @Override
    public Class getClasseChaveComposta() {
	// No separate key class is named here, although the key type parameter is TelaTabelaTO.
	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class getClassePersistida() {
	return TelaTabelaTO.class;
    }
}
