/*
 * Runs a container transaction through JTA's UserTransaction, found by the JNDI name in the
 * "containerlookup" property, and lets calls nest on one thread. Each thread keeps its nesting
 * depth in the static ThreadLocal. begin starts the real transaction only at the outermost level
 * and otherwise adds one to the depth. commit takes one off the depth until it reaches 1, then
 * looks the UserTransaction up again, commits it and clears the depth. rollback clears the depth
 * at any level and rolls back at once. Each begin must be paired with a commit or rollback on the
 * same thread, and failures are logged and rethrown as PersistenciaException.
 */
package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.dao.SynDBProperties;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Gerenciador de transacao BMT para containers
 *
 */
public class GerenciadorTransacaoBMTContainer implements IGerenciadorTransacao {
	
    private static final Logger logContainer = Logger.getLogger(GerenciadorTransacaoBMTContainer.class,"SYNDB-DAO");

    /**
     * Read once, when the instance is built, and used by every lookup in begin, commit and
     * rollback.
     */
    private final String transactionLookup = SynDBProperties.getInstance().buscarParametro("containerlookup");

    /**
     * Static, so all instances on the same thread share one depth. Null means this manager has no
     * open transaction on the thread, and 1 means only the outermost begin is open.
     */
    private static final ThreadLocal<Integer> counter = new ThreadLocal<Integer>();

    /*
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#begin()
     */
    public void begin() {
        try {
            final Object depth = counter.get();

            // Only the outermost call looks the UserTransaction up and starts it.
            if (null == depth) {
                final Context context = new InitialContext();
                final UserTransaction tx = (UserTransaction) context.lookup(transactionLookup);

                // The depth is set only after tx.begin returns, so if begin throws, the depth
                // stays null and the next begin tries a fresh transaction.
                tx.begin();
                counter.set(new Integer(1));
            } else {
                // A nested begin never touches the container. For example, depth 2 becomes 3.
                final int current = counter.get().intValue();

                counter.set(new Integer(current + 1));
            }
        } catch (NotSupportedException e) {
            logContainer.error("Erro no método begin : NotSupportedException - " + e);
            throw new PersistenciaException(e);
        } catch (SystemException e) {
            logContainer.error("Erro no método begin : SystemException - " + e);
            throw new PersistenciaException(e);
        } catch (NamingException e) {
            logContainer.error("Erro no método begin : NamingException - " + e);
            throw new PersistenciaException(e);
        } catch (RuntimeException e) {
            logContainer.error("Erro no método begin : RuntimeException - " + e);
            throw new PersistenciaException(e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#commit()
     */
    public void commit() {
        // A commit with no matching begin, or one made after a rollback cleared the depth, is
        // logged and ignored rather than thrown.
        if (counter.get() == null || counter.get().intValue() < 1) {
            logContainer.error("*** ERRO: commit() foi chamado com counter == " + counter.get() + " ***");
            return;
        }

        if (counter.get().intValue() > 1) {
            if (logContainer.isDebugEnabled()) {
                logContainer.debug("Transacao finalizada -- decrementando profundidade (valor antigo: " + counter.get() + ")");
            }

            // An inner commit only lowers the depth, for example 3 to 2. The work stays
            // uncommitted until the outermost commit.
            counter.set(new Integer(counter.get().intValue() - 1));
        } else if (counter.get().intValue() == 1) {
            final UserTransaction tx;

            try {
                final Context context = new InitialContext();

                // If the lookup fails, the depth stays at 1 and the transaction stays open for a
                // later rollback.
                tx = (UserTransaction) context.lookup(transactionLookup);
            } catch (NamingException e) {
                logContainer.error("Erro no commit das transações : NamingException - " + e);
                throw new PersistenciaException(e);
            }
            if (logContainer.isDebugEnabled()) {
                logContainer.debug("Transacao finalizada -- preparando para comitar (profundidade: " + counter.get() + ") " + tx);
            }

            if (tx != null) {
                try {
                    tx.commit();
                } catch (SecurityException e) {
                    logContainer.error("Erro no commit das transações : SecurityException - " + e);
                    throw new PersistenciaException(e);
                } catch (IllegalStateException e) {
                    logContainer.error("Erro no commit das transações : IllegalStateException - " + e);
                    throw new PersistenciaException(e);
                } catch (RollbackException e) {
                    logContainer.error("Erro no commit das transações : RollbackException - " + e);
                    throw new PersistenciaException(e);
                } catch (HeuristicMixedException e) {
                    logContainer.error("Erro no commit das transações : HeuristicMixedException - " + e);
                    throw new PersistenciaException(e);
                } catch (HeuristicRollbackException e) {
                    logContainer.error("Erro no commit das transações : HeuristicRollbackException - " + e);
                    throw new PersistenciaException(e);
                } catch (SystemException e) {
                    logContainer.error("Erro no commit das transações : SystemException - " + e);
                    throw new PersistenciaException(e);
                } catch (RuntimeException e) {
                    logContainer.error("Erro no commit das transações : RuntimeException - " + e);
                    throw new PersistenciaException(e);
                } finally {
                    // Runs whether the commit succeeded or threw, so the thread can begin a new
                    // transaction either way.
                    counter.set(null);
                }
                if (logContainer.isDebugEnabled()) {
                    logContainer.debug("Transacao comitada.");
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#rollback()
     */
    public void rollback() {
        // Unlike commit, rollback does not check the depth, so it acts even at a nested level or
        // with no begin.
        final UserTransaction tx;

        try {
            final Context context = new InitialContext();

            tx = (UserTransaction) context.lookup(transactionLookup);
        } catch (NamingException e) {
            logContainer.error("Erro no rollback das transações : NamingException - " + e);
            throw new PersistenciaException(e);
        }
        if (logContainer.isDebugEnabled()) {
            logContainer.debug("Preparando para fazer rollback (profundidade: " + counter.get() + ") " + tx);
        }

        // Clearing the depth before rolling back ends the whole nest. For example, a rollback at
        // depth 2 undoes everything, and the outer commit that follows finds null and is only
        // logged.
        counter.set(null);
        if (tx != null) {
            try {
                tx.rollback();
            } catch (IllegalStateException e) {
                logContainer.error("Erro no rollback das transações : IllegalStateException - " + e);
                throw new PersistenciaException(e);
            } catch (SecurityException e) {
                logContainer.error("Erro no rollback das transações : SecurityException - " + e);
                throw new PersistenciaException(e);
            } catch (SystemException e) {
                logContainer.error("Erro no rollback das transações : SystemException - " + e);
                throw new PersistenciaException(e);
            }
            if (logContainer.isDebugEnabled()) {
                logContainer.debug("Rollback realizado.");
            }

        }
    }

}
