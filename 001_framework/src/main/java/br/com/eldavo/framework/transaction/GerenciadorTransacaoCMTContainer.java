/*
 * Leaves transaction boundaries to the container. begin and commit do nothing, and rollback only
 * marks the container's current transaction so that it is rolled back. It reaches that transaction
 * through the UserTransaction found by the JNDI name in the "containerlookup" property. A failed
 * lookup or a failed mark is logged and rethrown as PersistenciaException, with the cause's text
 * in the message.
 */
package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.dao.SynDBProperties;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Gerenciador de transacao CMT para containers
 *
 */
public class GerenciadorTransacaoCMTContainer implements IGerenciadorTransacao {
	
	private static final Logger logContainer = Logger.getLogger(GerenciadorTransacaoCMTContainer.class,"SYNDB-DAO");

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#begin()
	 */
	public void begin() {
		// N/A
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#commit()
	 */
	public void commit() {
		// N/A

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#rollback()
	 */
	public void rollback() {
		// Read again on every rollback call, not once per instance.
		final String transactionLookup = SynDBProperties.getInstance().buscarParametro("containerlookup");
		
		UserTransaction tx = null;

		try {
			tx = (UserTransaction) new InitialContext().lookup(transactionLookup);
		} catch (NamingException e) {			
			logContainer.error("Erro no método rollback lookup - NamingException...");
			throw new PersistenciaException("Erro rollback transacao container : " + e);
		}

		try {
			// setRollbackOnly does not end the transaction. It makes the container's later
			// completion a rollback, so code that runs after this call still runs inside the
			// transaction.
			tx.setRollbackOnly();
		} catch (IllegalStateException e) {
			logContainer.error("Erro no método rollback setRollbackOnly - IllegalStateException");
			throw new PersistenciaException("Erro rollback transacao container : " + e);
		} catch (SystemException e) {
			logContainer.error("Erro no método rollback setRollbackOnly - SystemException");
			throw new PersistenciaException("Erro rollback transacao container : " + e);
		}
	}
}
