/*
 * Gives callers a distinct AplicacaoException subtype to catch on its own. Every constructor
 * forwards unchanged to the parent, and the class adds no fields.
 */
package br.com.eldavo.framework.gui.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ValorInvalidoLovException extends AplicacaoException {

  /**
   * A fixed id keeps serialized instances readable across builds while the class shape is
   * unchanged.
   */
  private static final long serialVersionUID = -7226909084854175665L;

  public ValorInvalidoLovException() {
    super();
  }

  public ValorInvalidoLovException(MensagemBundle pMensagemErro) {
    super(pMensagemErro);
  }

  public ValorInvalidoLovException(String pMessage) {
    super(pMessage);
  }

  public ValorInvalidoLovException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public ValorInvalidoLovException(Throwable pCause) {
    super(pCause);
  }
}
