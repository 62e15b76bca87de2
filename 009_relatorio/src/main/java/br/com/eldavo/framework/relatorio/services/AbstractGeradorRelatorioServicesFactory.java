package br.com.eldavo.framework.relatorio.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

/**
 * Implementação base de SingleTon de uma fábrica de serviços de relatório.
 * 
 */
public abstract class AbstractGeradorRelatorioServicesFactory {

    /**
     * Construtor protegido
     */
    protected AbstractGeradorRelatorioServicesFactory(){
        super();
    }

    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(AbstractGeradorRelatorioServicesFactory.class, "SYN-RELATORIO");

    /**
     * Propriedade para identificar se deve usar o ProxyFactory 
     */
    private static final String USE_LOCATOR_PROPERTY = "geradorRelatorioService.factory.useLocator";
    
    /**
     * Retorna uma AbstractGeradorRelatorioServicesFactory, conforme as configurações realizadas para o sistema.
     * @return Uma AbstractGeradorRelatorioServicesFactory que deve ser utilizada pelo sistema.
     */
    public static AbstractGeradorRelatorioServicesFactory getInstance(){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getInstance()");
            logger.debug(logMsg);
        }

        AbstractGeradorRelatorioServicesFactory retorno = null;
        // The impl factory is the default; it is an eagerly built singleton, so fetching it before
        // the switch below creates nothing.
        retorno = GeradorRelatorioServicesImplFactory.getInstance();

        // Only "ON", in any letter case, selects the proxy factory; a missing (null) value, "true"
        // or anything else keeps the impl factory, and equalsIgnoreCase on the literal never
        // throws on null.
        if("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))){
            retorno = GeradorRelatorioServicesProxyFactory.getInstance();
        }

        if(logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método getInstance() e retornando a fábrica: ").append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }

    /**
     * Operação que retorna o serviço do Gerador de relatorio.
     * @return Uma implementação de IGeradorRelatorioServices.
     */
    public abstract IGeradorRelatorioServices getService();
}
