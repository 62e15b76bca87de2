/*
 * Rebuilds caches on request and sends the browser back to the application root. It reinitializes
 * the md-package cache, clears the dictionary adapter's cache, then reinitializes the ha-package
 * cache. Finally it redirects to scheme, server and port plus the context path, and GET is handled
 * exactly like POST.
 */
package br.com.eldavo.framework.ha.presentation.servlet;

import br.com.eldavo.framework.ha.cache.CacheManager;
import br.com.eldavo.framework.ha.integration.api.DicionarioAdapterFactory;
import br.com.eldavo.framework.ha.integration.api.IDicionarioAdapter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReinicializarCacheHDServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp)
        throws ServletException, IOException
    {
        doPost(pReq, pResp);
    }

    @Override
    protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp)
        throws ServletException, IOException
    {
        //Cache do dicionario de dados, antes do cache do historico, que se recarrega a partir dele
        br.com.eldavo.framework.md.cache.CacheManager.getInstance().reinicializarCache();
        IDicionarioAdapter adapterMD = DicionarioAdapterFactory.getInstance().getAdapter();
        adapterMD.limparCache();

        CacheManager.getInstance().reinicializarCache();

        String url = pReq.getScheme() + "://" + pReq.getServerName() + ":"
            + pReq.getServerPort();
        url += pReq.getContextPath();
        pResp.sendRedirect(url);
    }

}
