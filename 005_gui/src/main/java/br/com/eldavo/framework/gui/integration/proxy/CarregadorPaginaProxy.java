package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.CarregadorPaginaAdapter;
import br.com.eldavo.framework.gui.integration.api.ICarregadorPagina;
import br.com.eldavo.framework.gui.integration.exception.CarregadorPaginaException;
import br.com.eldavo.framework.gui.to.CampoPaginaTO;
import br.com.eldavo.framework.gui.to.GrupoPaginaTO;
import br.com.eldavo.framework.gui.to.InfoNavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.LovTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.ValorLovTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

/**
 *
 * @category Proxy para integração com o serviço de carregar as informações relativas aos componentes de uma página.
 */
public class CarregadorPaginaProxy implements ICarregadorPagina {

    //logger para classe
    private static Logger logger = Logger.getLogger(CarregadorPaginaProxy.class, "FRAMEWORK GUI-JSF");

    /**
     * The constructor runs before the adapter field below gets its "= null" initializer, so
     * anything the constructor stored there would be reset.
     */
    private static final CarregadorPaginaProxy instance = new CarregadorPaginaProxy();

    //Objeto consumido pela classe caso a instância de acesso as páginas seja solicitada
    private static volatile ICarregadorPagina carregadorPaginaAdapterInstance = null;

    /**
     * Método privado utilizado para recuperar o objeto adapter passível de controlar as operações sobre uma página. Caso o objeto já exista ele é recuperado, senão sua instância é criada
     * e logo em seguida ele é devolvido
     * @return (ICarregadorPagina)
     */
    private static ICarregadorPagina getCarregadorPaginaAdapterInstance(){
        // Double-checked locking on the volatile field: the adapter is chosen once from
        // "impl.carrega-paginas" and shared by every caller.
        if (carregadorPaginaAdapterInstance == null){
            //Está sendo solicitado que a gerenciador de páginas seja disponibilizado, como ainda não foi criada uma instância a mesma será criada neste momento
            synchronized (CarregadorPaginaProxy.class) {
                // Checked again under the lock because another thread may have created the adapter
                // while this one waited.
                if (carregadorPaginaAdapterInstance == null){
                    //ainda não existe adapter para realizar operações com as informações das páginas, assim
                    //irá ser instânciado um adapter.

                    if (logger.isDebugEnabled()){
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
                        logger.debug(logMsg);
                    }

                    //Obtém a implementação a ser utilizada para carregar as páginas/telas do sistema
                    String implCarregaPagina = Config.getInstance().buscarParametro("impl.carrega-paginas");

                    // A null or blank parameter selects CarregadorPaginaAdapter.
                    if (Validator.isBlankOrNull(implCarregaPagina)){
                        //como não foi definida uma possível implementação das interfaces no arquivo de propriedades usamos o adapter
                        //padrão para esta classe
                        carregadorPaginaAdapterInstance = new CarregadorPaginaAdapter();
                    }else{
                        //carrega implementação do adapter definida no arquivo de propriedades
                        try {
                            // A class that does not implement ICarregadorPagina fails this cast;
                            // that error is caught and wrapped below as well.
                            carregadorPaginaAdapterInstance = ((ICarregadorPagina) ReflectionHelper.getClassInstance(implCarregaPagina));
                        }catch(Exception e){
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append("Erro ao tentar instanciar implementação da Interface ICarregadorPagina : " + implCarregaPagina);
                            logger.error(errMsg, e);

                            // Nothing is cached on failure, so every later call retries until
                            // instantiation succeeds.
                            throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface ICarregadorPagina : '" + implCarregaPagina +
                                                              "'. Verifique arquivo de propriedades. "
                                                                  , e);
                        }
                    }
                }
            } //Fim do synchronized
        }//Fim do if

        // Logged on every call, including the one that just created the adapter.
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
            logger.debug(logMsg);
        }

        return carregadorPaginaAdapterInstance;
    }

    /**
     * Recupera a instância deste singleton (padrão singleton)
     * @return (CarregadorPaginaProxy) Referencia para instância
     */
    public static CarregadorPaginaProxy getInstance(){
        return CarregadorPaginaProxy.instance;
    }

    private CarregadorPaginaProxy(){

    }

    /**
     * The getter throws no checked exception, so InfraEstruturaException is unchecked. A failed
     * adapter instantiation reaches callers as that exception, not as CarregadorPaginaException.
     */
    public List<CampoPaginaTO> getCamposPagina(PaginaTO pPaginaTO) throws CarregadorPaginaException{
        //registrando log antes de executar o método correspondente
        logAdapter();

        return getCarregadorPaginaAdapterInstance().getCamposPagina(pPaginaTO);
    }

    public List<GrupoPaginaTO> getGruposPagina(PaginaTO pPaginaTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getGruposPagina(pPaginaTO);
    }

    public List<InfoNavegacaoPaginaTO> getInformacoesNavegacaoPagina(NavegacaoPaginaTO pNavegacaoPaginaTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getInformacoesNavegacaoPagina(pNavegacaoPaginaTO);
    }

    public LovTO getLov(CampoPaginaTO pCampoPaginaTO, PaginaTO pPaginaTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getLov(pCampoPaginaTO, pPaginaTO);
    }

    public List<NavegacaoPaginaTO> getNavegacoesPagina(PaginaTO pPaginaTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getNavegacoesPagina(pPaginaTO);
    }

    public PaginaTO getPagina(String pCodigo) throws CarregadorPaginaException{
        logAdapter();

        return getCarregadorPaginaAdapterInstance().getPagina(pCodigo);
    }

    public PaginaTO getPaginaCompleta(String pCodigo) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getPaginaCompleta(pCodigo);
    }

    public List<ServicoTO> getServicosPagina(PaginaTO pPaginaTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getServicosPagina(pPaginaTO);
    }

    public List<ValorLovTO> getValoresLov(LovTO pLovTO) throws CarregadorPaginaException{
        logAdapter();
        
        return getCarregadorPaginaAdapterInstance().getValoresLov(pLovTO);
    }

    /**
     * With debug on, one proxied call writes three debug lines: the getter's message here, the
     * delegation message, and the getter's message again before delegating. With debug off nothing
     * is logged, and the delegate call creates the adapter.
     */
    private void logAdapter(){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getCarregadorPaginaAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }
    }
}
