/*
 * Maps a page's where-clause conditions between CondicaoWherePaginaTO and SynTelaWhereClauseHBTO.
 * It relies on the inherited copy for matching properties, then converts the fields whose form
 * differs: S/N indicator strings to booleans, the numeric operator code to an Operador, and nested
 * field and where TOs to their ids.
 */
package br.com.eldavo.framework.gui.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.gui.dao.ICondicaoWherePaginaDAO;
import br.com.eldavo.framework.gui.dao.bean.SynTelaWhereClauseHBTO;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.Operador;
import br.com.eldavo.framework.logger.Logger;

/**
 * Classe do DAO do CondicaoWhere para inserir no hibernate.
 * 
 */
public class CondicaoWherePaginaDAOHibernateImpl extends AbstractHibernateDAO<CondicaoWherePaginaTO, CondicaoWherePaginaTO> 
implements ICondicaoWherePaginaDAO {

    private static final Logger logger = 
            Logger.getLogger(CondicaoWherePaginaDAOHibernateImpl.class,"FRAMEWORK GUI-JSF");
    
    /**
     * Any indicator other than "S", including null, becomes false for editavel and requerido; for
     * example indEditavel "N" gives editavel false. A null operator or default indicator leaves
     * whatever the base copy set.
     */
    @Override
    protected  CondicaoWherePaginaTO  copiarPropriedadesHBTO2TO(CondicaoWherePaginaTO pT,
            IHibernateTO pHbto){
        CondicaoWherePaginaTO condicao = (CondicaoWherePaginaTO)super.copiarPropriedadesHBTO2TO(pT, pHbto);
        if("S".equals(((SynTelaWhereClauseHBTO)pHbto).getIndEditavel())){
            condicao.setEditavel(true);
        }else{
            condicao.setEditavel(false);
        }
        if("S".equals(((SynTelaWhereClauseHBTO)pHbto).getIndRequerido())){
            condicao.setRequerido(true);
        }else{
            condicao.setRequerido(false);
        }
        if(((SynTelaWhereClauseHBTO)pHbto).getOperador()!=null){
            condicao.setOperadorCondicao(Operador.factory(((SynTelaWhereClauseHBTO)pHbto).getOperador().intValue()));
        }
        if(((SynTelaWhereClauseHBTO)pHbto).getIndDefault()!=null){
            condicao.setCondicaoDefault(((SynTelaWhereClauseHBTO)pHbto).getIndDefault().equals("S"));
        }

        return condicao;
    }
    
    /**
     * Converts the value to its string form before the base copy so the persistent object receives
     * text; for example Integer 10 becomes "10". This changes the caller's TO. Nested page-field
     * and where TOs are reduced to their ids.
     */
    @Override
     protected IHibernateTO copiarPropriedadesTO2HBTO( IHibernateTO pHbto,
                     CondicaoWherePaginaTO pT){
             if(pT.getValor() != null){
                 pT.setValor(pT.getValor().toString());
             }
             SynTelaWhereClauseHBTO whereClause = (SynTelaWhereClauseHBTO)
                 super.copiarPropriedadesTO2HBTO(pHbto, pT);
             if(pT.getCampoPaginaTO()!=null){
                 whereClause.setCampoId(pT.getCampoPaginaTO().getId());
             }
             if(pT.getWherePaginaTO()!=null){
                 whereClause.setWhereId(pT.getWherePaginaTO().getId());
             }
             // A null requerido or editavel leaves its flag as the base copy set it.
             if(pT.getRequerido()!=null){
                 if(pT.isRequerido()){
                     whereClause.setIndRequerido("S");
                 }else{
                     whereClause.setIndRequerido("N");
                 }
                 
             }
             if(pT.getEditavel()!=null){
                 if(pT.isEditavel()){
                     whereClause.setIndEditavel("S");
                 }else{
                     whereClause.setIndEditavel("N");
                 }
                 
             }
             // Stores the operator's numeric code; reading goes back through Operador.factory with
             // that code.
             if(pT.getOperadorCondicao()!=null){
                 whereClause.setOperador(pT.getOperadorCondicao().getCodigo());
             }
             // isCondicaoDefault returns a Boolean here, so null means no value and the indicator
             // is left untouched.
             if(pT.isCondicaoDefault()!=null){
                 whereClause.setIndDefault(pT.isCondicaoDefault()?"S":"N");
             }
             return whereClause;
     }

    @Override
    public Class<?> getClasseChaveComposta() {
        return null;
    }

    @Override
    public Class<SynTelaWhereClauseHBTO> getClassePersistida() {
        return SynTelaWhereClauseHBTO.class;
    }
}
