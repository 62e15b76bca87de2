/*
 * Servlet context listener that calls CacheManager.getInstance() once when the web application
 * context starts, and does nothing when the context is destroyed.
 */
package br.com.eldavo.framework.ha.jee.servlet;

import br.com.eldavo.framework.ha.cache.CacheManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class InicializadorCacheServlet implements ServletContextListener {

    public void contextDestroyed(ServletContextEvent sce) {}

    public void contextInitialized(ServletContextEvent sce) {
        // Instancia o CacheManager explicitamente na inicializacao do contexto
        CacheManager.getInstance();
    }

}
