package br.com.eldavo.framework.ha.services;

/**
 * Esta interface deverá ser utilizada para complementar a operação de limpeza do histórico, isto é, caso seja necessário
 * adicionar alguma informação complementar a limpeza do histórico deve-se criar uma classe que implemente <code>IActionListenerLimpezaHistorico</code> e
 * registrá-la no método {@link IHistoricoServices#addActionListener(IActionListenerLimpezaHistorico)}
 * 
 * @see IHistoricoServices#addActionListener(IActionListenerLimpezaHistorico)
 * 
 */
public interface IActionListenerLimpezaHistorico {

    /**
     * Executada após a destruição do histórico de determinado registro.
     */
    void aposDeletarHistorico();

}
