/*
 * Runs Criteria queries on history records, and on TelaTabelaTO for screen lookups, through the
 * shared HibernateUtil session. Every method has the same shape: begin a TransacaoUtil
 * transaction, build and list the query, and set a flag. In finally, it commits only when the flag
 * is set; otherwise it rolls back and lets the exception propagate. Queries that find nothing
 * return empty lists, null or false rather than errors.
 */
package br.com.eldavo.framework.ha.dao.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.ha.dao.IHistoricoPesquisaDAO;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.ha.to.TelaTabelaTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class HistoricoPesquisaDAOHibernateImpl
        extends AbstractHibernateDAO<HistoricoTO, HistoricoTO>
        implements IHistoricoPesquisaDAO {
    /**
     * Matches idRegistro against the identifier string and orders by newest dhManutencao, breaking
     * ties by funcionalidade ascending. DISTINCT_ROOT_ENTITY drops duplicate entity references in
     * memory, such as those a joined association can produce.
     */
    public List<HistoricoTO> buscarHistoricoPorRegistro(String pNomeTabela, String pIdentificadorRegistro) {
        List<HistoricoTO> retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(getClassePersistida());
            criteria.add(Restrictions.eq("idRegistro", pIdentificadorRegistro));
            criteria.add(Restrictions.eq("tabelaNome", pNomeTabela));
            criteria.addOrder(Order.desc("dhManutencao"));
            criteria.addOrder(Order.asc("funcionalidade"));
            criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            retorno = criteria.list();
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }
    
    public List<HistoricoTO> buscarHistoricoPorTabela(String pNomeTabela, String pOrgId) {
        List<HistoricoTO> retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(getClassePersistida());
            criteria.add(Restrictions.eq("orgId", pOrgId));
            criteria.add(Restrictions.eq("tabelaNome", pNomeTabela));
            // Newest maintenance first.
            criteria.addOrder(Order.desc("dhManutencao"));
            retorno = criteria.list();
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }
    
    /**
     * Builds a FormatedTimestamp from the argument, calls toBeginningOfDay on it and keeps only
     * rows whose dhManutencao is before that bound. No ordering is applied to the result.
     */
    public List<HistoricoTO> buscarHistoricoPorTabelaDataOrg(String pNomeTabela, String pOrgId,
            FormatedTimestamp pDtReferencia) {
        FormatedTimestamp dtReferencia = new FormatedTimestamp(pDtReferencia);
        dtReferencia.toBeginningOfDay();
        
        List<HistoricoTO> retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(getClassePersistida());
            criteria.add(Restrictions.eq("orgId", pOrgId));
            criteria.add(Restrictions.eq("tabelaNome", pNomeTabela));
            // lt excludes the bound itself, so a row stamped exactly at the bound is left out.
            criteria.add(Restrictions.lt("dhManutencao", dtReferencia));
            retorno = criteria.list();
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }
    
    /**
     * Uses like rather than eq, so % or _ inside pOrgId act as SQL wildcards; the distinct
     * projection returns each table name once.
     */
    public List<String> buscarTabelaPorOrg(String pOrgId) {
        List<String> retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(HistoricoTO.class);
            criteria.add(Restrictions.like("orgId", pOrgId));
            criteria.setProjection(Projections.distinct(Projections.property("tabelaNome")));
            retorno = criteria.list();
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }
    
    /**
     * Returns the telaCodigo of the first TelaTabelaTO linked to the table, or null when none
     * exists. With several matches, which one is picked depends on database order, because no
     * ordering is set.
     */
    @SuppressWarnings("unchecked")
    public String buscarTelaPorTabela(String pNomeTabela) {
        String retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(TelaTabelaTO.class);
            // Collapses duplicate root entities in the listed result before the first one is
            // taken.
            criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            criteria.add(Restrictions.eq("tabelaNome", pNomeTabela));
            List<TelaTabelaTO> resultado = criteria.list();
            if ((!resultado.isEmpty()) && (resultado.size() > 0)) {
                retorno = resultado.get(0).getTelaCodigo();
            }
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }

    /**
     * Starts as true and turns false only when the probe finds nothing. setMaxResults(1) fetches
     * at most one row, which is enough to decide existence.
     */
    public boolean existeHistoricoTabela(String pNomeTabela, String pOrgId) {
        boolean retorno = true;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(getClassePersistida());
            criteria.add(Restrictions.eq("orgId", pOrgId));
            criteria.add(Restrictions.eq("tabelaNome", pNomeTabela));
            criteria.setMaxResults(1);
            if (criteria.list().isEmpty()) {
                retorno = false;
            }
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
        return retorno;
    }

    /**
     * Returns null, so no composite key class is declared.
     */
    public Class<?> getClasseChaveComposta() {
        return null;
    }

    public Class<HistoricoTO> getClassePersistida() {
        return HistoricoTO.class;
    }

    /**
     * Groups by orgId and tabelaNome, so each list element is an Object[] of {orgId, tabelaNome}
     * for one distinct pair. For example, three history rows for the same table and organization
     * yield a single element.
     */
    public List<?> obterTabelasPorOrgQuePossuemRegistrosDeHistorico() {
        List<?> retorno = null;
        boolean commitTransaction = false;
        try {
            TransacaoUtil.begin();
            final Criteria criteria = HibernateUtil.getSession().createCriteria(HistoricoTO.class);
            criteria.setProjection(Projections.projectionList().add(Property.forName("orgId").group())
                            .add(Property.forName("tabelaNome").group()));
            retorno = criteria.list();
            commitTransaction = true;
        } finally {
            if (commitTransaction) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        } 
        return retorno;
    }
}
