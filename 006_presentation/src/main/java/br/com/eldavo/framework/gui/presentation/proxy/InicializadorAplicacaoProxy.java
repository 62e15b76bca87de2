/*
 * Hands the application start-up call to an implementation chosen from configuration. On each call
 * the private factory reads the parameter "impl.inicializador-aplicacao". When it is blank or
 * null, the default InicializadorAplicacaoAdapter is used; otherwise the named class is created by
 * reflection and cast to IInicializadorAplicacao. No delegate is kept between calls, so each
 * inicializar works on a newly built instance.
 */
package br.com.eldavo.framework.gui.presentation.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.gui.integration.api.IInicializadorAplicacao;
import br.com.eldavo.framework.gui.presentation.adapter.InicializadorAplicacaoAdapter;
import br.com.eldavo.framework.logger.Logger;

public class InicializadorAplicacaoProxy implements IInicializadorAplicacao {
    private static final Logger LOGGER = Logger.getLogger(
        InicializadorAplicacaoProxy.class, "FRAMEWORK GUI-JSF");
    /**
     * Sole instance, reached through getInstance; the private constructor keeps other code from
     * creating more.
     */
    private static final InicializadorAplicacaoProxy INSTANCE = new InicializadorAplicacaoProxy();

    /**
     * Builds a new delegate on every call. If the configured class cannot be created or cast, the
     * error is logged and an InfraEstruturaException is thrown that quotes the configured value.
     */
    private static IInicializadorAplicacao getInicializadorAplicacaoInstance() {
        IInicializadorAplicacao inicializadorAplicacao = null;

        // Locks on the class object, so concurrent callers read the configuration and build their
        // delegates one at a time.
        synchronized (InicializadorAplicacaoProxy.class) {
            String implInicializador = Config.getInstance().buscarParametro("impl.inicializador-aplicacao");

            if (Validator.isBlankOrNull(implInicializador)) {
                inicializadorAplicacao = new InicializadorAplicacaoAdapter();
            } else {
                try {
                    inicializadorAplicacao = (IInicializadorAplicacao) ReflectionHelper.getClassInstance(implInicializador);
                } catch (Exception e) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append(
                        "Erro ao tentar instanciar implementação da Interface IInicializadorAplicacao : " +
                        implInicializador);
                    LOGGER.error(errMsg, e);
                    throw new InfraEstruturaException(
                        "Erro ao tentar instanciar implementação da Interface IInicializadorAplicacao : '" +
                        implInicializador + "'. Verifique arquivo de propriedades. ", e);
                }
            }
        }

        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Instancia de adapater previamente inicializada, retornando objeto");
            LOGGER.debug(logMsg);
        }

        return inicializadorAplicacao;
    }

    public static InicializadorAplicacaoProxy getInstance() {
        return INSTANCE;
    }

    private InicializadorAplicacaoProxy() {
    }

    public void inicializar() {
        logAdapter();
        // The delegate is rebuilt here instead of reusing the one from logAdapter, so with debug
        // logging on the configured class is instantiated twice per call.
        getInicializadorAplicacaoInstance().inicializar();
    }

    private void logAdapter() {
        if (LOGGER.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Delegando acao para mesmo metodo da classe (adapter): " +
                getInicializadorAplicacaoInstance().getClass().getName());
            LOGGER.debug(logMsg);
        }
    }
}
