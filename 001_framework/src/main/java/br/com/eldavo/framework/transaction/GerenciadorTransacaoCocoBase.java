package br.com.eldavo.framework.transaction;

/**
 * Gerenciador de transacao para aplicacoes cocobase
 *
 */
public class GerenciadorTransacaoCocoBase implements IGerenciadorTransacao {

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#begin()
	 */
	public void begin() {
		// nao se aplica
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#commit()
	 */
	public void commit() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.eldavo.framework.transaction.IGerenciadorTransacao#rollback()
	 */
	public void rollback() {
	}
}
