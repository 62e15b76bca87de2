package br.com.eldavo.framework.relatorio.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Representa exceção em caso de erros ao gerar a instancia do relatório.
 * 
 */
public class GeracaoDocumentoException extends RelatorioException {

    /**
     * Fixed so serialized instances stay readable; changing it makes previously serialized copies
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 882807422715492231L;

    /**
     * Contrutor simples.
     */
    public GeracaoDocumentoException() {
        super();
    }

    /**
     * Contrutor recebe por parâmetro um objeto de mensagem de exceção.
     * @param pMensagemErro Parâmetro recebido.
     */
    public GeracaoDocumentoException(MensagemBundle pMensagemErro) {
        // Every constructor only forwards to RelatorioException, so a catch of RelatorioException
        // also handles document generation failures.
        super(pMensagemErro);
    }

    /**
     * Construtor com mensagem de erro.
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     */
    public GeracaoDocumentoException(String pMessage) {
        super(pMessage);
    }

    /**
     * Construtor com mensagem de erro e causa de erro passando como nível nested dessa exceção 
     * @param pMessage Parâmetro com a mensagem a ser gerada.
     * @param pCause   Parâmetro com a causa recebida como nível nested dessa exceção
     */
    public GeracaoDocumentoException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    /**
     * Construtor com causa (exceção encapsulada) como parâmetro.
     * @param pCause Parâmetro a ser passado contendo a exceção encapsulada.
     */
    public GeracaoDocumentoException(Throwable pCause) {
        super(pCause);
    }

}
