/*
 * Guards the application's pages using the user stored in the session. doFilter builds the
 * requested path and lets the diagnostics page through untouched. It passes the login and
 * password-change pages, and any request whose session holds a user; everyone else is sent to
 * indexLogin.jsp. A user already in the session who asks for the login page is sent to the context
 * root instead. Checked servlet exceptions from the chain are logged and rethrown wrapped in
 * SistemaException, because doFilter declares no checked exceptions.
 */
package br.com.eldavo.framework.ctrlusu.presentation.filters;

import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.logger.Logger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filtro de Login.
 */
public class LoginFilter implements Filter {

    /**
     * Atributo logger.
     */
    private final Logger logger = Logger.getLogger(LoginFilter.class, "# - CTRL_USU - #");

    /**
     * Destroi a classe.
     */
    public void destroy() {
        logger.debug("executando metodo -> destroy()");
    }

    /**
     * Filtra as requisições.
     * 
     * @param request
     *            Requisição http
     * @param response
     *            Resposta http
     * @param filterChain
     *            Cadeia de filtros
     */
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain filterChain) {

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("executando metodo -> doFilter(ServletRequest, ServletResponse, FilterChain)");
            logger.debug(logMsg);
        }

        // Path info is appended so that a request mapped by prefix is matched on its full path;
        // for servlet path "/gui" and path info "/ambiente/diagnosticoAmbiente.iface" the result
        // is "/gui/ambiente/diagnosticoAmbiente.iface".
        HttpServletRequest hReq = (HttpServletRequest) request;
        String currentURL = hReq.getServletPath();
        if (hReq.getPathInfo() != null) {
            currentURL = currentURL + hReq.getPathInfo();
        }

        // Permite o acesso direto ao serviço de diagnostico do Ambiente
        if ("/gui/ambiente/diagnosticoAmbiente.iface".equals(currentURL)) {
            // This check runs before the session is read, so the diagnostics request reaches the
            // chain with no logged-in user and without this filter creating a session.
            try {
                filterChain.doFilter(request, response);
                return;
            } catch (IOException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante execução de filtro de login");
                logger.error(errMsg, e);
                // SistemaException can be thrown here only because it is unchecked; the original
                // exception is kept as the cause and its message is appended.
                throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
            } catch (ServletException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante execução de filtro de login");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
            }
        }

        // getSession() creates a session when none exists, so a new visitor gets an empty session;
        // a missing "ususarioSession" attribute then means no user has logged in.
        UsuarioTO userBean = (UsuarioTO) hReq.getSession().getAttribute("ususarioSession");

        logger.debug("URL: " + currentURL);

        // The request passes when its path, with no path info, ends in /indexLogin.jsp or
        // /indexAlteraSenha.jsp, or when a user is in session; for example "/indexLogin.jsp" with
        // no user passes, while "/gui/x.iface" with no user goes to the login redirect.
        if (((currentURL != null) && (hReq.getPathInfo() == null) && (currentURL.endsWith("/indexLogin.jsp") || currentURL.endsWith("/indexAlteraSenha.jsp"))) || (userBean != null)) {
            // NAO PODER ACESSAR O LOGIN DEPOIS DE "REALIZAR LOGIN"
            if ((currentURL != null) && (currentURL.indexOf("indexLogin.jsp") > 0) && (userBean != null)
                    && (hReq.getSession().getAttribute("currentPageBean") != null)) {

                // Both branches send a logged-in user who asks for the login page to the portal,
                // whether or not "currentPageBean" is set; the return skips the chain, so the
                // login page is not rendered.
                this.redirectToPortal(response, hReq);
                return;
            } else if ((currentURL != null) && (currentURL.indexOf("indexLogin.jsp") > 0) && (userBean != null)
                    && (hReq.getSession().getAttribute("currentPageBean") == null)) {

                this.redirectToPortal(response, hReq);
                return;
            }

            try {
                filterChain.doFilter(request, response);
            } catch (IOException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante execução de filtro de login");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
            } catch (ServletException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro durante execução de filtro de login");
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString() + ": " + e.getMessage(), e);
            }
        } else {

            // Anonymous requests for any other page end here without reaching the chain.
            this.redirectToLogin(response, hReq);
        }

    }

    /**
     * Inicia a classe Filter.
     * 
     * @param filterConfig
     *            FilterConfig
     */
    public void init(FilterConfig filterConfig) {
        logger.debug("executando metodo -> init(FilterConfig)");
    }

    /**
     * Redireciona para o login.
     * 
     * @param response
     *            ServletResponse
     * @param pRequest
     *            HttpServletRequest
     */
    private void redirectToLogin(final ServletResponse response, HttpServletRequest pRequest) {
        try {
            String url = pRequest.getScheme() + "://" + pRequest.getServerName() + ":" + pRequest.getServerPort();
            url = url + pRequest.getContextPath();

            ((HttpServletResponse) response).sendRedirect(url + "/indexLogin.jsp");

        } catch (IOException e) {
            // A failed redirect is only logged, so the response carries no redirect, and the chain
            // has still been skipped.
            logger.error("Erro ao executar comando ((HttpServletResponse)response).sendRedirect(indexLogin.jsp);", e);
        }
    }

    /**
     * Redireciona para o portal da aplicação.
     * 
     * @param response
     *            ServletResponse
     * @param pRequest
     *            HttpServletRequest
     */
    private void redirectToPortal(final ServletResponse response, HttpServletRequest pRequest) {
        try {
            String url = pRequest.getScheme() + "://" + pRequest.getServerName() + ":" + pRequest.getServerPort();
            url = url + pRequest.getContextPath();

            ((HttpServletResponse) response).sendRedirect(url);
        } catch (IOException e) {
            logger.error("Erro ao executar comando ((HttpServletResponse)response).sendRedirect(indexLogin.jsp);", e);
        }
    }

}
