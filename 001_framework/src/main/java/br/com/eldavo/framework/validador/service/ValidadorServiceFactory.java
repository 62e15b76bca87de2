/*
 * Hands out IValidadorService implementations through one shared factory instance. Each call to
 * getValidadorServiceImpl reads the validador.service.impl setting from Config. With no value it
 * builds ValidadorServiceImpl; otherwise it instantiates the named class by reflection. A fresh
 * service object is created on every call and none is kept.
 */
package br.com.eldavo.framework.validador.service;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.service.impl.ValidadorServiceImpl;

public class ValidadorServiceFactory {

    private static final Logger LOGGER = Logger.getLogger(ValidadorServiceFactory.class,
                                                          "SYN-VALIDADOR");
    
    
    
    private final static ValidadorServiceFactory instance = new ValidadorServiceFactory();

    public static ValidadorServiceFactory getInstance() {
        return ValidadorServiceFactory.instance;
    }

    /**
     * Package-private, so code outside this package reaches the factory only through getInstance.
     */
    ValidadorServiceFactory() {
    }
    
    public IValidadorService getValidadorServiceImpl(){
        IValidadorService retorno = null;
        
        String nomeImpl = Config.getInstance().buscarParametro("validador.service.impl");
        if (Validator.isBlankOrNull(nomeImpl)){
            retorno = new ValidadorServiceImpl();
        }
        else {
            try {
                // The cast sits inside the try, so a configured class that does not implement
                // IValidadorService also ends in the catch below and is reported like a class that
                // could not be created.
                retorno = (IValidadorService) ReflectionHelper.getClassInstance(nomeImpl);
            }
            catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Não foi possível criar a instância da classe: " +
                            nomeImpl + " como implementação da Interface IValidadorService");
                LOGGER.error(errMsg, e);
                throw new InfraEstruturaException(errMsg.toString() +
                            e.getMessage(), e);
            }
        }
        
        return retorno;
    }
    
}
