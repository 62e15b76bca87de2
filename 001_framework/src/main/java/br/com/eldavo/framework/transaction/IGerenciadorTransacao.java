package br.com.eldavo.framework.transaction;

/**
 * Estabelece o contrato entre a fronteira de servico e a implementacao propriamente dita.
 *
 */
public interface IGerenciadorTransacao {

	/**
	 * Cria uma nova instancia de transacao.
	 */
	public void begin();

	/**
	 * Confirma as alteracoes realizadas na base.
	 */
	public void commit();

	/**
	 * Desfaz as alteracoes realizadas na base.
	 */
	public void rollback();
}
