package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.CarregadorServicoAdapter;
import br.com.eldavo.framework.gui.integration.api.ICarregadorServicos;
import br.com.eldavo.framework.gui.integration.exception.CarregadorServicoException;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

/**
 * Singleton proxy that forwards to the adapter chosen by "impl.carrega-servicos".
 */
public class CarregadorServicoProxy implements ICarregadorServicos {

    //logger para classe
    private static Logger logger = Logger.getLogger(CarregadorServicoProxy.class, "FRAMEWORK GUI-JSF");

    /**
     * The constructor runs before the adapter field below gets its "= null" initializer, so
     * anything the constructor stored there would be reset.
     */
    private static final CarregadorServicoProxy instance = new CarregadorServicoProxy();

    //Objeto consumido pela classe caso a instância de carregamento dos serviços seja solicitada
    private static volatile ICarregadorServicos carregadorServicoAdapterInstance = null;

    /**
     * Método privado utilizado para recuperar o objeto adapter passível de obter a listagem de serviços disponibilizados para determinada página. Caso o objeto já exista ele é recuperado,
     * senão sua instância é criada e logo em seguida ele é devolvido
     * @return (ICarregadorServicos)
     */
    private static ICarregadorServicos getCarregadorServicoAdapterInstance(){
        // Double-checked locking on the volatile field: the adapter is created once and reused by
        // all later calls.
        if (carregadorServicoAdapterInstance == null){
            //Está sendo solicitado que o carregador de serviços seja disponibilizado, como ainda não foi criada uma instância a mesma será criada neste momento
            synchronized (CarregadorServicoProxy.class) {
                // Checked again under the lock because another thread may have created the adapter
                // while this one waited.
                if (carregadorServicoAdapterInstance == null){
                    //ainda não existe adapter para carregar os serviços, assim
                    //irá ser instânciado um adapter.

                    if (logger.isDebugEnabled()){
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
                        logger.debug(logMsg);
                    }

                    //Obtém a implementação a ser utilizada para carregar os serviços do sistema
                    String implCarregaPagina = Config.getInstance().buscarParametro("impl.carrega-servicos");

                    // implCarregaPagina holds the value of "impl.carrega-servicos"; a null or
                    // blank value selects CarregadorServicoAdapter.
                    if (Validator.isBlankOrNull(implCarregaPagina)){
                        //como não foi definida uma possível implementação das interfaces no arquivo de propriedades buscamos o adapter associado a lista de serviços
                        //padrão para esta classe
                        carregadorServicoAdapterInstance = new CarregadorServicoAdapter();
                    }else{
                        //carrega implementação do adapter para escopo de aplicação que está usando esta classe de carregador de serviços
                        try {
                            // A class that does not implement ICarregadorServicos fails this cast,
                            // and that error is wrapped below too.
                            carregadorServicoAdapterInstance = ((ICarregadorServicos) ReflectionHelper.getClassInstance(implCarregaPagina));
                        }catch(Exception e){
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append("Erro ao tentar instanciar implementação da Interface ICarregadorServicos : " + implCarregaPagina);
                            logger.error(errMsg, e);

                            // The field stays null after this throw, so the next call tries again.
                            throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface ICarregadorServicos : '" + implCarregaPagina +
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

        return carregadorServicoAdapterInstance;
    }

    /**
     * Recupera a instância deste singleton (padrão singleton)
     * @return (CarregadorServicoProxy) Referencia para instância
     */
    public static CarregadorServicoProxy getInstance(){
        return CarregadorServicoProxy.instance;
    }

    private CarregadorServicoProxy(){

    }

    /**
     * A failed adapter instantiation reaches the caller as the unchecked InfraEstruturaException,
     * not as CarregadorServicoException.
     */
    public List<ServicoTO> carregaServicosGerais() throws CarregadorServicoException{
        logAdapter();

        return getCarregadorServicoAdapterInstance().carregaServicosGerais();
    }

    /**
     * With debug on, this getter call may be the one that creates the adapter.
     */
    private void logAdapter(){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getCarregadorServicoAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }
    }    
}
