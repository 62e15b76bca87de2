/*
 * Gives callers a distinct AplicacaoException subtype to catch on its own. Each of its five
 * constructors only forwards its arguments to the matching parent constructor and adds no state.
 */
package br.com.eldavo.framework.gui.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ExclusaoExcelException extends AplicacaoException {

  // -----------------------------------------------------------------------
  // CONSTRUTORES
  // -----------------------------------------------------------------------
  public ExclusaoExcelException() {
    super();
  }

  /**
   * Takes the message as a MensagemBundle instead of plain text and passes it unchanged to the
   * parent.
   */
  public ExclusaoExcelException(MensagemBundle pMensagemErro) {
    super(pMensagemErro);
  }

  public ExclusaoExcelException(String pMessage) {
    super(pMessage);
  }

  public ExclusaoExcelException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public ExclusaoExcelException(Throwable pCause) {
    super(pCause);
  }
}
