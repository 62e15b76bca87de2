/*
 * Opens a page in test mode from request parameters. init obtains the JSF factories and the
 * default lifecycle once. Each request then creates a FacesContext from them, passes usuCodigo,
 * org, navegacao and modoAbertura to NavegacaoUrlTeste, runs processarUrl and redirects to
 * index.jsp. The context is released in finally, whether or not processing succeeded.
 */
package br.com.eldavo.framework.gui.presentation.servlet;

import br.com.eldavo.framework.gui.presentation.url.NavegacaoUrlTeste;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AbrirPaginaTesteServlet extends HttpServlet {
    private static final long serialVersionUID = -8696812171846911764L;

    private FacesContextFactory facesContextFactory;
    private Lifecycle lifecycle;

    /**
     * GET is handled exactly like POST.
     */
    @Override
    protected void doGet(HttpServletRequest pReq, HttpServletResponse pResp) {
        doPost(pReq, pResp);
    }

    @Override
    protected void doPost(HttpServletRequest pReq, HttpServletResponse pResp) {
        // Creating the FacesContext makes it the current instance for this thread, where code
        // reached from processarUrl can find it, so it must come first.
        this.inicializaContextoJSF(pReq, pResp);
        try {
            String usuCodigo = pReq.getParameter("usuCodigo");
            String org = pReq.getParameter("org");
            String navegacao = pReq.getParameter("navegacao");
            String modoAbertura = pReq.getParameter("modoAbertura");

            NavegacaoUrlTeste navegacaoUrl = new NavegacaoUrlTeste(navegacao, usuCodigo, org, modoAbertura);
            navegacaoUrl.processarUrl();
            pResp.sendRedirect("index.jsp");
        } catch (Throwable e) {
            // Any failure, including one from the redirect, is rethrown unchecked, because doPost
            // declares no checked exceptions.
            throw new RuntimeException(e);

        } finally {
            // Releasing clears the thread's current context, so a pooled request thread does not
            // carry it into the next request.
            FacesContext facesContext = FacesContext.getCurrentInstance();
            if (facesContext != null) {
                facesContext.release();
            }
        }
    }

    protected void inicializaContextoJSF(HttpServletRequest pReq, HttpServletResponse pResp) {
        // The returned context is not stored; later code picks it up through
        // FacesContext.getCurrentInstance.
        this.facesContextFactory.getFacesContext(getServletContext(), pReq, pResp, lifecycle);
    }

    @Override
    public void init(ServletConfig pConfig) throws ServletException {
        super.init(pConfig);
        LifecycleFactory lifecycleFactory =
            (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
        facesContextFactory =
                (FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
        lifecycle = lifecycleFactory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);

    }
}
