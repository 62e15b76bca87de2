package br.com.eldavo.framework.gui.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.adapter.ConsultaAdapter;
import br.com.eldavo.framework.gui.integration.api.IConsulta;
import br.com.eldavo.framework.gui.integration.exception.ConsultaException;
import br.com.eldavo.framework.gui.to.CondicaoWherePaginaTO;
import br.com.eldavo.framework.gui.to.OrdenacaoCampoTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * @category Manipulação de consultas da parte visual.
 */
public class ConsultaProxy implements IConsulta {

    //Informações para log
    private static Logger logger = Logger.getLogger(ConsultaProxy.class, "FRAMEWORK GUI-JSF");
    //Referência para adapter padrão definido pelo framework (para isto é preciso que não exista um adapter associado a uma página)
    private static volatile IConsulta consultaAdapterPadrao = null;
    //Instância de adapter para realizar operações relativas a uma página
    private final IConsulta consultaAdapterCorrente;

    /**
     * Creates the shared default adapter from "impl.consulta" using double-checked locking. This
     * runs on every getInstance, so a bad "impl.consulta" makes getInstance fail even for a page
     * that names its own adapter.
     */
    private static void criaAdapterPadrao(){
        if (consultaAdapterPadrao == null){
            //ainda não existe adapter padrão de consulta, assim
            //irá ser instânciado um adapter.
            synchronized (ConsultaProxy.class) {
                // Checked again under the lock because another thread may have set the default
                // while this one waited.
                if (consultaAdapterPadrao == null){

                    if (logger.isDebugEnabled()){
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Instancia de adapter = null, criando objeto baseado nas configuracoes");
                        logger.debug(logMsg);
                    }

                    //Obtém a implementação padrão a ser utilizada para as consultas
                    String implConsulta = Config.getInstance().buscarParametro("impl.consulta");

                    if (Validator.isBlankOrNull(implConsulta)){
                        //como não foi definida uma possível implementação das interfaces no arquivo de propriedades usamos o adapter
                        //padrão para esta classe
                        consultaAdapterPadrao = new ConsultaAdapter();
                    }else{
                        //carrega implementação do adapter definida no arquivo de propriedades
                        try {
                            consultaAdapterPadrao = ((IConsulta) ReflectionHelper.getClassInstance(implConsulta));
                        }catch(Exception e){
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append("Erro ao tentar instanciar implementação da Interface IConsulta : " + implConsulta);
                            logger.error(errMsg, e);

                            throw new InfraEstruturaException("Erro ao tentar instanciar implementação da Interface IConsulta : '" + implConsulta +
                                                              "'. Verifique arquivo de propriedades. "
                                                              , e);
                        }
                    }
                }
            } // Fim do Synchronized
        } // Fim do If
    }

    /**
     * Returns a new ConsultaProxy on every call. A null page, or one whose getConsultaAdapter() is
     * blank, gets the shared default. Otherwise the page's class is instantiated through
     * ReflectionHelper on each call.
     */
    public static ConsultaProxy getInstance(PaginaTO pPaginaTO){

        criaAdapterPadrao();

        ConsultaProxy consultaProxy = null;

        //se a página define um adapter de consulta próprio ele é instanciado, senão usa-se o adapter padrão
        if (pPaginaTO != null && !Validator.isBlankOrNull(pPaginaTO.getConsultaAdapter())){
            try {
                // A class that does not implement IConsulta fails the cast and is reported like
                // any other instantiation failure; nothing is cached, so the next call retries.
                consultaProxy = new ConsultaProxy(((IConsulta) ReflectionHelper.getClassInstance(pPaginaTO.getConsultaAdapter())));
            }catch(Exception e){
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Não foi possível instânciar a classe (" + pPaginaTO.getConsultaAdapter() + ")" + "de consulta da página (" + pPaginaTO.getCodigo() + ")");
                logger.error(errMsg, e);
                throw new InfraEstruturaException(errMsg.toString(), e);
            }
        }else{
            consultaProxy = new ConsultaProxy(consultaAdapterPadrao);
        }

        // Logged for both paths, including a freshly instantiated page adapter.
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Instancia de adapter previamente inicializada, retornando objeto");
            logger.debug(logMsg);
        }

        return consultaProxy;
    }

    private ConsultaProxy(IConsulta pConsultaAdapter){
        // Fixed for the life of this proxy; nothing here checks it for null.
        consultaAdapterCorrente = pConsultaAdapter;
    }

    /**
     * Only executaConsulta logs the delegation; this method and contaRegistrosConsulta forward
     * without logging.
     */
    public Map<String, Object> completarRegistro(Map<String, Object> pRegistro){
        return consultaAdapterCorrente.completarRegistro(pRegistro);
    }

    public Integer contaRegistrosConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException{
        return consultaAdapterCorrente.contaRegistrosConsulta(pVisao, pCondicoes, pOrdenacoes);
    }

    /**
     * pNumMaxRegistros is passed on as given; this proxy does not bound it.
     */
    public List<Map<String, Object>> executaConsulta(String pVisao, List<CondicaoWherePaginaTO> pCondicoes, int pNumMaxRegistros, List<OrdenacaoCampoTO> pOrdenacoes) throws ConsultaException{
        logAdapter();
        return consultaAdapterCorrente.executaConsulta(pVisao, pCondicoes, pNumMaxRegistros, pOrdenacoes);
    }

    private void logAdapter(){
        if (logger.isDebugEnabled()){
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " + consultaAdapterCorrente.getClass().getName());
            logger.debug(logMsg);
        }
    }    
}
