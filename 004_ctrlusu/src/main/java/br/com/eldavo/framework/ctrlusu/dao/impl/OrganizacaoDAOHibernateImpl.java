/*
 * DAO for OrganizacaoTO with Long keys, telling the inherited Hibernate base which entity class it
 * actually reads and writes.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;

/**
 * DAO Hibernate de OrganizacaoTO, persistido como TSecDominioHBTO.
 */
public class OrganizacaoDAOHibernateImpl extends AbstractHibernateDAO<OrganizacaoTO, Long> implements IOrganizacaoDAO {

	@SuppressWarnings("rawtypes")
	@Override
	public Class getClasseChaveComposta() {
		// No composite key class; the key is the Long in the generic signature.
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getClassePersistida() {
		return TSecDominioHBTO.class;
	}
}
