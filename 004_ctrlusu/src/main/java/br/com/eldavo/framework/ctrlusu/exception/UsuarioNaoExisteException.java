/*
 * Application exception for a user that does not exist; it carries only the message bundle.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Lançada quando o usuário informado não existe.
 */
public class UsuarioNaoExisteException extends AplicacaoException {

	private static final long serialVersionUID = 1L;

	public UsuarioNaoExisteException(MensagemBundle pMensagemErro) {
		super(pMensagemErro);
	}
}
