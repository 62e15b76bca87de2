/*
 * Applies the same per-thread nesting as the BMT manager to the Hibernate transaction of the
 * session that HibernateUtil returns, with no container involved. The outermost begin starts the
 * transaction, and inner begins only raise the depth. The commit at depth 1 commits and, if that
 * fails, rolls back whatever is still active. rollback acts only while a depth is set, so a second
 * rollback inside the same nest does nothing.
 */
package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import org.hibernate.StaleObjectStateException;
import org.hibernate.Transaction;

/**
 * Gerenciador de transacao para aplicações que utilizam persistencia com hibernate.
 * Não utiliza container, é efetuado a transacao no próprio hibernate.
 *
 */
public class GerenciadorTransacaoThreadLocalHibernate implements IGerenciadorTransacao {

	/**
	 * Static per-thread depth shared by all instances. Null means no open transaction on the
	 * thread.
	 */
	private static final ThreadLocal<Integer> counter = new ThreadLocal<Integer>();

	private static final Logger logHibernate = Logger.getLogger(GerenciadorTransacaoThreadLocalHibernate.class,"SYNDB-DAO");

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#begin()
	 */
	public void begin() {
		try {
			final Object depth = counter.get();

			if (depth == null) {
				// The depth is set after beginTransaction, so if it throws the depth stays null.
				HibernateUtil.getSession().beginTransaction();
				counter.set(new Integer(1));
			} else {
				final int current = counter.get().intValue();

				counter.set(new Integer(current + 1));
			}
		} catch (RuntimeException e) {
			logHibernate.error("Erro begin transaction : ", e);
			throw new PersistenciaException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#commit()
	 */
	public void commit() {
		// An unmatched commit, or one made after a rollback cleared the depth, is only logged.
		if (counter.get() == null || counter.get().intValue() < 1) {
			logHibernate.error("*** ERRO: commit() foi chamado com counter == " + counter.get() + " ***");
		} else {
			if (counter.get().intValue() > 1) {
				if (logHibernate.isDebugEnabled()) {
					logHibernate.debug("Transacao finalizada -- decrementando profundidade (valor antigo: " + counter.get() + ")");
				}

				// Inner commits only lower the depth, for example 2 to 1.
				counter.set(new Integer(counter.get().intValue() - 1));
			} else if (counter.get().intValue() == 1) {
				final Transaction tx = HibernateUtil.getSession().getTransaction();

				if (logHibernate.isDebugEnabled()) {
					logHibernate.debug("Transacao finalizada -- preparando para comitar (profundidade: " + counter.get() + ") " + tx);
				}

				if (tx != null) {
					try {
						tx.commit();

						if (logHibernate.isDebugEnabled()) {
							logHibernate.debug("Transacao comitada.");
						}
					} catch (StaleObjectStateException e) {
						// Rolls back only if the failed commit left the transaction active.
						// Optimistic-lock conflicts are rethrown unchanged so callers can
						// recognise them.
						if ( tx.isActive() ) {
                                                    tx.rollback();
                                                }
						logHibernate.error("Erro de concorrência no commit das transações " , e);
						throw e;
					} catch (DbValidatorException e) {
						// Validation errors are also rethrown unchanged, while other runtime
						// errors below are wrapped in PersistenciaException.
						if ( tx.isActive() ) {
                                                    tx.rollback();
                                                }
						logHibernate.error("Erro lançado pelo validor generico " , e);
						throw e;
					} catch (RuntimeException e) {
						if ( tx.isActive() ) {
                                                    tx.rollback();
                                                }
						logHibernate.error("Erro no commit das transações " , e);
						throw new PersistenciaException(e);
					} finally {
						// Clears the depth whether the commit succeeded or failed.
						counter.set(null);
					}
				}
			}
		}
	}

    @Override
    public void finalize() throws Throwable {
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#rollback()
	 */
	public void rollback() {
		final Transaction tx = HibernateUtil.getSession().getTransaction();

		if (logHibernate.isDebugEnabled()) {
			logHibernate.debug("Preparando para fazer rollback (profundidade: " + counter.get() + ") " + tx);
		}

		// A null depth means an inner rollback already ended the nest, or no begin was made. For
		// example, at depth 2 the inner rollback rolls back, and the outer one then only logs.
		if (counter.get() != null) {
			counter.set(null);
			
			// Skips the call when the session has no active transaction, for example after a
			// commit has already ended it.
			if (tx != null && tx.isActive()) {
				try {
					tx.rollback();
		
					if (logHibernate.isDebugEnabled()) {
						logHibernate.debug("Rollback realizado.");
					}
				} catch (RuntimeException e) {
					logHibernate.error("Erro no rollback da Thread Local : " , e);
					throw new PersistenciaException(e);
				}
			}
		} else if (logHibernate.isDebugEnabled()) {
			logHibernate.debug("Rollback não realizado! Transação aninha já executou rollback ou transação inválida.");
		}
	}
}
