/*
 * Exception raised when a configuration record fails validation, as
 * AbstractConfiguracaoServicesImpl does when the validator rejects an insert; each constructor
 * only hands its message, MensagemBundle or cause to AplicacaoException.
 */
package br.com.eldavo.framework.ha.configuracao.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

@SuppressWarnings("serial")
public class ValidacaoConfiguracaoException extends AplicacaoException {

	public ValidacaoConfiguracaoException() {
		
	}

	public ValidacaoConfiguracaoException(MensagemBundle pMensagemErro) {
		super(pMensagemErro);
		
	}

	public ValidacaoConfiguracaoException(String pMessage) {
		super(pMessage);
		
	}

	public ValidacaoConfiguracaoException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
		
	}

	public ValidacaoConfiguracaoException(Throwable pCause) {
		super(pCause);
		
	}

}
