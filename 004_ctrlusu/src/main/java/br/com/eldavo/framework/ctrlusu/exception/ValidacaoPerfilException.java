package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Lançada quando uma operação sobre o papel (perfil) não passa na validação.
 */
public class ValidacaoPerfilException extends AplicacaoException {

	private static final long serialVersionUID = 1L;

	public ValidacaoPerfilException(MensagemBundle pMensagemErro) {
		super(pMensagemErro);
	}
}
