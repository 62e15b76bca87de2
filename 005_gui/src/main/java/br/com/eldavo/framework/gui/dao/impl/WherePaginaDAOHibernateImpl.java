/*
 * Maps saved page filters between WherePaginaTO and SynTelaWhereHBTO. On top of the inherited
 * property copy, it converts in both directions between the S/N string indAllUsers and the Boolean
 * indTodosUsuarios.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.gui.dao.IWherePaginaDAO;
import br.com.eldavo.framework.gui.dao.bean.SynTelaWhereHBTO;
import br.com.eldavo.framework.gui.to.WherePaginaTO;
import br.com.eldavo.framework.logger.Logger;

/**
 * DAO para persistir o WherePaginaTO no hibernate
 * 
 */
public class WherePaginaDAOHibernateImpl extends 
        AbstractHibernateDAO<WherePaginaTO, WherePaginaTO>
        implements IWherePaginaDAO {
    private static final Logger logger = 
            Logger.getLogger(WherePaginaDAOHibernateImpl.class,"FRAMEWORK GUI-JSF");

    /**
     * Only the exact string "S" yields true; "N", null or any other value yields false.
     */
    @Override
    protected  WherePaginaTO  copiarPropriedadesHBTO2TO(WherePaginaTO pT,
            IHibernateTO pHbto){
        WherePaginaTO wherePagina = (WherePaginaTO)super.copiarPropriedadesHBTO2TO(pT, 
                pHbto);
        if("S".equals(((SynTelaWhereHBTO)pHbto).getIndAllUsers())){
            wherePagina.setIndTodosUsuarios(true);
        }else{
            wherePagina.setIndTodosUsuarios(false);
        }
        return wherePagina;
    }
    
    /**
     * A null indTodosUsuarios writes nothing, leaving indAllUsers as the base copy left it. True
     * gives "S" and false gives "N".
     */
    @Override
     protected IHibernateTO copiarPropriedadesTO2HBTO( IHibernateTO pHbto,
                     WherePaginaTO pT){
             SynTelaWhereHBTO wherePagina = (SynTelaWhereHBTO)
                 super.copiarPropriedadesTO2HBTO(pHbto, pT);
             if(pT.getIndTodosUsuarios()!=null){
                 if(pT.getIndTodosUsuarios()){
                     wherePagina.setIndAllUsers("S");
                 }else{
                     wherePagina.setIndAllUsers("N");
                 }
                 
             }
             return wherePagina;
     }

    @Override
    public Class<?> getClasseChaveComposta() {
        return null;
    }

    @Override
    public Class<SynTelaWhereHBTO> getClassePersistida() {
        return SynTelaWhereHBTO.class;
    }
}
