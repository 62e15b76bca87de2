/*
 * Application exception for a password that is not allowed; it carries only the message bundle.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Lançada quando a senha informada não é permitida.
 */
public class SenhaNaoPermitidaException extends AplicacaoException {

	private static final long serialVersionUID = 1L;

	public SenhaNaoPermitidaException(MensagemBundle pMensagemErro) {
		super(pMensagemErro);
	}
}
