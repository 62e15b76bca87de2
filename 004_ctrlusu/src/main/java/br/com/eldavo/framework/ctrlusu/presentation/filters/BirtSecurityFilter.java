package br.com.eldavo.framework.ctrlusu.presentation.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

import br.com.eldavo.framework.relatorio.to.URLRelatorioTO;

/**
 * Filtro usado para proteção das páginas de relatórios BIRT.
 */
public class BirtSecurityFilter implements Filter {

    /**
     * Autoriza a abertura do relatório publicado para o Viewer: registra no contexto da aplicação
     * de origem (o cPath da URL do Viewer) o token de segurança com o nome do documento, que
     * {@link #doFilter} confere na primeira requisição do Viewer com esse token.
     * 
     * @param pContexto
     *            ServletContext da aplicação que publicou o relatório
     * @param pRelatorio
     *            token, URL e nome do documento devolvidos por renderizarRelatorioViewer/IViewer
     */
    public static void autorizarRelatorio(ServletContext pContexto, URLRelatorioTO pRelatorio) {
        pContexto.setAttribute(pRelatorio.getTokenSeguranca().toString(), pRelatorio.getNomeArquivo());
    }

    /**
     * Desconstroi a classe.
     */
    public void destroy() {

    }

    /**
     * Filtra as requisições, validando o usuário e a página solicitada.
     * 
     * @param pReq
     *            ServletRequest
     * @param pResp
     *            ServletResponse
     * @param pChain
     *            FilterChain
     * @throws IOException
     *             quando ocorre algum erro de I/O
     * @throws ServletException
     *             quando ocorre alguma excessão
     */
    public void doFilter(ServletRequest pReq, ServletResponse pResp, FilterChain pChain) throws IOException, ServletException {
        HttpServletRequest httpReq = (HttpServletRequest) pReq;
        HttpSession currentSession = httpReq.getSession(true);
        boolean acessoNegado = false;

        String securityToken = httpReq.getParameter("tk"); // id atribuido pela aplicacao ao acessar o relatorio
        String relatorioRequerido = httpReq.getParameter("__document"); // nome para identificar o relatorio requerido
        String cPath = httpReq.getParameter("cPath"); // contextPathAplicaoOrigem
        String urlAccessDenied = httpReq.getScheme() + "://" + httpReq.getServerName() + ":" + httpReq.getServerPort()
                + httpReq.getContextPath() + "/accessDenied.jsp";

        // verificar se o usuario esta esta direcionando para o servelt do BIRT passando o id e o nome do relatorio
        if (StringUtils.isNotBlank(securityToken) && StringUtils.isNotBlank(cPath) && StringUtils.isNotBlank(relatorioRequerido)) {
            // se nao tem registro desta requisicao que ja deve ter sido aprovada verificar o cPath para
            // obter a key e o value correspondentes ao securityToken

            if (currentSession.getAttribute(securityToken) == null) {
                ServletContext context = currentSession.getServletContext();
                ServletContext ctx = context.getContext(cPath);

                if (ctx != null) {
                    String relatorioAutorizado = (String) ctx.getAttribute(securityToken);

                    if ((relatorioAutorizado != null) && (relatorioAutorizado.equals(relatorioRequerido))) {
                        currentSession.setAttribute(securityToken, relatorioRequerido);
                    } else {
                        ((HttpServletResponse) pResp).sendRedirect(urlAccessDenied); // redirecionamento
                        acessoNegado = true;
                    }

                    ctx.setAttribute(securityToken, null);
                } else {
                    ((HttpServletResponse) pResp).sendRedirect(urlAccessDenied); // redirecionamento
                    acessoNegado = true;
                }

            } else {

                // se ja tem registro deste security token validar se a pagina requerida eh a mesma
                String relatorioSession = (String) currentSession.getAttribute(securityToken);

                if ((relatorioSession == null) || (!relatorioSession.equals(relatorioRequerido))) {
                    ((HttpServletResponse) pResp).sendRedirect(urlAccessDenied); // redirecionamento
                    acessoNegado = true;
                }

            }
        } else {
            ((HttpServletResponse) pResp).sendRedirect(urlAccessDenied); // redirecionamento
            acessoNegado = true;
        }

        if (!acessoNegado) {
            pChain.doFilter(pReq, pResp); // prossegue com a requisicao
        }

    }

    /**
     * Inicia a classe Filter.
     * 
     * @param filterConfig
     *            FilterConfig
     */
    public void init(FilterConfig filterConfig) {

    }

}
