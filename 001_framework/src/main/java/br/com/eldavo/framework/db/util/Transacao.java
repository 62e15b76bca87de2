/*
 * Forwards begin, commit and rollback to one transaction manager that every instance shares.
 */
package br.com.eldavo.framework.db.util;

import br.com.eldavo.framework.transaction.GerenciadorTransacaoFactory;
import br.com.eldavo.framework.transaction.IGerenciadorTransacao;

@SuppressWarnings("rawtypes")
public class Transacao {
    
    /**
     * Fetched from the factory once, when the class is first initialized, not per instance.
     */
    private static IGerenciadorTransacao instance = GerenciadorTransacaoFactory.getGerenciadorTransacao();

    public void begin() {
        instance.begin();
    }
    
    public void commit() {
        instance.commit();
    }
    
    public void rollback() {
        instance.rollback();
    }
}
