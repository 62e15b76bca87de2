package br.com.eldavo.framework.relatorio.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Implementação SingleTon de uma fábrica de serviços bem específica 
 */
public class GeradorRelatorioServicesProxyFactory extends AbstractGeradorRelatorioServicesFactory {

    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(GeradorRelatorioServicesProxyFactory.class, "SYN-RELATORIO");

    /**
     * Instância dessa classe
     */
    private static GeradorRelatorioServicesProxyFactory instance = new GeradorRelatorioServicesProxyFactory();

    /**
     * Identificador para a propriedade de configuração do Locator que obtem o proxy para o serviço de relatório .
     */
    private static final String SERVICE_LOCATOR_PROPERTY = "geradorRelatorioService.locator";

    /**
     * Retorna a instancia única dessa classe.
     * @return A instância dessa classe.
     */
    public static GeradorRelatorioServicesProxyFactory getInstance(){
        // Built once when the class loads, so every call returns the same factory without locking.
        return instance;
    }

    /**
     * Construtor privado para implementação do Single Ton.
     */
    private GeradorRelatorioServicesProxyFactory(){
        super();
    }

    /**
     * Operação que retorna o serviço de Gerador de Relatórios obtido pelo Locator configurado na
     * propriedade <em>geradorRelatorioService.locator</em> no Config. para o sistema. Se nenhum Locator estiver configurado
     * ou ele não puder ser instanciado, o método lança uma ConfiguracaoException.  
     * @return Instância da classe que implementa a Interface IGeradorRelatorioServices usada no momento pelo sistema.
     */
    @Override
    public IGeradorRelatorioServices getService() {

        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }

        IGeradorRelatorioServices retorno = null;

        // Unlike the impl factory there is no default here: a blank or missing locator is a
        // configuration error and the call fails at once.
        if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))){
           logger.error("Nenhum Locator configurado para GeradorRelatorioServices.");
           throw new ConfiguracaoException("Nenhum Locator configurado para GeradorRelatorioServices.");
        } else {
           if (logger.isDebugEnabled()){
               StringBuilder logMsg = new StringBuilder();
               logMsg.append("Utilizando Locator ").append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
               logger.debug(logMsg);
           }
           try {
                // The instantiated locator class itself is cast and returned as the service, so it
                // must implement IGeradorRelatorioServices; otherwise the cast fails and is
                // reported as ConfiguracaoException below.
                retorno = (IGeradorRelatorioServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
            } catch (Exception e) {
                StringBuilder error = new StringBuilder();
                error.append("Impossível instanciar a classe ").append(SERVICE_LOCATOR_PROPERTY).append(" por reflexão.");
                logger.error(error, e);
                // Any failure, checked or runtime, is rethrown as ConfiguracaoException with the
                // original as cause.
                throw new ConfiguracaoException(error.toString(), e);
            }
        }
        if(logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do Método getService(), retornando: ").append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }
}
