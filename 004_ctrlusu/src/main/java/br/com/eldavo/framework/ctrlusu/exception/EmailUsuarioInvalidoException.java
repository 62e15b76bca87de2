package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Lançada quando o e-mail de um usuário não pode ser enviado (endereço inválido).
 */
public class EmailUsuarioInvalidoException extends AplicacaoException {

	private static final long serialVersionUID = 1L;

	public EmailUsuarioInvalidoException(MensagemBundle pMensagemErro) {
		super(pMensagemErro);
	}
}
