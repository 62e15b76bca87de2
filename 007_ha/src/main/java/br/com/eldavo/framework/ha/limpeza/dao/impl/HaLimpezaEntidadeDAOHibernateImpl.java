/*
 * Ties the generic Hibernate DAO base to HaLimpezaEntidadeTO with a Long key, so every inherited
 * operation acts on that entity and its table.
 */
package br.com.eldavo.framework.ha.limpeza.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaEntidadeDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaEntidadeTO;

/**
 * Implementação para {@link IHaLimpezaEntidadeDAO}
 * 
 * @see {@link IHaLimpezaEntidadeDAO}
 */
public class HaLimpezaEntidadeDAOHibernateImpl extends AbstractHibernateDAO<HaLimpezaEntidadeTO, Long> implements IHaLimpezaEntidadeDAO {

    @Override
    public Class getClasseChaveComposta() {
        // Returns null because the entity's key is one sequence-generated Long ID, not a composite
        // key class.
        return null;
    }

    @Override
    public Class getClassePersistida() {
        return HaLimpezaEntidadeTO.class;
    }
}
