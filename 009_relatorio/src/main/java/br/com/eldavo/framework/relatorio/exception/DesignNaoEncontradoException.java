package br.com.eldavo.framework.relatorio.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Representa erro quando dos recursos referenciados (como um design de Relatório) não é encontrado . 
 * 
 */
public class DesignNaoEncontradoException extends RelatorioException {

    /**
     * Fixed so serialized instances of this exception stay readable; changing it makes previously
     * serialized copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4429450128722972842L;

    /**
     * Contrutor simples.
     */
    public DesignNaoEncontradoException() {    
        super();
    }

    /**
     * Contrutor recebe por parâmetro um objeto de mensagem de exceção.
     * @param pMensagemErro Parâmetro recebido.
     */
    public DesignNaoEncontradoException(MensagemBundle pMensagemErro) {
        // Every constructor only forwards to RelatorioException, so a catch of RelatorioException
        // also handles a missing design.
        super(pMensagemErro);
    }

    /**
     * Construtor com mensagem de erro.
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     */
    public DesignNaoEncontradoException(String pMessage) {
        super(pMessage);
    }

    /**
     * Construtor com mensagem de erro e causa de erro passando como nível nested dessa exceção 
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     * @param pCause   Parâmetro com a causa recebida como nível nested dessa exceção
     */
    public DesignNaoEncontradoException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);

    }

    /**
     * Construtor com causa (exceção encapsulada) como parâmetro.
     * @param pCause Parâmetro a ser passado contendo a exceção encapsulada.
     */
    public DesignNaoEncontradoException(Throwable pCause) {
        super(pCause);
    }

}
