/*
 * Fans out the record-persistence hooks to listeners named in configuration. On first use,
 * inicializaListeners reads "impl.persistencia-registro-listener", splits it on ';' and creates
 * each class by reflection. Both public methods call it first and then pass their value through
 * the listeners in configuration order, each listener receiving what the previous one returned.
 * With no listeners configured, the input comes back unchanged.
 */
package br.com.eldavo.framework.gui.presentation.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.gui.integration.api.IPersistenciaRegistroListener;
import br.com.eldavo.framework.gui.integration.vo.InfoContextoFuncional;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.to.TipoPersistencia;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PersistenciaRegistroListenerProxy implements IPersistenciaRegistroListener {
    private static final Logger LOGGER = Logger.getLogger(
        PersistenciaRegistroListenerProxy.class, "FRAMEWORK GUI-JSF");

    private static final PersistenciaRegistroListenerProxy INSTANCE = new PersistenciaRegistroListenerProxy();

    public static PersistenciaRegistroListenerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null until a non-blank configuration has loaded successfully. It is volatile so a list
     * assigned by one thread is seen by others, and it is set only after the whole list is built,
     * so readers see either null or a complete list.
     */
    private static volatile Collection<IPersistenciaRegistroListener> listeners = null;

    /**
     * Does nothing once listeners is set. When the parameter is blank the field stays null, so the
     * configuration is read again on every later call.
     */
    private static void inicializaListeners() {
        if (listeners == null) {
            try {
                String strBundle = Config.getInstance().buscarParametro("impl.persistencia-registro-listener");

                if (!Validator.isBlankOrNull(strBundle)) {
                    Collection<IPersistenciaRegistroListener> novos = new ArrayList<IPersistenciaRegistroListener>();

                    // StringTokenizer skips empty tokens, so "a.A;;b.B" yields two class names,
                    // created in that order. Names are passed to reflection exactly as written,
                    // without trimming.
                    StringTokenizer token = new StringTokenizer(strBundle, ";");

                    int cont = token.countTokens();

                    for (int i = 0; i < cont; i++) {
                        String listenerClass = token.nextToken();

                        // A single class that cannot be created, or that is not an
                        // IPersistenciaRegistroListener, aborts the whole load with
                        // ConfiguracaoException. Because novos is never assigned, listeners stays
                        // null and the next call tries again.
                        try {
                            novos.add(
                                (IPersistenciaRegistroListener) ReflectionHelper.getClassInstance(listenerClass));
                        } catch (Throwable e) {
                            StringBuilder errMsg = new StringBuilder();
                            errMsg.append(
                                "Erro ao tentar instância a classe: " + listenerClass +
                                ". Verifique se mesma implementa a interface IAuditadorRegistroListener e está disponível no classpath.");
                            LOGGER.error(errMsg, e);
                            throw new ConfiguracaoException(errMsg.toString(), e);
                        }
                    }
                    listeners = novos;
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Nenhum listener de auditoria de registro foi configurado para aplicação.");
                        LOGGER.debug(logMsg);
                    }
                }
            } catch (Exception e) {
                // A failure while reading or splitting the parameter is logged and rethrown as
                // ConfiguracaoException.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append(
                    "Erro ao tentar ler as configuração propriedade 'impl.audita-registro', verifica se está definida corretamente. Separa por ';'.");
                LOGGER.error(errMsg, e);
                throw new ConfiguracaoException(errMsg.toString(), e);
            }
        }
    }

    private PersistenciaRegistroListenerProxy() {
    }

    public List<InfoContextoFuncional> preencheInformacoesFuncionaisContexto(
        List<InfoContextoFuncional> pInfoContextoFuncional, AbstractPagina pPagina) {
        inicializaListeners();

        // With no listeners loaded, the caller's own list is returned as it is.
        List<InfoContextoFuncional> retorno = pInfoContextoFuncional;

        if (listeners != null) {
            for (IPersistenciaRegistroListener auditador : listeners) {
                // Chained: the second listener sees the first listener's result, so the order of
                // names in the parameter matters.
                retorno =
                        auditador.preencheInformacoesFuncionaisContexto(retorno, pPagina);
            }
        }

        return retorno;
    }

    public Map<String, Object> preparaRegistro(Map<String, Object> pRegistro, AbstractPagina pPagina,
        TipoPersistencia pTipoPersistencia) {
        inicializaListeners();

        Map<String, Object> retorno = pRegistro;

        if (listeners != null) {
            for (IPersistenciaRegistroListener auditador : listeners) {
                // Same chaining as above: each listener may replace the map, and the last map
                // returned is the result.
                retorno =
                        auditador.preparaRegistro(retorno, pPagina, pTipoPersistencia);
            }
        }

        return retorno;

    }
}
