/*
 * Gives callers a distinct AplicacaoException subtype to catch apart from other application
 * errors. Every constructor only forwards to the matching parent constructor. The fixed
 * serialVersionUID keeps serialized instances compatible while the class shape stays the same.
 */
package br.com.eldavo.framework.gui.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ImportacaoExcelException extends AplicacaoException {

  // -----------------------------------------------------------------------
  // CONSTANTES
  // -----------------------------------------------------------------------
  private static final long serialVersionUID = 924606644759655751L;

  // -----------------------------------------------------------------------
  // CONSTRUTORES
  // -----------------------------------------------------------------------
  public ImportacaoExcelException() {
    super();
  }

  public ImportacaoExcelException(MensagemBundle pMensagemErro) {
    super(pMensagemErro);
  }

  public ImportacaoExcelException(String pMessage) {
    super(pMessage);
  }

  /**
   * Keeps the given Throwable as the cause, so the underlying stack trace is reported together
   * with the message.
   */
  public ImportacaoExcelException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public ImportacaoExcelException(Throwable pCause) {
    super(pCause);
  }
}
