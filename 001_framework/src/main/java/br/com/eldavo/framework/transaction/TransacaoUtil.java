package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.db.util.Transacao;

/**
 * Utilitário para transação
 */
public class TransacaoUtil {
	/**
	 * One Transacao is shared by every caller; the static methods only delegate to it.
	 */
	private static Transacao transacao = new Transacao();
	
	public static void begin(){
		transacao.begin();
	}
	
	public static void commit(){
		transacao.commit();
	}
	
	public static void rollback(){
		transacao.rollback();
	}

	TransacaoUtil() {
	}
}
