/*
 * Ties the generic Hibernate DAO base to HaLimpezaHistTO with a Long key; that entity maps its
 * entidades list with full cascade.
 */
package br.com.eldavo.framework.ha.limpeza.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.ha.limpeza.dao.IHaLimpezaHistDAO;
import br.com.eldavo.framework.ha.limpeza.to.HaLimpezaHistTO;

/**
 * Implementação para {@link IHaLimpezaHistDAO}
 * 
 * @see {@link IHaLimpezaHistDAO}
 */
public class HaLimpezaHistDAOHibernateImpl extends AbstractHibernateDAO<HaLimpezaHistTO, Long> implements IHaLimpezaHistDAO {

    @Override
    public Class getClasseChaveComposta() {
        // Returns null since HaLimpezaHistTO is keyed by a single Long ID drawn from its own
        // sequence.
        return null;
    }

    @Override
    public Class getClassePersistida() {
        return HaLimpezaHistTO.class;
    }
}
