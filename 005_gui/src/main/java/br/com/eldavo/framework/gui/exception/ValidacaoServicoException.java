/*
 * Gives callers a distinct AplicacaoException subtype to catch on its own. Each of its five
 * constructors only forwards its arguments to the matching parent constructor and adds no state.
 */
package br.com.eldavo.framework.gui.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ValidacaoServicoException extends AplicacaoException {

  // -----------------------------------------------------------------------
  // CONSTRUTORES
  // -----------------------------------------------------------------------
  public ValidacaoServicoException() {
    super();
  }

  public ValidacaoServicoException(MensagemBundle pMensagemErro) {
    super(pMensagemErro);
  }

  public ValidacaoServicoException(String pMessage) {
    super(pMessage);
  }

  /**
   * Wraps a lower-level failure, keeping it as the cause next to the message text.
   */
  public ValidacaoServicoException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public ValidacaoServicoException(Throwable pCause) {
    super(pCause);
  }
}
