package br.com.eldavo.framework.relatorio.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Representa erros em geral do módulo de relatório .
 * 
 */
public class RelatorioException extends AplicacaoException {

    /**
     * Fixed so serialized instances stay readable; changing it breaks deserialization of
     * previously serialized copies, including those of subclasses.
     */
    private static final long serialVersionUID = 6635099953856943138L;

    /**
     * Contrutor simples.
     */
    public RelatorioException() {
        super();
    }

    /**
     * Contrutor recebe por parâmetro um objeto de mensagem de exceção.
     * @param pMensagemErro Parâmetro recebido.
     */
    public RelatorioException(MensagemBundle pMensagemErro) {
        // DesignNaoEncontradoException, GeracaoDocumentoException and
        // RenderizacaoRelatorioException add no fields, so catching this type handles each of them
        // the same way.
        super(pMensagemErro);
    }

    /**
     * Construtor com mensagem de erro.
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     */
    public RelatorioException(String pMessage) {
        super(pMessage);
    }

    /**
     * Construtor com mensagem de erro e causa de erro passando como nível nested dessa exceção 
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     * @param pCause   Parâmetro com a causa recebida como nível nested dessa exceção
     */
    public RelatorioException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);

    }

    /**
     * Construtor com causa (exceção encapsulada) como parâmetro.
     * @param pCause Parâmetro a ser passado contendo a exceção encapsulada.
     */
    public RelatorioException(Throwable pCause) {
        super(pCause);
    }

}
