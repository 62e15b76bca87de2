package br.com.eldavo.framework.mailer;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.impl.MailerImpl;

/**
 * Representa uma instância construída para fornecer a implementação do serviço
 * de envio de mensagem através de mails.<br>
 * <p>
 * A classe procurará nos parâmetros de configuração do sistema a chave
 * "mailer.impl". O valor desse parâmetro deverá ser o nome da classe que será
 * utilizada como implementação do serviço de mailer. Caso o parâmetro não seja
 * informado ou não possua o nome da classe que deva ser utilizada a classe
 * default do serviço de mailer
 * ({@link br.com.eldavo.framework.mailer.impl.MailerImpl}) será a classe a ser
 * utilizada.<br>
 */
public class MailerFactory {
    /** Logger utilizado para a classe */
    private static Logger logger = Logger.getLogger(MailerFactory.class, "SYNCHRO - MAILER");

    /** Instância única da fábrica (Singleton) */
    private static final MailerFactory instance = new MailerFactory();

    /**
     * Configuration key whose value is the fully qualified name of the IMailer implementation.
     */
    private static final String MAILER_IMPL_PROPERTY_NAME = "mailer.impl";

    /** Construtor privado - a fábrica deve ser obtida por getInstance() */
    private MailerFactory() {
        super();
    }

    /**
     * Always the same factory. Each getService call still builds a new IMailer.
     */
    public static MailerFactory getInstance() {
        return instance;
    }

    /**
     * Retorna a implementação do serviço de envio de mails estabelecida como
     * parâmetro para o objeto. Caso a instanciação ocorra com problemas uma
     * {@link br.com.eldavo.framework.exception.ConfiguracaoException} será
     * lançada.
     * 
     * @return Implementação de {@link IMailer}
     */
    public IMailer getService() {
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService() da Fábrica de Implementação de E-Mail");
            logger.debug(logMsg);
        }
        IMailer retorno;

        // The default implementation is built first. It is returned only when the key is null or
        // blank.
        retorno = new MailerImpl();

        String nomeClasseImpl = null;
        nomeClasseImpl = Config.getInstance().buscarParametro(MAILER_IMPL_PROPERTY_NAME);

        // A null or blank value keeps MailerImpl. Any other value must name a class that can be
        // instantiated.
        if (!Validator.isBlankOrNull(nomeClasseImpl)) {
            try {
                // If the class does not implement IMailer, the cast throws ClassCastException,
                // which the catch below handles.
                retorno = (IMailer) ReflectionHelper.getClassInstance(nomeClasseImpl);
            } catch (final Exception e) {
                logger.error("Impossível instanciar a implementação do serviço de Mailer.", e);
                throw new ConfiguracaoException("Impossível instanciar a implementação do serviço de Mailer.", e);
            }
        }
        if (logger.isDebugEnabled()) {
            final StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método getService() da Fábrica de Implementação de E-Mail");
            logger.debug(logMsg);
        }
        return retorno;
    }
}
