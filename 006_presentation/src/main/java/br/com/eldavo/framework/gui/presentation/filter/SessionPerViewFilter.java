/*
 * Wraps each HTTP request in a Transacao and, when the chain finishes, commits or rolls it back.
 * The session attribute "_error_exception" drives both choices. If it is already set, the request
 * runs with no transaction. Otherwise it is read again after the chain, and any value found forces
 * a rollback. Servlet and IO failures are logged at debug level and rethrown after the rollback.
 * DbValidatorException and StaleObjectStateException raised by commit are only logged.
 */
package br.com.eldavo.framework.gui.presentation.filter;

import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.db.validator.exception.DbValidatorException;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.StaleObjectStateException;

/**
 * Classe utilizada para controlar a transação do hibernate por requisição.
 *
 */
public class SessionPerViewFilter implements Filter {

	public void destroy() {
	}

	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pFilterChain) throws IOException, ServletException {
		Logger logger = Logger.getLogger(SessionPerViewFilter.class, "FRAMEWORK GUI-JSF");
		
		// getSession() creates a session when none exists, so every request that reaches this
		// filter gets one.
		Exception erro = (Exception) ((HttpServletRequest) pRequest).getSession().getAttribute("_error_exception");
		if(erro != null){
			pFilterChain.doFilter(pRequest, pResponse);
		} else {
			Transacao transacao = new Transacao();
			boolean blnCommit = false;
			
			try {
				transacao.begin();
				pFilterChain.doFilter(pRequest, pResponse);
				
				String currentURL = ((HttpServletRequest)pRequest).getRequestURI();

				// For a URI containing "logout" the attribute is not read again, so erro stays
				// null from the check above and the transaction commits.
				if(currentURL.indexOf("logout") == -1){
					erro = (Exception) ((HttpServletRequest) pRequest).getSession().getAttribute("_error_exception");
				}
				// Only this line sets blnCommit to true; any exception thrown before it, including
				// unchecked ones that no catch handles, leaves it false and the finally block
				// rolls back.
				blnCommit = (erro == null);
				
			} catch (ServletException e) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Ocorreu um erro ao tentar controlar a transação por filtro.");
					logMsg.append(e);
					
					logger.debug(logMsg);
				}
				throw e;
			} catch (IOException e) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Ocorreu um erro ao tentar controlar a transação por filtro.");
					logMsg.append(e);
					
					logger.debug(logMsg);
				}
				throw e;
			} finally {
				if (blnCommit){
					try {
						transacao.commit();
					} catch (DbValidatorException e) {
						if (logger.isDebugEnabled()) {
							StringBuilder logMsg = new StringBuilder();
							logMsg.append("Erro lançado pelo DbValidatorException, neste caso o erro já deve ter sido tratado.");
							
							logger.debug(logMsg);
						}
					} catch (StaleObjectStateException e) {
						if (logger.isDebugEnabled()) {
							StringBuilder logMsg = new StringBuilder();
							logMsg.append("Erro lançado pelo StaleObjectStateException, neste caso o erro já deve ter sido tratado.");
							
							logger.debug(logMsg);
						}
					}
				} else {
					transacao.rollback();
				}
			}			
		}
	}

	public void init(FilterConfig pFilter) {
	}

}
