/*
 * Binds PreferenciaUsuarioTO to the persistent class SynPreferenciaUsuarioHBTO, leaving all
 * mapping and persistence to AbstractHibernateDAO.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.gui.dao.IPreferenciaUsuarioDAO;
import br.com.eldavo.framework.gui.dao.bean.SynPreferenciaUsuarioHBTO;
import br.com.eldavo.framework.gui.to.PreferenciaUsuarioTO;

/**
 * DAO para persistir o PreferenciaUsuTO no hibernate
 * 
 */
public class PreferenciaUsuarioDAOHibernateImpl extends 
        AbstractHibernateDAO<PreferenciaUsuarioTO, PreferenciaUsuarioTO>
        implements IPreferenciaUsuarioDAO {

    /**
     * Returns null: no composite key class is declared for this entity.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class getClasseChaveComposta() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class getClassePersistida() {
        return SynPreferenciaUsuarioHBTO.class;
    }
}
