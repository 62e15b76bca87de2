/*
 * Maps a user's default page filter between WherePaginaDefaultTO and SynTelaUsuWhereDefault, whose
 * where association points to a SynTelaWhereHBTO. Reading loads the full WherePaginaTO through a
 * second DAO, while writing carries only the linked filter's id.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.gui.dao.IWherePaginaDAO;
import br.com.eldavo.framework.gui.dao.IWherePaginaDefaultDAO;
import br.com.eldavo.framework.gui.dao.bean.SynTelaUsuWhereDefault;
import br.com.eldavo.framework.gui.dao.bean.SynTelaWhereHBTO;
import br.com.eldavo.framework.gui.to.WherePaginaDefaultTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;

/**
 * DAO do WherePaginaDefaultdao
 * 
 */
public class WherePaginaDefaultDAOHibernateImpl extends 
        AbstractHibernateDAO<WherePaginaDefaultTO, WherePaginaDefaultTO> 
        implements IWherePaginaDefaultDAO{

    /**
     * Obtained from DAOFactory once per instance and used only to load the where filter when
     * converting to a TO.
     */
    private final IWherePaginaDAO wherePaginaDAO = 
        (IWherePaginaDAO) DAOFactory.getDAO(IWherePaginaDAO.class);

    /**
     * The persistent object's where must be non-null, since its id is read directly. Each
     * converted row triggers one findByKey, so a list of 20 defaults means 20 extra lookups.
     */
    @Override
    protected  WherePaginaDefaultTO  copiarPropriedadesHBTO2TO(WherePaginaDefaultTO pTO, IHibernateTO hbTO){
        SynTelaUsuWhereDefault synWhereHBTO = (SynTelaUsuWhereDefault) hbTO;
        WherePaginaDefaultTO whereDefaultRet = (WherePaginaDefaultTO) super.copiarPropriedadesHBTO2TO(pTO, hbTO);
        WherePaginaTO key = new WherePaginaTO();
        key.setId(synWhereHBTO.getWhere().getId());
        WherePaginaTO pWherePaginaTO = (WherePaginaTO) wherePaginaDAO.findByKey(key);
        whereDefaultRet.setWhere(pWherePaginaTO);
        return whereDefaultRet;
    }
    
    @Override
     protected IHibernateTO copiarPropriedadesTO2HBTO( IHibernateTO pHbTo,
                     WherePaginaDefaultTO pWhereDft){
             SynTelaUsuWhereDefault hbto = (SynTelaUsuWhereDefault)
                 super.copiarPropriedadesTO2HBTO(pHbTo, pWhereDft);
             // Builds a SynTelaWhereHBTO with only the id set, so just the reference to the linked
             // filter is carried. A null where leaves the association as the base copy left it.
             if(pWhereDft.getWhere() != null){
                 SynTelaWhereHBTO where = new SynTelaWhereHBTO();
                 where.setId(pWhereDft.getWhere().getId());
                 hbto.setWhere(where);
             }
             return hbto;
     }

    public Class<?> getClasseChaveComposta() {
        return null;
    }

    public Class<SynTelaUsuWhereDefault> getClassePersistida() {
        return SynTelaUsuWhereDefault.class;
    }
}
