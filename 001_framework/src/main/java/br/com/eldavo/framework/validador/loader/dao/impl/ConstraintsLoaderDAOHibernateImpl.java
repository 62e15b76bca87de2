/*
 * Hibernate DAO for table-constraint lookups: AbstractHibernateDAO does the querying, and this
 * class only supplies ValidatorTableConstraintsHBTO as the mapped entity whose rows the loader
 * groups into constraints.
 */
package br.com.eldavo.framework.validador.loader.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.validador.loader.dao.IConstraintsLoaderDAO;
import br.com.eldavo.framework.validador.loader.dao.view.ValidatorTableConstraintsHBTO;
import br.com.eldavo.framework.validador.loader.to.ResultConstraintTO;

/**
 * <p>Implementação hibernate da interface IConstraintsLoaderDAO
 * </p>
 * 
 *
 *
 */
public class ConstraintsLoaderDAOHibernateImpl extends AbstractHibernateDAO<ResultConstraintTO, ResultConstraintTO>
		implements IConstraintsLoaderDAO {

	@Override
	public Class<?> getClassePersistida() {
		return ValidatorTableConstraintsHBTO.class;
	}

	@Override
	public Class<?> getClasseChaveComposta() {
		// Null because the entity is keyed by the single IDENTIFICADOR column.
		return null;
	}

}
