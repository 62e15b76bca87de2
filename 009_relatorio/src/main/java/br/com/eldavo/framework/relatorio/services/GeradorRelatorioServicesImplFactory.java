package br.com.eldavo.framework.relatorio.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.relatorio.services.impl.GeradorRelatorioServicesImpl;

/**
 * Implementação SingleTon de uma fábrica de serviços bem específica 
 */
public class GeradorRelatorioServicesImplFactory extends AbstractGeradorRelatorioServicesFactory {

    /**
     * Instância dessa classe
     */
    private static GeradorRelatorioServicesImplFactory instance = new GeradorRelatorioServicesImplFactory();

    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(GeradorRelatorioServicesImplFactory.class, "SYN-RELATORIO");

    /**
     * Identificador para a propriedade de configuração da implementação do Service. Caso não seja configurado,
     * usa uma implementação <em>DEFAULT</em>.
     */
    private static final String SERVICE_IMPL_PROPERTY = "geradorRelatorioService.impl";

    /**
     * Retorna a instancia única dessa classe.
     * @return A instância dessa classe.
     */
    public static GeradorRelatorioServicesImplFactory getInstance(){
        // Built once when the class loads, so every call returns the same factory without locking.
        return instance;
    }

    /**
     * Construtor privado para implementação do Single Ton.
     */
    private GeradorRelatorioServicesImplFactory(){
        super();
    }

    /**
     * Operação que retorna o serviço de Gerador de Relatórios conforme a interface (pode ser uma implementação padrão ou especializada conforme configuração da
     * propriedade <em>geradorRelatorioService.impl</em> no Config. para o sistema. Se a implementação não puder ser instanciada, o método lança uma ConfiguracaoException.  
     * @return Instância da classe que implementa a Interface IGeradorRelatorioServices usada no momento pelo sistema.
     */
    @Override
    public IGeradorRelatorioServices getService() {

        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // A new service object is built on every call; the factory keeps no service instance
        // between calls.
        IGeradorRelatorioServices retorno = null;

        // A blank or missing property falls back to the built-in implementation; any other value
        // is taken as a class name and instantiated by reflection.
        if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))){
            if (logger.isDebugEnabled()){
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }
            retorno = new GeradorRelatorioServicesImpl();

        } else {
           if (logger.isDebugEnabled()){
               StringBuilder logMsg = new StringBuilder();
               logMsg.append("Utilizando Implementação ").append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
               logger.debug(logMsg);
           }

           try {
                // The cast fails with ClassCastException when the configured class does not
                // implement IGeradorRelatorioServices; that is caught below like any instantiation
                // failure.
                retorno = (IGeradorRelatorioServices) ReflectionHelper.getClassInstance(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
            } catch (Exception e) {
                StringBuilder error = new StringBuilder();
                // The message names the property key, not its configured value, so check the key's
                // value in Config when diagnosing.
                error.append("Impossível instânciar a classe ").append(SERVICE_IMPL_PROPERTY).append(" por reflexão.");
                logger.error(error, e);
                // Any failure, checked or runtime, is rethrown as ConfiguracaoException with the
                // original as cause, so callers see a single exception type.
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
