package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.CarregadorAcessoAdapter;
import br.com.eldavo.framework.gui.integration.api.ICarregadorAcesso;
import br.com.eldavo.framework.logger.Logger;

/**
 *
 * @category Proxy para integração com o serviço de carregar o menu.
 */
public class CarregadorAcessoProxy implements ICarregadorAcesso {

    //logger para classe
    private static Logger logger = Logger.getLogger(CarregadorAcessoProxy.class, "FRAMEWORK GUI-JSF");

    /**
     * The constructor runs before the adapter field below gets its "= null" initializer, so
     * anything the constructor stored there would be reset.
     */
    private static final CarregadorAcessoProxy instance = new CarregadorAcessoProxy();

    //objeto responsável pela obtenção do conteúdo do menu xml
    private static volatile ICarregadorAcesso carregadorMenuAdapterInstance = null;

    /**
     * Método privado utilizado para recuperar o objeto adapter passível de obter o menu XML. Caso o objeto já exista ele é recuperado, senão sua instância é criada e logo em
     * seguida ele é devolvido
     * @return (ICarregadorAcesso)
     */
    private static ICarregadorAcesso getCarregadorMenuAdapterInstance(){
        // Double-checked locking on the volatile field: the adapter is chosen once from
        // "impl.menu-xml" and reused for every later call.
        if (carregadorMenuAdapterInstance == null){
            //carrega instância a ser usada para recuperar o menu
            synchronized (CarregadorAcessoProxy.class) {
                // Checked again under the lock since another thread may have finished creating it
                // while this one waited.
                if (carregadorMenuAdapterInstance == null){

                    if (logger.isDebugEnabled()){
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
                        logger.debug(logMsg);
                    }

                    //busca o nome da implementação que deve ser usada para carregar o menu da aplicação
                    String implCarregaMenu = Config.getInstance().buscarParametro("impl.menu-xml");

                    // A null or blank parameter selects CarregadorAcessoAdapter.
                    if (Validator.isBlankOrNull(implCarregaMenu)){
                        //Como não foi definida implementação, cria-se adapter padrão
                        carregadorMenuAdapterInstance = new CarregadorAcessoAdapter();
                    }else{
                        //carrega implementação do adapter definida no arquivo de propriedades
                        try {
                            // A failed cast is caught by the same block and reported as
                            // InfraEstruturaException.
                            carregadorMenuAdapterInstance = ((ICarregadorAcesso) ReflectionHelper.getClassInstance(implCarregaMenu));
                        }catch(Exception e){
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append("Erro ao tentar instanciar implementação da Interface ICarregadorMenu : " + implCarregaMenu);
                            logger.error(errMsg, e);

                            // The field stays null, so each later call retries the lookup and
                            // instantiation until one succeeds.
                            throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface ICarregadorMenu : '" + implCarregaMenu +
                                                              "'. Verifique arquivo de propriedades. "
                                                              , e);
                        }
                    }
                }
            } //Fim do synchronized
        }//Fim do if

        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
            logger.debug(logMsg);
        }

        return carregadorMenuAdapterInstance;
    }

    /**
     * Recupera a instância deste singleton (padrão singleton)
     * @return (CarregadorAcessoProxy) Referencia para instância
     */
    public static CarregadorAcessoProxy getInstance(){
        return CarregadorAcessoProxy.instance;
    }

    private CarregadorAcessoProxy(){

    }

    //requisitando o menu ao adapter configurado
    public String getMenu(){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            // With debug on, this getter call may be the one that creates the adapter; the
            // delegate call below then reuses it.
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getCarregadorMenuAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }

        return getCarregadorMenuAdapterInstance().getMenu();
    }
}
