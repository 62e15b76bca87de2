/*
 * Wraps a log4j logger so that each debug, info and error message is framed by an identifier
 * string given at creation. The String overloads wrap their text in a StringBuilder and delegate
 * to the StringBuilder overloads. Those format the text through formataMsgLog and pass it, with
 * any Throwable, to the matching log4j level. isDebugEnabled and isInfoEnabled expose log4j's
 * level checks, so callers can skip building costly messages.
 */
package br.com.eldavo.framework.logger;

public class Logger {

    /**
     * Each call builds a new wrapper. The log4j logger is looked up by class, and the identifier
     * is kept only in this wrapper.
     */
    public static Logger getLogger(final Class<? extends Object> pClasse, final String pIdentificadorLog) {
	return new Logger(org.apache.log4j.Logger.getLogger(pClasse), pIdentificadorLog);
    }

    // Logger do Log4j utilizado como base para este wrapper
    private final transient org.apache.log4j.Logger loggerLog4j;
    // String que serve para identificar o log em questão
    private final transient String IDENTIFICADOR_LOG;

    private Logger(final org.apache.log4j.Logger pLogger, final String pIdentificadorLog) {
	super();
	IDENTIFICADOR_LOG = pIdentificadorLog;
	loggerLog4j = pLogger;
    }

    public void debug(final String pMensagem) {
	debug(new StringBuilder(pMensagem));
    }

    public void debug(final String pMensagem, final Throwable pException) {
	debug(new StringBuilder(pMensagem), pException);
    }

    public void debug(final StringBuilder pMensagem) {
	loggerLog4j.debug(formataMsgLog(pMensagem));
    }

    public void debug(final StringBuilder pMensagem, final Throwable pException) {
	loggerLog4j.debug(formataMsgLog(pMensagem), pException);
    }

    public void error(final String pMensagem) {
	error(new StringBuilder(pMensagem));
    }

    /**
     * Frames the text with the identifier through the StringBuilder overload, which formats it once.
     */
    public void error(final String pMensagem, final Throwable pException) {
	error(new StringBuilder(pMensagem), pException);
    }

    public void error(final StringBuilder pMensagem) {
	loggerLog4j.error(formataMsgLog(pMensagem));
    }

    public void error(final StringBuilder pMensagem, final Throwable pException) {
	loggerLog4j.error(formataMsgLog(pMensagem), pException);
    }

    /**
     * Puts the identifier before and after the quoted message. For example, identifier SYNCHRO -
     * MAILER and message falha give: SYNCHRO - MAILER - "falha" - SYNCHRO - MAILER.
     */
    private String formataMsgLog(final StringBuilder pMensagem) {
	final StringBuilder stbMensagem = new StringBuilder(IDENTIFICADOR_LOG);
	stbMensagem.append(" - \"" + pMensagem + "\" - ");
	stbMensagem.append(IDENTIFICADOR_LOG);
	return stbMensagem.toString();
    }

    public void info(final String pMensagem) {
	info(new StringBuilder(pMensagem));
    }

    public void info(final StringBuilder pMensagem) {
	loggerLog4j.info(formataMsgLog(pMensagem));
    }

    public boolean isDebugEnabled() {
	return loggerLog4j.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
	return loggerLog4j.isInfoEnabled();
    }

}
