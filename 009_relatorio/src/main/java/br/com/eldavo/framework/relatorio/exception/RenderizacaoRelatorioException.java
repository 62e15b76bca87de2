package br.com.eldavo.framework.relatorio.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Representa erro quando ocorrer um falha do sistema que impeça a renderização do relatório.
 * 
 */
public class RenderizacaoRelatorioException extends RelatorioException {

    /**
     * Fixed so serialized instances stay readable; changing it makes previously serialized copies
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3614558723016708971L;

    /**
     * Contrutor simples.
     */
    public RenderizacaoRelatorioException() {
        super();
    }

    /**
     * Contrutor recebe por parâmetro um objeto de mensagem de exceção.
     * @param pMensagemErro Parâmetro recebido.
     */
    public RenderizacaoRelatorioException(MensagemBundle pMensagemErro) {
        // Every constructor only forwards to RelatorioException, so a catch of RelatorioException
        // also handles a rendering failure.
        super(pMensagemErro);
    }

    /**
     * Construtor com mensagem de erro.
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     */
    public RenderizacaoRelatorioException(String pMessage) {
        super(pMessage);
    }

    /**
     * Construtor com mensagem de erro e causa de erro passando como nível nested dessa exceção 
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     * @param pCause   Parâmetro com a causa recebida como nível nested dessa exceção
     */
    public RenderizacaoRelatorioException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);

    }

    /**
     * Construtor com causa (exceção encapsulada) como parâmetro.
     * @param pCause Parâmetro a ser passado contendo a exceção encapsulada.
     */
    public RenderizacaoRelatorioException(Throwable pCause) {
        super(pCause);
    }

}
