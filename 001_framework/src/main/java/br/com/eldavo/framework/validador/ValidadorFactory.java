/*
 * Supplies the IValidador used by the framework: one eagerly created factory reads the
 * "validador.impl" configuration parameter on every call to getValidadorImpl, then either builds
 * the default ValidadorImpl or instantiates the named class by reflection.
 */
package br.com.eldavo.framework.validador;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.impl.ValidadorImpl;

/**
 * Factory que será utilizada para prover a classe que implementa a interface <code>IValidador</code>.
 */
public class ValidadorFactory {

	private static final Logger logger = Logger.getLogger(ValidadorFactory.class, "SYN-VALIDADOR");
	private static final ValidadorFactory instance = new ValidadorFactory();

	public static ValidadorFactory getInstance(){
        return instance;
    }

	private ValidadorFactory(){}

	public IValidador getValidadorImpl() {
		IValidador retorno = null;
		String nomeImpl = Config.getInstance().buscarParametro("validador.impl");
	    // A blank or missing parameter selects the built-in ValidadorImpl, and each call creates a
	    // new one.
	    if (Validator.isBlankOrNull(nomeImpl)) {
	    	retorno = new ValidadorImpl();
	    } else {
	    	try {
	    		retorno = (IValidador)ReflectionHelper.getClassInstance(nomeImpl);
	    	} catch (Exception e) {
				// Any failure here is logged and rethrown as InfraEstruturaException, whose
				// message ends with the cause's message; this includes a named class that does not
				// implement IValidador and so fails the cast.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível criar a instância da classe: "+nomeImpl+" como implementação da Interface "+IValidador.class.getSimpleName());
				logger.error(errMsg, e);
				throw new InfraEstruturaException(errMsg.toString()+e.getMessage(), e);
			}
        }

		return retorno;
	}

}
