package br.com.eldavo.framework.transaction;

import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.dao.util.HibernateUtil;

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

	/**
	 * Grava na base o que a sessão tem pendente, mesmo dentro da transação da requisição: uma página
	 * que relê o registro gravado pela sua visão, que o Hibernate não sabe depender da tabela, já o vê.
	 */
	public static void gravarNaSessao() {
		boolean commitTransaction = false;
		begin();
		try {
			HibernateUtil.getSession().flush();
			commitTransaction = true;
		} finally {
			if (commitTransaction) {
				commit();
			} else {
				rollback();
			}
		}
	}

	TransacaoUtil() {
	}
}
