/*
 * Saves, updates and deletes history records through Hibernate. Each operation runs inside a
 * TransacaoUtil begin, then commits on success or rolls back on failure. Callers choose between
 * the shared session from HibernateUtil and a private session held in the session field.
 * getSession opens that private session on the shared session's JDBC connection and reopens it
 * once it is closed. Methods that use the private session flush and close it afterwards, so the
 * field is mutable state carried between calls.
 */
package br.com.eldavo.framework.ha.dao.impl;

import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.ha.dao.IHistoricoDAO;
import br.com.eldavo.framework.ha.to.HistoricoTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.Collection;

import javax.persistence.Table;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class HistoricoDAOHibernateImpl
        extends AbstractHibernateDAO<HistoricoTO, HistoricoTO>
        implements IHistoricoDAO {

    private static Logger logger = Logger.getLogger(HistoricoDAOHibernateImpl.class, "SYN-HA");

    /**
     * Private session reused across calls while it is open; getSession replaces it once it has
     * been closed.
     */
    private Session session;
    
    public void create(HistoricoTO phistorico) {
        create(phistorico, false);
    }
    
    /**
     * When pNovaSession is true, the private session is used and is flushed and closed after the
     * save, so the next call reopens it. When false, the shared session stays open for the caller.
     */
    public void create(HistoricoTO phistorico, boolean pNovaSession) {
        Session s = pNovaSession ? getSession() : HibernateUtil.getSession();
        create(phistorico, s);
        if (pNovaSession) {
            s.flush();
            s.close();
        }
    }
    
    /**
     * Saves and flushes inside a transaction. realizaCommit is set only after the flush succeeds,
     * so any HibernateException causes a rollback in finally and is rethrown as
     * PersistenciaException.
     */
    public void create(HistoricoTO phistorico, Session pSession) {
        boolean realizaCommit = false;
        try {
            TransacaoUtil.begin();
            pSession.save(phistorico);
            pSession.flush();
            realizaCommit = true;
        } catch (HibernateException e) {
            logger.error("Erro ao criar registro de histórico." + e);
            throw new PersistenciaException(e);
        } finally {
            if (realizaCommit) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
    }
    
    public boolean deletarHistoricoPorEntidadeERegistros(String pEntidade, Collection<Long> pRegistros) {
        // Accepts 1 to 1000 ids. A null list, an empty list or a list of 1001 ids is rejected with
        // IllegalArgumentException before any transaction begins.
        if ((pRegistros == null) || (pRegistros.isEmpty()) || (pRegistros.size() > 1000)) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Método deletarHistoricoPorEntidadeERegistros chamado com parâmetro inválido ou lista vazia ou "
                    + "com mais de 999 registros para exclusão dos registros de histórico.");
            logger.error(errMsg);
            throw new IllegalArgumentException(errMsg.toString());
        }
        
        boolean commitTransaction = false;
        boolean retorno = false;
        try {
            TransacaoUtil.begin();
            
            Session sessionDelete = HibernateUtil.getSession();
            // The table name comes from the @Table annotation on HistoricoTO, so this native SQL
            // follows the entity mapping.
            String tableName = HistoricoTO.class.getAnnotation(Table.class).name();

            String sqlDelete = "delete from " + tableName 
                             + " where tabela_nome = :idEntidade"
                             + " and id_registro in (:registros)";
            SQLQuery query = sessionDelete.createSQLQuery(sqlDelete);
            query.setString("idEntidade", pEntidade);
            query.setParameterList("registros", pRegistros);
            // executeUpdate returns the number of deleted rows. For example, three ids of which
            // two match give 2, so the method returns true; no match returns false.
            int cont = query.executeUpdate();
            retorno = (cont > 0);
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
     * Deletes through the shared session with no explicit flush, so the DELETE is issued whenever
     * that session is next flushed.
     */
    public void delete(HistoricoTO phistorico) {
        boolean realizaCommit = false;
        try {
            TransacaoUtil.begin();
            Session pSession = HibernateUtil.getSession();
            pSession.delete(phistorico);
            realizaCommit = true;
        } catch (HibernateException e) {
            logger.error("Erro ao criar registro de histórico." + e);
            throw new PersistenciaException(e);
        } finally {
            if (realizaCommit) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
    }
    

    /**
     * Bulk-deletes every history row with the same tabelaNome and idRegistro as the given record,
     * using an HQL delete. getSession assigns the session field, so the query runs on that same
     * private session, which is then flushed and closed before the commit.
     */
    public void deleteHistoricos(HistoricoTO phistorico) {
        boolean realizaCommit = false;
        try {
            TransacaoUtil.begin();
            Session pSession = getSession();
            String hql = "delete from br.com.eldavo.framework.ha.to.HistoricoTO where tabelaNome = :tabelaNome AND idRegistro = :idRegistro";
            Query query = session.createQuery(hql);
            query.setString("tabelaNome", phistorico.getTabelaNome());
            query.setSerializable("idRegistro", phistorico.getIdRegistro());
            query.executeUpdate();
            realizaCommit = true;
            
            pSession.flush();
            pSession.close();
        } catch (HibernateException e) {
            logger.error("Erro ao criar registro de histórico." + e);
            throw new PersistenciaException(e);
        } finally {
            if (realizaCommit) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
    }

    public Class<?> getClasseChaveComposta() {
        return null;
    }

    public Class<?> getClassePersistida() {
        return HistoricoTO.class;
    }

    @Override
    protected Session getSession() {
        if (session == null || !session.isOpen()) {
            session = HibernateUtil.getSessionFactory().openSession(HibernateUtil.getSession().connection());
        }
        return session;
    }

    public void update(HistoricoTO pT) throws ConcorrenciaException {
        update(pT, false);
    }
    
    /**
     * Follows the same pattern as create(HistoricoTO, boolean): when pNovaSession is true, the
     * private session is flushed and closed after the update.
     */
    public void update(HistoricoTO pHistorico, boolean pNovaSession) {
        Session s = pNovaSession ? getSession() : HibernateUtil.getSession();
        update(pHistorico, s);
        if (pNovaSession) {
            s.flush();
            s.close();
        }
    }

    public void update(HistoricoTO pHistorico, Session pSession) {
        boolean realizaCommit = false;
        try {
            TransacaoUtil.begin();
            pSession.update(pHistorico);
            pSession.flush();
            realizaCommit = true;
        } catch (HibernateException e) {
            logger.error("Erro ao criar registro de histórico." + e);
            throw new PersistenciaException(e);
        } finally {
            if (realizaCommit) {
                TransacaoUtil.commit();
            } else {
                TransacaoUtil.rollback();
            }
        }
    }
}
