/*
 * Routes page-authorization checks to an adapter chosen from configuration. Callers take the
 * single proxy from getInstance and call autorizaPaginaTO or either temPermissao overload. Each
 * call fetches a shared adapter from a static volatile field and passes its arguments and result
 * through unchanged. On first use, that field is filled with the class named by
 * "impl.autorizacao-seguranca", or with AutorizaPaginaAdapter when the parameter is blank. Once
 * set, the adapter is never replaced.
 */
package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.AutorizaPaginaAdapter;
import br.com.eldavo.framework.gui.integration.api.IAutorizacaoPagina;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import javax.security.auth.Subject;

/**
 * @category Integração com Segurança.
 */
public class AutorizacaoPaginaProxy implements IAutorizacaoPagina {

    //Informações para log
    private static Logger logger = Logger.getLogger(AutorizacaoPaginaProxy.class, "FRAMEWORK GUI-JSF");

    //Referência para adapter responsável pela integração da parte visual da aplicação com o framework GUI-JSF
    private static volatile IAutorizacaoPagina autorizacaoPaginaAdapterInstance = null;
    
    /**
     * Uses double-checked locking. The unlocked null test keeps calls after setup lock-free. The
     * second test, under the class lock, stops two racing threads from both creating an adapter.
     * The volatile field makes sure other threads see a fully built object.
     */
    private static IAutorizacaoPagina getautorizacaoPaginaAdapterInstance(){
        if (autorizacaoPaginaAdapterInstance == null){
            synchronized (AutorizacaoPaginaProxy.class) {
                if (autorizacaoPaginaAdapterInstance == null){
                    //ainda não existe adapter de autorização, assim
                    //irá ser instânciado um adapter.

                    if (logger.isDebugEnabled()){
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
                        logger.debug(logMsg);
                    }

                    //Obtém a implementação a ser utilizada para obtenção das configurações de segurança do sistema
                    String implAutorizacaoPagina = Config.getInstance().buscarParametro("impl.autorizacao-seguranca");

                    // A null or blank parameter falls back to the default adapter, so the
                    // parameter is optional.
                    if (Validator.isBlankOrNull(implAutorizacaoPagina)){
                        //como não foi definida uma possível implementação das interfaces no arquivo de propriedades usamos o adapter
                        //padrão para esta classe
                        autorizacaoPaginaAdapterInstance = new AutorizaPaginaAdapter();
                    }else{
                        //carrega implementação do adapter definida no arquivo de propriedades
                        try {
                            // A class that cannot be loaded, or that does not implement
                            // IAutorizacaoPagina (ClassCastException), lands in the catch below.
                            // The field then stays null, so the next call reads the configuration
                            // and tries again.
                            autorizacaoPaginaAdapterInstance = ((IAutorizacaoPagina) ReflectionHelper.getClassInstance(implAutorizacaoPagina));
                        }catch(Exception e){
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append("Erro ao tentar instanciar implementação da Interface IAutorizacaoPagina : " + implAutorizacaoPagina);
                            logger.error(errMsg, e);

                            throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IAutorizacaoPagina : '" + implAutorizacaoPagina +
                                                              "'. Verifique arquivo de propriedades. "
                                                              , e);
                        }
                    }
                }
            } // Fim do Synchronized
        } // Fim do If

        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
            logger.debug(logMsg);
        }

        return autorizacaoPaginaAdapterInstance;
    }

    /**
     * The proxy itself is built when the class loads. The adapter, and the configuration lookup
     * behind it, are deferred until the first delegated call.
     */
    private static final AutorizacaoPaginaProxy instance = new AutorizacaoPaginaProxy();

    /**
     * Recupera a instância deste singleton (padrão singleton)
     * @return (AutorizacaoPaginaProxy) Referencia para instância
     */
    public static AutorizacaoPaginaProxy getInstance(){
        return AutorizacaoPaginaProxy.instance;
    }

    private AutorizacaoPaginaProxy(){

    }

    public PaginaTO autorizaPaginaTO(PaginaTO pPagina){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            // With debug enabled, the getter runs here first. Adapter creation, and any
            // configuration error, therefore happens inside this log block rather than at the
            // delegating call below.
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getautorizacaoPaginaAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }

        return getautorizacaoPaginaAdapterInstance().autorizaPaginaTO(pPagina);
    }

    public boolean temPermissao(String pCodigoPagina){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getautorizacaoPaginaAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }

        return getautorizacaoPaginaAdapterInstance().temPermissao(pCodigoPagina);
    }    
    
    /**
     * Passes both the code and the caller-supplied Subject straight to the adapter; how the
     * Subject is used is up to that adapter.
     */
    public boolean temPermissao(String pCodigo, Subject pSubject){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + getautorizacaoPaginaAdapterInstance().getClass().getName());
            logger.debug(logMsg);
        }

        return getautorizacaoPaginaAdapterInstance().temPermissao(pCodigo, pSubject);
    }
}
